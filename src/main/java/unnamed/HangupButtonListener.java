/*
 * Ends the call from the first screen's button. It cancels and clears the call timer, changes the
 * status text, and sets isHungUp, which stops the clock from rewriting that text. It then drops
 * any pending ad and shows the hang-up view after 1200 ms before triggering the monitor.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class HangupButtonListener implements View.OnClickListener {

	final CallingNewUI activity;

	public HangupButtonListener(CallingNewUI activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Timer errors are ignored so the hang-up still goes ahead.
		try{
		if (CallingNewUI.getCallTimer(this.activity) != null) {
			DebugLog.logInfo("layout_callover onClick timer.cancel()");
			CallingNewUI.getCallTimer(this.activity).cancel();
			CallingNewUI.setCallTimer(this.activity, null);
		}
		}catch(Exception e){
			
		}
		CallingNewUI.getCallStateText(this.activity).setText("\u901a\u8bdd\u5373\u5c06\u7ed3\u675f...");
		CallingNewUI.isHungUp = true;
		CallingNewUI.setAdPending(false);
		DebugLog.logInfo("layout_callover onClick showHangup");
		DebugLog.logErrorTag("CallingNewUI", "\u7b2c\u4e00\u4e2a\u754c\u9762\u7684\u901a\u8bdd\u7ed3\u675f\u6309\u94aeonClick showHangup");
		CallingNewUI.showHangupFor(this.activity, true, 1200L);
		CallingNewUI.triggerHangupMonitor(this.activity);
	}
}
