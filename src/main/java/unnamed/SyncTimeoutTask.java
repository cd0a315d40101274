/*
 * Runs when the contact sync timer fires. It marks the sync state as "0" and cancels and clears
 * the activity's timer, so that a later sync can set a new one. A failure, such as the timer
 * already being null, is only printed.
 */
package unnamed;

import com.mirera.androidzb.ContactTongbu;

import java.util.TimerTask;

public class SyncTimeoutTask extends TimerTask
{
	final ContactTongbu tongbu;

	public SyncTimeoutTask(final ContactTongbu tongbu)
	{
		super();
		this.tongbu = tongbu;
	}

	@Override
	public void run()
	{
		ContactTongbu.syncState = "0";
		try
		{
			ContactTongbu.getSyncTimer(tongbu).cancel();
			ContactTongbu.setSyncTimer(tongbu, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
