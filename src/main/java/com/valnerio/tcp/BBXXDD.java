/*
 * Runs a high-priority thread that moves 320-byte PCM frames (160 16-bit samples) between the
 * native ve03 engine and the M1/M2 processors. The recorder and player threads push audio in
 * through feedMic and feedSpeaker, and the recorder pulls processed output back through
 * getOutSound. The run loop asks ve03Prepare whether a frame is ready and, depending on the answer
 * and on aecEnabled, passes it through one or both processors before handing it back with
 * ve03Process. Settings live in public statics shared with the other audio threads.
 * startProcessing must come after the player and recorder constructors have set their buffer
 * sizes, and free stops the loop, which then releases the processors and the native engine.
 */
package com.valnerio.tcp;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.mirera.androidzb.Data;
import com.sjb.ap.M1;
import com.sjb.ap.M2;

import unnamed.CallManager2;

public class BBXXDD extends Thread {
	/**
	 * Set to the newest engine by the constructor and cleared by free; setAgc and the recorder's
	 * error recovery reach the engine through it.
	 */
	public static BBXXDD instance = null;
	
	public static boolean enabled = true;
	/**
	 * Set true by the constructor and read on every ready frame to choose between the path through
	 * both processors and the direct path.
	 */
	public static boolean aecEnabled;
	
	public static boolean micOn = true;
	
	public static boolean muted = false;
	
	public static boolean active;
	public static boolean ready = true;
	public static boolean paused = false;
	
	public static M1 micProcessor = null;
	public static M2 speakerProcessor = null;
	
	public static int timeoutMs = 3000;
	
	static {
		try {
			System.loadLibrary("ve03");
		} catch (Exception e) {
			Data.writeLogFile("==System.loadLibrary(ve03) bbxxdd===e=="+e.getMessage());
		}
	}
	
	int counter = 0;
	
	protected boolean running = true;

	/**
	 * The flags are static and outlive earlier engines, so each construction puts them back to
	 * their starting values before publishing itself as instance.
	 */
	public BBXXDD() {
		aecEnabled = true;
		active = true;
		ready = true;
		enabled = true;
		micOn = true;
		muted = false;
		paused = false;
		
		timeoutMs = 3000;
		counter = 0;
		
		setPriority(Thread.MAX_PRIORITY);
		
		instance = this;
	}
	
	public long[] outState = new long[1];
	public byte[] outStatus = new byte[1];
	/**
	 * Reused by every getOutSound call, so each returned frame is overwritten by the next
	 * successful call.
	 */
	public byte[] outBuffer = new byte[160 * 2];

	/**
	 * Reads SSXXQQ.bufferSize and divides by SSXXTT.sampleRate, so both constructors must already
	 * have run, or the division by zero throws. Processors left over from an earlier run are
	 * reused, and start() means this can be called only once per instance.
	 */
	public void startProcessing(int delayMs) {
		int localDelay = delayMs;
		
		ve03Init(Build.MODEL, delayMs, 0, 2 * 160);
		
		if (null == micProcessor) micProcessor = new M1();
		
		// The playback buffer in ms plus the capture buffer in ms; SSXXQQ's buffer is 16-bit mono
		// at 8000 Hz, so 16000 bytes a second. For example, 1280 playback bytes give 80 ms and
		// 2560 capture bytes give 160 ms, for 240, which is then capped to 120.
		localDelay = SSXXQQ.bufferSize*1000/16000 + 
				SSXXTT.bufferBytes*1000/(SSXXTT.sampleRate*2);
		
		if (localDelay > 120) {
			localDelay = 120;
		}
		
		micProcessor.Init(8000, 160, localDelay, 1, 3);
		
		if (null == speakerProcessor) speakerProcessor = new M2();

		speakerProcessor.Init(8000, 160, 2);

		start();
	}
	
	/**
	 * Only asks the loop to stop; the 1-second sleep gives run time to leave the loop and release
	 * everything, but nothing waits for finished.
	 */
	public void free() {
		instance = null;
		running = false;
		
		try {
			Thread.sleep(1000);
		} catch (Exception e) {}
	}
	
	/**
	 * Maps the flag to 1 or 0 on the current engine; does nothing when no engine exists or after
	 * free.
	 */
	public static void setAgc(boolean isAgc){
		if(instance !=null){
			if(isAgc){
				instance.ve03Agc(1);
			}else{
				instance.ve03Agc(0);
			}
	}
	}
	public static void setDelay(int delay) {
	}
	
	//s-------------------audio spk-out----------------------
	public native void ve03UnInit();
	public native int ve03GetOutSound(byte[] outBuffer, byte[] outStatus);
	//e-------------------audio spk-out----------------------
	
	public void resetEngine() {
		try {
			ve03Reset();
		} catch (Exception e) {
			Data.writeLogFile("==ve03Reset() bbxxdd===e=="+e.getMessage());
		}
	}
	
		
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
		byte[] micInBuffer = new byte[2 * 160];
		byte[] speakerInBuffer = new byte[2 * 160];
		byte[] delayedMicInBuffer = new byte[2 * 160];
		byte[] speakerOutBuffer = new byte[2 * 160];
		byte[] isPlaying = new byte[1];
		int dataState = 0;
		finished = false;

		// The session flag at start picks the mic processor's first config, and the loop re-checks
		// it on each processed frame.
		boolean callActive = CallManager2.sessionActive;
		
		if (callActive) micProcessor.SetConfig(4);
		else micProcessor.SetConfig(3);
		
		while (running) {
			try {
				// If this throws, dataState keeps its value from the previous pass, so the
				// previous branch runs again with the old buffers.
				dataState = ve03Prepare(micInBuffer, delayedMicInBuffer, isPlaying);
			} catch (Exception e) {
				Data.writeLogFile("==ve03Prepare(mic) bbxxdd00===e=="+e.getMessage());
			}
			
			// A result of 1 takes the full path only when aecEnabled is set, otherwise it is
			// treated like 2; any other result just waits.
			if (dataState == 1) {
				
				if (aecEnabled) {
				
					try {
						speakerProcessor.Process(micInBuffer, speakerInBuffer);
						
						// SetConfig is called only when the session flag changes, not on every
						// frame.
						if (CallManager2.sessionActive != callActive) {
							callActive = CallManager2.sessionActive;
							
							if (callActive) micProcessor.SetConfig(4);
							else micProcessor.SetConfig(3);
						}
						
						// Combines the mic frame, the speaker processor's output and the delayed
						// mic frame into speakerOutBuffer, which is returned to the engine with
						// mode 1.
						micProcessor.Process(micInBuffer, speakerInBuffer, delayedMicInBuffer, speakerOutBuffer);
					} catch (Exception e) {
						Data.writeLogFile("==cntSqeProc(mic) bbxxdd===e=="+e.getMessage());
					}
					
					try {
						ve03Process(speakerOutBuffer, 1);
					} catch (Exception e) {
						Data.writeLogFile("==ve03Process(aec) bbxxdd===e=="+e.getMessage());
					}
				} else {
					try {
						speakerProcessor.Process(micInBuffer, speakerInBuffer);
						ve03Process(speakerInBuffer, isPlaying[0]);
					} catch (Exception e) {
						Data.writeLogFile("==ve03Process(mic) bbxxdd===e=="+e.getMessage());
					}
				}
			} else if (dataState == 2) {
				// Only the speaker processor runs here, and its output goes back with the engine's
				// own playing flag as the mode.
				speakerProcessor.Process(micInBuffer, speakerInBuffer);
				try {
					ve03Process(speakerInBuffer, isPlaying[0]);
				} catch (Exception e) {
					Data.writeLogFile("==ve03Process(ve01) bbxxdd===e=="+e.getMessage());
				}
				
			} else {
				try {
					// A short sleep keeps the loop from spinning while no frame is ready.
					SystemClock.sleep(2);
				} catch (Exception e) {}
			}
		}
		
		// The processors are nulled so the next startProcessing creates fresh ones.
		if (null != micProcessor) {
			micProcessor.UnInit();
			micProcessor = null;
		}
		
		if (null != speakerProcessor) {
			speakerProcessor.UnInit();
			speakerProcessor = null;
		}
		
		try {
			ve03UnInit();
		} catch (Exception e) {
			Data.writeLogFile("==ve03UnInit bbxxdd===e=="+e.getMessage());
		}
		
		// Set only after the native engine is released, so a caller polling it knows teardown is
		// complete.
		finished = true;
	}
	
	public boolean finished = false;
	
	public void feedSpeaker(byte[] pcmData) {
		try {
			ve03Spk(pcmData);
		} catch (Exception e) {
			Data.writeLogFile("==ve03Spk(ve01) bbxxdd===e=="+e.getMessage());
		}
	}

	public void feedMic(byte[] pcmData, int speechStatus) {
		try {
			ve03Mic(pcmData, speechStatus);
		} catch (Exception e) {
			Data.writeLogFile("==ve03Mic(pcmdata) bbxxdd===e=="+e.getMessage());
		}
	}

	/**
	 * A nonzero native result means a frame was written into outBuffer; null tells the caller
	 * nothing is ready yet.
	 */
	public byte[] getOutSound() {
		if (ve03GetOutSound(outBuffer, outStatus) != 0) return outBuffer;
		return null;
	}

	public native void ve03Init(String modelName, int gainDb, int padding, int frameMs);
	public native void ve03Gain(int shift);
	public native void ve03Agc(int enabled);
	public native void ve03Reset();
	public native int ve03Prepare(byte[] pcmBuffer, byte[] extraBuffer, byte[] statusBuffer);
	public native void ve03Mic(byte[] pcmData, int isSpeaking);
	public native void ve03Spk(byte[] pcmData);
	public native void ve03Process(byte[] data, int mode);
}
