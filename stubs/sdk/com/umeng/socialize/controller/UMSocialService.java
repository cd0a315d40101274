/*
 * Stand-in for the Umeng social SDK (share and sign-in; no registry serves it): sign-in and
 * share always report cancelled, and there is no SSO handler.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
	/** The SDK's configuration; it holds no SSO handler. */
	public static class Config {
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}

	private final Config config = new Config();

	public Config getConfig() {
		return config;
	}

	/** Sign-in with a platform: the user is reported to have cancelled. */
	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		listener.onCancel(platform);
	}

	public void setShareContent(String content) {
	}

	/** Shares to a platform: the user is reported to have cancelled (status 40000). */
	public void postShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, 40000, null);
	}

	/** Removes a platform's sign-in: there is none, so the request fails (status 0). */
	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(0, null);
	}
}
