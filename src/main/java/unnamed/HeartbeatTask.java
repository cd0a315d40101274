package unnamed;

import java.util.TimerTask;

/**
 * Keeps the signalling connection alive: CallManager2 schedules it every 15 s and each run sends
 * a ping.
 */
public class HeartbeatTask extends TimerTask {

	final CallManager2 manager;

	public HeartbeatTask(CallManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.sendPing();
	}
}
