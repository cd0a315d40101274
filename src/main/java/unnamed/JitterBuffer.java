/*
 * Synchronized wrapper around a com.valnerio.tcp.BBXXEE object. The object is initialised with
 * min, max and interval in the constructor, fed by pushData, drained by read, sampled by
 * peekPayload and torn down by release.
 */
package unnamed;

public class JitterBuffer
{   
	protected com.valnerio.tcp.BBXXEE jitter =null;

	public JitterBuffer(int min,int max,int interval)
	{
		jitter = new com.valnerio.tcp.BBXXEE();
		jitter.JitterInit(min,max,interval);
	}
	
	int getDefaultValue()
	{	
		return 0;
	}
	
	synchronized void pushData(byte[] packetBuffer,int len) 
	{
		if(jitter != null)
			jitter.JitterPush(packetBuffer, len);
	}
	
	public synchronized int read(byte[] dst, int decLen)
	{
		return(jitter != null)?jitter.JitterReadData(dst, decLen):0;
	}
	
	/**
	 * After release the field is null, so pushData does nothing, and read and peekPayload return
	 * 0.
	 */
	public synchronized void release()
	{
		if(jitter != null)
			jitter.JitterUnInit();
		jitter = null;
	}
	
	public int peekPayload(int length, byte[] dst, int type)
	{
		return(jitter != null)?jitter.JitterPeekPacketPayloadData(length, dst, type):0;
	}
}
