/*
 * Handles a tap on the SMS or voice auth-code button. It refuses while Data.isFirstRun is set, and
 * otherwise needs a network connection first.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.SelectAuthcodeActivity;

/**
 * 短信或语音收听验证码的点击事件
 * 
 */
public class AuthcodeRequestClickListener2 implements View.OnClickListener {

	final SelectAuthcodeActivity activity;

	
	
	
	public AuthcodeRequestClickListener2(SelectAuthcodeActivity activity) {
		this.activity = activity;
	}




	@Override
	public void onClick(View v) {
		if (Data.isFirstRun) {
			Toast t = Toast.makeText(activity.getApplicationContext(), 
					"您一天只有4次获取验证码的机会,请隔天重试", Toast.LENGTH_SHORT);
			t.show();
		} else {
			// 判断网络可用状态
			if (Data.isNetworkConnected(activity)) {
				// 先停止重复发送验证码的计时线程
				Data.authCodeRequestState = 1;
				// Resetting to 15 and clearing threadRunning stops any running countdown loop
				// before the new request starts.
				Data.countdownSeconds = 15;
				activity.threadRunning = false;
				activity.requestAuthCode(4);
				Toast t = Toast.makeText(activity.getApplicationContext(), 
						"发送验证码请求成功", Toast.LENGTH_SHORT);
				t.show();
				// The screen closes right after the request is started, so the toast does not wait
				// for its result.
				activity.finish();
			} else {
				CallUtils.showNetworkSettingDialog(activity);
			}
		}
	}

}
