package unnamed;

import android.os.Message;

import com.mirera.androidzb.CallingNewUI;

public class ShowHangupThread extends Thread
{
	final CallingNewUI ui;
  private final boolean dismissing;
  private final long delayMillis;
  
  public ShowHangupThread(CallingNewUI ui, boolean dismissing, long delayMillis){
  	super();
  	this.ui = ui;
    this.dismissing = dismissing;
    this.delayMillis = delayMillis;
  }
  
  public void run(){
  		try
  		{
        // Only hangs up when dismissing. If hangUp throws, it is logged, and the delay and message
        // 1305 still follow.
        if ((this.dismissing) && (ui.callManager != null)) {
          DebugLog.logInfo("showHangup  callManager Hangup");
          ui.callManager.hangUp();
        }
  		}
  		catch (Exception e1)
  		{
  			e1.printStackTrace();
  		}
        try{
          // An interrupted sleep still falls through and sends 1305, just earlier.
          Thread.sleep(this.delayMillis);
        }catch (InterruptedException e2) {
          e2.printStackTrace();
        }
        Message msg = new Message();
        
        DebugLog.logInfo("showHangup  myHandler.sendMessage what=1305");
        msg.what = 1305;
        CallingNewUI.getMessageHandler(ui).sendMessage(msg);
  }

}
