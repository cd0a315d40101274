package unnamed;

import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.SelectAuthcodeActivity;

/**
 * 取消
 */
public class AuthcodeCancelClickListener implements View.OnClickListener {

	final SelectAuthcodeActivity activity;

	public AuthcodeCancelClickListener(SelectAuthcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// authCodeRequestState 2 marks a cancel, where a request sets 1. Clearing threadRunning ends the
		// countdown loop.
		Data.authCodeRequestState = 2;
		activity.threadRunning = false;
		activity.finish();

	}

}
