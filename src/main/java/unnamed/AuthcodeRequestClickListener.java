/*
 * Guards the get-code button. Once Data.isFirstRun is set, which AttestHandler does when the
 * server answers "3", each click only shows the daily-limit toast. Otherwise the click opens the
 * code-request screen.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.view.SelectAuthcodeActivity;

// 点击获取验证码按钮事件监听器
public class AuthcodeRequestClickListener implements View.OnClickListener {
	final PhoneAttestUI activity;
	
	public AuthcodeRequestClickListener(PhoneAttestUI activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		//一天只有4次获取验证码的机会,请隔天重试
		if (Data.isFirstRun)
		{
			Toast.makeText(activity.getApplicationContext(),
					"您一天只有4次获取验证码的机会,请隔天重试",
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Resets authCodeRequestState and stops the timer before every new request screen is opened.
			Data.authCodeRequestState = 0;
			// AttestHandler's SMS path clears this static timer flag as well.
			PhoneAttestUI.timerRunning = false;
			CallUtils.startActivity(activity, SelectAuthcodeActivity.class);
		}
	}
}
