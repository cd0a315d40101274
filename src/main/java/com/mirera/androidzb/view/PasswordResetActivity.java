/*
 * Runs a phone-based password reset screen: the user picks or types a country code, enters a phone
 * number, requests an auth code, then submits it. Both button paths read the three fields, strip
 * the plus sign, and validate the number by country. They then turn the code into a "00" prefix,
 * prepend it to non-86 numbers, and call ContactNetworkTask with mHandler. The handler, text
 * watchers, key listener and countdown runnable are each built with this activity, and the public
 * fields are the state they share with it. The countdown is gated by the static timerRunning flag.
 */
package com.mirera.androidzb.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.PasswordResetAuthCodeWatcher;
import unnamed.PasswordResetCodeWatcher;
import unnamed.PasswordResetCountdownThread;
import unnamed.PasswordResetCountryWatcher;
import unnamed.PasswordResetHandler;
import unnamed.PasswordResetKeyListener;
import unnamed.ContactNetworkTask;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {

	String TAG = "RegisterStep1Activity";
	public EditText countryCodeEdit;
	public TextView countryNameView;
	public EditText phoneNumberEdit;
	public EditText authCodeEdit;
	public Button getAuthCodeButton;
	public Button submitButton;
	/**
	 * Either string showing in countryNameView makes onGetAuthCodeClicked refuse the request with
	 * invalidCountryCodeMessage.
	 */
	public String selectFromListHint = "从列表中选择";
	public String invalidCountryCodeMessage = "国家代码无效";
	
	private boolean initialized = true;
	
	public String countryName;
	public String countryCode;
	public String phoneNumber;
	public String authCode;
	public List<CountryCode> countryCodes = new ArrayList<CountryCode>();
	
	/**
	 * requestAuthCode resets this to 30 and shows "(30)" on the button, and the post-decrement
	 * leaves 29 before the countdown thread starts.
	 */
	public int countdownSeconds = 30;
	/**
	 * Static, so one flag is shared by every instance; requestAuthCode sets it true and stopTimer
	 * clears it.
	 */
	public static boolean timerRunning = true;
	public boolean authNumbersUsedUp = false;
	public String numbersUseUpMessage;
	
	RelativeLayout rootLayout;
	RelativeLayout countrySelectLayout;
	public String pendingText;
	
	/**
	 * 多账号，该账号下的用户数量
	 */
	private int userCount;
	private String username;
	
	final int stateIdle = 1;
	final int stateSending = 2;
	final int stateWaiting = 4;
	final int stateDone= 6;
	private final int stateError = 7;
	private final int stateTimeout = 8;
	
	/**
	 * Receives network results: requestAuthCode passes request id 1 with it and sendResetCode
	 * passes id 2.
	 */
	public Handler mHandler = new PasswordResetHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_reset_activity);
		ApplicationBase.getInstance().addActivity(this);
		DebugLog.logInfo("PasswordResetActivity onCreate  myRegisterContentObserver");
		initViews();
		bindListeners();
	}
	private void initViews(){
		// onResume reloads this list if it came back null or empty here.
		countryCodes = ApplicationBase.getInstance().getCountryCodes();
		
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout1);
		countrySelectLayout = (RelativeLayout) findViewById(R.id.layout2);
		countryCodeEdit = (EditText) findViewById(R.id.public_input_country_code_et);
		phoneNumberEdit = (EditText) findViewById(R.id.public_input_phone_number_et);
		countryNameView = (TextView) findViewById(R.id.public_country_name_tv);
		authCodeEdit = (EditText) findViewById(R.id.public_input_auth_code_et);
		getAuthCodeButton = (Button) findViewById(R.id.public_get_auth_code_btn);
		submitButton = (Button) findViewById(R.id.password_reset_submit_btn);
		submitButton.setEnabled(false);
		// The form defaults to China, "+86", with the matching name.
		countryCodeEdit.setText(Data.plusSign + "86");
		countryNameView.setText("中国");
	}
	private void bindListeners(){
		rootLayout.setOnClickListener(this);
		countrySelectLayout.setOnClickListener(this);
		getAuthCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// setTextIsSelectable exists only from API 11, hence the version check; any exception is
		// printed and listener setup continues.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				countryCodeEdit.setLongClickable(false);
				countryCodeEdit.setTextIsSelectable(false);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		countryCodeEdit.addTextChangedListener(new PasswordResetCountryWatcher(this));
		countryCodeEdit.setOnKeyListener(new PasswordResetKeyListener(this));
		phoneNumberEdit.addTextChangedListener(new PasswordResetCodeWatcher(this));
		authCodeEdit.addTextChangedListener(new PasswordResetAuthCodeWatcher(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(countryCodes == null || countryCodes.size() == 0)
		{
			countryCodes = ApplicationBase.getInstance().getCountryCodes();
		}
	}
	
	void hideKeyboard()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// If nothing has focus, getCurrentFocus returns null and the resulting exception is
			// caught and printed.
			if(imm.isActive())
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//返回后回调函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		DebugLog.logInfo("onActivityResult resultCode=" + resultCode);
		switch (resultCode)
		{
		// Result code 20 carries countryName and countryCode extras from the picker; any other
		// result code leaves the form unchanged.
		case 20:
			countryName = data.getExtras().getString("countryName");
			countryCode = data.getExtras().getString("countryCode");
			countryCodeEdit.setText(countryCode);
			countryNameView.setText(countryName);
			DebugLog.logInfo("onActivityResult countryName=" + countryName);
			DebugLog.logInfo("onActivityResult countryCode=" + countryCode);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	void onSubmitClicked()
	{
		authCode = authCodeEdit.getText().toString().trim();
		DebugLog.logInfo("dealAuthBtnClick authCode length=" + authCode.length());
		// The code is trimmed first, so "123" or "  12 " is rejected and only four or more
		// characters go on.
		if(authCode.length() <= 3)
		{
			CallUtils.showMessageDialog(this, CallUtils.getResString(R.string.quxian_activate_code_error), null);
		}
		else
		{
			countryName = countryNameView.getText().toString().trim();
			countryCode = countryCodeEdit.getText().toString().trim();
			phoneNumber = phoneNumberEdit.getText().toString().trim();
			DebugLog.logInfo("dealAuthBtnClick countryCode=" + countryCode);
			DebugLog.logInfo("dealAuthBtnClick phoneNubmer=" + phoneNumber);
			// An empty country code ends the method silently, with no dialog.
			if ( countryCode !=  null && !"".equals(countryCode))
			{
				// Removes the plus sign, so "+86" becomes "86" and selects the China rule below.
				if(countryCode.contains(Data.plusSign))
				countryCode = countryCode.replace(Data.plusSign, "");
				if(phoneNumber == null || phoneNumber.length() == 0)
					CallUtils.showMessageDialog(this, "请输入您的手机号码!", null);
				else if(countryCode.equals("86"))
				{
					if(isChinaPhoneValid())
					{
						DebugLog.logInfo("dealAuthBtnClick passResetVerifyCode");
						sendResetCode();
					}
				}
				else
				{
					if(isForeignPhoneValid())
					{
						DebugLog.logInfo("dealAuthBtnClick passResetVerifyCode1");
						sendResetCode();
					}
				}
			}
		}
	}
	
	/**
	 * Accepts exactly 11 characters beginning with '1', such as 13800000000; each failure shows
	 * its own dialog and returns false.
	 */
	private boolean isChinaPhoneValid()
	{
		if(phoneNumber.length() != 11)
		{
			CallUtils.showMessageDialog(this, "手机号码位数错误!", null);
			return false;
		}
		else if(phoneNumber.charAt(0) != '1')
		{
			CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
			return false;
		}
		else if(phoneNumber.charAt(0) == '0')
		{
			CallUtils.showMessageDialog(this, "国内手机号码前不能为0", null);
			return false;
		}
		else
			return true;											
	}
	
	private boolean isForeignPhoneValid()
	{
		// Lengths 1 to 3 are rejected; callers have already rejected an empty number.
		if(phoneNumber.length() > 0 && phoneNumber.length() < 4)
		{
			CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
			return false;
		}
		// Strips one leading zero from the phoneNumber field itself, so the caller sends the
		// shorter number: "0712345" becomes "712345". A second zero, as in "00712", is rejected.
		if(phoneNumber.charAt(0) == '0')
			phoneNumber = phoneNumber.substring(1,phoneNumber.length());
		if(phoneNumber.charAt(0) == '0')
		{
			CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
			return false;
		}
		else
			return true;											
	}
	
	private void sendResetCode()
	{
		DebugLog.logInfo("passResetVerifyCode");
		
		String countryCode = "";
		// "44" becomes "0044" and "0044" is kept as is; the test is contains, so any code already
		// holding "00" is left unchanged.
		if(this.countryCode.contains("00"))
			countryCode = this.countryCode;
		else
			countryCode = "00" + this.countryCode;
		
		if(!this.countryCode.equals("86"))
				phoneNumber = countryCode + phoneNumber;
		this.countryCode = countryCode;
		
		DebugLog.logInfo("passResetVerifyCode multiUser=" + userCount);
		DebugLog.logInfo("passResetVerifyCode username=" + username);
		// With no users counted and no username set through the static setters, a dialog is shown
		// instead of sending the code.
		if(userCount == 0 && ("".equals(username) || username == null)) {
			CallUtils.showMessageDialogActivity(this, getResources().getString(R.string.passwd_reset_get_code));
		}
		else {
			ContactNetworkTask.getVerifyCode(this, mHandler, 2, phoneNumber, authCode);
		}
	}
	
	void onGetAuthCodeClicked()
	{
		DebugLog.logInfo("dealGetAuthCodeBtnClick isAuthNumbersUseUp=" + authNumbersUsedUp);
		DebugLog.logInfo("dealGetAuthCodeBtnClick NumbersUseUpMsg=" + numbersUseUpMessage);
		// When the flag is set, only numbersUseUpMessage is shown and no field is read or changed.
		if(authNumbersUsedUp)
			CallUtils.showMessageDialogActivity(this, numbersUseUpMessage);
		else
		{
			countryName = countryNameView.getText().toString().trim();
			countryCode = countryCodeEdit.getText().toString().trim();
			phoneNumber = phoneNumberEdit.getText().toString().trim();
			DebugLog.logInfo("dealGetAuthCodeBtnClick countryName=" + countryName);
			DebugLog.logInfo("dealGetAuthCodeBtnClick countryCode=" + countryCode);
			DebugLog.logInfo("dealGetAuthCodeBtnClick phoneNubmer=" + phoneNumber);
			// Unlike onSubmitClicked, this path also checks the country name for the hint or
			// invalid-code text.
			if(countryName.equals(selectFromListHint) || countryName.equals(invalidCountryCodeMessage))
				CallUtils.showMessageDialog(this, invalidCountryCodeMessage, null);
			else if ( countryCode !=  null && !"".equals(countryCode))
			{
				if(countryCode.contains(Data.plusSign))
				countryCode = countryCode.replace(Data.plusSign, "");
				if(phoneNumber == null || phoneNumber.length() == 0)
					CallUtils.showMessageDialog(this, "请输入您的手机号码!", null);
				else if(countryCode.equals("86"))	
				{
					if(isChinaPhoneValid())
					{
						DebugLog.logInfo("dealGetAuthCodeBtnClick GetAuthCode");
						requestAuthCode();
					}
				}
				else
				{
					if(isForeignPhoneValid())	
					{
						DebugLog.logInfo("dealGetAuthCodeBtnClick GetAuthCode1");
						requestAuthCode();
					}
				}
			}
		}
	}
	
	private void requestAuthCode()
	{
		DebugLog.logInfo("GetAuthCode countryCode=" + countryCode);
		
		// The network check comes before any prefixing, so pressing while offline leaves
		// countryCode and phoneNumber untouched.
		if(!Data.isNetworkConnected(this))
		{
			CallUtils.showNetworkSettingDialog(this);
		}
		else
		{	
			String countryCode = "";
			if(this.countryCode.contains("00"))
				countryCode = this.countryCode;
			else
				countryCode = "00" + this.countryCode;
			
			if(!this.countryCode.equals("86"))
				phoneNumber = countryCode + phoneNumber;
			this.countryCode = countryCode;
			
			countdownSeconds = 30;
			// The button stays disabled during the countdown, labelled with the "get again" text
			// plus the remaining seconds.
			getAuthCodeButton.setEnabled(false);
	    	StringBuffer buffer = new StringBuffer(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
			buffer.append("(").append(countdownSeconds--).append(")");
			getAuthCodeButton.setText(buffer.toString());
			// The flag is set before the thread starts so the countdown sees it as running.
			timerRunning = true;;
			startCountdown();
			// Sent after the countdown starts, with request id 1 and the possibly prefixed phone
			// number.
			ContactNetworkTask.getFindPassVCode(this, mHandler, 1, phoneNumber);
		}
	}
	
	/**
	 * Blocks the calling thread; an interruption is printed and the method returns early.
	 */
	public void sleepMillis(int millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	void startCountdown()
	{
		new Thread(new PasswordResetCountdownThread(this)).start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press finishes the screen; held-key repeats fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true ;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void OnClickBar(View v) {
		switch(v.getId())
		{
		case R.id.back:
			// Clears the shared timerRunning flag before finishing.
			stopTimer();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.root_layout1:
			hideKeyboard();
			break;
		case R.id.layout2:
			// The picker is told its target is 4 and launched with request code 100; its answer
			// arrives in onActivityResult as result code 20.
			Data.countryPickTarget = 4;
			Intent chooseCodeIntent = new Intent();
			chooseCodeIntent.setClass(this,SelectCountryCodeActivity.class);
			startActivityForResult(chooseCodeIntent, 100);
			
			break;
		case R.id.public_get_auth_code_btn:
			DebugLog.logInfo("dealGetAuthCodeBtnClick");
			onGetAuthCodeClicked();
			break;
		case R.id.password_reset_submit_btn:
			DebugLog.logInfo("dealAuthBtnClick");
			onSubmitClicked();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * These static accessors expose the private fields and stopTimer to code outside this class.
	 */
	public static void setInitialized(PasswordResetActivity activity, boolean value){activity.initialized = value;}
	public static void setUserCount(PasswordResetActivity activity, int value){activity.userCount = value;}
	public static String getUsername(PasswordResetActivity activity){return activity.username;}
	public static void setUsername(PasswordResetActivity activity, String value){activity.username = value;}
	public static int getUserCount(PasswordResetActivity activity){return activity.userCount;}
	public static void stopTimerFor(PasswordResetActivity activity){activity.stopTimer();}
	
	private void stopTimer() {
		timerRunning = false;
	}
}
