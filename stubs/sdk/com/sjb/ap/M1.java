/*
 * Stand-in for the com.sjb.ap echo canceller (native, not served anywhere): the microphone frame
 * passes through unchanged.
 */
package com.sjb.ap;

public class M1 {
	public void Init(int sampleRate, int frameSize, int delayMs, int mode, int level) {
	}

	public void SetConfig(int level) {
	}

	public void Process(byte[] mic, byte[] ref, byte[] delayedMic, byte[] out) {
		System.arraycopy(mic, 0, out, 0, Math.min(mic.length, out.length));
	}

	public void UnInit() {
	}
}
