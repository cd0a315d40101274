/*
 * Shows a list of stored notices and, when one is opened, displays its page in an embedded
 * WebView. onCreate reads the tapped notice's details from the intent, finds the views, binds
 * adList to the adapter, and starts an AdvertDbApi query whose results come back through the
 * AdCenterHandler. Static accessors and callbacks let the helper handler, listener and action
 * classes reach this activity's private state. Three RelativeLayouts act as alternating panels:
 * lineLayout2 is shown while a page loads, and lineLayout3 is shown on failure or when backing out
 * of the page.
 */
package com.mirera.androidzb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdCenterHandler;
import unnamed.AdChromeClient;
import unnamed.AdWebViewClient;
import unnamed.AdItemClickListener;
import unnamed.AdItemLongClickListener;
import unnamed.AdScrollListener;
import unnamed.AdDeleteAction;
import unnamed.AdvertDbApi;
import unnamed.CallUtils;
import unnamed.MessageListAdapter;
import unnamed.NotificationPageLauncher;
import unnamed.AppConfig;

public class AlcAdCenter extends BaseActivity {

    public  ArrayList<HashMap<String, Object>> adList;
    public  ListView adListView;
    public MessageListAdapter adListAdapter;
    private TextView loadingText;
    private ProgressBar progressBar;

    private AdvertDbApi adLoader;
    public  HashMap<String, Object> dataMap;

    /**
     * Map keys for each row; their order matters because markAdRead writes the read flag through
     * itemKeys[2] ("ItemState").
     */
    public static final String[] itemKeys = new String[] {"ItemTime",
            "ItemID",
            "ItemState",
    		"ItemTitle", 
    		"ItemMsg", 
    		"ItemMsgUrl"};
    
    /**
     * View ids handed to MessageListAdapter alongside itemKeys to place each row's values in the
     * adcenter_css row layout.
     */
    public int[] idArray = new int[] { R.id.date,
    		R.id.adid,
    		R.id.adstate,
    		R.id.title, 
    		R.id.text,
    		R.id.stateimg,
    		R.id.adurl};
    
    
    private RelativeLayout titleLayout;
 
    private WebView webView ;
    /**
     * Created with this activity, so database replies and refresh requests reach it through this
     * handler.
     */
    public Handler handler = new AdCenterHandler(this);
    private RelativeLayout lineLayout2 ;
    private RelativeLayout lineLayout3 ;
	private RelativeLayout lineLayout4 ;
    private String adId;
    private String adTime;
    private String adState;
    private String adTitle;
    private String adContent;
    private String adUrl;

    /**
     * Static accessors expose private fields, through an explicit instance, to helper classes that
     * hold a reference to this activity.
     */
    public static AdvertDbApi getAdLoader(AlcAdCenter instance)
    {
    	return instance.adLoader;
    }

    public static ProgressBar getProgressBar(AlcAdCenter instance)
    {
    	return instance.progressBar;
    }

    public static TextView getLoadingText(AlcAdCenter instance)
    {
    	return instance.loadingText;
    }

    public static RelativeLayout getTitleLayout(AlcAdCenter instance)
    {
    	return instance.titleLayout;
    }

    public static WebView getWebView(AlcAdCenter instance)
    {
    	return instance.webView;
    }

    public static RelativeLayout getLineLayout2(AlcAdCenter instance)
    {
    	return instance.lineLayout2;
    }

    public static RelativeLayout getLineLayout3(AlcAdCenter instance)
    {
    	return instance.lineLayout3;
    }

    public static RelativeLayout getLineLayout4(AlcAdCenter instance)
    {
    	return instance.lineLayout4;
    }

    public static String getAdId(AlcAdCenter instance)
    {
    	return instance.adId;
    }

    public static String getAdTime(AlcAdCenter instance)
    {
    	return instance.adTime;
    }

    public static String getAdState(AlcAdCenter instance)
    {
    	return instance.adState;
    }

    public static String getAdTitle(AlcAdCenter instance)
    {
    	return instance.adTitle;
    }

    public static String getAdContent(AlcAdCenter instance)
    {
    	return instance.adContent;
    }

    public static String getAdUrl(AlcAdCenter instance)
    {
    	return instance.adUrl;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.adcenter);
    	
    	ApplicationBase.getInstance().addActivity(this);
		Bundle extras = getIntent().getExtras();   
		// Every notice field comes from the launching intent's extras under fixed keys such as
		// "adid" and "adurl"; a key that is absent leaves its field null.
		adTime = extras.getString("adtime");
		adId = extras.getString("adid");
		adState = extras.getString("adstate");
		adTitle = extras.getString("adtitle");   
		adContent = extras.getString("adcon");
		adUrl = extras.getString("adurl");
    	if(adLoader == null)
        {
        	adLoader = new AdvertDbApi();
        	 adLoader.openDatabase(this);
        }
        
        initView();
        setupAdapter();
        
        try
        {
        	// The handler is registered before the query, so the query's results can be delivered
        	// to it. Any exception is only logged, so the screen still opens with an empty list.
        	adLoader.setHandler(handler, 3);
        	adLoader.queryAllAds();
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        
    }
    
    
    @Override
    public void onDestroy() {    	
    	super.onDestroy();    
    	release();
    }
    
    
    
    /**
     * adList is handed to the adapter, and markAdRead later edits adList entries and calls
     * notifyAdapterChanged to redraw them. Each piece is created only if still null, and the list
     * view is bound only when initView found it.
     */
    private void setupAdapter()
	{
		
		if(adList  == null)
		{
			adList = new ArrayList<HashMap<String, Object>>();
		}
		if(adListAdapter == null)
		{
          adListAdapter = new MessageListAdapter(this,adList,R.layout.adcenter_css,itemKeys,idArray);
		}
		if(adListView !=null)
		{
			adListView.setAdapter(adListAdapter);
		}
		
	}
	
	
	/**
	 * Lets the handler classes request a redraw after they change adList. It does nothing once
	 * release has cleared the adapter.
	 */
	public  static void refreshAdapter(AlcAdCenter instance)
	{
		instance.notifyAdapterChanged();
	}
	
	private void notifyAdapterChanged()
	{	
		try
		{
			if(adListAdapter != null)
			{
				adListAdapter.notifyDataSetChanged();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView()
	{
		this.progressBar = (ProgressBar) findViewById(R.id.ProgressBardown);
		this.loadingText = (TextView) findViewById(R.id.smsloadingtext);
		adListView = (ListView) findViewById(R.id.listad);

		titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
		lineLayout2 = (RelativeLayout)findViewById(R.id.linelayout2);
		lineLayout3 = (RelativeLayout)findViewById(R.id.linelayout3);
		lineLayout4 = (RelativeLayout)findViewById(R.id.linelayout4);
		webView=(WebView) findViewById(R.id.webView);
		// Listeners are attached here, after adListView has been looked up; if the view were
		// missing they would be skipped silently.
		setListeners();
	}
	
	private void showLoading(String url,String id)
	{
		try
		{
			// Switches to the loading panel before the request starts, so the user sees the wait
			// message instead of the list panel.
			lineLayout2.setVisibility(RelativeLayout.VISIBLE);
			lineLayout3.setVisibility(RelativeLayout.GONE);		
			
			if(loadingText != null)
			{
				loadingText.setText("正在加载页面,请稍候...");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The password is sent only as the MD5 of username, a fixed text and password joined
		// together, so the page receives the digest rather than the raw password.
		String temp = Data.username +"PWD_SALT" + Data.passWord;
		String md5Pwd = CallUtils.md5(temp);
		loadWebPage(url,id,md5Pwd);
	}

	/**
	 * 加载公告内容
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebPage(String url, String param, String pwd) {
		try {
			if(webView == null)
			{
				webView=(WebView) findViewById(R.id.webView);
			}
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            //以alicall为名注册到页面，供js调用本地代码
            webView.addJavascriptInterface(new NotificationPageLauncher(this), "mirera");
            webView.requestFocus(View.FOCUS_DOWN);
            webView.setWebChromeClient(new AdChromeClient(this));
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            
            // The request is the base url followed by the user's name, password digest, app
            // version, platform, link id and the notice id as query parameters, with the id
            // appended last.
            StringBuilder sb = new StringBuilder();
            sb
            .append(url)
            .append("?username=").append(Data.username)
            .append("&pwd=").append(pwd)
            .append("&ver=").append(Data.androidVersionLabel)
            .append("&platform=").append(Data.platformName)
            .append("&linkid=").append(AppConfig.linkId)
            .append("&id=").append(param);
            
            webView.loadUrl(sb.toString());
            
            // Any failure while setting up or loading the page hides the loading and lineLayout4
            // panels and shows lineLayout3 instead. A nested try keeps a second failure from
            // escaping.
            webView.setWebViewClient(new AdWebViewClient(this));
        }catch (Exception e) {
			e.printStackTrace();
			try
			{
				lineLayout2.setVisibility(RelativeLayout.GONE);
				lineLayout3.setVisibility(RelativeLayout.VISIBLE);
				lineLayout4.setVisibility(RelativeLayout.GONE);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Runs after onDestroy and drops references to views, data and the loader so they can be
	 * collected. Callers reached later through the handler must cope with these fields being null.
	 */
	private void release()
	{
		webView = null;
		adList = null;
		adListView = null;
		dataMap = null;
		adListAdapter = null;
		progressBar = null;
		adLoader = null;
		titleLayout = null;
		lineLayout2 = null;
		lineLayout3 = null;
		lineLayout4 = null;
		System.gc();
	}
	
	/**
	 * 设置listener
	 */
	private void setListeners()
	{
		if(adListView != null)
		{
			adListView.setOnItemClickListener(new AdItemClickListener(this));
			adListView.setOnItemLongClickListener(new AdItemLongClickListener(this));
			adListView.setOnScrollListener(new AdScrollListener(this));
		}		
	}
	
	public static void showAdDialog(AlcAdCenter instance, View view,String adId,String adUrl, int position)
	{
		instance.showAdMenu(view,adId,adUrl, position);
	}

	
	/**
	 * The dialog offers view and delete options, and AdDeleteAction receives the notice id, url
	 * and list position to act on the user's choice.
	 */
	private void showAdMenu(View view, String adId, String adUrl ,int position) {
		CallUtils.showListDialog(this, "阿里通公告", new String[]{"查看公告","删除公告"},new AdDeleteAction(this,adId,adUrl,position), true);
	}
	
	/**
	 * 根据adid和adurl显示对应的内容
	 */
	public void markAdRead(String adId,String adUrl,int position)
	{
		// Notices without a url do nothing at all: no page is loaded and no read status is stored.
		if((adUrl != null) && (!"".equals(adUrl)))
		{
          showLoading(adUrl,adId);
			if(adLoader != null)
			{
				// The read flag is saved in the database first and then mirrored in the in-memory
				// row, so the list matches storage without a new query.
				adLoader.updateAdStatus(adId, "1");//更新公告状态
				// Click positions run one ahead of list indexes: position 3 updates adList index
				// 2, and 0 or a negative value is clamped to index 0.
				if(position > 0)
				{
					position -= 1;
				}
				else
				{
					position = 0;
				}
				
				// An out-of-range index or a null adList throws here and is only logged; the
				// database update above has already been done.
				try
				{
					HashMap<String, Object> temp = adList.get(position);
					if(temp != null)
					{
						temp.put(itemKeys[2], "1");
						if( adList != null)
						{
							adList.set(position, temp);
						}
						notifyAdapterChanged();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView's history first. With no history, it closes the screen if the
		// loading or list panel is visible, and otherwise returns to lineLayout3. The key is
		// always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView!=null&&webView.canGoBack()){
				webView.goBack();
			}
			else if((lineLayout3 != null && lineLayout3.isShown()) || (lineLayout2 != null && lineLayout2.isShown()))
			{				
				this.finish();
			}
			else
			{
				lineLayout2.setVisibility(RelativeLayout.GONE);
				lineLayout3.setVisibility(RelativeLayout.VISIBLE);
				lineLayout4.setVisibility(RelativeLayout.GONE);	
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

    /**
     * The on-screen back button follows the same three-step rule as the hardware back key.
     */
    public void OnClickBar(View v)
    {
        switch (v.getId()){
            case R.id.back:
                if(webView!=null&&webView.canGoBack()){
                    webView.goBack();
                }
                else if((lineLayout3 != null && lineLayout3.isShown()) || (lineLayout2 != null && lineLayout2.isShown()))
                {
                    this.finish();
                }
                else
                {
                    lineLayout2.setVisibility(RelativeLayout.GONE);
                    lineLayout3.setVisibility(RelativeLayout.VISIBLE);
                    lineLayout4.setVisibility(RelativeLayout.GONE);
                }
                break;
        }
    }




}
