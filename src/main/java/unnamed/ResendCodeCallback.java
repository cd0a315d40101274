/*
 * Dialog callback that restarts the code request on result 1. It disables the get-code button and
 * shows the retry label with the current countdown. It then raises the shared timerRunning flag,
 * starts the countdown and re-sends the request for the stored type and number. The flag is raised
 * first because CountdownRunnable2's loop runs only while it is true.
 */
package unnamed;

import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

/**
 * 重新获取
 */
public class ResendCodeCallback implements ResultCallback {

	final PhoneNumberAuthenticateActivity activity;
	private final int requestType;
    private final String number;

    public ResendCodeCallback(PhoneNumberAuthenticateActivity activity,
			int requestType, String phoneNumber2) {
		this.activity = activity;
		this.requestType = requestType;
		this.number = phoneNumber2;
	}

	@Override
	public void onResult(int result, Object obj) {
		if(result==1){
			// 获取短信验证码
			// 取消不可用
			activity.getAuthCodeBtn.setEnabled(false);
			// 更新倒计时
			StringBuffer sb = new StringBuffer("重新获取");
			// The label shows the countdown value before the first tick. With countdown 60, it
			// ends in (60).
			sb.append("(").append(activity.countdown).append(")");
			activity.getAuthCodeBtn.setText(sb.toString());
			// 设置倒计时线程标志
			PhoneNumberAuthenticateActivity.timerRunning = true;
			// 启动倒计时线程
			activity.startCountdown();
			// 重新发送验证码
			PhoneNumberAuthenticateActivity.requestAuth(activity,requestType, number);
		}
	}
}
