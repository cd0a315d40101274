/*
 * Stand-in for the Umeng social SDK (share and sign-in; no registry serves it): hands out the
 * stand-in share service.
 */
package com.umeng.socialize.controller;

public final class UMServiceFactory {
	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
