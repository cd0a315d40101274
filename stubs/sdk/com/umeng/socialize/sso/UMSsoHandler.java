/*
 * Stand-in for the Umeng social SDK (share and sign-in; no registry serves it): sign-in and
 * share always report cancelled, and there is no SSO handler.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
