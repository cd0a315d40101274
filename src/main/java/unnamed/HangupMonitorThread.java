package unnamed;

import com.mirera.androidzb.CallingNewUI;

public class HangupMonitorThread extends Thread {
	final CallingNewUI ui;
	// The voice session of the call that this hang-up ends, taken when it happens.
	final int session = CallSession.currentSession();
	
	public HangupMonitorThread(CallingNewUI ui) {
		super();
		this.ui = ui;
	}

	public void run() {
		// Runs before the try, so an exception here ends the thread before the receive thread and
		// call manager are released.
		CallSession.stopSession(session);
		
		try {
			if (ui.recvTcpThread != null) {
				ui.recvTcpThread.free();
				ui.recvTcpThread = null;
			}
			// The call socket is shared: once the next call's session has started, it is that call's.
			if (ui.callManager != null && session == CallSession.currentSession()) {
				ui.callManager.disconnect();
			}
		} catch (Exception e) {
			// errors while releasing are ignored
		}
			

	}
}
