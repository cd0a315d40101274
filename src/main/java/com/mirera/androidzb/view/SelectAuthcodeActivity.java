/*
 * Shows a dialog-style screen that lets the user ask again for the verification code and shows a
 * countdown until it can. onCreate clears PhoneAttestUI.timerRunning, takes the number from
 * Data.carrierB, sizes the root view and calls refreshCountdownText. While Data.countdownSeconds
 * shows a countdown still running, refreshCountdownText starts an AuthcodeCountdownRunnable thread
 * that holds this activity. requestAuthCode sends the request, with replies going to
 * AuthcodeHandler.
 */
package com.mirera.androidzb.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.pad.R;

import unnamed.AuthcodeCancelClickListener;
import unnamed.AuthcodeCountdownRunnable;
import unnamed.AuthcodeHandler;
import unnamed.AuthcodeRequestClickListener2;
import unnamed.ContactNetworkTask;
import unnamed.ListViewUtils;

/**
 * 选择验证验证码接收方式
 * 
 * 
 */
public class SelectAuthcodeActivity extends Activity {
	LinearLayout rootLayout;
	TextView cancelButton;
	public TextView authcodeTypeButton;

	int remainSeconds;
	public String TAG = "SelectAuthcodeActivity";
	Data data;

	final int TYPE_VOICE = 2;
	final int TYPE_SMS = 3;
	final int TYPE_CALL = 4;

	/**
	 * Starts true, and onKeyDown clears it on back.
	 */
	public boolean threadRunning = true;
	public String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_get_authcode);
		ApplicationBase.getInstance().addActivity(this);
		Log.i(TAG, "onCreate");
		PhoneAttestUI.timerRunning = false;
		if (data == null) {
			data = new Data();
		}
		// The number sent by requestAuthCode comes from Data.carrierB, read once at creation.
		phoneNumber = Data.carrierB;
		initViews();
		refreshCountdownText();
	}

	void refreshCountdownText() {
		Log.i(TAG, "Data.time = " + Data.countdownSeconds);
		Log.i(TAG, "thread_flag = " + threadRunning);

		// A countdown is in progress only when Data.countdownSeconds is at least 1. Display starts one
		// lower, so 60 shows 59, and the button stays disabled meanwhile.
		if (Data.countdownSeconds >= 1) {
			remainSeconds = Data.countdownSeconds - 1;

			authcodeTypeButton.setEnabled(false);
			// Data.nextType 1 labels the button for SMS and 2 for voice. Any other value leaves
			// the label set by the layout.
			if (Data.nextType == 1) {
				authcodeTypeButton.setText("短信接收验证码" + " ("
						+ remainSeconds + "秒)");
			}
			if (Data.nextType == 2) {
				authcodeTypeButton.setText("语音收听验证码" + " ("
						+ remainSeconds + "秒)");
			}
			startCountdown();
		} else {
			if (Data.nextType == 1) {
				authcodeTypeButton.setText("短信接收验证码");
			}
			if (Data.nextType == 2) {
				authcodeTypeButton.setText("语音收听验证码");
			}
		}
	}

	void initViews() {
		authcodeTypeButton = (TextView) findViewById(R.id.get_authcode_type);
		cancelButton = (TextView) findViewById(R.id.cancel);

		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
		// Width is 80% of the display width, e.g. 1080 px gives 864 px, and the height wraps the
		// content.
		layoutParams.width = (int) (ListViewUtils.getDisplayMetrics(this).widthPixels * 0.8f);
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rootLayout.setLayoutParams(layoutParams);

		AuthcodeRequestClickListener2 phoneListener = new AuthcodeRequestClickListener2(this);
		authcodeTypeButton.setOnClickListener(phoneListener);
		AuthcodeCancelClickListener cancelListener = new AuthcodeCancelClickListener(this);
		cancelButton.setOnClickListener(cancelListener);
	}

	public void requestAuthCode(int next) {
		// The request always uses TYPE_VOICE, with Data.registerCountryCode as the "00"-prefixed country
		// code.
		ContactNetworkTask.requestVerifyCode(mHandler, this, TYPE_VOICE,
				Data.registerCountryCode, phoneNumber, next, data);

	}

	/**
	 * Blocks the calling thread. An interrupt is printed and the method returns early.
	 */
	public void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	void startCountdown() {
		// Each call starts a new thread holding this activity.
		new Thread(new AuthcodeCountdownRunnable(this)).start();
	}

	/**
	 * Created during field initialisation and receives the replies to requestAuthCode.
	 */
	public Handler mHandler = new AuthcodeHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears threadRunning and sets Data.authCodeRequestState to 2. The key still reaches super,
		// which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Data.authCodeRequestState = 2;
			threadRunning = false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
