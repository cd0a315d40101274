package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpReceiveThread extends Thread {
	public static boolean running;

	public DatagramSocket socket;

	public UdpReceiveThread(final DatagramSocket socketValue) {
		running = true;
		socket = socketValue;
	}

	@Override
	public void run() {
		try {
			while (running) {
				final byte[] buffer = new byte[10];
				final PacketHeader pktHead = new PacketHeader(buffer, 10);
				DatagramPacket rcvDgm = new DatagramPacket(pktHead.data, 10);
				if (rcvDgm != null) {
					try {
						socket.receive(rcvDgm);
					} catch (final Exception e) {
						if (socket.isClosed()) {
							break;
						}
						continue;
					}
				}

				long curTime = System.currentTimeMillis();

				final int index = pktHead.getSequenceNumber();
				if (index < 0 || index >= ServerSelector.servers.length) {
					continue;
				}

				if (pktHead.getFlags() == ServerSelector.servers[index].pingCount) {
					ServerSelector.servers[index].latency =
							curTime
							- ServerSelector.servers[index].lastSendTime
							+ ServerSelector.servers[index].latency;
					ServerSelector.servers[index].responded = true;
				} else {
					// 认为包已经被丢弃掉了，最大时延为5000ms
					ServerSelector.servers[index].latency =
							5000 + ServerSelector.servers[index].latency;
					ServerSelector.servers[index].responded = true;
				}
			}
			socket.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void free() {
		running = false;
		try {
			Thread.sleep(1000);
		} catch (final Exception e) {
		}
	}

}
