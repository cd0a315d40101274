/*
 * Wraps SendBack.refreshRestTime in a Runnable so it can be posted to a handler queue.
 */
package unnamed;

import com.mirera.androidzb.SendBack;

public class SendBackRefreshRunnable
    implements Runnable
{
    public SendBackRefreshRunnable(SendBack sendBack)
    {
        super();
        this.sendBack = sendBack;
    }


    final SendBack sendBack;

    @Override
    public void run()
    {
        SendBack.refreshRestTime(sendBack);
    }
}
