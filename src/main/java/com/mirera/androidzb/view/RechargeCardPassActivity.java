/*
 * Card-and-password recharge screen whose channel details all come from intent extras: the payment
 * method code, display name, product id and the required lengths of the card number and password.
 * bindIntentData sets the title, caps both inputs at those lengths and hides the tips block for
 * the app's own recharge card. Submitting validates the inputs, then passes them to
 * ContactNetworkTask.requestCardPayment with the method, product id, action name and mHandler.
 * onHttpResult shows a success dialog that closes the screen, or a failure dialog.
 */
package com.mirera.androidzb.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;

import unnamed.CallUtils;
import unnamed.CardPassCloseListener;
import unnamed.DebugLog;
import unnamed.HttpRequester;
import unnamed.HttpResult;
import unnamed.ContactNetworkTask;
import unnamed.RechargeCardPassHandler;
import unnamed.ResultCallback;

/**
 * 充值卡密充值类
 * 
 */
public class RechargeCardPassActivity extends BaseActivity implements
		View.OnClickListener, HttpRequester.HttpCallback {

	/**
	 * Passed as the last argument of every requestCardPayment call from this screen.
	 */
	public static final int defaultMode = 0;

	TextView titleText;// 标题
	TextView accountInput;// 充值卡输入框内容
	TextView passwordInput;// 卡密输入框内容
	Button submitButton;// 提交
	LinearLayout bottomTipsLayout;// 温馨提示布局

	String payMethod;// 支付渠道
	String account;// 充值卡账号（卡号）
	String password;// 卡密
	String prodId;// 支付ID
	String payMethodName;// 支付名称
	String prodCode;// 支付编码
	String prodName;// 支付商品名称
	int accountLength;// 卡号要求长度
	int passwordLength;// 卡密要求长度

	/**
	 * Handed to requestCardPayment along with the card data.
	 */
	final Handler mHandler = new RechargeCardPassHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_sumbit_view);

		ApplicationBase.getInstance().addActivity(RechargeCardPassActivity.this);

		// initView must run first, because bindIntentData writes into the views it looks up.
		initView();
		bindIntentData();
	}

	private void initView() {
		this.titleText = (TextView) this.findViewById(R.id.title_name_id);
		this.accountInput = (TextView) this.findViewById(R.id.top_up_account_id);
		this.passwordInput = (TextView) this
				.findViewById(R.id.top_up_password_id);

		this.bottomTipsLayout = (LinearLayout) findViewById(R.id.bottom_tips_ll);

		this.submitButton = (Button) this.findViewById(R.id.top_up_sumbit_id);

		this.submitButton.setOnClickListener(this);
	}

	private void bindIntentData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			payMethod = intent.getStringExtra("paymethod");
			payMethodName = intent.getStringExtra("paymethodName");
			prodId = intent.getStringExtra("prodId");
			// A missing length extra gives 0, and a LengthFilter of 0 accepts no characters in
			// that field.
			accountLength = intent.getIntExtra("accountLength", 0);
			passwordLength = intent.getIntExtra("passwordLength", 0);

			// 初始化输入框
			this.titleText.setText(payMethodName);

			InputFilter[] filters1 = { new InputFilter.LengthFilter(
					accountLength) };
			this.accountInput.setFilters(filters1);
			this.accountInput.setText("");
			this.accountInput.setHint("请输入" + accountLength + "位" + payMethodName
					+ "账号");

			InputFilter[] filters2 = { new InputFilter.LengthFilter(
					passwordLength) };
			this.passwordInput.setFilters(filters2);
			this.passwordInput.setText("");
			this.passwordInput.setHint("请输入" + passwordLength + "位" + payMethodName
					+ "密码");

			// 自有充值卡不显示温馨提示
			if (CallUtils.getStringSafe(R.string.recharge_product_mirera_recharge_card_title)
					.equals(payMethodName)) {
				bottomTipsLayout.setVisibility(View.GONE);
			}
		}
	}

	public void OnClickBar(View view) {

		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
		}

	}

	/**
	 * Only the submit button is handled here; the back button goes through OnClickBar.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_up_sumbit_id:
			this.submitCardRecharge();
			break;

		}
	}

	private void submitCardRecharge() {
		account = accountInput.getText().toString();
		password = passwordInput.getText().toString();

		if (account == null || "".equals(account)) {
			CallUtils.showMessageDialogActivity(this, "账号不能为空");
			return;
		} else if (password == null || "".equals(password)) {
			CallUtils.showMessageDialogActivity(this, "密码不能为空");
			return;
		} else if (account.length() < accountLength) {
			CallUtils.showMessageDialogActivity(this, "充值卡账号长度不符!请重新输入");
			return;
		} else if (password.length() < passwordLength) {
			CallUtils.showMessageDialogActivity(this, "充值卡密码长度不符!请重新输入");
			return;
		}

		String yeeprodId = "";
		String categoryId = "cardpay";
		// Only the SZX and UNICOM methods switch the action to "yeepay" and send prodId; every
		// other method sends an empty product id with "cardpay".
		if ("SZX".equals(payMethod) || "UNICOM".equals(payMethod)) {
			categoryId = "yeepay";
			try {
				yeeprodId = prodId;
			} catch (Exception e) {
			}
		}

		ContactNetworkTask.requestCardPayment(this, payMethod,
				yeeprodId, account, password, categoryId, mHandler,
				defaultMode);

	}

	@Override
	public void onHttpResult(HttpResult v) {
		// Success needs only a non-null result with a non-null value; the dialog's listener then
		// closes the screen.
		if (v != null && v.value != null) {
			DebugLog.logErrorTag(mTag, "请求成功....." + v.body);
			DebugLog.logErrorTag(mTag,
					"充值信息已提交,请在3~5分钟后查看账号信息.");
			CallUtils.showMessageDialogWithCallback(this,
					"充值信息已提交,请在3~5分钟后查看账号信息.",
					null, new CardPassCloseListener(this));
		} else {
			CallUtils.showMessageDialogWithCallback((Context) this, "支付失败", (String) null, (ResultCallback) null);
		}
	}

}
