/*
 * Stand-in for the com.sjb.ap noise suppressor (native, not served anywhere): the frame passes
 * through unchanged.
 */
package com.sjb.ap;

public class M2 {
	public void Init(int sampleRate, int frameSize, int level) {
	}

	public void Process(byte[] in, byte[] out) {
		System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
	}

	public void UnInit() {
	}
}
