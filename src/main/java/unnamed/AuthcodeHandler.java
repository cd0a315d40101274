/*
 * Updates the auth-code screen from handler messages. Code 2 carries a request result: Data.retVal
 * "0" stores the phone number in Data.bindPhoneTemp and the zb_info preferences, "3" sets
 * Data.isFirstRun (the request listener then shows the daily-limit toast), and any other value
 * toasts msg.obj. Code 3 relabels the type button with the seconds left, and code 4 re-enables it.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.SelectAuthcodeActivity;

public class AuthcodeHandler extends Handler {

	final SelectAuthcodeActivity activity;

	
	
	
	public AuthcodeHandler(SelectAuthcodeActivity activity) {
		this.activity = activity;
	}




	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 2:
			try{
				// A null msg.obj throws here and is caught below, so none of case 2 runs.
				String message = msg.obj.toString();
				if (Data.retVal.equals("0")) {
					Data.bindPhoneTemp = activity.phoneNumber;
					SharedPreferences activiateInfo = activity.getSharedPreferences("zb_info",
							android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = activiateInfo.edit();
					editor.putString("bindphoneTemp", Data.bindPhoneTemp);
					editor.commit();
					
				}else if(Data.retVal.equals("3")){
					Data.isFirstRun = true;
				} else {
					Toast t = Toast.makeText(activity.getApplicationContext(),
							message, Toast.LENGTH_SHORT);
					t.show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
				break;
		case 3:
			Log.i(activity.TAG, "MSG_TIMER_ID = " + Data.countdownSeconds);
			// nextType 1 shows the SMS label; 2 and any other value show the voice label. At zero
			// or less the seconds suffix is dropped.
			if (Data.nextType == 1) {
				if (Data.countdownSeconds <= 0) {
					activity.authcodeTypeButton.setText("短信接收验证码        ");
				} else {
					activity.authcodeTypeButton.setText("短信接收验证码"
							+ " (" + (Data.countdownSeconds) + "秒)");
				}
			} else if (Data.nextType == 2) {
				if (Data.countdownSeconds <= 0) {
					activity.authcodeTypeButton.setText("语音收听验证码           ");
				} else {
					activity.authcodeTypeButton.setText("语音收听验证码"
							+ " (" + (Data.countdownSeconds) + "秒)");
				}
			} else {
				if (Data.countdownSeconds <= 0) {
					activity.authcodeTypeButton.setText("语音收听验证码           ");
				} else {
					activity.authcodeTypeButton.setText("语音收听验证码" + " ("
							+ (Data.countdownSeconds) + "秒)");
				}
			}
			break;
		case 4:
			activity.authcodeTypeButton.setEnabled(true);
			break;
		default:
		}

		super.handleMessage(msg);
	}
}
