/*
 * Opens a feedback web page from the default server in a WebView, or shows a network-settings
 * dialog when there is no connection. onCreate hashes the username, version label, server host and
 * a fixed string with MD5, passes the hash through CallUtils.appendPadParam, and loadPage adds
 * that value with account and device details to the feedback URL. The back key goes through
 * goBack, which maps the static backTarget to a home page tab or to DialQQList.
 */
package com.mirera.androidzb;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import unnamed.CallManager2;
import unnamed.CallUtils;
import unnamed.FankuiWebChromeClient;
import unnamed.FankuiWebViewClient;

public class FankuiWeb extends BaseActivity {
	private LinearLayout lineLayout;
	public static int showIndex;
	public static int backTarget;

	public static LinearLayout getLineLayout(FankuiWeb web) {
		return web.lineLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fankuiweb);
		ApplicationBase.getInstance().addActivity(this);
		lineLayout = (LinearLayout) findViewById(R.id.line1);

		if (!Data.isNetworkConnected(this)) {
			CallUtils.showNetworkSettingDialog(this);
		} else {
			
			String acctid = Data.username;

			// The hash input is a plain concatenation, so a null username contributes the text
			// "null".
			String k = acctid + Data.androidVersionLabel + CallManager2.serverHost + "SALT_PLACEHOLDER";
			String	password = CallUtils.md5(k);
			// The value returned by appendPadParam is what loadPage sends as the pwd query
			// parameter.
			String url = CallUtils.appendPadParam(this, password);
			String serverUrl = Data.getDefaultServerUrl() +"/mini/sys/feedback.asp";
			loadPage(serverUrl, url);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Data.username == null || Data.username.equals("") || Data.passWord == null
				|| Data.passWord.equals("")){
			Data.loadSaveData(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed, including repeats, and goBack chooses the destination.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		// backTarget does not map to tabs in order: 2 opens tab 5, 6 opens tab 2, 5 returns to
		// DialQQList, and any other value leaves back with no effect.
		if (backTarget == 0) {
			CallUtils.startHomePage(this, 0);
		} else if (backTarget == 1) {
			CallUtils.startHomePage(this, 1);
		} else if (backTarget == 2) {
			CallUtils.startHomePage(this, 5);
		} else if (backTarget == 3) {
			CallUtils.startHomePage(this, 3);
		} else if (backTarget == 4) {
			CallUtils.startHomePage(this, 4);
		} else if (backTarget == 5) {
			CallUtils.startActivityFinish(this, DialQQList.class);
		} else if (backTarget == 6) {
			CallUtils.startHomePage(this, 2);
		}
	}

	private void loadPage(String serverUrl, String password) {
		try {
			WebView helpView = (WebView) this.findViewById(R.id.helpView);

			helpView.getSettings().setJavaScriptEnabled(true);
			helpView.getSettings().setUseWideViewPort(true);
			helpView.getSettings().setLoadWithOverviewMode(true);
			// A cached copy is used whenever one exists, even if it has expired, and the network
			// is used only otherwise.
			helpView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

			helpView.requestFocus(View.FOCUS_DOWN);
			helpView.setWebChromeClient(new FankuiWebChromeClient(this, helpView));
			CallUtils.showProgressDialog(this, "正在加载页面,请稍候...", true);
		
			String netType=Data.getApnName(FankuiWeb.this);
			
			// The gk parameter combines server host, device model and network type in the form
			// host(model)(NetType=name).
			helpView.loadUrl(serverUrl+"?username="+Data.username+"&ver="+Data.androidVersionLabel+"&gk="+CallManager2.serverHost+"("+CallUtils.getModel()+")"+"(NetType="+netType+")"+"&pwd="+password);

			helpView.setWebViewClient(new FankuiWebViewClient(this));
			helpView.setFocusable(true);
		} catch (Exception e) {
		}
	}
}
