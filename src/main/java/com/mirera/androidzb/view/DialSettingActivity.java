/*
 * Dial-settings screen that copies static settings from Data and AccountInfoData into its widgets.
 * It writes user changes back to both the statics and the zb_info preferences. onResume calls
 * refreshViews, so values changed on the area-code or dial-type screens show on return. The
 * show-number switch sends a request through ContactNetworkTask with mHandler, and
 * parseShowNumberResult turns the JSON reply into the new mode, switch image and saved state. Taps
 * on the status text go to activation or payment screens, depending on
 * AccountInfoData.displayNumbe_status.
 */
package com.mirera.androidzb.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallUtils;
import unnamed.ContactNetworkTask;
import unnamed.DebugLog;
import unnamed.DialSettingFirstSwitchListener;
import unnamed.DialSettingHandler;
import unnamed.DialSettingSecondSwitchListener;
import unnamed.FileUtils;

public class DialSettingActivity extends BaseActivity {

	final String TAG = "DialSettingActivity";

	TextView dialTypeText;
	/**
	 * Request code passed to ContactNetworkTask with each show-number request.
	 */
	final int requestCode = 20;
	ImageView showNumberSwitch;
	/**
	 * Highlight colour for status texts, read once in initView.
	 */
	int color;
	TextView showNumberStatus;
	TextView areaCodeText;
	CheckBox autoAnswerCheck;
	CheckBox vibrationCheck;
	private final int AUTO_ANSWER_ON = 0;
	private final int AUTO_ANSWER_OFF = 1;
	/**
	 * Parsed from Data.isAutoAnswer in refreshViews; 0 means on, matching what setAutoAnswer
	 * writes.
	 */
	int autoAnswerValue = AUTO_ANSWER_OFF;// 0：开启，1：关闭
	boolean callVibrate = false;
	int resultCode;
	/**
	 * resultCode, resultMsg and status hold the last show-number reply. resultCode is forced to 1
	 * when the reply fails to parse.
	 */
	public String resultMsg;
	int status;
	/**
	 * Fresh Data instance passed to each ContactNetworkTask request.
	 */
	Data accountData;

	public Handler mHandler = new DialSettingHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_dial);
		ApplicationBase.getInstance().addActivity(this);
		accountData = new Data();
		initView();
		DebugLog.logInfoTag(TAG, "onCreate");
	}

	@SuppressWarnings("deprecation")
	void initView() {
		areaCodeText = (TextView) findViewById(R.id.txt_area_code);
		dialTypeText = (TextView) findViewById(R.id.txt_dial_type);
		showNumberStatus = (TextView) findViewById(R.id.switch_show_mobile_number_status);
		showNumberSwitch = (ImageView) findViewById(R.id.switch_show_mobile_number);
		color = getResources().getColor(R.color.orangered);

		autoAnswerCheck = (CheckBox) findViewById(R.id.switch_back_dial_auto_answer);
		vibrationCheck = (CheckBox) findViewById(R.id.switch_direct_vibration);

		autoAnswerCheck.setOnCheckedChangeListener(new DialSettingFirstSwitchListener(this));
		vibrationCheck.setOnCheckedChangeListener(new DialSettingSecondSwitchListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.logInfo(TAG + " onResume" + "  reflushViews");
		refreshViews();
	}

	void updateDialTypeText() {
		// Values 0 to 3 pick one of four labels; any other value leaves the text as it was.
		if (Data.dialStyle == 0) {
			dialTypeText.setText(CallUtils.getStringSafe(R.string.more_dial_simplify_type1));
		}
		if (Data.dialStyle == 1) {
			dialTypeText.setText(CallUtils.getStringSafe(R.string.more_dial_simplify_type2));
		}
		if (Data.dialStyle == 2) {
			dialTypeText.setText(CallUtils.getStringSafe(R.string.more_dial_simplify_type3));
		}
		if (Data.dialStyle == 3) {
			dialTypeText.setText(CallUtils.getStringSafe(R.string.more_dial_simplify_type4));
		}
	}
	
	
	public void OnClickBar(View v) {
		switch (v.getId()) {
		case R.id.realativelayout4:
			openAreaCodeSetting();
			break;
		case R.id.realativelayout3:
			openDialTypeSetting();
			break;
		case R.id.more_dial_back:
			finish();
			break;
		case R.id.switch_show_mobile_number:
			toggleShowNumber();
			break;
		case R.id.switch_show_mobile_number_status:
			handleShowNumberStatus(AccountInfoData.displayNumbe_status);
			break;
		default:
			break;
		}
	}

	void handleShowNumberStatus(String status) {
		// Status 0 does nothing, and 2, 3 or any unlisted value are ignored as well.
		if ("0".equals(status)) {
			// 没有资格
		} else if ("1".equals(status)) {
			// 赠送，体验用户
			Intent dialSettingIntent = new Intent();
			Bundle showDialNumberBundle = new Bundle();

			dialSettingIntent.setClass(this, QuXianActivateActivity.class);
			showDialNumberBundle.putString("type", "2");// 资费类型
			dialSettingIntent.putExtras(showDialNumberBundle);
			startActivity(dialSettingIntent);
		} else if ("4".equals(status)) {
			Intent showDialNumberIntent = new Intent();
			showDialNumberIntent.setClass(this, QuXianActivateActivity.class);
			Bundle showDialNumberBundle = new Bundle();
			showDialNumberBundle.putString("type", "3");// 开通业务类型
			// The product list is restored from file only when null. If it is still null or empty,
			// no screen opens. If no product has the exact name, the activation screen opens
			// without a product extra.
			if (ApplicationBase.xianhaoBeans == null) {
				FileUtils.restoreRechargeData();
			}
			if (ApplicationBase.xianhaoBeans != null && ApplicationBase.xianhaoBeans.size() != 0) {
				int i = ApplicationBase.xianhaoBeans.size();
				ProductBean xh;
				for (int j = 0; j < i; j++) {
					xh = ApplicationBase.xianhaoBeans.get(j);
					if ("去电显号包月".equals(xh.getProdName())) {
						showDialNumberBundle.putSerializable("product", xh);
						break;
					}
				}
				showDialNumberIntent.putExtras(showDialNumberBundle);
				startActivity(showDialNumberIntent);
			}

		} else if ("5".equals(status)) {
			// Status 5 opens payment directly, while 4 goes through activation, although
			// refreshViews labels both as expired.
			Intent showDialNumberIntent = new Intent();
			showDialNumberIntent.setClass(this, RechargePayMethodActivity.class);
			startActivity(showDialNumberIntent);
		}
	}

	private void refreshViews() {
		updateDialTypeText();
		/* 区号 */
		String quhao = CallUtils.getDialQuhao(this);
		// Null or empty area codes are shown as they are, skipping the display conversion.
		if (quhao != null && !"".equals(quhao)) {
			quhao = CallUtils.getAreaDisplay(quhao);
		}
		DebugLog.logErrorTag(TAG, "reflushViews" + " quhao=" + quhao);
		areaCodeText.setText(quhao);

		try {
			// A missing or non-numeric value throws and falls back to AUTO_ANSWER_ON. For example,
			// a null isAutoAnswer leaves the box checked.
			autoAnswerValue = Integer.parseInt(Data.isAutoAnswer);
		} catch (Exception e) {
			e.printStackTrace();
			autoAnswerValue = AUTO_ANSWER_ON;
		}

		if (autoAnswerValue == 0) {
			autoAnswerCheck.setChecked(true);
		} else {
			autoAnswerCheck.setChecked(false);
		}

		callVibrate = Data.isCallVibrate;
		// The vibration box is checked when Data.isCallVibrate is false. setCallVibrate stores the
		// inverse of the box state, so the two stay consistent.
		if (!callVibrate) {
			vibrationCheck.setChecked(true);
		} else {
			vibrationCheck.setChecked(false);
		}

		DebugLog.logInfo(TAG + "  reflushViews" + " AccountInfoData.displayNumbe_status="
				+ AccountInfoData.displayNumbe_status);
		// Status strings: empty is unknown, 0 is not eligible, 1 is trial, 2 or 3 is subscribed
		// with the switch shown, 4 or 5 is expired. A null status matches no branch and leaves the
		// views unchanged.
		if ("".equals(AccountInfoData.displayNumbe_status)) {/* 未知 */
			showNumberSwitch.setVisibility(View.GONE);
			showNumberStatus.setVisibility(View.VISIBLE);
			showNumberStatus.setTextColor(color);
			showNumberStatus.setText("未知");
		} else if ("0".equals(AccountInfoData.displayNumbe_status)) {/* 没有资格 */
			showNumberSwitch.setVisibility(View.GONE);
			showNumberStatus.setVisibility(View.VISIBLE);
			showNumberStatus.setTextColor(color);
			showNumberStatus.setText("暂只支持中国大陆手机用户");
		} else if ("1".equals(AccountInfoData.displayNumbe_status)) {/* 赠送 */
			showNumberSwitch.setVisibility(View.GONE);
			showNumberStatus.setVisibility(View.VISIBLE);
			showNumberStatus.setTextColor(color);
			showNumberStatus.setText("免费试用");
		} else if ("2".equals(AccountInfoData.displayNumbe_status)
				|| "3".equals(AccountInfoData.displayNumbe_status)) {/*
															 * 订购但未启用或已启用
															 */
			showNumberSwitch.setVisibility(View.VISIBLE);
			showNumberStatus.setVisibility(View.GONE);
			// Mode 1 shows the off image; any other mode shows the on image.
			if (Data.showNumberMode == 1) {
				showNumberSwitch.setImageDrawable(getResources().getDrawable(R.drawable.off_btn));
			} else {
				showNumberSwitch.setImageDrawable(getResources().getDrawable(R.drawable.on_btn));
			}
		} else if ("4".equals(AccountInfoData.displayNumbe_status)
				|| "5".equals(AccountInfoData.displayNumbe_status)) { // 已过期
			showNumberSwitch.setVisibility(View.GONE);
			showNumberStatus.setVisibility(View.VISIBLE);
			showNumberStatus.setTextColor(color);
			showNumberStatus.setText("已过期");
		}
	}

	/* 处理获取去电显号JSON数据 */
	public void parseShowNumberResult(String retInfo) {
		try {
			JSONObject jsonObj = new JSONObject(retInfo);
			// All three keys are required. A missing one throws JSONException, which sets
			// resultCode to 1 and leaves the mode and views unchanged.
			resultCode = jsonObj.getInt("retVal");
			resultMsg = jsonObj.getString("msg");
			status = jsonObj.getInt("status");
			if (resultCode == 0) {
				// Example: retVal 0 with status 1 gives the off image and subscription status 2;
				// status 0 gives the on image and status 3.
				if (status == 1) {
					showNumberSwitch.setImageDrawable(getResources().getDrawable(R.drawable.off_btn));
					AccountInfoData.displayNumbe_status = "2";
				} else {
					showNumberSwitch.setImageDrawable(getResources().getDrawable(R.drawable.on_btn));
					AccountInfoData.displayNumbe_status = "3";
				}
			} else {
				// A non-zero retVal redraws the image from the previous mode, and the reply's
				// status still becomes the new mode below.
				if (Data.showNumberMode == 1) {
					showNumberSwitch.setImageDrawable(getResources().getDrawable(R.drawable.off_btn));
				} else {
					showNumberSwitch.setImageDrawable(getResources().getDrawable(R.drawable.on_btn));
				}
			}
			Data.showNumberMode = status;
			saveShowNumberState(Data.showNumberMode);
		} catch (JSONException e) {
			resultCode = 1;
			Log.i(TAG, "parseShowOrHideNumber");
			e.printStackTrace();
		}
	}

	/**
	 * Saves the mode under isShowNumber in zb_info through the application instance; commit writes
	 * synchronously.
	 */
	public static void saveShowNumberState(int mode) {
		ApplicationBase appInstance = ApplicationBase.getInstance();
		SharedPreferences preferences = appInstance.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("isShowNumber", mode);
		editor.commit();
	}

	// **设置自动接听,标记值,没开启时对应AUTO_ANSWER_OFF,开启时对应AUTO_ANSWER_ON */
	public void setAutoAnswer(boolean isEnable) {
		try {
			// Enabled maps to 0 (AUTO_ANSWER_ON) and disabled to 1, as read back in refreshViews.
			if (isEnable) {
				Data.isAutoAnswer = "0";
			} else {
				Data.isAutoAnswer = "1";
			}
			SharedPreferences.Editor editor = getSharedPreferences("zb_info", MODE_PRIVATE).edit();
			editor.putString("isAutoAnswer", Data.isAutoAnswer);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置直接拨号的震动开关
	 */
	public void setCallVibrate(boolean isEnable) {
		try {
			SharedPreferences.Editor editor = getSharedPreferences("zb_info", MODE_PRIVATE).edit();

			if (isEnable) {
				Data.isCallVibrate = false;
			} else {
				Data.isCallVibrate = true;
			}
			editor.putBoolean("isCallVibrate", Data.isCallVibrate);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void openAreaCodeSetting() {
		Intent intent = new Intent();
		intent.setClass(this, AreaCodeSettingActivity.class);
		startActivity(intent);
	}

	void openDialTypeSetting() {
		Intent intent = new Intent();
		intent.setClass(this, DialTypeActivity.class);
		startActivity(intent);
	}

	void toggleShowNumber() {
		// When offline, the network-settings dialog is shown and nothing is sent.
		if (!Data.isNetworkConnected(this)) {
			CallUtils.showNetworkSettingDialog(this);
		} else if (Data.showNumberMode == 1) {
			CallUtils.showProgressDialog(this, "设置中,请稍候...", true);
			ContactNetworkTask.setDisplayNumber(mHandler, this, requestCode, accountData, 0);
		} else {
			CallUtils.showProgressDialog(this, "设置中,请稍候...", true);
			ContactNetworkTask.setDisplayNumber(mHandler, this, requestCode, accountData, 1);
		}
	}

}
