/*
 * Timer task that, on each run, posts a new message with code 1205 to the handler that
 * CallingNewUI returns for the given screen.
 */
package unnamed;

import android.os.Message;

import com.mirera.androidzb.CallingNewUI;

import java.util.TimerTask;

public class CallTimerTask extends TimerTask
{
  final CallingNewUI ui;

  public CallTimerTask(CallingNewUI contact)
  {
    this.ui = contact;
  }

  public void run()
  {
    Message msg = new Message();

    msg.what = 1205;
    CallingNewUI.getMessageHandler(this.ui).sendMessage(msg);
  }
}
