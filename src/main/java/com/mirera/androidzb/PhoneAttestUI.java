/*
 * Runs the screen where the user enters a phone verification code. onCreate lays out the views,
 * registers an SMS content observer that reports to mHandler, picks a countdown length and starts
 * a countdown thread. A code of 4 to 8 characters goes to ContactNetworkTask.verifyUser, which
 * also reports to mHandler. The re-request button asks for a new code of Data.nextType, or of type
 * 4 when the number starts with "00". Most state is static on Data and is shared with the
 * listener, runnable and handler objects that receive this activity.
 */
package com.mirera.androidzb;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import unnamed.AttestHandler;
import unnamed.AttestSubmitClickListener;
import unnamed.AuthcodeRequestClickListener;
import unnamed.AuthCodeRequestThread;
import unnamed.CountdownRunnable;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.FinishOnResultListener;
import unnamed.FlagDecrementRunnable;
import unnamed.InputEnableTextWatcher;
import unnamed.ContactNetworkTask;
import unnamed.SmsContentObserver;

public class PhoneAttestUI extends BaseActivity {

	public static int sessionCounter = 0;

	private static final int TYPE_COUNT = 5;

	private int nextTypeDefault = 1;
	private int currentTypeDefault = 1;

	public String phoneNumber;
	RelativeLayout rootLayout;

	public Data data;

	public String TAG = "PhoneAttestUI";

	/**
	 * Countdown length in seconds. init lowers it to 15 for "00" numbers or any type other than
	 * SMS, and the re-request button always sets it to 15.
	 */
	public int countdownSeconds = 60;

	private SmsContentObserver smsObserver;

	// ====================UI View
	public Button nextButton;
	Button againButton;
	public EditText authCodeInput;

	TextView tip1View;
	TextView tip2View;
	TextView tip3View;

	/**
	 * While true, each press of the re-request button starts another countdown thread.
	 */
	public boolean autoPolling = true;

	/**
	 * Channel codes compared with Data.currentType and Data.nextType: 1 selects the SMS tip, 2 the
	 * voice tip, and 3 only labels the button.
	 */
	final int typeSms = 1;
	final int typeVoice = 2;
	final int typeManual = 3;
	final int typeDefaultRequest = 4;

	String pendingPhone;

	/**
	 * Static, so it is shared by every instance; stopTimer clears it, and onResume and the
	 * re-request button set it again.
	 */
	public static boolean timerRunning = true;

	/**
	 * Created with the activity, before onCreate, so the SMS observer and the verify request
	 * report to the same handler.
	 */
	public Handler mHandler = new AttestHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.input_authcode);
		// Copied before init lowers the field. Data.countdownSeconds keeps 60 even when countdownSeconds
		// becomes 15.
		Data.countdownSeconds = countdownSeconds;
		ApplicationBase.getInstance().addActivity(this);
		if (data == null) {
			data = new Data();
		}
		// initViews must run first, so the buttons and tip views exist before the observer and
		// countdown thread are started.
		initViews();
		init();

		DebugLog.logErrorTag("PhoneAttestUI", "===============onCreate 当前类型为：" + Data.currentType);
		DebugLog.logErrorTag("PhoneAttestUI", "onCreate 下一次类型为：" + Data.nextType);
		DebugLog.logErrorTag("PhoneAttestUI", "onCreate 用户注册状况：" + Data.retVal);
		DebugLog.logErrorTag("PhoneAttestUI", "onCreate 返回的结果：" + Data.msgText);
		DebugLog.logErrorTag("PhoneAttestUI", "onCreate 上行SP号：" + Data.spText);
		DebugLog.logErrorTag("PhoneAttestUI", "onCreate 电话号码:" + Data.carrierB);
		DebugLog.logErrorTag("PhoneAttestUI", "onCreate 请求验证码的次数:" + Data.realNameShown);
		DebugLog.logErrorTag("PhoneAttestUI", "onCreate 国家代码:" + Data.registerCountryCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the observer that init registered; any exception here is printed and ignored.
		try {
			Uri uri = Uri.parse("content://sms");
			getContentResolver().unregisterContentObserver(smsObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void init() {
		try {
			Data.isFirstRun = false;
			smsObserver = new SmsContentObserver(this, mHandler);
			Uri uri = Uri.parse("content://sms");
			getContentResolver().registerContentObserver(uri, true, smsObserver);

			// Examples: "0086…" gives 15 s, a local number with currentType 2 gives 15 s, and only
			// a non-"00" number using SMS keeps 60 s. A carrierB shorter than two characters
			// throws here, and the empty catch then skips startPolling and leaves phoneNumber
			// unset.
			if (Data.carrierB.substring(0, 2).equals("00")) {
				countdownSeconds = 15;
			} else {
				if (!(Data.currentType == typeSms)) {
					countdownSeconds = 15;
				}
			}

			startPolling();

			// sendVerify uses this copy of the number.
			phoneNumber = Data.carrierB;
		} catch (Exception e) {
		}
	}

	void initViews() {

		nextButton = (Button) this.findViewById(R.id.btn_next);

		againButton = (Button) this.findViewById(R.id.btn_again_get);

		authCodeInput = (EditText) this.findViewById(R.id.edit_authcode);

		tip3View = (TextView) this.findViewById(R.id.text_tip3);

		tip1View = (TextView) this.findViewById(R.id.text_tip1);
		rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout1);
		// The root layout and tip2 get listener objects that hold this activity, so their actions
		// run against its fields.
		rootLayout.setOnClickListener(new AttestSubmitClickListener(this));

		tip2View = (TextView) this.findViewById(R.id.text_tip2);
		tip2View.setOnClickListener(new AuthcodeRequestClickListener(this));

		// The re-request button starts disabled; updateAgainButtonByNext is the method here that
		// enables it again.
		updateAgainButton();

		if (Data.currentType == typeSms) {
			tip1View.setText("我们已将验证码发送到您手机，请注意查看手机短信。");
		}
		if (Data.currentType == typeVoice) {
			tip1View.setText("畅讯将即时拨打您的电话，并以语音方式将验证码告知您，请收听完毕后再自行挂断。以上认证，畅讯不收取任何费用。");
		}

		// Sets Next from any text already present; the watcher attached below handles later edits.
		if (authCodeInput.getText().toString().length() > 0) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}

		authCodeInput.addTextChangedListener(new InputEnableTextWatcher(this));

	}

	/**
	 * getCurrentFocus can be null, and the resulting exception is caught and printed.
	 */
	public void hideKeyboard() {
		try {
			if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.isActive()) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(this.getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the label from currentType; any other type leaves the text unchanged, and the button
	 * is disabled in every case.
	 */
	void updateAgainButton() {
		if (Data.currentType == typeSms) {
			againButton.setText("重新获取验证码");
		}
		if (Data.currentType == typeVoice) {
			againButton.setText("语音验证");
		}
		if (Data.currentType == typeManual) {
			againButton.setText("手动验证");
		}
		againButton.setEnabled(false);
	}

	/**
	 * Takes the label from nextType; type 4, or any unmatched type, keeps the old text, and the
	 * button is enabled in every case.
	 */
	public void updateAgainButtonByNext() {
		if (Data.nextType == typeSms) {
			againButton.setText("重新获取验证码");
		}
		if (Data.nextType == typeVoice) {
			againButton.setText("语音验证");
		}
		if (Data.nextType == typeDefaultRequest) {
		}
		againButton.setEnabled(true);
	}

	/**
	 * Blocks the calling thread; an interrupt ends the sleep early and is printed.
	 */
	public void sleepMillis(int m) {
		try {
			Thread.sleep(m);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Only clears the shared flag; no thread is interrupted here.
	 */
	void stopTimer() {
		timerRunning = false;
	}

	/**
	 * Every call starts a new thread, so repeated re-requests can have several countdowns running.
	 */
	void startPolling() {
		new Thread(new CountdownRunnable(this)).start();
	}

	public void submitAuthCode() {
		DebugLog.logInfo("手机注册输入验证码页面PhoneAttestUI点击下一步按钮 ");
		String code = authCodeInput.getText().toString();
		// Examples: "123" and a 9-character code are rejected with a dialog, while "123456" is
		// submitted.
		if (code.length() < 4 || code.length() > 8) {
			CallUtils.showMessageDialogActivity(this, "验证码长度错误");
			return;
		}
		// The progress dialog opens before the request is sent, so the request runs while it is
		// showing.
		CallUtils.showProgressDialog(this, "数据提交中,请稍候...", true);
		sendVerify(code);
	}

	void requestCode(int type) {
		new AuthCodeRequestThread(this, type).start();
	}

	void sendVerify(String code) {
		DebugLog.logErrorTag("PhoneAttestUI", "手机注册输入验证码页面    sendHttpVerify ");
		// The verification result arrives through mHandler.
		ContactNetworkTask.verifyUser(mHandler, this, 4, code, phoneNumber, data);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads saved credentials only when the username or password is missing or empty.
		if (Data.username == null || Data.username.equals("")
				|| Data.passWord == null || Data.passWord.equals("")) {
			Data.loadSaveData(this);
		}
		loadBindPhone();
		Log.i(TAG, "onResume Data.currentType =  " + Data.currentType);
		Log.i(TAG, "onResume Data.nextType =  " + Data.nextType);

		// When authCodeRequestState is 1 the tip follows nextType, otherwise it follows currentType.
		if (Data.nextType == typeSms && Data.authCodeRequestState == 1) {
			tip1View.setText("我们已将验证码发送到您手机，请注意查看手机短信。");
		}
		if (Data.nextType == typeVoice && Data.authCodeRequestState == 1) {
			tip1View
					.setText("畅讯将即时拨打您的电话，并以语音方式将验证码告知您，请收听完毕后再自行挂断。以上认证，畅讯不收取任何费用。");
		}

		if (Data.currentType == typeSms && Data.authCodeRequestState != 1) {
			tip1View.setText("我们已将验证码发送到您手机，请注意查看手机短信。");
		}
		if (Data.currentType == typeVoice && Data.authCodeRequestState != 1) {
			tip1View
					.setText("畅讯将即时拨打您的电话，并以语音方式将验证码告知您，请收听完毕后再自行挂断。以上认证，畅讯不收取任何费用。");
		}

		// Restarts the countdown on resume only after a code has been requested and while
		// Data.countdownSeconds is still positive.
		if (Data.authCodeRequestState >= 1 && Data.countdownSeconds > 0) {
			timerRunning = true;
			new Thread(new FlagDecrementRunnable(this)).start();
		}

	}

	/**
	 * Only refreshes Data.bindPhoneTemp from the "zb_info" preferences.
	 */
	private void loadBindPhone() {
		try {

			SharedPreferences sp = this
					.getSharedPreferences("zb_info", MODE_PRIVATE);
			if (sp != null) {
				// Data.bindPhoneTemp ends up null when the key is absent or reading fails.
				Data.bindPhoneTemp = sp.getString("bindphoneTemp",
						null);
			}
		} catch (Exception e1) {
			Data.bindPhoneTemp = null;
		}
		if (Data.bindPhoneTemp != null) {
			if (!Data.bindPhoneTemp.equals("")) {
			}
		}
	}

	/**
	 * Dispatches on view id; ids not listed here do nothing.
	 */
	public void OnClickBar(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			cancel();
			break;

		case R.id.btn_next:
			submitAuthCode();
			break;

		case R.id.btn_again_get:
			// The flag is set again and the button is disabled before the shorter 15-second
			// countdown starts.
			timerRunning = true;
			updateAgainButton();
			countdownSeconds = 15;
			CallUtils.showProgressDialog(this,
					"数据提交中,请稍候...", true);
			if (autoPolling) {
				startPolling();
			}
			// indexOf(...) == 0 means the number begins with "00", for example "0044…", which
			// requests type 4 instead of nextType.
			if (Data.carrierB.indexOf("00", 0) == 0) {
				requestCode(typeDefaultRequest);
			} else {
				requestCode(Data.nextType);
			}
			break;
		}
	}

	/**
	 * Asks before leaving; FinishOnResultListener is attached to one choice, and the other two are
	 * null.
	 */
	void cancel() {
		CallUtils.showOkCancelDialog(this, "重新开始", "等待", "短信验证码可能略有延迟，确定取消并重新开始",
				null, new FinishOnResultListener(this), null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back is consumed so that leaving always goes through the cancel dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}
}
