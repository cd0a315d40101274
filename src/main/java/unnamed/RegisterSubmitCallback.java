/*
 * Callback that goes on with registration once a step succeeds, using the request type and value
 * given at construction.
 */
package unnamed;

import com.mirera.androidzb.view.RegisterStep1Activity;

public class RegisterSubmitCallback implements ResultCallback {

	final RegisterStep1Activity activity;
	
	
	private final int requestType;
	
	private final String value;

	
	public RegisterSubmitCallback(RegisterStep1Activity activity,int requestType,String value) {
		this.activity = activity;
		this.requestType = requestType;
		this.value = value;
	}

	@Override
	public void onResult(int code, Object returnValue) {
		// Only code 1 continues: it shows the progress dialog and then requests the auth code. Any
		// other code does nothing.
		if(code==1){
			CallUtils.showProgressDialog(activity,
					"数据提交中...", true);
			activity.requestAuthCode(requestType, value);
		}
	}
}
