/*
 * Cancel button handler that clears the static SendBack instance, releases resources, stops the
 * timer and closes the screen, the same steps as message 1 in SendBackHandler.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.SendBack;

public class SendBackCancelListener
    implements android.view.View.OnClickListener
{
	final SendBack sendBack;
	public SendBackCancelListener(SendBack sendBack){
		this.sendBack=sendBack;
	}
	@Override
	public void onClick(View v) {
		SendBack.instance = null;
        SendBack.callReleaseResources(sendBack);
        sendBack.stopTimer();
        sendBack.finish();
	}
}
