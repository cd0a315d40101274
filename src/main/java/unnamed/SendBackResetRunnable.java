/*
 * Ends the callback screen: clears the static instance, shows the tip text followed by "(0)" in
 * the state view, releases resources, stops the timer and finishes the activity, in that order.
 */
package unnamed;

import com.mirera.androidzb.SendBack;

public class SendBackResetRunnable
    implements Runnable
{
	final SendBack sendBack;
	
	public SendBackResetRunnable(SendBack sendBack)
    {
        super();
        this.sendBack = sendBack;
    }

    @Override
    public void run()
    {
        SendBack.instance = null;
        StringBuffer sb = new StringBuffer(SendBack.getTipBuffer(sendBack).toString());
        sb.append("(");
        sb.append(0);
        sb.append(")");
        SendBack.getStateView(sendBack).setText(sb);
        SendBack.callReleaseResources(sendBack);
        sendBack.stopTimer();
        sendBack.finish();
    }
}
