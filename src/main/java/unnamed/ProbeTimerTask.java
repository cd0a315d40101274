/*
 * Timer task that probes one server over UDP every 1.2 s for ServerSelector. Its first five runs
 * each send a ping. Every run after the first adds a 5000 ms penalty if the server has not
 * responded. The sixth run cancels the timer, averages the latency over five, and records the
 * index as finished. When every server has finished, it triggers ServerSelector.chooseServer.
 */
package unnamed;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.TimerTask;

class ProbeTimerTask extends TimerTask {
	final ServerSelector owner;
	private final int serverIndex;
	private final InetAddress address;
	private final int port;
	private final DatagramSocket socket;

	ProbeTimerTask(ServerSelector owner, int paramInt1,
			InetAddress paramInetAddress, int paramInt2,
			DatagramSocket paramDatagramSocket) {
		this.owner = owner;
		this.serverIndex = paramInt1;
		this.address = paramInetAddress;
		this.port = paramInt2;
		this.socket = paramDatagramSocket;
	}

	@Override
	public void run() {
		try {
			// Penalty for a ping that went out with no reply yet; e.g. five unanswered pings give
			// 25000, which the division below turns into 5000.
			if ((!ServerSelector.servers[this.serverIndex].responded)
					&& (ServerSelector.servers[this.serverIndex].pingedOnce))
				ServerSelector.servers[this.serverIndex].latency += 5000L;
			ServerSelector.servers[this.serverIndex].pingCount += 1;
			// Runs 1 to 5 send pings numbered 1 to 5; run 6 is the first with a count above 5 and
			// closes the probe.
			if (ServerSelector.servers[this.serverIndex].pingCount > 5) {
				if (owner.timers[this.serverIndex] != null)
					owner.timers[this.serverIndex].cancel();
				ServerSelector.servers[this.serverIndex].latency /= 5L;
				ServerSelector.servers[this.serverIndex].alive = false;
				// Clears the receive loop's shared static flag as soon as any one server finishes
				// probing.
				UdpReceiveThread.running = false;
				String str = String.valueOf(this.serverIndex);
				// The string index is added once, and chooseServer runs only when the list size
				// equals voipCount, that is, after every server has finished.
				if ((owner.failedIndexes != null)
						&& (!owner.failedIndexes.contains(str))) {
					owner.failedIndexes.add(str);
					if (owner.failedIndexes.size() == ServerConfigXmlHandler.voipCount)
						owner.chooseServer();
				}
			} else {
				owner.sendPing(this.address, this.port, this.socket,
						this.serverIndex,
						ServerSelector.servers[this.serverIndex].pingCount);
				ServerSelector.servers[this.serverIndex].pingedOnce = true;
			}
		} catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {
			localArrayIndexOutOfBoundsException.printStackTrace();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
