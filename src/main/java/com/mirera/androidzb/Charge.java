/*
 * Recharge screen that runs in one of two modes, chosen once in onCreate from
 * AppConfig.notifyEnabled. One mode is a native list of recharge rows filled by a remote config
 * request; the other is a WebView showing the server pay page. In the native mode, the result goes
 * in through refreshNotices, and onResume refreshes the balance and notice texts. In the web mode,
 * a loading layout shows first, the URL carries the user name and an md5 digest of the login data,
 * and setLoadingStateOf lets other classes switch to the page view.
 */
package com.mirera.androidzb;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.custom.MoreItemRow;
import com.mirera.androidzb.custom.MyTextView;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;

import unnamed.AppConfig;
import unnamed.CallUtils;
import unnamed.CardConfig;
import unnamed.DeviceUtils;
import unnamed.HttpRequester;
import unnamed.MoreFragment;
import unnamed.PayChromeClient;
import unnamed.PayWebViewClient;
import unnamed.RechargeItemClickListener;
import unnamed.RechargeItemsCallback;
import unnamed.TitleClickListener;
import unnamed.ViewClickListener;

public class Charge extends BaseActivity {

	private HttpRequester presenter;

	/**
	 * Set outside this class; onResume applies it only when it and both of its notice and tips
	 * texts are non-null.
	 */
	public static CardConfig rechargeConfig;

	private LinearLayout titleLayout;
	private TextView currentMoneyView;
	private TextView waitMoneyView;
	private MyTextView noticeView;
	private MyTextView msgView;
	
	/**
	 * The title layout uses this listener, and every recharge row shares itemClickListener; the
	 * rows are told apart by their tags.
	 */
	final View.OnClickListener titleClickListener = new TitleClickListener(this);

	LinearLayout loadingLayout;
	LinearLayout webLayout;
	
	final ViewClickListener itemClickListener = new RechargeItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Created before the mode is chosen; the native path's loadRechargeItems uses it.
		presenter = new HttpRequester(this);

		if(AppConfig.notifyEnabled){
			loadNativeRecharge();
		} else {
			loadWebRecharge();
		}
		
	}
	
	private void loadWebRecharge() {
		setContentView(R.layout.chargeweb);
        ApplicationBase.getInstance().addActivity(this);

        initView();
        // The screen starts on the loading layout; the page shows only after setLoadingStateOf is
        // called with a non-zero state.
        setLoadingState(0);

		// Without a network, only the settings dialog appears and no page is loaded.
		if (!Data.isNetworkConnected(this)) {
			CallUtils.showNetworkSettingDialog(this);
		}
		else{
			// The password goes into the URL only after CallUtils.md5 and then appendPadParam.
			String encodedPassword = CallUtils.md5(Data.username + "SALT_PLACEHOLDER" + Data.passWord);
			String md5String = CallUtils.appendPadParam(this, encodedPassword);
			loadPayWebPage(Data.getDefaultServerUrl() + "/mini/pay/pay.asp", md5String);
		}
	}

	/**
	 * Rows are collected in display order so that their tags can be numbered by position.
	 */
	private void loadNativeRecharge() throws FactoryConfigurationError{
		setContentView(R.layout.recharge_home_view);
	       ApplicationBase.getInstance().addActivity(this);
	       
	       titleLayout = (LinearLayout)findViewById(R.id.top_up_title_id);
	       noticeView = (MyTextView)findViewById(R.id.top_up_notice_id);
	       msgView = (MyTextView)findViewById(R.id.top_up_msg_id);
	       currentMoneyView = (TextView)findViewById(R.id.top_up_current_money_id);
	       waitMoneyView = (TextView)findViewById(R.id.top_up_wait_money_id);
	       
	       List<MoreItemRow> itemList = new ArrayList<MoreItemRow>();
	       itemList.add((MoreItemRow)findViewById(R.id.recharge_items_id_0));
	       itemList.add((MoreItemRow)findViewById(R.id.recharge_items_id_1));
	       MoreItemRow calllogAlertItem = (MoreItemRow)findViewById(R.id.recharge_items_id_2);
	       LinearLayout lineOfCalllogAlert = (LinearLayout)findViewById(R.id.recharge_items_line_id_2);
	       
	       // For that one linkId value, the third item and its divider are hidden and left
	       // out of the list. That shifts the tags: the visible items get 1–4 instead of 1–5.
	       if(AppConfig.linkId != null
				   && "10310631".equals(AppConfig.linkId)
				   ){
				   calllogAlertItem.setVisibility(View.GONE);
				   lineOfCalllogAlert.setVisibility(View.GONE);
			   } else {
				   lineOfCalllogAlert.setVisibility(View.VISIBLE);
				   calllogAlertItem.setVisibility(View.VISIBLE);
				   itemList.add(calllogAlertItem);
			   }
	       
	       itemList.add((MoreItemRow)findViewById(R.id.recharge_items_id_3));
	       itemList.add((MoreItemRow)findViewById(R.id.recharge_items_id_4));

	       // Tags start at 1 and follow list position, so the fourth collected row gets 4;
	       // titleLayout uses tag 0.
	       for(int i = 0; i < itemList.size(); i++){
	    	   MoreItemRow item = itemList.get(i);
	    	   item.setTag(i+1);
	    	   item.setListener(itemClickListener);
	       }
	       
	       titleLayout.setOnClickListener(titleClickListener);
	       loadRechargeItems();
		
	}

	private void loadRechargeItems() throws FactoryConfigurationError {
		String url = DeviceUtils.buildPlaylistUrl();
		presenter.getConfig(url, new RechargeItemsCallback(this));
		// AppConfig.forceUpdate is set as soon as the request is issued.
		AppConfig.forceUpdate = true;
	}
	
	public static void refreshNotices(Charge charge) {
        charge.applyRechargeNotices();
    }

    private void applyRechargeNotices() {
		// Once the config has arrived, the title gets tag 0 and its listener is attached again.
		titleLayout.setTag(0);
		titleLayout.setOnClickListener(titleClickListener );
		noticeView.setTextFromBean(rechargeConfig.notice);
		msgView.setTextFromBean(rechargeConfig.tips);
	}
	
	 @Override
	 public void onResume() {
			super.onResume();
			// Saved login data is reloaded only when the username or the password is null or
			// empty.
			if (Data.username == null || Data.username.equals("") || Data.passWord == null || Data.passWord.equals("")) {
				Data.loadSaveData(this);
			}
			
            if(AppConfig.notifyEnabled){
            	// currentMoney is hidden when null or blank or, after trimming, one character long.
            	// " 5 " trims to "5" and is hidden.
            	if(AppConfig.currentMoney == null ||
            			"".equals(AppConfig.currentMoney.trim()) || 
            			AppConfig.currentMoney.trim().length() <= 1){
            		currentMoneyView.setVisibility(View.GONE);
            		titleLayout.setVisibility(View.GONE);
            	} else {
            		currentMoneyView.setText(AppConfig.currentMoney);
            		currentMoneyView.setVisibility(View.VISIBLE);
            		titleLayout.setVisibility(View.VISIBLE);
            	}
            	
            	// A non-empty phoneNumber is shown in the waiting-money view, otherwise 0.00元 is
            	// shown. A non-empty value also makes currentMoneyView visible even if the check
            	// above hid it.
            	if(!AppConfig.phoneNumber.equals("")){
            		waitMoneyView.setText(AppConfig.phoneNumber);
            		currentMoneyView.setVisibility(View.VISIBLE);
            	} else {
            		waitMoneyView.setText("0.00元");
            	}
        		
        		// Notices are applied again only when the config and both of its texts exist.
        		if(rechargeConfig != null && rechargeConfig.notice != null && rechargeConfig.tips != null){
        			noticeView.setTextFromBean(rechargeConfig.notice);
        			msgView.setTextFromBean(rechargeConfig.tips);
        		}
        	}
	 }
		

		
		private void initView() {
			loadingLayout =  (LinearLayout)findViewById(R.id.layoutload);
			webLayout = (LinearLayout) findViewById(R.id.chargeWeb);
			
		}

		public static void setLoadingStateOf(Charge charge, int state) {
            charge.setLoadingState(state);
        }

    private void setLoadingState(int state) {
			// State 0 means loading; any other value shows the web layout.
			if(state ==0){
				loadingLayout.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
			}else{
				loadingLayout.setVisibility(View.GONE);
				webLayout.setVisibility(View.VISIBLE);
			}
			
		}

		private void loadPayWebPage(String startPage, String encPwd) {
			WebView chargeView = (WebView)findViewById(R.id.chargeView);
			chargeView.requestFocus(View.FOCUS_DOWN);
			// The cache mode is set twice; the later LOAD_NO_CACHE is the one in effect, so the
			// page is fetched from the network.
			chargeView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			chargeView.setWebChromeClient(new PayChromeClient(this, chargeView));
			chargeView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			// Query values are joined without URL encoding. For example, username 13800000000 and
			// linkId 1 give ?username=13800000000&pwd=<digest>&ver=...&platform=...&linkid=1.
			String loadUrlPath = startPage + "?username=" + Data.username +
					"&pwd=" + encPwd + "&ver=" +
					Data.androidVersionLabel + "&platform=" 
					+ Data.platformName  + "&linkid=" + AppConfig.linkId;
			
			chargeView.loadUrl(loadUrlPath);
			// The web view client is attached after loadUrl has been called.
			chargeView.setWebViewClient(new PayWebViewClient(this));
			chargeView.setFocusable(true);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every key is consumed: Back goes to Data.exitOnBackPress, and all other keys are
			// swallowed.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Data.exitOnBackPress(this);
			}
			return true;
		}

		public void openPayResult() {
			// Sets MoreFragment.sharedRequestCount to 2, then opens the home page at index 4.
			MoreFragment.sharedRequestCount = 2;
			CallUtils.startHomePage(this, 4);
		}

	}
