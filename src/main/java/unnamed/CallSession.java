package unnamed;

import com.mirera.androidzb.Data;
import com.valnerio.tcp.BBXXDD;
import com.valnerio.tcp.BBXXEE;
import com.valnerio.tcp.SSXXQQ;
import com.valnerio.tcp.SSXXTT;

import java.net.DatagramSocket;

/**
 * The voice of a direct call. startSession (TcpReceiver, on the server's Accepted reply) opens one
 * UDP socket to the media port and starts the threads that share it: SSXXTT sends the microphone,
 * RtpReceiver puts the received packets into the jitter buffer, SSXXQQ plays them, and BBXXDD
 * processes both directions. stopSession (call cleared or hung up) stops and frees them all, for
 * the session it was taken for: a stop of an earlier call, late after the next call's start, does
 * nothing.
 */
public class CallSession {

	/** Received packets in sequence order, read by SSXXQQ. */
	public static JitterBuffer jitterBuffer;
	/** The codec step of each 20 ms frame: outputCodecId on the way out, inputCodecId on the way in. */
	public static BBXXEE codec;
	public static int inputCodecId = 0;
	public static int outputCodecId = 1;
	public static BBXXDD processor;

	/** Mask of the frames around the outgoing codec step, the one of the call signalling. */
	static final int MASK = 0x56;

	private static DatagramSocket socket;
	private static SSXXTT sender;
	private static SSXXQQ player;
	private static RtpReceiver receiver;
	/** Raised by each startSession: the session that a hang-up now ends. */
	private static volatile int session;

	public static int currentSession() {
		return session;
	}

	/** Starts the voice of a new session and returns its number. */
	public static synchronized int startSession(String host, int port) throws Exception {
		stopSession(session);
		session++;
		socket = new DatagramSocket();
		// min and max delay and the frame interval, in ms
		jitterBuffer = new JitterBuffer(40, 200, 20);
		codec = new BBXXEE();
		player = new SSXXQQ();
		sender = new SSXXTT(socket, host, port);
		// BBXXDD sizes its echo delay from the SSXXQQ and SSXXTT buffers, so it comes after them.
		processor = new BBXXDD();
		processor.startProcessing(0);
		receiver = new RtpReceiver(socket);
		receiver.start();
		player.start();
		sender.start();
		DebugLog.logInfo("CallSession start " + host + ":" + port);
		return session;
	}

	/** Stops the voice of the given session; nothing once a later session has started. */
	public static synchronized void stopSession(int stopped) {
		if (stopped != session || (sender == null && player == null && receiver == null)) {
			return;
		}
		DebugLog.logInfo("CallSession stop");
		try {
			if (sender != null) sender.free();
			if (receiver != null) receiver.free();
			if (player != null) player.free();
			if (processor != null) processor.free();
			if (jitterBuffer != null) jitterBuffer.release();
			if (socket != null) socket.close();
		} catch (Exception e) {
			Data.writeLogFile("==CallSession stopSession==e==" + e.getMessage());
		}
		sender = null;
		receiver = null;
		player = null;
		socket = null;
	}

	/** True while the voice of a call is being played. */
	public static boolean isPlaying() {
		SSXXQQ p = player;
		return p != null && !p.finished;
	}

	/** XORs every byte of the frame with MASK, in place; applying it twice gives the frame back. */
	public static void xorMask(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ MASK);
		}
	}
}
