/*
 * Shows the rate-query web page in a WebView and switches between a content panel and an error
 * panel depending on network state. onCreate inflates the layout, registers the activity with
 * ApplicationBase and finds the panels. It also registers the shared static SmsSender, then either
 * shows the error panel with a network-settings dialog or loads the page. Saved credentials are
 * reloaded whenever the username or password is missing, both at creation and on resume. The back
 * key steps back through the WebView's history before it closes the activity.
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
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

import unnamed.AppConfig;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.SmsSender;
import unnamed.WebChromeLayoutClient;
import unnamed.WebErrorClient;

/**
 * app查询费率activity类
 * 
 */
public class QueryExpensesActivity extends BaseActivity {
	/**
	 * Static, so every instance shares one sender: initView creates and registers it, and
	 * onDestroy unregisters it and sets it to null, so a newer instance's sender replaces an older
	 * one's reference.
	 */
	public static SmsSender helper = null;

	public RelativeLayout contentLayout;
	RelativeLayout errorLayout;
	public WebView webView;

	RelativeLayout placeholderLayout;
	public boolean hasLoaded = false;
	TextView titleText;

	String pendingUrl;

	public void onCreate(Bundle savedInstanceState) {
		// initView must run before togglePanel, because togglePanel uses the layouts that initView
		// looks up.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query_rate_web);
		ApplicationBase.getInstance().addActivity(QueryExpensesActivity.this);
		initView();

		if (!Data.isNetworkConnected(this)) {
			// Returning early when offline leaves webView null, which is why onKeyDown checks it
			// for null.
			this.togglePanel(1);
			CallUtils.showNetworkSettingDialog(this);
			return;
		} else {
			this.togglePanel(0);
		}

		// Credentials are reread from saved data when either part is null or empty, so the request
		// URL does not carry an empty username.
		if (Data.username == null || Data.username.equals("")
				|| Data.passWord == null || Data.passWord.equals(""))
			Data.loadSaveData(this);
		// MD5 digest of the username, a fixed string and the password, joined in that order.
		String pwd = CallUtils.md5(Data.username + "SALT_PLACEHOLDER" + Data.passWord);

		String url = Data.getDefaultServerUrl() + "/mini/sys/SearchRate.asp";
		loadRatePage(url, CallUtils.appendPadParam(this, pwd));
	}

	public void onResume() {
		super.onResume();
		if (Data.username == null || Data.username.equals("")
				|| Data.passWord == null || Data.passWord.equals(""))
			Data.loadSaveData(this);
	}

	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregister is swallowed, including the NullPointerException raised
		// when helper is already null.
		try {
			helper.unregister(this);
			helper = null;

		} catch (Exception e) {
		}
	}

	public void OnClickBar(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
		}
	}

	private void initView() {
		contentLayout = (RelativeLayout) findViewById(R.id.linelayout2);
		errorLayout = (RelativeLayout) findViewById(R.id.linelayout4);

		titleText = (TextView) findViewById(R.id.text_title);

		QueryExpensesActivity.helper = new SmsSender();
		QueryExpensesActivity.helper.register(this);
	}

	/**
	 * Static entry point that lets code outside the class switch the private panels.
	 */
	public static void togglePanelFor(QueryExpensesActivity a, int index) {
		a.togglePanel(index);
	}

	/**
	 * Index 0 shows the content panel and hides the error panel; any other value shows the error
	 * panel instead.
	 */
	private void togglePanel(int index) {
		if (index == 0) {
			contentLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled, not auto-repeats; returning true
		// consumes it, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView != null && webView.canGoBack())
				webView.goBack();
			else
				this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadRatePage(String url, String loginPwd) {

		try {
			// The WebView is looked up here rather than in initView, so it stays null until a page
			// load is attempted.
			webView = (WebView) findViewById(R.id.webView);

			webView.requestFocus(View.FOCUS_DOWN);

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

			webView.setWebChromeClient(new WebChromeLayoutClient(this));
			// This later call overrides the earlier setting, so LOAD_NO_CACHE is the cache mode in
			// effect.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			StringBuffer sb = new StringBuffer();
			// The query is url + "?username=" + username + "&ver=" + version label +
			// "&platform=android&linkid=" + link id, all appended as raw strings.
			webView.loadUrl(new StringBuilder(String.valueOf(url)).append("?username=")
					.append(Data.username).append("&ver=")
					.append(Data.androidVersionLabel)
					.append("&platform=android").append("&linkid=")
					.append(AppConfig.linkId).toString());
			// The log line rebuilds the same URL in a separate buffer.
			DebugLog.logInfo("资费说明" + "  "
					+ "请求链接="
					+ sb.append(url).append("?username=").append(Data.username)
							.append("&ver=").append(Data.androidVersionLabel)
							.append("&platform=android").append("&linkid=")
							.append(AppConfig.linkId).toString());
			webView.setWebViewClient(new WebErrorClient(this));
		} catch (Exception e) {
		}
	}

	private void showNotice(String text) {
		CallUtils.copyToClipboard(text);
	}

	/**
	 * A null uri is ignored; any other uri is loaded through its string form.
	 */
	private void loadUri(Uri uri, boolean isForce) {
		if (uri == null)
			return;
		webView.loadUrl(uri.toString());
	}

}
