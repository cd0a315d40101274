package com.valnerio.tcp;

import com.mirera.androidzb.Data;

/**
 * JNI wrapper of the native ve02 library: the jitter buffer that orders the received voice
 * packets (JitterBuffer) and the codec step applied to every frame in both directions
 * (CallSession.codec).
 */
public class BBXXEE {

	static {
		try {
			System.loadLibrary("ve02");
		} catch (UnsatisfiedLinkError e) {
			Data.writeLogFile("==System.loadLibrary(ve02) bbxxee===e==" + e.getMessage());
		} catch (Exception e) {
			Data.writeLogFile("==System.loadLibrary(ve02) bbxxee===e==" + e.getMessage());
		}
	}

	public native void JitterInit(int min, int max, int interval);
	public native void JitterPush(byte[] packet, int length);
	public native int JitterReadData(byte[] dst, int length);
	public native int JitterPeekPacketPayloadData(int length, byte[] dst, int type);
	public native void JitterUnInit();

	public native void ProcessStep3(int codecId, byte[] inData, byte[] outData);
}
