package unnamed;

import com.mirera.androidzb.CallingNewUI;

public class HangupMonitorThread extends Thread {
	final CallingNewUI ui;
	
	public HangupMonitorThread(CallingNewUI ui) {
		super();
		this.ui = ui;
	}

	public void run() {
		// Runs before the try, so an exception here ends the thread before the receive thread and
		// call manager are released.
		CallSession.stopSession();
		
		try {
			if (ui.recvTcpThread != null) {
				ui.recvTcpThread.free();
				ui.recvTcpThread = null;
			}
			if (ui.callManager != null) {
				ui.callManager.disconnect();
			}
		} catch (Exception e) {
			// errors while releasing are ignored
		}
			

	}
}
