/*
 * Requests and checks a one-time code for a trial or an activation, chosen by the "type" intent
 * extra: "2" means trial, anything else activation. onCreate finds the views with the verify
 * button disabled. It then has loadIntentData fill title and tips for the mode and, for
 * activation, read the "product" extra, and only then attaches listeners. The get-code path checks
 * the network, starts a countdown thread from 30 and asks ContactNetworkTask for a code. The
 * verify path sends the typed code with the mode's fetch type, and replies go to mHandler, a
 * QuXianActivateHandler.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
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
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.pad.R;

import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.QuXianActivateHandler;
import unnamed.QuXianAuthCodeWatcher;
import unnamed.CountdownTask2;
import unnamed.SmsContentObserver;
import unnamed.ContactNetworkTask;

/**
 * 去显激活界面类
 * 
 */
public class QuXianActivateActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout rootLayout;
	TextView titleTv;

	TextView topTipTv;
	TextView bottomTip1Tv;
	TextView bottomTip2Tv;
	TextView bottomTip3Tv;

	/** 验证码输入框 */
	public EditText authCodeEt;
	/** 获取验证码按钮 */
	public Button getAuthCodeBtn;
	/** 验证按钮 */
	public Button authBtn;

	/** 验证码 */
	public String authCode;

	String TAG = "RegisterStep1Activity";

	/**
	 * Reset to 30 on each request in startAuthCountdown.
	 */
	public int countdown = 30;
	public boolean isAuthNumbersUseUp = false;
	public String numbersUseUpMsg;
	private SmsContentObserver smsObserver;
	/**
	 * Static, so shared by all instances; set true before each countdown thread starts and cleared
	 * by stopTimer.
	 */
	public static boolean timerRunning = true;

	/**
	 * These values belong to this class only; TYPE_CALL here is 1, not the 4 used by
	 * PhoneNumberAuthenticateActivity.
	 */
	final int TYPE_CALL = 1;
	/**
	 * Fetch type sent when verifying a trial code.
	 */
	final int TYPE_SHIYONG = 2;
	/**
	 * Fetch type sent when verifying an activation code.
	 */
	final int TYPE_JIHUO = 3;
	final int TYPE_SMS_RETRY_ALT = 4;
	final int TYPE_SMS_RETRY = 6;

	String type;// 用途: 试用还是激活
	/**
	 * Set only in the activation branch of loadIntentData, so it stays null for a trial.
	 */
	private ProductBean product;

	// 激活产品bean
	public static ProductBean getProduct(QuXianActivateActivity activity) {
		// Static accessor so other classes can read the private product.
		return activity.product;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quxian_activate_activity);
		ApplicationBase.getInstance().addActivity(this);
		DebugLog.logInfo("去显激活页面onCreate  myRegisterContentObserver");

		/** 设置控件 */
		initViews();
		/** 解析数据 */
		loadIntentData();
		/** 设置监听 */
		setListeners();
	}

	/**
	 * @Description : 页面控制初始化
	 * @return 无
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout1);
		titleTv = (TextView) findViewById(R.id.title);
		topTipTv = (TextView) findViewById(R.id.quxian_activate_top_tip_tv);
		bottomTip1Tv = (TextView) findViewById(R.id.quxian_activate_bottom_tips_1_tv);
		bottomTip2Tv = (TextView) findViewById(R.id.quxian_activate_bottom_tips_2_tv);
		bottomTip3Tv = (TextView) findViewById(R.id.quxian_activate_bottom_tips_3_tv);
		authCodeEt = (EditText) findViewById(R.id.quxian_activate_input_auth_code_et);
		getAuthCodeBtn = (Button) findViewById(R.id.quxian_activate_get_auth_code_btn);
		authBtn = (Button) findViewById(R.id.quxian_activate_auth_btn);

		// The verify button starts disabled; setListeners attaches QuXianAuthCodeWatcher to the
		// code field.
		authBtn.setEnabled(false);

	}

	private void loadIntentData() {
		DebugLog.logInfo("QuXianActivateActivity initData Data.username=" + Data.username);

		// 动态设置最顶部的提示语
		StringBuffer sb = new StringBuffer(CallUtils
				.getStringSafe(R.string.quxian_activate_top_tips_1)).append(
				Data.username).append(
				CallUtils.getStringSafe(R.string.quxian_activate_top_tips_2));
		// The top tip is two resource strings with Data.username between them.
		topTipTv.setText(sb.toString());

		Intent intent = getIntent();
		// If the intent or its "type" extra is missing, type stays null, so both the page and
		// verification follow the activation branch.
		if (intent != null) {
			type = intent.getStringExtra("type");
			if ("2".equals(type)) {// 试用
				titleTv.setText(CallUtils
						.getStringSafe(R.string.quxian_activate_shiyong_title));
				bottomTip3Tv.setVisibility(View.VISIBLE);

				bottomTip1Tv
						.setText(CallUtils
								.getStringSafe(R.string.quxian_activate_bottom_shiyong_tips_1));
				bottomTip2Tv
						.setText(CallUtils
								.getStringSafe(R.string.quxian_activate_bottom_shiyong_tips_2));
				bottomTip3Tv
						.setText(CallUtils
								.getStringSafe(R.string.quxian_activate_bottom_shiyong_tips_3));
			} else {// 激活
				bottomTip3Tv.setVisibility(View.GONE);
				// Null if the intent carries no "product" extra.
				product = (ProductBean) intent
						.getSerializableExtra("product");
				titleTv.setText(CallUtils
						.getStringSafe(R.string.quxian_activate_jihuo_title));

				bottomTip1Tv
						.setText(CallUtils
								.getStringSafe(R.string.quxian_activate_bottom_jihuo_tips_1));
				bottomTip2Tv
						.setText(CallUtils
								.getStringSafe(R.string.quxian_activate_bottom_jihuo_tips_2));
			}
		}
	}

	/***
	 * @ Description : 控件初始化后的加载事件
	 * @return 无
	 */
	private void setListeners() {
		rootLayout.setOnClickListener(this);
		getAuthCodeBtn.setOnClickListener(this);
		authBtn.setOnClickListener(this);
		authCodeEt.addTextChangedListener(new QuXianAuthCodeWatcher(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void hideKeyboard() {
		try {
			if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.isActive()) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取属性值结果监听 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.logErrorTag("QuXianActivateActivity", "onActivityResult");
		switch (requestCode) {
		default:
			break;
		}
	}

	/**
	 * 
	 * @Description : 认证事件
	 * @return 无
	 */
	void handleAuthClick() {
		authCode = authCodeEt.getText().toString().trim();
		DebugLog.logInfo("dealAuthBtnClick authCode length=" + authCode.length());

		// Codes of three characters or fewer get a resource message and nothing is sent.
		if (authCode.length() <= 3) {
			CallUtils.showMessageDialog(this, CallUtils
					.getResString(R.string.quxian_activate_code_error), null);
		} else {
			int fetchType = 0;
			// "2" selects TYPE_SHIYONG; any other value, null included, selects TYPE_JIHUO.
			if ("2".equals(type)) {
				fetchType = TYPE_SHIYONG;
			} else {
				fetchType = TYPE_JIHUO;
			}
			ContactNetworkTask.verifyDisplayNumber(this, authCode, mHandler,
					fetchType);

		}

	}

	/**
	 * 
	 * @Description : 获取验证码
	 * @return 无
	 */
	void handleGetAuthCodeClick() {
		DebugLog.logInfo("dealGetAuthCodeBtnClick isAuthNumbersUseUp="
				+ isAuthNumbersUseUp);
		DebugLog.logInfo("dealGetAuthCodeBtnClick NumbersUseUpMsg="
				+ numbersUseUpMsg);

		if (isAuthNumbersUseUp) {
			CallUtils
					.showMessageDialogActivity(this, numbersUseUpMsg);// 显示号码使用次数已满的错误信息
		} else {
			// 启动定时任务，并向服务器请求验证码
			startAuthCountdown();
		}
	}

	/**
	 * 请求验证码，并开始倒计时
	 */
	private void startAuthCountdown() {
		if (!Data.isNetworkConnected(this)) {
			/** 网络未接通,弹出网络设置对话框 */
			CallUtils.showNetworkSettingDialog(this);
		} else {
			// Countdown is reset and the button disabled before the thread starts, so the button
			// takes no further taps while counting.
			countdown = 30;
			getAuthCodeBtn.setEnabled(false);
			StringBuffer str = new StringBuffer(CallUtils
					.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
			// Post-decrement: the label shows (30) and countdown is left at 29 for the thread.
			str.append("(").append(countdown--).append(")");
			getAuthCodeBtn.setText(str.toString());

			// Set true before the thread starts so the thread sees the flag on.
			timerRunning = true;

			startCountdown();// 开启倒计时线程
			// Requested with this class's TYPE_CALL (1); the reply goes to mHandler.
			ContactNetworkTask.getDisplayNumberVerifyCode(this, mHandler,
					TYPE_CALL);
		}
	}

	public void sleep(int interval) {
		try {
			Thread.sleep(interval);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 开启定时 倒计时
	void startCountdown() {
		// Each call starts a new thread running CountdownTask2 with this activity.
		new Thread(new CountdownTask2(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Bar按钮点击事件 */
	public void OnClickBar(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Clears the shared timerRunning flag before finishing.
			stopTimer();
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_layout1:// 点击空白区域让软键盘消失
			hideKeyboard();
			break;

		// 获取验证码
		case R.id.quxian_activate_get_auth_code_btn:
			DebugLog.logInfo("dealGetAuthCodeBtnClick");

			handleGetAuthCodeClick();
			break;

		// 验证验证码
		case R.id.quxian_activate_auth_btn:
			DebugLog.logInfo("dealAuthBtnClick");

			handleAuthClick();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Static entry point used to stop the countdown from outside the class.
	 */
	public static void stopCountdown(QuXianActivateActivity activity) {
		activity.stopTimer();
	}

	private void stopTimer() {
		timerRunning = false;
	}

	/***************************************************************************************/
	// 方法Handler
	public Handler mHandler = new QuXianActivateHandler(this);

}
