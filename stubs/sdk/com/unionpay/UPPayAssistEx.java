/*
 * Stand-in for the UnionPay payment SDK (billing; no registry serves it): it starts its pay
 * screen, which always comes back unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	private UPPayAssistEx() {
	}

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
