/*
 * Reads audio packets from a UDP socket on an urgent-audio thread and pushes the valid ones into
 * CallSession.jitterBuffer. Before the main packet, any extra bytes past the expected length are
 * pushed as a separate packet numbered one lower. The thread closes the socket on exit.
 */
package unnamed;

import android.util.Log;

import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;

import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Receives packets on its own thread and pushes them into CallSession.jitterBuffer until free() clears
 * running.
 */
public class RtpReceiver extends Thread {
    protected boolean running;

    DatagramSocket socket;
    /**
     * Reset to false when run starts and set true once the loop or an exception ends it, so
     * callers can poll for a full stop.
     */
    public  boolean finished = false;

    public RtpReceiver(DatagramSocket socket) {
        super();
        try{
            running= true;
            this.socket = socket;
        }catch (Exception e) {
        	e.printStackTrace();
        	Data.writeLogFile("=="+"RtpReceiver false"+"==e==" + e.getMessage());
        	
        }
    }

    @Override
    public void run() {
    	
        android.os.Process
		.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        
    	finished = false;
    	// The dialing flag is read once, so the packet length it selects stays fixed for the life
    	// of this thread.
    	boolean logon = CallingNewUI.isDialing;
    	
    	try {
    		
    		  int rtp_packetlen = 0;
    	        if(logon){
    	        	rtp_packetlen = 27;
    	        }else{
    	        	rtp_packetlen = 47;
    	        }
    	        PacketBuffer rtppacket = new PacketBuffer(rtp_packetlen);
    	        byte[] udpdatapacket=new byte[320];
    	      
                int i=-1;
            
    	    
       	        //没结束
    	        while (running) {
    	        
                    // Every receive writes into the same rtppacket buffer, and datagrams longer
                    // than rtp_packetlen are cut to that length.
                    DatagramPacket dp = new DatagramPacket(rtppacket.buffer,rtp_packetlen);
    	
                    try {
    					if(socket!=null&&!socket.isClosed()){
    	                	// The 300 ms timeout makes receive throw InterruptedIOException
    	                	// (SocketTimeoutException is a subclass), so running is rechecked at
    	                	// least that often.
    	                	socket.setSoTimeout(300);
    	                	socket.receive(dp);
    					}else{
    						free();
    						continue;
    					}
    				} catch (InterruptedIOException e) {
    					continue;
    				}catch(SocketException e){
    					if(socket.isClosed()){
    						
    						free();
    					}
    					continue;
    				}
                    if( dp.getLength() <  rtppacket.getHeaderLength()
                    		||  (rtppacket.buffer[0] != -121 
                    		&& rtppacket.buffer[0] != -122 ) ){
                    	continue;
                    }
    
                	if(dp.getLength()>=rtppacket.getTotalLength()){
                    	
                    	int sequence = rtppacket.getSequenceNumber();
                    	
                    	// 包内附带上一帧数据时，拆出来以前一个序号压入
                    	if(dp.getLength()>rtppacket.getTotalLength() && i != -1){
                    		System.arraycopy(rtppacket.buffer, 0, udpdatapacket, 0,rtppacket.getHeaderLength());
                    		// Example: with a total length of 40 and 47 bytes received, j is 7,
                    		// and the header plus those 7 bytes form a packet of header length +
                    		// 7.
                    		int j=(dp.getLength()-rtppacket.getTotalLength());
                    		System.arraycopy(rtppacket.buffer, rtppacket.getTotalLength(),udpdatapacket, rtppacket.getHeaderLength(), j);
                    		
                    		int ss = sequence-1;
                    		
                            // The lowered sequence is written big-endian into bytes 2 to 5: for
                            // sequence 1000, ss is 999 (0x3E7), giving 0x00, 0x00, 0x03, 0xE7.
                            udpdatapacket[5] = (byte) (ss & 0x000000ff);
                            udpdatapacket[4] = (byte) ((ss & 0x0000ff00) >> 8);
                            udpdatapacket[3] = (byte) ((ss & 0x00ff0000) >> 16);
                            udpdatapacket[2] = (byte) ((ss & 0xff000000) >> 24);
                            udpdatapacket[6] = (byte) j;
                            
                            CallSession.jitterBuffer.pushData(udpdatapacket,j+rtppacket.getHeaderLength() );
                    	}
                        
                        CallSession.jitterBuffer.pushData(rtppacket.buffer,rtppacket.getTotalLength() );
                        i = sequence;
                    
    	            }
    	    }
    	    if(socket!=null){
    	    	try{
    	    		socket.close();
    	    	}catch (Exception e) {
    			}
    	        socket = null;
    	    }
    	} catch (Exception e) {
    		e.printStackTrace();
    		
    		free();
    		
    		Data.writeLogFile("=="+"RtpReceiver run"+"==e==" + e.getMessage());
    	}
		finished = true;
	}

    public void free() {
        running = false;  
        try{
          // free() sleeps one second in whichever thread calls it, including this receiver's own
          // thread when run calls it.
          Thread.sleep(1000); 
        }catch(Exception e){
          Log.d("sleep exceptions...\n", "");
        }  
      }
}
