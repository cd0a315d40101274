/*
 * Intercepts every navigation in the call log WebView and returns true, so the WebView never loads
 * a URL by itself. Custom scheme links are split into an action and an argument, then sent to
 * invites, resend prompts, dialing or an external viewer. Ordinary URLs go to the activity when
 * online, and load errors show a bundled error page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirera.androidzb.ContactInviteUI;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.CallLogActivity;

import java.net.URLDecoder;

public class CallLogWebViewClient extends WebViewClient {
	final CallLogActivity activity;
	
	public CallLogWebViewClient(CallLogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("ailiao://")) {
			String path = url.substring(9);
			if (path != null) {
				 String [] actions = path.split("\\|"); 
				 if(actions != null && actions.length > 0) {
					 if (actions[0].equals("invite")) {
					    CallUtils.startActivity(activity, ContactInviteUI.class);
					 } else if (actions[0].equals("againinvite")) {
					    // The id is kept on the activity because InviteSmsCallback reads it later,
					    // when the user confirms the dialog.
					    activity.callLogId = actions[1].toString();
					    CallUtils.showOkCancelDialog(activity, "确   定", "取   消", "飞讯将通过您的手机再次发送短信,提醒对方尽快安装激活飞讯，是否继续?",
					                   null, new InviteSmsCallback(this), null);
					 } else if (actions[0].equals("copypast")) {
					    // URL解码
					    CallLogActivity.callNumberFrom(activity, URLDecoder.decode(actions[1]));
					 } else if (actions[0].equals("targeturl")) { 
                            // The argument opens through a system VIEW intent, so another app
                            // handles it.
                            if (Data.isNetworkConnected(activity)) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(actions[1]));
                                activity.startActivity(intent);
                            } else {
                                CallUtils.showNetworkSettingDialog(activity);
                            } 
                     }
			    }
			}
		} else {   
			  if (!Data.isNetworkConnected(activity)) {
			      CallLogActivity.setPanelMode(activity, 1);
			      CallUtils.showNetworkSettingDialog(activity);
			  } else if (!CallUtils.isEmptyText(url)) {
			      try {
				      Uri uri = Uri.parse(url);			
				      CallLogActivity.applyUri(activity, uri, false);
			      } catch (Exception e) {
			    	 
			      }
			  }
		}
        return true;
    }
	
	@Override 
	public void onReceivedError(WebView view, int errorCode, 
			String description, String failingUrl) {
        // Panel mode 1 is set first, so it applies even if the view is null or loading the error
        // page throws.
        CallLogActivity.setPanelMode(activity, 1);
        if (view != null) {
        try {
	        // 加载错误页面
			view.loadUrl("file:///android_asset/error.html");
        } catch (Exception e) {
        	e.printStackTrace();
        	CallUtils.logInfo("==onReceivedError=e==" + e.getMessage());
        }
        }
	} 
}
