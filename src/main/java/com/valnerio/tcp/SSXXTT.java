/*
 * Captures mic audio, turns it into encoded packets and sends them over UDP to the remote address.
 * The constructor sizes and opens an AudioRecord at 8000 Hz, mono, 16-bit, and publishes
 * sampleRate and bufferBytes for BBXXDD. run collects 320-byte frames from possibly partial reads
 * and feeds each to the processor with feedMic. It takes processed frames back with getOutSound,
 * masks them and passes them through the session codec, then encodes them with ve01. Each frame
 * goes out as a 27- or 47-byte packet with a sequence number. A failed read rebuilds the recorder;
 * stopping the loop releases the recorder and closes the shared socket.
 */
package com.valnerio.tcp;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CallManager2;
import unnamed.CallSession;
import unnamed.DebugLog;
import unnamed.PacketBuffer;

public class SSXXTT extends Thread {

	public DatagramPacket packet = null;
	public boolean finished = false;
	
	public AudioRecord recorder = null;
	
	public boolean running = true;

	int sequence = 0;

	/**
	 * Fixed at 8000 by the constructor, so only the direct-copy branch in run is taken.
	 */
	public static int sampleRate;
	public static int bufferBytes;
	
	static final int pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
	static final int channels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	
	public int frameBytes;
	public byte[] buffer;

	public int port;
	public String remoteAddress;
	public static DatagramSocket socket = null;

	public static long startTime = 0;

	static int frequency = 48000;
	
	static {
		try {
			System.loadLibrary("ve01");
		} catch (Exception e) {
			Data.writeLogFile("==System.loadLibrary(ve01) bbxxtt===e=="+e.getMessage());
		}
	}

	/**
	 * Set by each read and set to -1 on start or recovery failures; public so other code can
	 * inspect it.
	 */
	public static int lastReadResult = -1;

	public SSXXTT(DatagramSocket sendSocket, String ip, int sendPort) {
		socket = sendSocket;
		port = sendPort;
		remoteAddress = ip;
		if(socket ==null){
			Data.writeLogFile("==sendSocket创建失败,sendSocket==null==");
		}
		int minBufSize = AudioRecord.getMinBufferSize(8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);

		// A negative platform error is treated as zero, which gives zero frames, logs a message
		// and still reaches the eight-frame minimum below.
		if (minBufSize < 0) 
			minBufSize = 0; 

		AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		AudioRecord.getMinBufferSize(32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_16BIT);

		AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		// Rounds up to whole 320-byte frames: 700 bytes give 2 frames with a remainder, so 3
		// frames or 960 bytes, which is then raised to the minimum of 2560.
		int frameCount = minBufSize / (160 * 2);
		int leftBytes = (minBufSize % (160 * 2)) == 0 ? 0 : 1;

		sampleRate = 8000;
		frameBytes = 2 * 160;
		
		bufferBytes = (frameCount + leftBytes) * 160 * 2;
		
		if((frameCount + leftBytes) == 0) {
			Log.d("ALi Debug", "FATAL ERROR OCCURED! NO PROPER RECORD SAMPLE RATE FOUND!");
		}

		buffer = new byte[frameBytes];
		// At least eight frames, or 2560 bytes, of capture buffer.
		if (bufferBytes < frameBytes * 8) 
			bufferBytes = frameBytes * 8;

		if (Build.VERSION.SDK_INT >= 11) {
			// One model prefix records from the voice-communication source; every other model and
			// older SDKs use the plain mic source.
			if (Build.MODEL.startsWith("MI 3")){
				recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
						sampleRate,
						channels, 
						pcmEncoding, 
						bufferBytes);
			}else{
				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
						sampleRate,
						channels, 
						pcmEncoding, 
						bufferBytes);
			}
		} else {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					sampleRate,
					channels, 
					pcmEncoding, 
					bufferBytes);
		}

		setPriority(Thread.MAX_PRIORITY);
		if (recorder == null)Data.writeLogFile("==录音对象启动失败,AudioRecord false");
	}

	public void free() {
		
		running = false;
		
		try {
			Thread.sleep(1000);
		} catch (Exception e) {}
	}

	public void run() {
		//如果是呼叫的话，则size为12 + 15，否则的话为12 + 35
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		int packetSize = CallingNewUI.isDialing ? 27 : 47;
		finished = false;
		int lastBytes = 0;
		
		try {
			byte[] pcmData = new byte[2 * 160];
			byte[] encodedLft = new byte[20];
			//上一帧的编码数据
			byte[] encodedData = new byte[20];
			
			byte[] decodedData = new byte[2 * 160];
			
			String time = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 E ").format(new Date());
			String filename = time + ".pcm";
			PacketBuffer rtpPacket = new PacketBuffer(packetSize);

			InetAddress ip = InetAddress.getByName(remoteAddress);
			
			if(ip == null){
				Data.writeLogFile("==ssxxtt  ==ip="+ip+" ==rtp_packet="+rtpPacket);
			}
			
			try {
				ve01EncoderInit();
			} catch (Exception e) {
				Data.writeLogFile("==ve01EncoderInit false===e==" + e.getMessage());
			}
			
			short[] audioRecord = new short[bufferBytes];
			
			try {
				recorder.startRecording();
			} catch (Exception e) {
				Data.writeLogFile("==录音失败,startRecording false===e=="+e.getMessage());
				lastReadResult = -1;
			}
			
			// Reused as a frame count: milliseconds since playback started divided by 20, so a
			// recorder starting 100 ms after the player stores 5, and 0 when playback has not
			// started.
			startTime = System.currentTimeMillis();
			if (SSXXQQ.startTime != 0) {
				startTime = (startTime - SSXXQQ.startTime) / 20;
			} else {
				startTime = 0;
			}
			
			try {
				packet = new DatagramPacket(rtpPacket.buffer, packetSize, ip, port);
			} catch (Exception e) {
				Data.writeLogFile("==发送对象启动失败,sendPacket false===e==" + e.getMessage());
			}

			boolean ecStatus = false;
			// Bytes still missing from the current frame; lastBytes is where the next read writes
			// in buffer.
			int rlyInBytes = frameBytes;
			try {
				while (running) {
					lastReadResult = recorder.read(buffer, lastBytes, rlyInBytes);
					// On a read error, the recorder is rebuilt and the engine reset; if the new
					// recorder is not initialised, one more try follows after 5 ms, and a second
					// failure ends the loop.
					if (lastReadResult < 0) {
						stopRecorder();
						
						try {
							BBXXDD.instance.resetEngine();
							
							recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
									sampleRate,
									channels, 
									pcmEncoding, 
									bufferBytes);

							boolean aborted = false;
							
							if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
								SystemClock.sleep(5);
								stopRecorder();
								recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 
										sampleRate,
										channels, 
										pcmEncoding, 
										bufferBytes);
								
								if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
									stopRecorder();
									aborted = true;
								} else {
									ecStatus = true;	
								}
							} else {
								SystemClock.sleep(2);
							}
							
							if (ecStatus) {
								SystemClock.sleep(2);
								ecStatus = false;
							}
							
							if (aborted) break;
							
							recorder.startRecording();
						} catch (Exception e) {
							lastReadResult = -1;
						}
						
						// Any partial frame is dropped so that collection starts again at offset
						// 0.
						lastBytes = 0;
						rlyInBytes = frameBytes;
						continue;
					}
					
					// A short read leaves a gap: after 200 bytes, the next read asks only for the
					// remaining 120.
					lastBytes += lastReadResult;

					if (lastBytes < frameBytes) {
						rlyInBytes = frameBytes - lastBytes;
					} else {
						rlyInBytes = frameBytes;
						lastBytes = 0;
						if (sampleRate == 8000) {
							for (int index = 0; index < 160; index++) {
								pcmData[index * 2] = buffer[index * 2];
								pcmData[index * 2 + 1] = buffer[index * 2 +1];
							}
						} else {
							// For higher rates, keeps every ratio-th sample to reach 160 samples,
							// so at 16000 Hz every second sample; each read is one frame of 320
							// bytes.
							int sampRatio = sampleRate / 8000;
							
							for (int index = 0; index < 160; index++) {
								pcmData[index * 2] = buffer[index * 2 * sampRatio];
								pcmData[index * 2 + 1] = buffer[index * 2 * sampRatio + 1];
							}
						}
						
						CallSession.processor.feedMic(pcmData, 1);
					}
					
					// A packet is built only when the processor has a frame ready, so reads and
					// sends are not one to one; otherwise the loop waits 5 ms.
					byte[] cur = CallSession.processor.getOutSound();
					if (cur == null) {
						SystemClock.sleep(5);
						
						continue;
					}

					// cur is the processor's shared buffer and is masked in place before the codec
					// writes decodedData, which is masked too.
					CallSession.xorMask(cur);
					CallSession.codec.ProcessStep3(CallSession.outputCodecId, cur, decodedData);
					CallSession.xorMask(decodedData);
					
					try {
						if (CallingNewUI.isDialing) {
							ve01Encoder(decodedData, encodedLft);
						} else {
							ve01Encoder(decodedData, encodedLft, 135);
						}
					} catch (Exception e) {
						Data.writeLogFile("==ve01Encoder false===e=="+e.getMessage());
					}
					
					rtpPacket.setVersion((short)0x87);
					rtpPacket.setType(0);
					// The sequence advances before the busy check below, so frames skipped there
					// still use up a number.
					rtpPacket.setSequenceNumber(sequence++);
					
					int encodedLength = 20;
					rtpPacket.setLength(encodedLength);
					rtpPacket.setBody(encodedLft, encodedLength);
					
					//附带上一帧的编码数据
					if (!CallingNewUI.isDialing) {
						// Bytes 27 to 46 carry the previous frame's 20 encoded bytes, then the
						// current frame is saved for the next packet; the first packet carries
						// zeros.
						for (int i = 0; i < encodedLength; i++) {
							rtpPacket.buffer[i + 27] = encodedData[i];
							encodedData[i] = encodedLft[i];
						}
					}
					
					try {
						// setData resets the packet length to the whole buffer, which is why the
						// length is set again afterwards.
						packet.setData(rtpPacket.buffer);
						
					} catch (Exception e) {
						Data.writeLogFile("==setData false===e=="+e.getMessage());
					}
					
					try {
						if (CallingNewUI.isDialing) {
							packet.setLength(15 + 12);
						} else {
							packet.setLength(packetSize);
						}
					} catch (Exception e) {
						Data.writeLogFile("== sendSocket setLength false===e=="+e.getMessage());
					}
					
					// In this call state the frame is encoded but not sent.
					if (CallManager2.busy && CallManager2.callState == 4) {
						continue;
					}
					
					try {
						socket.send(packet);
					} catch (Exception e) {
						Data.writeLogFile("==下行数据发送失败,sendSocket false===e==" + e.getMessage());
					}
				}
				
				//停止录音
				try {
					recorder.stop();
					recorder.release();
					recorder = null;
				} catch (Exception e) {
					Data.writeLogFile("==m_in_rec bbxxtt=stop==e=="+e.getMessage());
				}
				
				buffer = null;
				// The socket is static and shared, so it is closed once here and nulled.
				if (socket != null) {
					try {
						socket.close();
					} catch (Exception e) {
						Data.writeLogFile("==sendSocket bbxxtt=close==e=="+e.getMessage());
					}
					
					socket = null;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Data.writeLogFile("==run bbxxtt===e=="+e.getMessage());
				DebugLog.logErrorTag("i", "==run bbxxtt===e=="+e.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Data.writeLogFile("==run bbxxtt===e=="+e.getMessage());
			DebugLog.logErrorTag("i", "==run bbxxtt===e=="+e.getMessage());
		}

		finished = true;
	}

	/**
	 * Errors from stop or release are ignored, and recorder is nulled either way so a new one can
	 * be built.
	 */
	void stopRecorder() {
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
			}
		} catch (Exception e) {}

		recorder = null;
	}
	
	/**
	 * Reads length little-endian samples from 2×length bytes: 0x34 then 0x12 gives 0x1234.
	 */
	public short[] toShorts(byte[] input, int length) {
		short[] ret = new short[length];
		for (int i = 0;i < ret.length;++i) {
			ret[i] = (short) ((input[i * 2] & 0xFF) | ((input[i * 2 + 1] & 0xFF) << 8));
		}

		return ret;
	}

	/**
	 * Writes each sample low byte first; the output always holds input.length×2 bytes whatever
	 * length says.
	 */
	public byte[] toBytes(short[] input, int length) {
		byte[] ret = new byte[input.length * 2];
		for (int i = 0;i < input.length;++i){
			ret[i * 2] = (byte)(((int)input[i]) & 0xFF);
			ret[i * 2 + 1] = (byte)((((int)input[i]) >> 8) & 0xFF);
		}

		return ret;
	}

	public native void ve01EncoderInit();
	public native void ve01Encoder(byte[] inputData, byte[] encData);
	public native void ve01Encoder(byte[] inputData, byte[] encData, int ruc);
}
