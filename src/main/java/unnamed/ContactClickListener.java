/*
 * Click handler for a CallingNewUI screen that logs the click and then opens BoHaoContectActivity
 * from that screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.view.BoHaoContectActivity;

public class ContactClickListener implements View.OnClickListener
{

	final CallingNewUI ui;

	public ContactClickListener(CallingNewUI ui)
	{
		super();
		this.ui = ui;
	}

  @Override
  public void onClick(View v)
  {
    DebugLog.logInfo("CallingNewUI bottom_contact  onClick");
    Intent intent = new Intent();
    intent.setClass(ui, BoHaoContectActivity.class);
    // Passes the flag extra as the string "2", not as an integer.
    intent.putExtra("flag", "2");
    ui.startActivity(intent);
  }
}
