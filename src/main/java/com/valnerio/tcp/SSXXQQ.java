/*
 * Plays received call audio through an AudioTrack at 8000 Hz, mono, 16-bit. Each pass of the run
 * loop reads one packet from the session's jitter buffer and decodes it with the native ve01
 * decoder, which also handles missing packets. The result goes through the session codec, is fed
 * to the processor as the speaker signal, and is written to the track. The constructor stores the
 * track size in bufferSize and run stores the playback start in startTime, both statics that the
 * processor and recorder read.
 */
package com.valnerio.tcp;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;

import unnamed.CallSession;
import unnamed.PacketBuffer;
import unnamed.PlaybackListener;

//播放
public class SSXXQQ extends Thread {
	protected static AudioTrack track = null;
	public boolean running;

	/**
	 * Whole frames in bytes, read by BBXXDD.startProcessing to estimate playback delay.
	 */
	public static int bufferSize;
	/**
	 * Zero until playback starts; the recorder measures its own start against this value.
	 */
	public static long startTime = 0;

	public SSXXQQ() {
		finished = false;
		track = null;
		startTime = 0;
		
		try {
			running = true;

			int minBufSize = AudioTrack.getMinBufferSize(
					8000, 
					AudioFormat.CHANNEL_CONFIGURATION_MONO, 
					AudioFormat.ENCODING_PCM_16BIT);
			
			// Rounds the platform minimum up to whole 320-byte frames with at least two frames:
			// 1000 bytes give 3 frames plus a remainder of 40, so 4 frames or 1280 bytes; 200
			// bytes give 1 frame, which is raised to 2, or 640 bytes.
			int frameCount = minBufSize / 160 / 2;
			int leftBytes = minBufSize % (160 * 2);
			if (leftBytes > 0) frameCount += 1;
			if (frameCount < 2) frameCount = 2;
			minBufSize = frameCount * 160 * 2;
					
			track = new AudioTrack(
					CallingNewUI.getForceUseMode(),	
					8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					minBufSize, 
					AudioTrack.MODE_STREAM);
			
			bufferSize = minBufSize;
		} catch (Exception e) {
			e.printStackTrace();
			Data.writeLogFile("==SSXXQQ false==e=="+e.getMessage());
		}
	}

	static {
		try {
			System.loadLibrary("ve01");
		} catch (Exception e) {
			Data.writeLogFile("==System.loadLibrary(ve01) bbxxqq===e=="+e.getMessage());
		}
	}
	public boolean finished = false;
	
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
		
		finished = false;
		
		try{
			int rtpBlockSize = 2 * 160;
			byte[] packetData = new byte[rtpBlockSize];
			byte[] pcmData = new byte[rtpBlockSize];
			
			PacketBuffer rtpPacketBuffer = new PacketBuffer(rtpBlockSize);
			
			try {
				ve01DecoderInit();
			} catch (Exception e) {
				Data.writeLogFile("==ve01DecoderInit false===e=="+e.getMessage());
			}
			
			System.gc();

			// With a marker at frame 1, the listener is notified once the first frame has actually
			// played.
			track.setNotificationMarkerPosition(1);
			track.setPlaybackPositionUpdateListener(new PlaybackListener(this));
			

			track.play();

			startTime = System.currentTimeMillis();
			
			while (running) {
				
				// An empty read or a zero-length packet still produces a frame: the decoder gets
				// flag 1 in place of a received packet, so playback keeps its timing.
				if (CallSession.jitterBuffer.read(rtpPacketBuffer.buffer, rtpPacketBuffer.bufferSize) <= 0
						|| rtpPacketBuffer.getLength() <= 0) {
					try {
						rtpPacketBuffer.setVersion((short)0x87);
						ve01Decoder(rtpPacketBuffer.buffer, 1, packetData);
					} catch (Exception e) {
						Data.writeLogFile("==SSXXQQ ve01Decoder==e=="+e.getMessage());
					}
				} else {
					try {
						ve01Decoder(rtpPacketBuffer.buffer, 0, packetData);
						
					} catch (Exception e) {
						Data.writeLogFile("==ve01Decoder11 false===e=="+e.getMessage());
					}
				} 
				
				// The decoded frame goes both to the track and to the processor as the far-end
				// signal that the mic path is matched against.
				CallSession.codec.ProcessStep3(CallSession.inputCodecId, packetData, pcmData);
				CallSession.processor.feedSpeaker(pcmData);
				
				int pos = 0;

				while (true) {
					// write may accept less than asked, so this loop keeps writing the rest of the
					// frame; a negative result ends playback completely.
					int ret = track.write(pcmData, pos, rtpBlockSize - pos);
					
					if (ret < 0) {
						running = false;
						break;
					}
					
					pos += ret;
					
					if (pos == rtpBlockSize) break;
					
					// At 8000 Hz, 16-bit, 16 bytes make a millisecond, so 160 bytes left means a
					// 10 ms wait, never less than 2 ms.
					int sleepMs = (rtpBlockSize - pos) / 16;
					
					if (sleepMs < 2) sleepMs = 2;
					
					SystemClock.sleep(sleepMs);
				}
			}

			try {
				track.stop();
				track.release();
				track = null;
			} catch (Exception e) {
				Data.writeLogFile("==SSXXQQ run=播放器释放失败=e=="+e.getMessage());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Data.writeLogFile("==SSXXQQ run==e=="+e.getMessage());
		}
		
		finished = true;
	}

	/**
	 * Only asks the loop to stop and gives it up to a second; the track is released by run itself.
	 */
	public void free() {
		running = false;
		
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			Log.d("sleep exceptions...\n", "");
		}
	}

	public native void ve01DecoderInit();
	public native void ve01Decoder(byte[] inData, int PLC, byte[] OutData);
}
