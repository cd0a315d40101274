package unnamed;

import com.mirera.androidzb.CallingNewUI;

public class CallStartThread extends Thread {
	final CallingNewUI ui;

	public CallStartThread(CallingNewUI ui) {
		super();
		this.ui = ui;
	}

	public void run() {
		DebugLog.logErrorTag("CallingNewUI", " stCall startCall");
		// Starts the call with the dialed number on this thread rather than the caller's.
		CallingNewUI.triggerStartCall(ui, CallingNewUI.getDialedNumber(ui));
	}

}
