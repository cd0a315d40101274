/*
 * Stand-in for the VoIP side of the app's back-end server, which can't be had: the TCP call
 * signalling (text messages, every byte XOR 0x56, each ended by an empty line) on one port, and on
 * the next port a UDP echo that answers the server probe (ServerSelector) and the call media.
 * MakeCall is checked against the stand-in's accounts (password, balance above 0) and answered Accepted (media port), then
 * CallStatus Ringing and Established; Hungup is answered Cleared. No real call is placed.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

final class CallLine {
	private final StandInServer server;
	private final ServerSocket tcp;
	private final DatagramSocket udp;

	/** Binds TCP on port and UDP on port + 1 (port 0: the first free pair). */
	CallLine(StandInServer server, int port) throws IOException {
		this.server = server;
		InetAddress host = InetAddress.getByName(StandInServer.HOST);
		ServerSocket t = null;
		DatagramSocket u = null;
		for (int tries = 0; u == null; tries++) {
			t = new ServerSocket(port, 50, host);
			try {
				u = new DatagramSocket(new InetSocketAddress(host, t.getLocalPort() + 1));
			} catch (IOException e) {
				t.close();
				if (port != 0 || tries > 20) throw e;
			}
		}
		tcp = t;
		udp = u;
		start(new Runnable() {
			public void run() {
				accept();
			}
		});
		start(new Runnable() {
			public void run() {
				echo();
			}
		});
	}

	static void start(Runnable r) {
		Thread t = new Thread(r, "stand-in call line");
		t.setDaemon(true);
		t.start();
	}

	int tcpPort() {
		return tcp.getLocalPort();
	}

	int udpPort() {
		return udp.getLocalPort();
	}

	void close() {
		try {
			tcp.close();
		} catch (IOException e) {
		}
		udp.close();
	}

	void accept() {
		while (!tcp.isClosed()) {
			try {
				final Socket s = tcp.accept();
				start(new Runnable() {
					public void run() {
						talk(s);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Sends every datagram back to where it came from (probe pings and RTP alike). */
	void echo() {
		byte[] buf = new byte[2048];
		while (!udp.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				udp.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
			} catch (IOException e) {
				if (udp.isClosed()) return;
			}
		}
	}

	/** One signalling connection: reads messages and answers them until either side closes. */
	void talk(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			StringBuilder text = new StringBuilder();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				for (int i = 0; i < n; i++) buf[i] ^= 0x56;
				text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
				for (int end; (end = text.indexOf("\r\n\r\n")) >= 0;) {
					Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
					for (String line : text.substring(0, end).split("\r\n")) {
						int c = line.indexOf(':');
						if (c > 0) fields.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
					}
					text.delete(0, end + 4);
					if (!answer(fields, out)) return;
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** Records and answers one message; false when the call is over. */
	boolean answer(Map<String, String> fields, OutputStream out) throws Exception {
		String type = fields.containsKey("Type") ? fields.get("Type") : "";
		server.record(new StandInServer.Request("TCP", "tcp:" + type, fields));
		if ("MakeCall".equals(type)) {
			StandInServer.Account a = server.account(String.valueOf(fields.get("UserName")));
			String number = fields.containsKey("CalledNumber") ? fields.get("CalledNumber") : "";
			if (a == null || !StandInServer.md5("A" + a.password + "FFFF").equalsIgnoreCase(fields.get("Password"))) {
				send(out, "Type: MakeCall\r\nResult: Refused\r\nErrorMsg:" + b64("账号或密码错误") + "\r\n\r\n");
				return false;
			}
			if (Double.parseDouble(a.balance) <= 0) {
				send(out, "Type: MakeCall\r\nResult: Refused\r\nErrorMsg:" + b64("您的账户余额不足,请充值") + "\r\n\r\n");
				return false;
			}
			if (number.length() == 0) {
				send(out, "Type: MakeCall\r\nResult: Refused\r\nErrorMsg:" + b64("被叫号码无效") + "\r\n\r\n");
				return false;
			}
			synchronized (server) {
				a.calls.add(number + "#" + StandInServer.now());
			}
			send(out, "Type: MakeCall\r\nResult: Accepted\r\nPort: " + udpPort() + "\r\n\r\n");
			Thread.sleep(300);
			send(out, "Type: CallStatus\r\nStatus: Ringing\r\n\r\n");
			Thread.sleep(700);
			send(out, "Type: CallStatus\r\nStatus: Established\r\n\r\n");
		} else if ("Hungup".equals(type)) {
			send(out, "Type: CallStatus\r\nStatus: Cleared\r\nClearedReason:" + b64("通话已结束") + "\r\n\r\n");
			return false;
		}
		return true;
	}

	/** One message in one write (the app reads each read() as one message), XOR 0x56. */
	static void send(OutputStream out, String message) throws IOException {
		byte[] b = message.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++) b[i] ^= 0x56;
		out.write(b);
		out.flush();
	}

	static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
