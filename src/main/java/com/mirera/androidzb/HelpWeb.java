/*
 * Shows a help page in a WebView, choosing the page and title from the static showIndex set before
 * launch, or a fallback panel and a network-settings dialog when offline. onCreate must run
 * initView before initData, because showPanel and the title text both use the views initView
 * finds. showPanel switches between the two layouts, and switchPanel exposes it to the help
 * handler and the web clients.
 */
package com.mirera.androidzb;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.HelpHandler;
import unnamed.HelpLayoutChromeClient;
import unnamed.HelpWebChromeClient;
import unnamed.HelpWebViewClient;

public class HelpWeb extends BaseActivity {
    TextView titleView;
    RelativeLayout lineLayout2;
    RelativeLayout lineLayout4;

    String helpUrl;
	public Handler mHandler = new HelpHandler(this);
    public WebView webView;
    
    /**
     * Read once in onCreate; values 0 to 3 choose a page, and any other value shows panel 0 but
     * loads nothing.
     */
    public static int showIndex;
    public static int backTarget;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.helpweb);
        DebugLog.logInfo("HelpWeb onCreate");
        initView();
		ApplicationBase.getInstance().addActivity(this);
		initData();
	}
    
    private void initView(){
    	lineLayout2=(RelativeLayout)findViewById(R.id.linelayout2);
    	lineLayout4=(RelativeLayout)findViewById(R.id.linelayout4);
    	titleView=(TextView)findViewById(R.id.dailtoptitle);

    }
    
    private void initData(){
    	DebugLog.logInfo("HelpWeb initData showIndex="+showIndex);
    	
    	if(!Data.isNetworkConnected(this)){
    		// Offline shows panel 1 (lineLayout4); online shows panel 0 (lineLayout2) before a
    		// page is loaded.
    		showPanel(1);
    		CallUtils.showNetworkSettingDialog(this);
    	}else{
    		showPanel(0);    	
	        // Indexes 0 and 3 open anchors q1 and q10 of the help index, while 1 and 2 open
	        // anchors q1 and q3 of the recharge help page.
	        if(showIndex==0){
	        	titleView.setText("帮助");
				String	url1 = Data.getDefaultServerUrl()+ "/mini/help/index_new.asp#q1";
				loadWebPage(url1);
			}else if(showIndex==1){
			   titleView.setText(CallUtils.getStringSafe( R.string.help_recharge_title));
			   String	url2 = Data.getDefaultServerUrl()+ "/mini/sys/help_new.asp#q1";
			   loadWebPage(url2);
			}else if(showIndex==2){
				titleView.setText(CallUtils.getStringSafe( R.string.help_recharge_title));
				String	url2 = Data.getDefaultServerUrl()+ "/mini/sys/help_new.asp#q3";
				loadWebPage(url2);
			}else if(showIndex==3){
				titleView.setText("帮助");
				String	url4 = Data.getDefaultServerUrl()+ "/mini/help/index_new.asp#q10";
				loadWebPage(url4);
			}
    	}
    }
    
    public void OnClickBar(View v){
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}

    public static void switchPanel(HelpWeb rootAc, int showType){
    	rootAc.showPanel(showType);
    }
    
    /**
     * Any showType other than 0 is treated like 1.
     */
    private void showPanel(int showType){
    	if(showType==0){
    		lineLayout2.setVisibility(View.VISIBLE);
        	lineLayout4.setVisibility(View.GONE);
    	}else{
    		lineLayout2.setVisibility(View.GONE);
    		lineLayout4.setVisibility(View.VISIBLE);
    	}
    }
    
	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logInfo("HelpWeb onResume");
		if(Data.username==null||Data.username.equals("")||Data.passWord==null||Data.passWord.equals("")){
			Data.loadSaveData(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	private void loadHelpPage(String serverUrl,String password){
		
		
		WebView webView = (WebView) this.findViewById(R.id.helpView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.requestFocus(View.FOCUS_DOWN);
        WebSettings webSettings2 = webView.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new HelpWebChromeClient(this, webView));
		CallUtils.showProgressDialog(this, "正在加载页面,请稍候...",true);
	    webView.loadUrl(serverUrl+"?username="+Data.username+"&pwd="+password);    
	    webView.setWebViewClient( new HelpWebViewClient(this));
	    webView.setFocusable(true);

	}
	
	private void loadWebPage(String url){
		// Storing the view in the public webView field lets the handler and clients reach the page
		// that is loaded.
		webView = (WebView) findViewById(R.id.webView);
		webView.requestFocus(View.FOCUS_DOWN);
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new HelpLayoutChromeClient(this));
        // LOAD_NO_CACHE is set last and overrides the earlier LOAD_CACHE_ELSE_NETWORK, so help
        // pages always load from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		try {
			// The progress dialog is shown before loading; an IllegalArgumentException from it is
			// logged and loading still goes ahead.
			CallUtils.showProgressDialog(HelpWeb.this, "正在加载页面,请稍候...",true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		webView.loadUrl(url);
		webView.setWebViewClient( new HelpWebViewClient(this));
		webView.setFocusable(true);

	}
	
}
