/*
 * Handles the 0 key during a call. The tone is sent only while CallManager2 is connected and a
 * call manager exists, but the digit is always appended to the shown key string.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class DialPad0Listener implements View.OnClickListener {
	final CallingNewUI activity;

	public DialPad0Listener(CallingNewUI activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CallManager2.connected && this.activity.callManager != null) {
			this.activity.callManager.sendDtmf('0');
		}
		CallingNewUI.setCallMessage(this.activity,
				CallingNewUI.getCallMessage(this.activity) + "0");
		CallingNewUI.getCallNumberTextSecond(this.activity).setText(
				CallingNewUI.getCallMessage(this.activity));
	}
}
