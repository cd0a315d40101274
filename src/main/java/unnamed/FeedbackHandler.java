/*
 * Handles the feedback submit reply, code 10. It closes the progress dialog, parses the reply,
 * then shows the activity's message, closing the screen only on result code 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.view.FeedbackActivity;

public class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	public FeedbackHandler(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			CallUtils.dismissProgressDialog();
			if (msg.obj != null) {
				activity.parseResponse(msg.obj.toString());
			}
			// Without a reply, resultCode and message keep whatever values the activity already
			// held.
			if (activity.resultCode == 0) {
				activity.finish();
				Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
			break;
		}
	}
}
