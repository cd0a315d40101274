package unnamed;

import android.os.Message;

import com.mirera.androidzb.CallingNewUI;

public class CallWorkerThread extends Thread
{	

	final CallingNewUI ui;
	

	public CallWorkerThread(CallingNewUI ui) {
		super();
		this.ui = ui;
	}


	public void run(){
			// Ticks once a second while isRunning holds. The retry count cycles 1, 2, 3, 4,
			// showing ".", "..", "...", ".".
			while (CallingNewUI.isRunning(ui)){
				Message msg = new Message();
				msg.what = 1004;
				if(CallingNewUI.getRetryCount(ui)==1){
					msg.obj = ".";
				}else if(CallingNewUI.getRetryCount(ui)==2){
					msg.obj = "..";
				}else if(CallingNewUI.getRetryCount(ui)==3){
					msg.obj = "...";
				}else{
					msg.obj = ".";
				}
				CallingNewUI.setCallNote(ui, msg.obj.toString());
				CallingNewUI.getMessageHandler(ui).sendMessage(msg);
				// Counts above 3 restart at 0 before the increment, so the next tick uses 1.
				if (CallingNewUI.getRetryCount(ui)>3) CallingNewUI.setRetryCount(ui, 0);
				CallingNewUI.setRetryCount(ui, CallingNewUI.getRetryCount(ui)+1);
				try
				{
					sleep(1000);
				}
				catch (InterruptedException e1)
				{
					// An interrupt does not end the loop; only isRunning does.
					e1.printStackTrace();
				}
			}
		}
}
