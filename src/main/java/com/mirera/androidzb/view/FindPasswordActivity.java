/*
 * Lets the user request a password recovery by entering an account identifier. onCreate registers
 * the activity with ApplicationBase, creates a Data object and binds the views. A tap on the OK
 * button goes to retrievePassword, and a tap elsewhere on the root layout hides the keyboard.
 * retrievePassword rejects empty input, checks the network, shows a progress dialog and calls
 * ContactNetworkTask.findPassword with mHandler and what 1.
 */
package com.mirera.androidzb.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

import unnamed.CallUtils;
import unnamed.ContactNetworkTask;
import unnamed.FindPasswordHandler;
import unnamed.FindPasswordInputWatcher;

/**
 *忘记密码页面
 * 
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout rootLayout;
	EditText phoneEdit;
	public Button okButton;

	Data data;
	
	String phone;
	String msg;
	
	public Handler mHandler = new FindPasswordHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_password_activity);
		ApplicationBase.getInstance().addActivity(this);
		data=new Data();
		initView();
	}

	private void initView() {
		phoneEdit = (EditText) findViewById(R.id.find_password_phone_number_et);
		okButton = (Button) findViewById(R.id.find_password_ok_btn);  
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout1);
		// Sets the button's starting state from whatever text the field holds at creation. Later
		// edits go to FindPasswordInputWatcher.
		if (phoneEdit.getText().toString().trim().length() > 0) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
		bindListeners();
	}

	private void bindListeners() {
		okButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new FindPasswordInputWatcher(this));
	}

	/**
	 * 隐藏输入法键盘
	 */
	void hideKeyboard() {
		try {
			// getCurrentFocus can be null when no view has focus. The resulting exception, like
			// any other here, is caught and only printed.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press finishes the activity. The method always returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	private void retrievePassword() {
		phone = phoneEdit.getText().toString().trim();
		// The input is trimmed first, so whitespace-only input also counts as empty.
		if ( phone == null || phone.length() == 0 ) {
			CallUtils.showMessageDialog(this, "请输入您的用户名!", null);
			return;
		}

		if(!Data.isNetworkConnected(this)){
			CallUtils.showNetworkSettingDialog(FindPasswordActivity.this);
			return;
		}
		CallUtils.showProgressDialog(this, "正在找回密码,请稍候...", true);
		// The progress dialog stays up until FindPasswordHandler processes the reply.
		ContactNetworkTask.findPassword(mHandler, this, 1,phone,data);
	}

	/**
	 * 
	 * 方法说明: 页面 header 被调用
	 * @param v1
	 */
	public void OnClickBar(View v1) {
		int id = v1.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Tapping outside the input field dismisses the soft keyboard.
		case R.id.root_layout1:
			hideKeyboard();
			break;
		case R.id.find_password_ok_btn:
			retrievePassword();
			break;
		}
	}
	
}
