/*
 * Picks the VoIP server to use by measuring UDP round trips. The constructor builds a session id
 * and starts ServerListFetchThread, which calls parseServers. parseServers creates one shared
 * socket and receive thread, then starts a ProbeTimerTask for each server. When all probes finish,
 * chooseServer sorts the servers by average latency and publishes the result. It writes the chosen
 * host and port into CallManager2, puts the other server into AppConfig.service, and clears
 * selecting.
 */
package unnamed;

import com.valnerio.tcp.BBXXPP;
import com.mirera.androidzb.Data;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class ServerSelector {
	/**
	 * Static and shared by all instances; slots follow server order from the list or defaults, and
	 * chooseServer reorders them in place.
	 */
	public static ServerEntry[] servers = new ServerEntry[10];
	/**
	 * True from construction until chooseServer completes; it stays true if selection throws or
	 * never runs.
	 */
	public static boolean selecting = false;
	public static long lastFetchTime = 0L;
	InetAddress address = null;
	String serverName = null;
	int fallbackIndex = 0;
	Timer[] timers;
	String sessionId;
	ArrayList<String> failedIndexes;
	UdpReceiveThread socketThread;
	String serverHost = null;
	int serverPort = 0;

	public ServerSelector() {
		selecting = true;
		if (Data.username == null) {
			Data.username = "";
		}
		String user = Data.username;
		String os = Data.androidVersionLabel;

		String kprefix = "SALT_PREFIX";
		String ksufix = "SALT_SUFFIX";
		// The MD5 key joins the user, version label and platform between fixed salt text. The
		// session id becomes "user#os#platform##linkId#hash".
		String key = kprefix + user + "#$" + os + ksufix + Data.platformName;
		String magic = Data.md5Hex(key);
		String sessid = user + "#" + os + "#" + Data.platformName + "##"
				+ AppConfig.linkId + "#" + magic;
		this.sessionId = sessid;
		DebugLog.logErrorTag("IP", "===getip  sid===" + sessionId);
		// Construction starts the network fetch, so the whole probe and selection chain begins as
		// soon as an instance exists.
		fetchServerList();
	}

	public void fetchServerList() {
		ServerListFetchThread mTcpSend = new ServerListFetchThread(this);
		mTcpSend.start();
	}

	/**
	 * Resets the entry before scheduling; the first probe runs immediately and then every 1200 ms
	 * until ProbeTimerTask cancels it.
	 */
	public void startProbing(InetAddress paramInetAddress, int paramInt,
			DatagramSocket paramDatagramSocket, int paramInt2) {
		servers[paramInt2].pingCount = 0;
		servers[paramInt2].alive = true;
		this.timers[paramInt2] = new Timer();
		ProbeTimerTask localProbeTimerTask = new ProbeTimerTask(this, paramInt2,
				paramInetAddress, paramInt, paramDatagramSocket);
		this.timers[paramInt2].schedule(localProbeTimerTask, 0L, 1200L);
	}

	public void sendPing(InetAddress paramInetAddress, int paramInt1,
			DatagramSocket paramDatagramSocket, int paramInt2, int paramInt3) {
		// Each ping is a 10-byte header. It carries the send time as timestamp, the server index
		// as sequence number, the ping count as flags, and a session value derived from index and
		// send time.
		byte[] arrayOfByte = new byte[10];
		PacketHeader localPacketHeader = new PacketHeader(arrayOfByte, 10);
		servers[paramInt2].lastSendTime = System.currentTimeMillis();
		localPacketHeader.setTimestamp(servers[paramInt2].lastSendTime);
		localPacketHeader.setSequenceNumber(paramInt2);
		localPacketHeader.setFlags(paramInt3);
		localPacketHeader.setSessionId(1983L
				* (paramInt2 + servers[paramInt2].lastSendTime));
		DatagramPacket localDatagramPacket = new DatagramPacket(
				localPacketHeader.data, 10, paramInetAddress, paramInt1);
		try {
			// Returns without sending when the address or socket is null; send errors are only
			// printed.
			if ((localDatagramPacket.getAddress() == null) || (paramDatagramSocket == null))
				return;
			paramDatagramSocket.send(localDatagramPacket);
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}

	}

	public void parseServers() {
		try {
			DatagramSocket localDatagramSocket = new DatagramSocket();
			// One socket serves every probe, and the receive thread blocks on it for at most 30 s
			// per read.
			localDatagramSocket.setSoTimeout(30000);
			this.failedIndexes = new ArrayList<String>();
			this.socketThread = new UdpReceiveThread(localDatagramSocket);
			this.socketThread.start();

			// No servers parsed means the built-in two hosts are used, both on CallManager2's
			// current port.
			if (ServerConfigXmlHandler.voipCount == 0) {
				ServerConfigXmlHandler.voipCount = 2;

				this.timers = new Timer[ServerConfigXmlHandler.voipCount];
				for (int i = 0; i < ServerConfigXmlHandler.voipCount; ++i) {
					servers[i] = new ServerEntry();
					servers[i].index = i;
					if (i == 0) {
						servers[i].host = BBXXPP.getHost(2);
					} else if (i == 1) {
						servers[i].host = BBXXPP.getHost(3);
					}

					servers[i].port = CallManager2.serverPort;

					this.address = null;
					try {
						this.address = InetAddress
								.getByName(servers[i].host);
					} catch (UnknownHostException localUnknownHostException) {
						localUnknownHostException.printStackTrace();
					}

					if (this.address != null) {
						// Probes go to the service port plus one; e.g. port 5060 is probed on
						// 5061.
						startProbing(this.address, servers[i].port + 1,
								localDatagramSocket, i);
					}
				}

			} else {
				this.timers = new Timer[ServerConfigXmlHandler.voipCount];
				for (int i = 0; i < ServerConfigXmlHandler.voipCount; ++i) {
					String vaule = "";
					if (ServerConfigXmlHandler.buffers[i] != null) {
						vaule = ServerConfigXmlHandler.buffers[i].toString();
					}
					String ip = CallUtils.extractField(vaule, "IP:");
					String port = CallUtils.extractField(vaule, "Port:");

					// Entries without an IP get no slot and no probe.
					if (ip != null && !"".equals(ip)) {
						servers[i] = new ServerEntry();
						servers[i].index = i;
						servers[i].host = ip;
						servers[i].port = Integer.parseInt(port);

						this.address = null;
						try {
							this.address = InetAddress.getByName(servers[i].host);
						} catch (UnknownHostException localUnknownHostException) {
							localUnknownHostException.printStackTrace();
						}

						if (this.address != null) {
							startProbing(this.address, Integer.parseInt(port) + 1,
									localDatagramSocket, i);
						}
					}
				}
			}
		} catch (SocketException localSocketException) {
			localSocketException.printStackTrace();
		} catch (SecurityException localSecurityException) {
			localSecurityException.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {
			localArrayIndexOutOfBoundsException.printStackTrace();
		}

	}

	final void chooseServer() {
		try {
			int m = ServerConfigXmlHandler.voipCount - 1;
			// Bubble sort on latency over the first voipCount slots; with one server m is 0 and
			// nothing moves.
			for (int i = 0; i < m; ++i)
				for (int j = 0; j < (m - i); ++j) {
					ServerEntry localServerEntry = servers[j];
					if (localServerEntry.latency <= servers[(j + 1)].latency)
						continue;
					servers[j] = servers[(j + 1)];
					servers[(j + 1)] = localServerEntry;
				}
			int k = 0;
			if (servers.length >= 2) {
				try {
					double gap = Math.abs(servers[0].latency
							- servers[1].latency);

					// When either of the two best exceeds 100 ms and they differ by more than 30
					// ms, the fastest, slot 0, is taken. A null second slot throws here and leaves
					// k at 0.
					if (((servers[0].latency > 100L) || (servers[1].latency > 100L))
							&& gap > 30.0D) {
						k = 0;
					} else {
						k = new Random().nextInt(1);

					}
				} catch (NullPointerException localException) {
					localException.printStackTrace();
				} catch (Exception localException) {
					localException.printStackTrace();
				} catch (Throwable localThrowable) {
					localThrowable.printStackTrace();
				}
			}

			this.serverHost = servers[k].host;
			if (this.serverHost != null) {
				CallManager2.serverHost = this.serverHost;
				CallManager2.retryCount = k;
			}
			this.serverPort = servers[k].port;
			// A zero port leaves CallManager2's existing port in place.
			if (this.serverPort != 0)
				CallManager2.serverPort = this.serverPort;
			CallManager2.fallbackHost = CallManager2.serverHost;

			DebugLog.logInfoTag("XMl-- SERVERP IP", CallManager2.serverHost);
			DebugLog.logInfoTag("XMl-- SERVERPORT", CallManager2.serverPort
					+ "");
			// The other of the first two slots becomes the reserve service when that slot exists.
			int j = (k == 1) ? 0 : 1;
			if (j < ServerConfigXmlHandler.voipCount) {
				AppConfig.service = new ItemRecord();
				AppConfig.service.ip = servers[j].host;
				AppConfig.service.port = servers[j].port;
				DebugLog.logInfoTag("XMl-- reservePath IP",
						CallManager2.serverHost);
				DebugLog.logInfoTag("XMl-- reservePath port",
						CallManager2.serverPort + "");
			}

			selecting = false;
		} catch (NullPointerException localException) {
			localException.printStackTrace();
		} catch (Exception localException) {
			localException.printStackTrace();
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}

	}

	/**
	 * latency accumulates measured times and penalties until ProbeTimerTask divides it by five.
	 * responded and pingedOnce drive the penalty.
	 */
	public class ServerEntry {
		int index = 0;
		public String host = null;
		public int port = 0;
		int pingCount = 0;
		public long lastSendTime = 0L;
		public long latency = 0L;
		public boolean alive = false;
		public boolean responded = false;
		boolean pingedOnce = false;

		public ServerEntry() {
		}
	}
}
