/*
 * Wraps the phone's telephony service for a calling app. registerCallStateListener gets the
 * TelephonyManager, subscribes a CallStateListener and takes the hidden ITelephony binder by
 * reflection, which answerCall, endCall and sendDtmf then use. On ringing, the listener rejects
 * the call while CallSession is playing. Otherwise, when auto-answer is not "1" and the ring comes
 * soon after Data.callbackStartTime, it simulates a headset button press, then notifies the
 * CallWaiting and SendBack screens. release drops the references and unregisters the receiver,
 * while the static reflection helpers work from any Context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.CallWaiting;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.SendBack;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallManager
{
	/**
	 * Set true on ringing and back to false on the next idle state.
	 */
	public boolean isBackCall;
	
	/**
	 * Filled by registerCallStateListener and cleared by release; onRingingCall returns early
	 * while it is null.
	 */
	public TelephonyManager telephonyManager = null;
	
	/**
	 * release unregisters this from the application context only when it is non-null, then clears
	 * it.
	 */
	public PhoneStateReceiver receiver = null;
	
	public int getStart()
	{
		if (telephonyManager != null)
		{
			telephonyManager.getCallState();
		}
		
		return -1;
	}
	
	/**
	 * Acts only while the state is ringing. With a session playing it ends the call through
	 * sessionHolder. Otherwise it sends headset events if auto-answer is not "1" and the ring
	 * falls within 10 seconds of Data.callbackStartTime: a start at 1,000 ms and a ring at 9,000
	 * ms gives 8,000 ≤ 10,000. callbackStartTime is then reset to 0, so a later ring is measured
	 * from the epoch and falls outside the window.
	 */
	private void onRingingCall( Context context )
    {
		if (telephonyManager == null)
		{
			return;
		}
		
        switch ( telephonyManager.getCallState() )
        {
            case TelephonyManager.CALL_STATE_RINGING:
                
                if(CallSession.isPlaying())
                {
                	
                	if(ApplicationBase.sessionHolder != null)
                	{
                		ApplicationBase.sessionHolder.endCall();
                	}
                }
                else
                {
                	long currentTime = System.currentTimeMillis();

                	if(!"1".equals(Data.isAutoAnswer)&&currentTime-Data.callbackStartTime<=10000)
                	{
                		sendHeadsetEvents(context);
                	}
                }
                
                Data.callbackStartTime = 0;
    			
                break;
            default:
                break;
        }
    }
	
	/**
	 * Hidden telephony binder taken in registerCallStateListener, and null if that lookup failed.
	 * While it is null, endCall and sendDtmf return false and answerCall does nothing.
	 */
	public ITelephony iTelephony = null;
	
	public CallManager()
	{
	}

	public void release()
	{
		telephonyManager = null;
		iTelephony = null;
		
		if (receiver != null)
		{
			ApplicationBase.instance.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Forwards each phone-state broadcast to ApplicationBase.sessionHolder.onRingingCall when a
	 * holder exists. Its private constructor means only CallManager creates it.
	 */
	class PhoneStateReceiver extends BroadcastReceiver 
    {
        public static final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
        
        private PhoneStateReceiver()
        {
        }
        
        @Override
        public void onReceive( Context context, Intent intent ) 
        {
            String action = intent.getAction();
            if ( action.equals( PHONE_STATE_ACTION ) )
            {
                if (ApplicationBase.sessionHolder != null)
                {
                	ApplicationBase.sessionHolder.onRingingCall(context);
                }
            }
        }
    };
    
    /**
     * Calls TelephonyManager's non-public getITelephony by reflection; any lookup or invocation
     * failure is thrown to the caller.
     */
    public static ITelephony getTelephonyInterface(
			TelephonyManager telMan) throws Exception {
		Method m = telMan.getClass().getDeclaredMethod("getITelephony");
		m.setAccessible(true);
		return (ITelephony) m.invoke(telMan);
	}
    
    // 模拟耳机按键事件以接听来电
	public synchronized void sendHeadsetEvents(Context paramContext)
	{
    	// The method is synchronized on this CallManager, so concurrent callers send their
    	// broadcast sequences one after another. A null context returns at once.
    	if (paramContext == null)
    	{
    		return;
    	}
    	
    	android.media.AudioManager audio = null;
    	
    	try {
    	  // A failure here is ignored: audio stays null and the headset is then treated as not
    	  // connected.
    	  audio = (AudioManager) paramContext.getSystemService(Context.AUDIO_SERVICE);
    	}
    	catch (Exception ex)
    	{
    		
    	}
    	
       
        try{
            // Wired-headset state is read before any broadcast and used only on the older path, to
            // restore the plug state afterwards.
            boolean connected = false;

            if(audio != null)
            	connected = audio.isWiredHeadsetOn();
            
            // On API 16 and up a single headset-hook key-up is sent as an ordered media-button
            // broadcast, received only by receivers holding CALL_PRIVILEGED.
            if(Build.VERSION.SDK_INT >= 16)
            {
                Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent ke = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                i.putExtra(Intent.EXTRA_KEY_EVENT, ke);
                paramContext.sendOrderedBroadcast(i,"android.permission.CALL_PRIVILEGED");
            }
            else
            {
                // On older releases the code announces a plugged headset with a microphone, then
                // presses and releases the hook key (79 is KEYCODE_HEADSETHOOK, with actions 0 for
                // down and 1 for up). A final plug event restores the state read earlier: 1 if a
                // wired headset was on, else 0.
                Intent step1 = new Intent(Intent.ACTION_HEADSET_PLUG);
                step1.addFlags(0x40000000);
                step1.putExtra("state", 1);
                step1.putExtra("microphone", 1);
                step1.putExtra("name", "Headset");
                paramContext.sendOrderedBroadcast(step1, "android.permission.CALL_PRIVILEGED");

                Intent step3 = new Intent("android.intent.action.MEDIA_BUTTON");
                KeyEvent keyEvent1 = new KeyEvent(0, 79);
                step3.putExtra("android.intent.extra.KEY_EVENT", keyEvent1);
                paramContext.sendOrderedBroadcast(step3, "android.permission.CALL_PRIVILEGED");

                Intent step4 = new Intent("android.intent.action.MEDIA_BUTTON");
                KeyEvent keyEvent2 = new KeyEvent(1, 79);
                step4.putExtra("android.intent.extra.KEY_EVENT", keyEvent2);
                paramContext.sendOrderedBroadcast(step4, "android.permission.CALL_PRIVILEGED");

                Intent step5 = new Intent(Intent.ACTION_HEADSET_PLUG);
                step5.addFlags(0x40000000);

                if(connected)
                {
                	step5.putExtra("state", 1);
                }
                else
                {
                	step5.putExtra("state", 0);
                }

                step5.putExtra("microphone", 1);
                step5.putExtra("name", "Headset");
                paramContext.sendOrderedBroadcast(step5, "android.permission.CALL_PRIVILEGED");
            }//endofelse
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * Gets the ITelephony object through TelephonyManager's hidden getITelephony, then calls its
     * endCall by reflection. The listed reflection errors are printed and swallowed, so the caller
     * cannot tell whether the call ended.
     */
    public static void endCallWithReflection(Context context)
	{
		TelephonyManager mTelephonyService = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		Class<?> c = mTelephonyService.getClass(); 
		Class<?>[] parameter = new Class[0];
		try
		{
			Method getITelephony = c.getDeclaredMethod("getITelephony",parameter); 
			getITelephony.setAccessible(true);
			
			Object telephonyService = getITelephony.invoke(mTelephonyService); 
			c = telephonyService.getClass();
			
			Method endCallM = c.getMethod("endCall"); 
			endCallM.setAccessible(true);
			endCallM.invoke(telephonyService);
		}
		catch(SecurityException e1)
		{
			e1.printStackTrace();
		}
		catch(NoSuchMethodException e2)
		{
			e2.printStackTrace();
		}
		catch(IllegalArgumentException e3)
		{
			e3.printStackTrace();
		}
		catch(IllegalAccessException e4)
		{
			e4.printStackTrace();
		}
		catch(InvocationTargetException e5)
		{
			e5.printStackTrace();
		}
	}
    
    /**
     * Subscribed by registerCallStateListener. Ringing triggers the reject-or-answer step and then
     * notifies the waiting screens, while idle only clears isBackCall.
     */
    class CallStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			DebugLog.logErrorTag("Phone", "MyPhoneStateListener state="+state);
			switch(state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					DebugLog.logErrorTag("Phone", "MyPhoneStateListener isBackCall="+isBackCall);
					DebugLog.logErrorTag("Phone", "MyPhoneStateListener NewDial.isToUpdateValue="+DialFragment.needsValueUpdate);
					if(isBackCall)
					{
						isBackCall = false;
					}
					 
					
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					isBackCall = true;
					// While CallSession is playing, the incoming call is ended and break skips the
					// screen notifications below.
					if(CallSession.isPlaying())
					{
						try
						{
							endCallWithReflection(ApplicationBase.instance);
						}
						catch(Exception ex)
						{
						}
						break;
					}
					else
					{
						long currentTime = System.currentTimeMillis();
						
						// The window here is 22 seconds and callbackStartTime is not reset. With a
						// start at 100,000 ms, a ring at 120,000 ms (20,000 ≤ 22,000) is answered,
						// but one at 125,000 ms is not.
						if(!"1".equals(Data.isAutoAnswer)&&currentTime-Data.callbackStartTime<=22000)
						{
							try
							{
								sendHeadsetEvents(ApplicationBase.instance);
							}
							catch(Exception es)
							{
								es.printStackTrace();
							}
						}
					}//endofelse
					DebugLog.logErrorTag("Phone", "振铃 CallWaiting.callWaiting="+CallWaiting.instance);
					if (CallWaiting.instance != null && CallWaiting.instance.mHandler != null)
					{
						// handleMessage is called directly, so each screen's handler runs at once
						// on the listener's thread, not through its queue; both screens receive
						// what=1.
						Message msg = new Message();
						msg.what = 1;
						DebugLog.logErrorTag("Phone", "振铃 CallWaiting.callWaiting.mHandler.handleMessage what=1");
						CallWaiting.instance.mHandler.handleMessage(msg);
					}
					if (SendBack.instance != null && SendBack.instance.mHandler != null)
					{
						Message msg = new Message();
						msg.what = 1;
						DebugLog.logErrorTag("Phone", "振铃SendBack.sendback.mHandler.handleMessage what=1");
						SendBack.instance.mHandler.handleMessage(msg);
					}
			    	break;
				default:
					break;
				}
			}
	}
    
    /**
     * Must run before answerCall, endCall or sendDtmf can act, since this is the only place that
     * fills iTelephony. Listen failures are ignored, and a failed lookup leaves iTelephony null.
     * Each call registers another listener.
     */
    public void registerCallStateListener( )
	{
		telephonyManager = (TelephonyManager) ApplicationBase.instance.getSystemService(Context.TELEPHONY_SERVICE);
		
		try
		{
			telephonyManager.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		}
		catch(Exception ex)
		{
			
		}
		
		try
		{
		   // telephonyManager.getITelephony()方法是私有的，利用反射使该方法可见
		   Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony",(Class<?>[]) null);
		
		   // 将可访问性设为true
		   getITelephonyMethod.setAccessible(true);
		   // 得到ITelephony对象
		   iTelephony = (ITelephony)getITelephonyMethod.invoke(telephonyManager,(Object[]) null);
		}
		catch(Exception e )
		{
			iTelephony = null;
			e.printStackTrace();
		}
	}

    /**
     * Uses the same reflective lookup as endCallWithReflection but invokes answerRingingCall.
     * Errors are printed and swallowed.
     */
    public static void answerRingingCallWithReflection(Context context)
	{
		TelephonyManager mTelephonyService = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		Class<?> c = mTelephonyService.getClass(); 
		Class<?>[] parameter = new Class[0];
		
		try{
			Method getITelephony = c.getDeclaredMethod("getITelephony",parameter); 
			getITelephony.setAccessible(true);
			
			Object telephonyService = getITelephony.invoke(mTelephonyService); 
			c = telephonyService.getClass();
			Method answerRingingCallM = c.getMethod("answerRingingCall"); 
			answerRingingCallM.setAccessible(true);
			answerRingingCallM.invoke(telephonyService); 
		}
		catch(SecurityException e1)
		{
			e1.printStackTrace();
		}
		catch(NoSuchMethodException e2)
		{
			e2.printStackTrace();
		}
		catch(IllegalArgumentException e3)
		{
			e3.printStackTrace();
		}
		catch(IllegalAccessException e4)
		{
			e4.printStackTrace();
		}
		catch(InvocationTargetException e5)
		{
			e5.printStackTrace();
		}
	}

    private void dropCallViaInterface() throws Exception
    {
      if(iTelephony != null)
      {
          String className = iTelephony.getClass().getName();
          Class localClass = Class.forName(className);
          Method localMethod = localClass.getDeclaredMethod("getITelephony",(Class<?>[]) null);
          localMethod.setAccessible(true);
          ITelephony ii = null;

          ii = (ITelephony)localMethod.invoke(iTelephony,(Object[]) null);
          
          ii.silenceRinger();
          ii.answerRingingCall();
      }
    }
	
	/**
	 * Returns true whether or not iTelephony exists or the remote call failed; a RemoteException
	 * is only logged.
	 */
	public boolean answerCall()
	{
		if (iTelephony != null)
		{
			try
			{
				iTelephony.answerRingingCall();
			}
			catch(RemoteException eee)
			{
				DebugLog.logErrorTag("phones", "=========e==="+eee.getMessage());
			}
		}
				
		return true;
	}
	
	/**
	 * Silences the ringer first and ignores any failure there. Returns true only when endCall
	 * returned without a RemoteException, and false when the binder is missing or the call threw.
	 */
	public boolean endCall()
	{
		if (iTelephony == null)
		{
			DebugLog.logErrorTag("phones", "======iTelephony===null==");
			
			return false;
		}
		else
		{
			boolean isEnded = false;
			
			try
			{
				iTelephony.silenceRinger();
			}
			catch(RemoteException e1)
			{
				
			}
			
			try
			{
				iTelephony.endCall();
				isEnded = true;
			}
			catch(RemoteException e1)
			{
				isEnded = false;
			}
	        
			return isEnded;
		}
	}
	
	
	
	
//this is for dtmf number
	public boolean sendDtmf(String digits)
	{
		// Returns true when the binder accepted the digits, false when iTelephony is null or a
		// RemoteException occurs.
		if (iTelephony == null)
		{
			DebugLog.logErrorTag("phones", "======iTelephony===null==");
			
			return false;
		}
		else
		{
			boolean isEnded = false;
			
			try
			{
				iTelephony.sendDtmf(digits);
				isEnded = true;
			}
			catch(RemoteException e1)
			{
				isEnded = false;
			}
			return isEnded;
		}
	}
}//endofcallmanager
