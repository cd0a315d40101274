/*
 * Stand-in for the Umeng social SDK (share and sign-in; no registry serves it): sign-in and
 * share always report cancelled, and there is no SSO handler.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMInfoAgent {
	private UMInfoAgent() {
	}

	public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
		return false;
	}
}
