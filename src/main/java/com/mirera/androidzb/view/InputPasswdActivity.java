/*
 * Collects the password for a phone-number registration, checks it locally and sends the register
 * request, passing mHandler, an InputPasswdHandler, to the network call. onCreate reads the number
 * from Data.carrierB and builds a 00-prefixed country code. initViews wires the field and the OK
 * button, and OnClickBar leads to submitPassword and then sendRegisterRequest. onRegisterVerified
 * stores the credentials in Data and in the zb_info preferences, then uploads the event log.
 */
package com.mirera.androidzb.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.pad.R;

import unnamed.CallPrefs;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.InputPasswdHandler;
import unnamed.InputPasswdSubmitClickListener;
import unnamed.InputPasswdTextWatcher;
import unnamed.PhoneUtils;
import unnamed.ContactNetworkTask;

public class InputPasswdActivity extends BaseActivity {
	Data data;
	RelativeLayout rootLayout;
	public Handler mHandler;
	String TAG = "InputPasswdActivity";
	String username;
	String countryCode;
	EditText passwordEdit;
	String password;
	/**
	 * Registration type passed to both register APIs.
	 */
	final int regType = 1;
	/**
	 * Public counter read by the Back handler; onCreate resets it to 0.
	 */
	public int attemptCount = 0;
	/**
	 * Counts submissions that passed the local checks; three or more makes Back open
	 * PhoneAttestUI.
	 */
	int submitCount = 0;
	public Button okButton;
	String passwordHint;
	String pendingValue;

	/**
	 * The handler is created in the constructor, so it exists before onCreate and before any
	 * request receives it.
	 */
	public InputPasswdActivity() {
		mHandler = new InputPasswdHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_passwd);
		ApplicationBase.getInstance().addActivity(this);

		username = Data.carrierB;
		countryCode = ApplicationBase.getInstance().getCountryCode();

		// A code of 86 becomes 0086; any Data.plusSign in it is then stripped.
		countryCode = "00" + countryCode;

		if (countryCode.contains(Data.plusSign)) {
			countryCode = countryCode.replace(Data.plusSign, "");
		}
		attemptCount = 0;
		DebugLog.logErrorTag("InputPasswdActivity", "注册输入密码页面 手机号： " + username);
		DebugLog.logErrorTag("InputPasswdActivity", "注册输入密码页面 国家代码为： " + countryCode);
		// data is created once and passed to whichever register API is called.
		if (data == null) {
			data = new Data();
		}
		initViews();
	}

	void initViews() {
		passwordEdit = (EditText) findViewById(R.id.input_passwd);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout1);
		
		rootLayout.setOnClickListener(new InputPasswdSubmitClickListener(this));
		okButton = (Button) findViewById(R.id.btn_ok);
		// OK starts enabled only when the field already has text; later edits go to
		// InputPasswdTextWatcher.
		if (passwordEdit.getText().toString().length() > 0) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}

		passwordEdit.addTextChangedListener(new InputPasswdTextWatcher(this));
	}

	void checkCountryCode() {

		int countryCodeLength = countryCode.length();

		if (countryCodeLength < 2) {
			countryCode.length();
		}

	}

	/**
	 * Hides the soft keyboard for the focused view; with no focused view, the resulting exception
	 * is printed and ignored.
	 */
	public void hideKeyboard() {
		try {
			if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.isActive()) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void OnClickBar(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			DebugLog.logErrorTag("InputPasswdActivity", "注册输入密码页面  点击确认按钮");
			submitPassword();
			break;

		default:
			break;
		}
	}

	/**
	 * The trimmed text is checked in order: characters flagged by
	 * CallUtils.containsNonAlphanumeric, then empty, then fewer than 6 characters. Each failing
	 * check shows its own message and stops. Example: if nothing is flagged, abc12 fails on length
	 * 5, while abc123 is submitted and submitCount rises by one.
	 */
	void submitPassword() {
		DebugLog.logErrorTag("InputPasswdActivity",
				"注册输入密码页面 点击确认按钮setUserPasswd");
		password = passwordEdit.getText().toString().trim();
		if (password != null && CallUtils.containsNonAlphanumeric(password)) {
			CallUtils.showMessageDialogActivity(this, "密码设置不能有特殊字符.");
		} else if (password == null || password.equals("")) {
			CallUtils.showMessageDialogActivity(this, "请输入密码.");
		} else if (password.length() < 6) {
			CallUtils.showMessageDialogActivity(this, "请输入6位以上的密码.");
		} else {
			submitCount++;
			CallUtils.showProgressDialog(this, "正在提交注册,请稍候...", true);
			DebugLog.logErrorTag("InputPasswdActivity", "sendHttpsetUserPasswd");
			sendRegisterRequest();
		}
	}

	void sendRegisterRequest() {
		// A missing, empty or 0086 registration code goes to registerApi, and any other code goes
		// to registerHwApi; both receive mHandler.
		if (Data.registerCountryCode == null || Data.registerCountryCode.equals("")
				|| Data.registerCountryCode.equals("0086")) {

			DebugLog.logErrorTag("InputPasswdActivity", " 国内用户注册ProtocolInterface.regm_api");
			ContactNetworkTask.registerApi(mHandler, this, regType, username,
					password, data);

		} else {

			DebugLog.logErrorTag("InputPasswdActivity",
					" 国外用户注册ProtocolInterface.regm_hw_api");
			ContactNetworkTask.registerHwApi(mHandler, this, regType, username,
					password, data);
		}
	}

	/**
	 * Copies the number and password into Data, queues userName, passWord, reged and countryCode
	 * in zb_info, sets Data.netState to 2 and passes the number to PhoneUtils.setTag, then commits
	 * and uploads the event log.
	 */
	public void onRegisterVerified() {
		if ("0086".equals(Data.registerCountryCode)) {
			Data.registeredUserName = username;
		} else {
			Data.registeredUserName = username;
		}
		Data.registeredPassword = password;
		Data.username = username;
		Data.passWord = password;
		SharedPreferences preferences = getSharedPreferences("zb_info", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("userName", Data.registeredUserName);
		editor.putString("passWord", password);
		editor.putString("reged", "yes");
		editor.putString("countryCode", Data.registerCountryCode);
		Data.netState = 2;

		PhoneUtils
				.setTag(getApplicationContext(), username);

		editor.commit();
		DebugLog.logErrorTag("InputPasswdActivity",
				"注册输入密码页面    VerifyOk uploadUserActiveCount");
		uploadUserActiveCount();

	}

	/**
	 * Sends the collected user events only when ApplicationBase.loginChecked is set; failures are
	 * printed and do not stop the flow.
	 */
	private void uploadUserActiveCount() {

		DebugLog.logErrorTag("InputPasswdActivity",
				"注册输入密码页面   uploadUserActiveCount ApplicationBase.firstStart="
						+ ApplicationBase.loginChecked);
		if (ApplicationBase.loginChecked) {
			try {

				ContactNetworkTask.userActiveCount(this, Data.username, null,-1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Back is always consumed, so it never closes this screen; once attemptCount or submitCount
	 * reaches 3, it opens PhoneAttestUI.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if ((attemptCount >= 3) || (submitCount >= 3)) {
				CallUtils.startActivity(this, PhoneAttestUI.class);
			}
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	/**
	 * Marks the newbie guide as signed through CallPrefs and sets dial style 3 both in Data and in
	 * zb_info.
	 */
	public void saveDialStyle() {
		CallPrefs.getInstance()
				.setNewbieGuideSigned(this);
		SharedPreferences preferences = getSharedPreferences("zb_info", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("dialStyle", 3);
		Data.dialStyle = 3;
		editor.commit();
	}
}
