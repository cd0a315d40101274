/*
 * Runs one call-signalling session over a plain TCP socket. connect opens the socket to a server
 * host picked from static settings, makeCall sends a MakeCall request on it, and hangUp, sendPing
 * and sendDtmf send short requests on the same stream. Every request is a block of CRLF-terminated
 * "Key: value" lines closed by an empty line, and each byte is XORed with 0x56 before it is
 * written. The socket, connected flag, call state and server host and port are static, so all
 * instances share them, while output and writer belong to the instance that called connect. State
 * changes are reported to the constructor's handler as an empty message whose what is the new
 * state code, and disconnect undoes everything connect and startHeartbeat set up.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.valnerio.tcp.BBXXPP;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.CallingNewUI;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CallManager2 {
	// <-----------------------通话状态-----------------------------/
	public static final int STATE_IDLE = 0;
	public static final int STATE_STARTING = 1;
	public static final int STATE_CALLING = 2;
	public static final int STATE_RINGING = 3;
	public static final int STATE_CONNECTED = 4;
	public static final int STATE_HUNG_UP = 5;
	public static final int STATE_FAILED = 6;
	public static final int STATE_ENDED = 7;
	/**
	 * Shared by every instance; connect drops the old reference before opening a new one, and only
	 * disconnect closes it.
	 */
	public static Socket socket;
	public static boolean enabled;
	/**
	 * True only when connect obtained both a socket and its output stream; hangUp, sendPing and
	 * sendDtmf send nothing while it is false.
	 */
	public static boolean connected;
	/**
	 * Holds one of the STATE_ codes and is shared by all instances: makeCall starts only from
	 * STATE_IDLE, hangUp acts only in STATE_CALLING, STATE_RINGING or STATE_CONNECTED, and
	 * disconnect resets it to STATE_IDLE.
	 */
	public static int callState;
	
	public static int retryCount;
	public  Handler handler;
	/**
	 * Index into ServerSelector.servers for connectToNextServer; it only grows, and attempts stop
	 * once it reaches ServerConfigXmlHandler.voipCount.
	 */
	public static int serverIndex;
	public static int serverPort;
	public static String serverHost;
	/**
	 * Empty until one of connect's coin tosses picks BBXXPP.getHost(3); once it holds a non-empty
	 * host, the toss at the start of connect is skipped.
	 */
	public static String fallbackHost;
	/**
	 * Static, so setBusy and the constructor change it for every instance at once.
	 */
	public static boolean busy = false;
	public static boolean sessionActive;
	Timer heartbeatTimer = null;
	TimerTask heartbeatTask = null;
	/**
	 * Rebuilt around output before every send; it adds no framing and only forwards write and
	 * flush.
	 */
	DataOutputStream writer;
	String pendingNumber;
	OutputStream output;
	char dtmfChar;   // DTMF按键
	String lineEnd = "\r\n";
	/**
	 * Only its what field is used; sendEmptyMessage is given the int, not this object.
	 */
	public Message message;
	private String userName;
	private String password;
	static {
		// The first attempt goes to BBXXPP.getHost(2) on port 8103, unless connect swaps the host
		// first.
		enabled = true;
		serverPort = 8103;
		serverHost = BBXXPP.getHost(2);
		fallbackHost = "";
		sessionActive = false;
	}
	
	public static void setBusy(boolean _busy) {
		busy = _busy;
	}
	
	/**
	 * Runs a HeartbeatTask for this manager every 15 s after an initial 15 s wait. Each call
	 * stores a new Timer in the field, and disconnect cancels only the one held there, so call it
	 * once per connection.
	 */
	public void startHeartbeat() {
		heartbeatTimer = new Timer();
		heartbeatTask = new HeartbeatTask(this);
		heartbeatTimer.schedule(heartbeatTask, 15000L, 15000L);
	}
	
	/**
	 * Tries serverHost:serverPort and, on failure, advances serverIndex, loads that server's host
	 * and port and recurses, so each failure costs one recursion level until a socket opens or
	 * serverIndex reaches voipCount. An index past the end of ServerSelector.servers is caught,
	 * and the old host is retried under the higher index. Unlike connect, it never sets output or
	 * connected.
	 */
	private void connectToNextServer() {
		if ((serverIndex < ServerConfigXmlHandler.voipCount)) {
			if (socket != null) {
				socket = null;
			}
			if (output != null) {
				output = null;
			}
			try {
				socket = new Socket(serverHost, serverPort);
				return;
			} catch (IOException e) {
				++serverIndex;
				try {
					serverHost = ServerSelector.servers[serverIndex].host;
					serverPort = ServerSelector.servers[serverIndex].port;
				} catch (Exception e1) {
				}
				connectToNextServer();
			}
		}
	}
	/**
	 * Only stores the handler and the credentials that makeCall puts into each request; no
	 * connection is opened here.
	 */
	public CallManager2(Handler h,String strName,String strPassword) {
		this.handler = h;
		this.message=new Message();
		this.busy = false;
		userName=strName;
		password=strPassword;
		DebugLog.logInfo("new CallManager strName=" + strName);
		
	}
	/**
	 * 连接服务器
	 */
	public void connect()
	{
		DebugLog.logInfo("CallManager  startTCP");
		// Clearing the old references first means a failed attempt leaves socket and output null,
		// so connected ends up false.
		if (socket != null) {
			socket = null;
		}
		if (output != null) {
			output = null;
		}
		// While no fallback host is recorded, nextInt(2) gives a one-in-two chance of using
		// BBXXPP.getHost(3) instead of the current host, and that choice is remembered in
		// fallbackHost.
		if ("".equals(this.fallbackHost)) {
			Random rand = new Random();
			if (rand.nextInt(2) == 1) {
				serverHost = BBXXPP.getHost(3);
				fallbackHost = serverHost;
				
			}
		}

		try {

			DebugLog.logInfo("CallManager  startTCP SERVERIP=" + serverHost);
			DebugLog.logInfo("CallManager  startTCP SERVERPORT=" + serverPort);
			socket = new Socket(serverHost, serverPort);
		} catch (Exception e) {
			// The first attempt failed, so switch to the host and port from AppConfig.service, or
			// to no host on port 8103 when there is none.
			if (AppConfig.service != null) {
				serverHost = AppConfig.service.ip;
				serverPort = AppConfig.service.port;
			} else {
				serverHost = null;
				serverPort = 8103;
			}

			// With no usable host, toss again for BBXXPP.getHost(3); on a lost toss, the second
			// attempt runs with a null or empty host.
			if (serverHost == null || "".equals(serverHost)) {
				Random rand = new Random();
				if (rand.nextInt(2) == 1) {
					serverHost = BBXXPP.getHost(3);
					fallbackHost = serverHost;
				}
			}

			// A second failure is swallowed: socket stays null and connected becomes false, so
			// callers must check connected instead of catching anything.
			try {
				socket = new Socket(serverHost, serverPort);
			} catch (Exception e2) {
			}
		}

		try {
			if (socket != null) {
				output = socket.getOutputStream();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		if ((output != null) && (socket != null)) {
			connected = true;
		} else {
			connected = false;
		}

	}
	/**
	 * 断开连接
	 */
	public void disconnect(){
		DebugLog.logInfo("CallManager  closeTCP");
		// Tear-down order is heartbeat timer, then stream, then socket. The call state and
		// connected flag are reset even when a close throws.
		if (heartbeatTimer != null) {
			try {
				heartbeatTimer.cancel();
			} catch (Exception localException) {
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			output = null;
		}
		callState = STATE_IDLE;
		connected = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}
	/**
	 * 获取格式化的电话字符串
	 */
	public  static String normalizePhoneNumber(String strPhoneNumber) {
		DebugLog.logInfo("CallManager  Regulate_PhoneNumber strPhoneNumber=" + strPhoneNumber);
		// Returns "" for null or empty input, for results shorter than four characters, and for
		// longer results containing non-digits.
		String normalizedPhoneNumber = "";
		if ((strPhoneNumber == null) || (strPhoneNumber.equals("")))
			return normalizedPhoneNumber;
		if (strPhoneNumber == "80000") {
			return (normalizedPhoneNumber = "80000");
		}
		// Strips ASCII and full-width punctuation and spaces; for example, "+86 (138) 1234-5678"
		// becomes "8613812345678". Any other non-digit survives and, in results longer than five
		// characters, makes the digit check return "".
		normalizedPhoneNumber = strPhoneNumber.replace("+", "")
				.replace("-", "").replace("(", "").replace(")", "")
				.replace(".", "").replace(",", "").replace(":", "")
				.replace("：", "").replace("（", "").replace("）", "")
				.replace(" ", "").replace("　", "").trim();
		// A leading 86 gets the 00 international prefix, so "8613812345678" becomes
		// "008613812345678".
		if ((normalizedPhoneNumber.length() > 1)
				&& (normalizedPhoneNumber.getBytes()[0] == '8')
				&& (normalizedPhoneNumber.getBytes()[1] == '6'))
			normalizedPhoneNumber = "00" + normalizedPhoneNumber;

		int len = normalizedPhoneNumber.length();
		// Four- and five-character results are returned unchanged, without the digit check.
		if (len < 4)
			return "";
		if (len > 5) {
			// Any byte outside 48..57 ('0'..'9') rejects the whole number.
			for (int i = 0; i < len; ++i) {
				if ((normalizedPhoneNumber.getBytes()[i] < 48)
						|| (normalizedPhoneNumber.getBytes()[i] > 57))
					return "";
			}

			// Counts leading zeros. More than two are trimmed to exactly two, so "0008613..."
			// becomes "008613...", while the count keeps its original value.
			int divide4number = 0;
			while (divide4number < len) {
				if (normalizedPhoneNumber.getBytes()[divide4number] != 48)
					break;
				++divide4number;
			}

			if (divide4number > 2) {
				normalizedPhoneNumber = normalizedPhoneNumber
						.substring(divide4number - 2);
			}

			// No leading zero means a domestic number gets 0086 prepended, so "13812345678" gives
			// "008613812345678". With one leading zero, that zero is dropped first, so
			// "0101234567" gives "0086101234567".
			if (divide4number == 0)
				return ("0086" + normalizedPhoneNumber);
			if (divide4number == 1)
				return ("0086" + normalizedPhoneNumber.substring(1));
			// Two or more leading zeros mark an international number, which needs at least seven
			// characters.
			if (normalizedPhoneNumber.length() < 7) {
				return "";
			}

			// A trunk 0 right after 0086 is removed, so "00860101234567" becomes "0086101234567";
			// other international numbers pass through unchanged.
			if (normalizedPhoneNumber.getBytes()[2] == '8') {
				if (normalizedPhoneNumber.getBytes()[3] == '6') {
					if (normalizedPhoneNumber.getBytes()[4] == '0') {
						normalizedPhoneNumber = "0086"
								+ normalizedPhoneNumber.substring(5);
					}
				}
			}
		}

		return normalizedPhoneNumber;
	}
	
	/** 判断WIFI是否连接好了 */
	public static boolean isWifiConnected(Context con) {
		// True only when an active network exists and it is Wi-Fi; mobile data or no network gives
		// false.
		ConnectivityManager mConnectivity = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = mConnectivity.getActiveNetworkInfo();

		if ((info != null)
				&& (info.getType() == ConnectivityManager.TYPE_WIFI)) {
			return true;
		}
		return false;
	}
	/**
	 * 获得本地IP地址
	 */
	public static String getLocalIp(Context context) {
		// Returns "" when there is no active network or it is not Wi-Fi. On Wi-Fi, it returns the
		// first non-loopback address of any interface in enumeration order, which may be IPv6. It
		// returns null when no such address exists or the interfaces cannot be read.
		String ip = "";
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = mConnectivity.getActiveNetworkInfo();

		int netType = -1;

		if (info != null) {
			netType = info.getType();
		} else {
			return ip;
		}

		if (netType == ConnectivityManager.TYPE_WIFI) {
			try {
				// 获取本地设备的所有网络接口
				for (Enumeration<NetworkInterface> enumerationNi = NetworkInterface
						.getNetworkInterfaces(); enumerationNi
						.hasMoreElements();) {
					NetworkInterface networkInterface = enumerationNi
							.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = networkInterface
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						// 跳过回环地址
						if (!inetAddress.isLoopbackAddress()) {
							return inetAddress.getHostAddress().toString();
						}

					}

				}
			} catch (SocketException ex) {
				return null;
			}
		} else {
			return "";
		}
		return null;
	}
	
	/**
	 * 直拨呼叫
	 * @param phnum 被叫号码
	 */
	public void makeCall(String phnum) {
		DebugLog.logInfo("CallManager Makecall  str=" + phnum);

		// 若手机号、座机号不为空，且当前状态为空闲状态时
		if ((phnum != null) && (callState == STATE_IDLE)) {
			DebugLog.logInfo("CallManager Makecall  startTCP");
			// Opens a fresh connection for every call. If that fails, nothing is sent, the state
			// stays idle and the handler gets no message.
			connect();
			if (connected) {
				// LanIP is included only on Wi-Fi with a non-empty local address, and PLC only
				// while CallingNewUI.isDialing is false.
				StringBuffer sb = new StringBuffer();
				sb.append("Type: MakeCall").append(lineEnd);
				sb.append("Protocol: UDP").append(lineEnd);
				String lanip = "";
				if (isWifiConnected(ApplicationBase.instance)) {
					lanip = getLocalIp(ApplicationBase.instance);
				}
				if (!"".equals(lanip))
					sb.append("LanIP: " + lanip).append(lineEnd);
				sb.append("Language: Simplified Chinese");
				sb.append(lineEnd);
				if (!CallingNewUI.isDialing) {
					sb.append("PLC: true");
					sb.append(lineEnd);
				}
				sb.append("UserName: ").append(userName);
				sb.append(lineEnd);
				// The password is sent as CallUtils.md5 of "A" + password + "FFFF", never as
				// entered.
				sb.append("Password: ").append(
						CallUtils.md5("A" + password + "FFFF"));
				sb.append(lineEnd);
				sb.append("CalledNumber: ");
				DebugLog.logInfo("CallManager Makecall  Regulate_PhoneNumber");
				// The number may be empty when normalizePhoneNumber rejects it; the request is
				// still sent.
				sb.append(normalizePhoneNumber(phnum));
				sb.append(lineEnd);
				sb.append(lineEnd);

				try {
					try {
						
						this.writer = new DataOutputStream(output);
						DebugLog.logInfo("CallManager Makecall  请求数据");
						byte[] b = sb.toString().getBytes();
						// 加密
						for (int i = 0; i < b.length; ++i) {
							// XOR with 0x56 is its own inverse, so applying the same XOR to the
							// received bytes restores the text.
							b[i] = (byte) (b[i] ^ 0x56);
						}
						this.writer.write(b);
						this.writer.flush();

						// The state moves to STATE_CALLING only after the write and flush succeed.
						// An IOException is swallowed, leaving the state idle and the socket open.
						CallManager2.callState = CallManager2.STATE_CALLING;
						this.message.what = CallManager2.callState;
						DebugLog.logInfo("CallManager Makecall  callState="
								+ CallManager2.callState);
						DebugLog.logInfo("CallManager Makecall  myHandler.sendEmptyMessage what="
								+ this.message.what);
						this.handler.sendEmptyMessage(this.message.what);

					} catch (IOException e) {
						

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 挂断
	 */
	public void hangUp(){
		DebugLog.logInfo("callManager Hangup");
		// Acts only on a connected session with a call in progress, so a second hangUp does
		// nothing.
		if (connected) {
			if ((callState == STATE_CALLING) || (callState == STATE_RINGING)
					|| (callState == STATE_CONNECTED)) {

				// The state and the handler are updated before the write, so the handler sees
				// STATE_HUNG_UP even if sending fails. The socket stays open until disconnect.
				CallManager2.callState = CallManager2.STATE_HUNG_UP;
				this.message.what = CallManager2.callState;
				this.handler.sendEmptyMessage(this.message.what);
				try {
					this.writer = new DataOutputStream(output);

					byte[] b = "Type: Hungup\r\n\r\n".getBytes();
					// 加密
					for (int i = 0; i < b.length; ++i) {
						b[i] = (byte) (b[i] ^ 0x56);
					}
					if (this.writer != null) {
						this.writer.write(b);
						this.writer.flush();
					}
				} catch (IOException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void sendPing(){
		// Sends nothing unless connected and this instance holds an output stream; write errors
		// are swallowed.
		if ((connected) && (output != null))
			try {
				this.writer = new DataOutputStream(output);

				byte[] b = "Type: Ping\r\n\r\n".getBytes();
				// 加密
				for (int i = 0; i < b.length; ++i) {
					b[i] = (byte) (b[i] ^ 0x56);
				}
				this.writer.write(b);
				this.writer.flush();
			} catch (IOException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * 发送DTMF按键
	 */
	public void sendDtmf(char paramChar){
		// Sends one DTMF request per character. For example, '5' becomes "Type: DTMF\r\nChar:
		// 5\r\n\r\n" before the XOR. Unlike sendPing, only connected is checked.
		this.dtmfChar = paramChar;
		try {
			if (connected){
				writer = new DataOutputStream(output);
				
				byte[] b = ("Type: DTMF\r\nChar: " + this.dtmfChar+ "\r\n\r\n").getBytes();
				// 加密
				for (int i = 0; i < b.length; ++i) {
					b[i] = (byte) (b[i] ^ 0x56);
				}
				
				writer.write(b);
				writer.flush();
				
			}
		} catch (IOException localIOException) {

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
