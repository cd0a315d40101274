/*
 * Share screen: onCreate sets up the ShareHelper singleton, and OnClickBar sends each tapped row
 * to one ShareHelper share method or copies a share text to the clipboard. The copied text comes
 * from the "copy" entry of ApplicationBase.shareBeans when present, otherwise from built-in text.
 * onActivityResult forwards returning authorisation results to the Umeng SSO handler registered
 * for the request code.
 */
package com.mirera.androidzb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import unnamed.DebugLog;
import unnamed.CallUtils;
import unnamed.ShareAuthListener;
import unnamed.ShareHelper;

public class RecommendShareActivity extends BaseActivity
{

	ShareHelper shareHelper = null;
	private UMSocialService shareService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_share_activity);
		ApplicationBase.getInstance().addActivity(this);
		shareHelper = ShareHelper.getInstance();
		shareHelper.initConfig(this, false);
		// Taken after initConfig; removeOauth and onActivityResult use this service.
		shareService = shareHelper.getShareService();
	}

	/**
	 * 点击处理
	 *
	 * @param v
	 */
	public void OnClickBar(View v)
	{
		switch (v.getId())
		{
			case R.id.realativelayout2:// 微信好友
			{
				shareHelper.shareWeixin(this);
			}
			break;
			case R.id.realativelayout4:// qq好友
				shareHelper.shareQq(this);
				break;

			case R.id.realativelayout3:// 微信朋友圈
				shareHelper.shareWeixinCircle(this);
				break;

			case R.id.realativelayout5:// 新浪微博
			{
				shareHelper.shareSina(this);

			}
			break;
			case R.id.realativelayout6:// 腾讯微博
				shareHelper.shareTencent(this);
				break;
			case R.id.realativelayout7:// 短信分享
				shareHelper.shareSms(this);
				break;
			case R.id.realativelayout8:// 复制链接
			{
				DebugLog.logInfo("copy复制链接");
				StringBuffer sb = new StringBuffer() ;
				// Falls back to the built-in text when shareBeans is null or has no "copy" entry.
				if((ApplicationBase.shareBeans!=null)&&(ApplicationBase.shareBeans.get("copy") != null)){
					DebugLog.logInfo("copy复制链接2");
					sb.append( ApplicationBase.shareBeans.get("copy").getDesc());
					sb.append( ApplicationBase.shareBeans.get("copy").getUrl());
				}else{
					DebugLog.logInfo("copy复制链接1");
					sb.append("推荐一款简单好用的网络电话--畅聊宝。通话质量好， 话费超便宜 。快下载试试吧");
					sb.append("http://www.share-app.example/fx");
				}

				// Copies only when the built text is not blank.
				if(sb.toString().trim().length()>0){
					copyToClipboard(sb.toString(), this);
				}
			}
			break;

			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 复制到剪贴板
	 */
	@SuppressLint("NewApi")
	public static void copyToClipboard(String content, Context context)
	{
		try
		{
			// Build.VERSION.SDK is a string. A parse failure is the only exception caught, and
			// then nothing is copied and no dialog is shown. API levels up to 11 use the older
			// text ClipboardManager; newer ones use the content ClipboardManager.
			int sysVersion = Integer.parseInt(Build.VERSION.SDK);
			DebugLog.logInfo("sysVersion=" + sysVersion);
			if (sysVersion <= 11)
			{
				android.text.ClipboardManager clp = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clp.setText(content.trim());

			} else
			{
				android.content.ClipboardManager clp = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clp.setText(content.trim());
			}

			// The confirmation dialog is shown only after setText has returned without throwing.
			CallUtils.showMessageDialog(context, CallUtils.getResString(R.string.recommend_share_copy_success_dialog_content), null);
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}

	private void removeOauth(SHARE_MEDIA platform)
	{
		DebugLog.logInfo("deleteOauth");
		shareService.deleteOauth(this, platform, new ShareAuthListener(this,
				platform));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try {
			UMSsoHandler ssoHandler = shareService
					.getConfig().getSsoHandler(requestCode);
			// Forwards only when a handler is registered for this request code and data is
			// non-null.
			if (ssoHandler != null&&data!=null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				DebugLog.logInfo("onActivityResult ssoHandler.authorizeCallBack");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Back finishes the activity, and the key event is still passed on to super.onKeyDown.
			case KeyEvent.KEYCODE_BACK:
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
