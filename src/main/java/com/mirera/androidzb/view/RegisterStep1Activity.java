/*
 * Runs the first registration screen, where the user enters a country code and phone number,
 * accepts the terms and taps next. onCreate builds the views with +86/China defaults and attaches
 * watchers and listeners that each hold this activity. onResume picks up a country chosen
 * elsewhere from ApplicationBase. Tapping next logs the click, then submitPhoneNumber validates
 * the number, writes Data.registerCountryCode and opens a confirm dialog whose OK button carries a
 * RegisterSubmitCallback. requestAuthCode sends the verification request, and the reply goes to
 * mHandler.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.bean.UserEventBean;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.CallUtils;
import unnamed.ContactNetworkTask;
import unnamed.CountryCodeKeyListener3;
import unnamed.CountryCodeWatcher3;
import unnamed.DateUtils;
import unnamed.DebugLog;
import unnamed.InvokeStep1Listener;
import unnamed.OpenArticleListener;
import unnamed.RegisterStep1Handler;
import unnamed.RegisterStep1InputWatcher;
import unnamed.RegisterSubmitCallback;

/**
 * 注册UI 1
 */
public class RegisterStep1Activity extends BaseActivity {
	public final static String ACTION_PHONE_REGISTERED = "action_phone_registered";
	/**
	 * Static, so the count of logged next clicks keeps growing across instances of this screen for
	 * the life of the process.
	 */
	private static int clickNextCount = 0;

	/**
	 * Holds the field text such as "+86" until submitPhoneNumber replaces it with the digits only,
	 * such as "86".
	 */
	String countryCode;
	String countryName;

	String TAG = "RegisterStep1Activity";

	public String lastInput;
	/**
	 * Starts true, so the checked drawable shows first. Tapping the checkbox flips it, and the
	 * next button is disabled while it is false.
	 */
	public boolean agreed = true;

	public EditText accountInput;
	EditText countryCodeInput;
	public TextView countryNameView;

	TextView articleText;
	ImageView checkBox;
	RelativeLayout rootLayout;
	Button nextButton;

	Data data;
	/**
	 * Set in submitPhoneNumber and sent by requestAuthCode. For codes other than 86 it becomes the
	 * full international form, e.g. code "44" with input "07911123456" gives "00447911123456".
	 */
	public String phoneNumber;

	/**
	 * requestAuthCode always passes MODE_NONE.
	 */
	private final int MODE_NONE = 0;
	private final int MODE_VOICE = 1;
	private final int MODE_SMS = 2;
	private final int MODE_CALL = 3;
	/**
	 * Passed to showSmsConfirmDialog. submitPhoneNumber sets it to 4 for codes other than 86,
	 * which selects the voice-call message.
	 */
	int nextStep = 1;
	private boolean registerFlag = true;

	/**
	 * Filled from ApplicationBase in onCreate and filled again in onResume if it is still null or
	 * empty.
	 */
	public List<CountryCode> countryCodes = new ArrayList<CountryCode>();

	/**
	 * When the country name view shows either prompt, the next button is disabled and
	 * submitPhoneNumber stops with the invalid-code dialog.
	 */
	public String choosePrompt = "从列表中选择";
	public String invalidCodePrompt = "国家代码无效";

	/**
	 * Taken from the "select_num_key" extra and handed back to GuideActivity by goToGuide.
	 */
	private int selectNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step1);

		ApplicationBase.getInstance().addActivity(this);
		selectNum = getIntent().getIntExtra("select_num_key", 0);
		initViews();

		countryCodes = ApplicationBase.getInstance().getCountryCodes();
	}

	void initViews() {
		// The same Data instance is passed to every requestVerifyCode call from this screen.
		if (data == null) {
			data = new Data();
		}
		// onResume only applies a selected country when Data.countrySelectState is 2. Setting it to 1 here
		// keeps the +86/China defaults until it changes.
		Data.countrySelectState = 1;
		Data.isMobileReg = 0;
		checkBox = (ImageView) findViewById(R.id.reg_checkbox);
		if (!agreed)
			checkBox.setImageDrawable(getResources().getDrawable(
					R.drawable.login_reg_button_no_check));
		else
			checkBox.setImageDrawable(getResources().getDrawable(
					R.drawable.login_reg_button_check));

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout1);
		countryCodeInput = (EditText) findViewById(R.id.edit_country_code);
		accountInput = (EditText) findViewById(R.id.edit_account);
		countryNameView = (TextView) findViewById(R.id.text_country_name);
		articleText = (TextView) findViewById(R.id.text_article);
		articleText.setText("《服务条款》");
		OpenArticleListener articleListener = new OpenArticleListener(this);
		articleText.setOnClickListener(articleListener);

		InvokeStep1Listener divloguePanel = new InvokeStep1Listener(this);
		rootLayout.setOnClickListener(divloguePanel);

		// The field and ApplicationBase both get +86/China, so onResume and submitPhoneNumber
		// start from matching values.
		countryCodeInput.setText(Data.plusSign + "86");
		countryNameView.setText("中国");

		ApplicationBase.getInstance().setCountryName("中国");
		ApplicationBase.getInstance().setCountryCode(Data.plusSign + "86");
		countryCode = countryCodeInput.getText().toString();
		countryName = countryNameView.getText().toString();

		// 去掉选中效果，
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				countryCodeInput.setLongClickable(false);
				countryCodeInput.setTextIsSelectable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The watchers are added after the default text is set, so that initial setText does not
		// reach them.
		countryCodeInput.addTextChangedListener(new CountryCodeWatcher3(this));
		countryCodeInput.setOnKeyListener(new CountryCodeKeyListener3(this));
		accountInput.addTextChangedListener(new RegisterStep1InputWatcher(this));
		// At creation the button state depends only on whether the account field has text. The
		// country and agreed checks are applied later, in onResume and on checkbox taps.
		if (accountInput.getText().toString().length() > 0) {
			Button btn_next = (Button) findViewById(R.id.btn_next);
			btn_next.setEnabled(true);
		} else {
			Button btn_next = (Button) findViewById(R.id.btn_next);
			btn_next.setEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		if (countryCodes == null || countryCodes.size() == 0) {
			countryCodes = ApplicationBase.getInstance().getCountryCodes();
		}
		if (Data.countrySelectState == 2) {
			countryName = ApplicationBase.getInstance().getCountryName();
			countryCode = ApplicationBase.getInstance().getCountryCode();

			if (countryCode != null && countryCodeInput != null) {
				countryCodeInput.setText(countryCode);
			}
			if (countryNameView != null && countryName != null) {
				countryNameView.setText(countryName);
			}
			// This local shadows the countryName field and reads what is actually shown, after any
			// update above.
			String countryName = countryNameView.getText().toString().trim();
			// Same enable rule as the checkbox handler: non-empty trimmed number, a real country
			// name and agreed true.
			if (accountInput.getText().toString().trim().length() > 0
					&& !countryName.equals(choosePrompt)
					&& !countryName.equals(invalidCodePrompt) && agreed) {
				Button btn_next = (Button) findViewById(R.id.btn_next);
				btn_next.setEnabled(true);
			} else {
				Button btn_next = (Button) findViewById(R.id.btn_next);
				btn_next.setEnabled(false);
			}
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void hideSoftKeyboard() {
		try {
			// getCurrentFocus() returns null when no view has focus, and the resulting exception
			// is caught and printed.
			if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.isActive()) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Only logs. A country picked with request code 3 is applied in onResume, from
	 * ApplicationBase, when Data.countrySelectState is 2.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.e("RegisterStep1Activity", "onActivityResult requestCode="
				+ requestCode);
	}

	// 提交手机号码到服务器
	void submitPhoneNumber() {
		String countryName = countryNameView.getText().toString().trim();
		if (countryName.equals(choosePrompt)
				|| countryName.equals(invalidCodePrompt)) {
			CallUtils.showMessageDialog(this, invalidCodePrompt, null);
			return;
		}

		phoneNumber = accountInput.getText().toString();
		this.countryCode = this.countryCodeInput.getText().toString();
		// Strips the plus sign, so "+86" becomes "86".
		if (countryCode.contains(Data.plusSign)) {
			countryCode = countryCode.replace(Data.plusSign, "");
		}
		// Data.registerCountryCode always holds the "00" form; for example, "86" becomes "0086".
		if (countryCode.contains("00")) {
			Data.registerCountryCode = countryCode;
		} else {
			Data.registerCountryCode = "00" + countryCode;
		}

		// For China the number must be exactly 11 characters and start with '1'. Anything else
		// shows an error dialog and sends nothing.
		if (this.countryCode.equals("86")) {
			// 手机号码为空时，显示请输入你的手机号码
			if (phoneNumber == null || phoneNumber.length() == 0) {
				CallUtils.showMessageDialog(this, "请输入您的手机号码!", null);
			} else if (phoneNumber.length() != 11) {
				CallUtils.showMessageDialog(this, "您输入的手机号码有误!", null);
			} else if (phoneNumber.charAt(0) != '1') {
				CallUtils.showMessageDialog(this, "您输入的手机号码有误!", null);
			} else {
				String countryCode1 = countryCode;
				showSmsConfirmDialog(1, countryCode1, phoneNumber);
			}
		} else {
			if (phoneNumber == null || phoneNumber.length() == 0) {
				CallUtils.showMessageDialog(this, "请输入您的手机号码!", null);
			} else if (phoneNumber.length() > 0 && phoneNumber.length() < 4) {
				CallUtils.showMessageDialog(this, "您输入的手机号码有误!", null);
			} else {
				if (phoneNumber.charAt(0) == '0') {
					phoneNumber = phoneNumber.substring(1, phoneNumber.length());
				}
				if (phoneNumber.charAt(0) == '0') {
					CallUtils.showMessageDialog(this, "您输入的手机号码有误!", null);
				} else {
					// The dialog shows the local part, while phoneNumber keeps the "00"+code form
					// for the request.
					String phone = phoneNumber;
					phoneNumber = "00" + countryCode + phoneNumber;
					nextStep = 4;
					showSmsConfirmDialog(nextStep, countryCode, phone);
				}
			}
		}
	}

	/**
	 * Maps full-width text to ASCII, e.g. '１' (65297) minus 65248 gives 49, which is '1'.
	 */
	public static String toHalfWidth(String s) {
		char[] java = s.toCharArray();
		for (int i = 0; i < java.length; i++) {
			// The ideographic space U+3000 becomes an ordinary space.
			if (java[i] == '　') {
				java[i] = ' ';
			} else if (java[i] > '\uff00' && java[i] < 65375) {// 全角转半角
				java[i] = (char) (java[i] - 65248);
			}
		}
		return new String(java);
	}

	/**
	 * Replaces the full-width brackets, exclamation mark and colon with ASCII ones, then deletes 『
	 * and 』 and trims the result, e.g. "【ab】『x』" gives "[ab]x".
	 */
	public static String normalizeSymbols(String s) {
		s = s.replaceAll("【", "[");
		s = s.replaceAll("】", "]");
		s = s.replaceAll("！", "!");
		s = s.replaceAll("：", ":");
		s = Pattern.compile("[『』]").matcher(s).replaceAll("").trim();
		return s;
	}

	void showSmsConfirmDialog(int nextStep, String countryCode, String phone) {
		boolean net = Data.isNetworkConnected(this);
		String msg;
		// When offline, only the network settings dialog appears and no confirm dialog is shown.
		if (!net) {
			CallUtils.showNetworkSettingDialog(this);
			return;
		}

		String phoneCode = "";
		// Builds the display code. "0086" loses its "00" and becomes "+86", and "86" simply gets
		// the plus sign.
		if (countryCode.contains("00")) {
			phoneCode = Data.plusSign
					+ countryCode.replaceAll("00", "").toString();
		} else {
			phoneCode = Data.plusSign + countryCode;
		}

		String sText = phoneCode + " ";
		sText = sText + phone;
		// Step 4 always uses the voice-call text. Otherwise Data.nextType 1 picks the SMS text and
		// any other value picks the voice text.
		if (nextStep == 4) {
			msg = "系统将致电以下号码，语音播报验证码\n" + sText;
		} else {
			if (Data.nextType == 1) {
				msg = "您的手机将收到一条验证码短信，请确认手机号\n" + sText;
			} else if (Data.nextType == 2) {
				msg = "系统将致电以下号码，语音播报验证码\n" + sText;
			} else {
				msg = "系统将致电以下号码，语音播报验证码\n" + sText;
			}
		}
		String sureText = getString(R.string.sms_main_dialog_sure);
		String cancelText = getString(R.string.more_cancel);
		// The OK listener receives the step and the unprefixed or "00" code exactly as passed in.
		// Cancel has no listener.
		RegisterSubmitCallback sureListener = new RegisterSubmitCallback(this,
				nextStep, countryCode);
		CallUtils.showOkCancelDialog(this, sureText, cancelText, msg, null, sureListener, null);

	}

	public void requestAuthCode(int next, String countryCode) {
		// Adds "00" when it is missing, so "86" is sent as "0086". The number sent is the
		// phoneNumber field set by submitPhoneNumber.
		if (countryCode.contains("00")) {
			// do nothing
		} else {
			countryCode = "00" + countryCode;
		}
		ContactNetworkTask.requestVerifyCode(mHandler, this, MODE_NONE,
				countryCode, phoneNumber, next, data);
	}

	public void OnClickBar(View v) {
		switch (v.getId()) {
		case R.id.layout3:
			// Marks this screen as the target of the country picker, whose choice is applied in
			// onResume.
			Data.countryPickTarget = 2;
			Intent aIntent = new Intent();
			aIntent.setClass(this, SelectCountryCodeActivity.class);

			startActivityForResult(aIntent, 3);
			break;
		case R.id.btn_back:
			DebugLog.e("RegisterStep1Activity", "返回  Data.regiset_back="
					+ Data.registerFromGuide);
			// When Data.registerFromGuide is 2, back returns to GuideActivity carrying selectNum. Otherwise
			// the screen just closes. onKeyDown follows the same rule.
			if (Data.registerFromGuide == 2) {
				goToGuide();
			} else {
				finish();
			}
			break;
		case R.id.reg_checkbox:
			try {
				// Flips the agreement and redraws the checkbox, then re-applies the enable rule so
				// a new state takes effect at once.
				agreed = !agreed;
				if (!agreed)
					checkBox.setImageDrawable(getResources().getDrawable(
							R.drawable.login_reg_button_no_check));
				else
					checkBox.setImageDrawable(getResources().getDrawable(
							R.drawable.login_reg_button_check));

				String countryName = countryNameView.getText().toString()
						.trim();
				if (accountInput.getText().toString().trim().length() > 0
						&& !countryName.equals(choosePrompt)
						&& !countryName.equals(invalidCodePrompt) && agreed) {
					Button btn_next = (Button) findViewById(R.id.btn_next);
					btn_next.setEnabled(true);
				} else {
					Button btn_next = (Button) findViewById(R.id.btn_next);
					btn_next.setEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_next:
			/** 产品日志数据 */
			recordNextClick();
			submitPhoneNumber();

			break;
		default:
			break;
		}
	}

	/**
	 * 记录"下一步"点击事件
	 */
	private void recordNextClick() {
		// Events are recorded only while ApplicationBase.loginChecked is true.
		if (ApplicationBase.loginChecked) {
			clickNextCount += 1;
			DebugLog.e("RegisterStep1Activity", "注册下一步  clicknextButton="
					+ clickNextCount);
			UserEventBean userEvent = new UserEventBean("注册下一步点击",
					DateUtils.currentTimeSeconds());
			List<UserEventBean> userEvents = ApplicationBase.userActiveCount
					.getEvents();
			// Creates the list and stores it back in userActiveCount, so this and later events are
			// kept.
			if (userEvents == null) {
				userEvents = new ArrayList<UserEventBean>();
				ApplicationBase.userActiveCount.setEvents(userEvents);
			}
			DebugLog.e("RegisterStep1Activity", "saveFirstStart 注册下一步点击前events.size()="
					+ userEvents.size());
			userEvents.add(userEvent);
			DebugLog.e("RegisterStep1Activity", "saveFirstStart 注册下一步点击后events.size()="
					+ userEvents.size());

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An unrepeated back press is consumed here and returns true without reaching super. Other
		// keys go to super.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			DebugLog.e("RegisterStep1Activity", "onKeyDown Data.regiset_back="
					+ Data.registerFromGuide);
			if (Data.registerFromGuide == 2) {
				goToGuide();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void goToGuide(){
		// Opens GuideActivity with the saved selectNum, then closes this screen.
		Intent intent= new Intent(this, GuideActivity.class);
		intent.putExtra("select_num_key", selectNum);
		startActivity(intent);
		finish();
	}

	/**
	 * Created during field initialisation and holds this activity. It receives the replies to
	 * requestAuthCode.
	 */
	public Handler mHandler = new RegisterStep1Handler(this);

	/**
	 * Static setter for the private registerFlag on the given instance.
	 */
	public static void setRegisterFlag(RegisterStep1Activity self, boolean b) {
		self.registerFlag = b;
	}
}
