/*
 * Handles the star key during a call. The tone goes out only when connected and a call manager is
 * present, yet the star always joins the key string shown on screen.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class DialPadStarListener implements View.OnClickListener {
	final CallingNewUI activity;

	public DialPadStarListener(CallingNewUI activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CallManager2.connected && this.activity.callManager != null) {
			this.activity.callManager.sendDtmf('*');
		}
		CallingNewUI.setCallMessage(this.activity,
				CallingNewUI.getCallMessage(this.activity) + "*");
		CallingNewUI.getCallNumberTextSecond(this.activity).setText(
				CallingNewUI.getCallMessage(this.activity));
	}
}
