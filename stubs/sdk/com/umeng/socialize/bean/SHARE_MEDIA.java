/*
 * Stand-in for the Umeng social SDK (share and sign-in; no registry serves it): sign-in and
 * share always report cancelled, and there is no SSO handler.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA, TENCENT
}
