/*
 * Stand-in for the Alipay payment SDK (billing; no registry serves it): every payment answers
 * unpaid (status 6001, cancelled by the user) in the SDK's result form. Only a test may set
 * another answer through nextResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={cancelled};result={}";

	/** Set only by a test's own call; read once by the next pay. */
	public static String nextResult;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String result = nextResult == null ? UNPAID : nextResult;
		nextResult = null;
		return result;
	}

	public String getVersion() {
		return "";
	}
}
