/*
 * Loads a fixed web page in a WebView with JavaScript, DOM storage and zoom turned on.
 * ArticleChromeClient and ArticleWebViewClient are each given this activity. getWebView gives code
 * outside the class access to the private view. The progress dialog is shown before loading starts
 * and is not dismissed anywhere in this class.
 */
package com.mirera.androidzb.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

import unnamed.ArticleChromeClient;
import unnamed.ArticleWebViewClient;
import unnamed.CallUtils;

/**
 * 加载网页的界面.
 */
public class ArticleActivity extends BaseActivity
{
    Data                        data;
    private WebView             webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.article);
        ApplicationBase.getInstance().addActivity(this);

        data = new Data();

        initView();
    }

    /**
     * 初始化界面.
     */
    void initView()
    {
        webView = (WebView)findViewById(R.id.more_webview_id);

        // Replaced by LOAD_NO_CACHE below whenever the page is actually loaded.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebChromeClient(new ArticleChromeClient(this));

        webView.setWebViewClient(new ArticleWebViewClient(this));

        // 判断网络是否连接
        if (!Data.isNetworkConnected(this))
        {
            CallUtils.showNetworkSettingDialog(this);
            return;
        }
        CallUtils.showProgressDialog(this, "正在加载页面,请稍候...", true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webView.requestFocus();
        // The wide viewport with overview mode lays the page out at its own viewport width and
        // then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.loadUrl("http://www.callservice.example/mob/rule.asp");
    }

    public void OnClickBar(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public static WebView getWebView(ArticleActivity activity)
    {
        return activity.webView;
    }
}
