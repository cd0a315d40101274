/*
 * Shows the account's call log as a server-rendered web page, or a network-settings panel when
 * offline. onCreate checks connectivity and picks the panel. When online, it builds a token from
 * the saved account and loads calllog.asp with it. A static SmsSender is registered while the
 * activity lives and released in onDestroy. Static helpers let outside code switch panels, copy a
 * number or load another URI.
 */
package com.mirera.androidzb.view;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

import unnamed.AppConfig;
import unnamed.CallLogChromeClient;
import unnamed.CallLogWebViewClient;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.SmsSender;

public class CallLogActivity extends BaseActivity {

	public String callLogId;
	/**
	 * Assigned only in loadCallLogPage, so it stays null when the activity opens offline;
	 * onKeyDown checks for that.
	 */
	public WebView webView;
	RelativeLayout errorLayout;
	RelativeLayout contentLayout;
	RelativeLayout placeholderLayout;

	public boolean loaded = false;
	/**
	 * Because it is static, it holds only the sender of the most recently created instance.
	 */
	public static SmsSender callLogManager; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logInfo("通话详单 onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.call_log_web);
		ApplicationBase.getInstance().addActivity(this);

		initView();
		
		if (!Data.isNetworkConnected(this)) {//判断网络连接
			switchPanel(1);//显示网络设置界面
			CallUtils.showNetworkSettingDialog(this);
		} else {
			switchPanel(0);//显示通话详单界面
			if (Data.username == null || Data.username.equals("")
					|| Data.passWord == null || Data.passWord.equals("")) {
				Data.loadSaveData(this);
			}
			// The token is the MD5 of username, salt and password in that order. appendPadParam
			// extends it before it goes into the pwd query parameter.
			String encodeStr = CallUtils.md5(Data.username + "YOUR_CALLLOG_SALT"+ Data.passWord);
			encodeStr = CallUtils.appendPadParam(this, encodeStr);// 追加参数
			loadCallLogPage(Data.getDefaultServerUrl()+ "/NewInface/calllog.asp", encodeStr);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logInfo("通话详单 onResume");
		if (Data.username == null || Data.username.equals("")
				|| Data.passWord == null || Data.passWord.equals("")) {
			Data.loadSaveData(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.logInfo("通话详单 onDestroy");
		try {
			// Exceptions, including one from a null sender, are swallowed so destruction always
			// completes.
			callLogManager.unregister(this);
			callLogManager=null;
		} catch (Exception e) {

		}
	}

	private void initView() {
		contentLayout = (RelativeLayout) findViewById(R.id.linelayout2);// 显示通话详单界面
		errorLayout = (RelativeLayout) findViewById(R.id.linelayout4);// 显示网络设置界面

		callLogManager = new SmsSender();
		callLogManager.register(this);
	}

	public void OnClickBar(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}

	public static void setPanelMode(final CallLogActivity activity,
			final int mode) {
		activity.switchPanel(mode);
	}

	/**
	 * 
	 * 0 显示通话详单界面，其他显示网络设置界面
	 */
	private void switchPanel(int mode) {
		if (mode == 0) {
			contentLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every first back press is consumed: it steps back in page history if possible, otherwise
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 通话详单加载
	 * 
	 * @param pageurl
	 * @param token
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadCallLogPage(String pageurl, String token) {
		try {
			webView = (WebView) findViewById(R.id.webView);
			webView.requestFocus(View.FOCUS_DOWN);
			WebSettings webSetting = webView.getSettings();
			webSetting.setJavaScriptEnabled(true);
			// This cache mode is overwritten two lines below, so pages load with LOAD_NO_CACHE.
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.setWebChromeClient(new CallLogChromeClient(this));
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// web加载方式
			// The query carries username, token, version label, platform marker, AppConfig.linkId
			// and a fixed rel value. Any exception in this method is swallowed, leaving the
			// content panel empty.
			webView.loadUrl(pageurl + "?username=" + Data.username + "&pwd="
					+ token + "&ver=" + Data.androidVersionLabel + "&perform=android" + "&linkid="+ AppConfig.linkId + "&rel=PB");
			webView.setWebViewClient(new CallLogWebViewClient(this));
		} catch (Exception e) {
		}

	}
	
	public static void callNumberFrom(CallLogActivity activity, String phoneNumber){
		activity.dialNumber(phoneNumber);
	}
	
	
	/**
	 * Copies the number to the clipboard through CallUtils; no call is started here.
	 */
	private void dialNumber(String phoneNumber) {
		CallUtils.copyToClipboard(phoneNumber);
	}

	public static void applyUri(CallLogActivity activity, final Uri uri, final boolean openInBrowser) {
		activity.loadUri(uri, openInBrowser);
	}
	

	/**
	 * A null uri is ignored. Any other URI loads in the embedded web view, whatever openInBrowser
	 * says.
	 */
	private void loadUri(final Uri uri, final boolean openInBrowser) {
		if (uri != null) {
			webView.loadUrl(uri.toString());
		}
	}
}
