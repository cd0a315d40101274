package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class DialPad2Listener implements View.OnClickListener
{

	final CallingNewUI ui;

	public DialPad2Listener(CallingNewUI ui)
	{
		super();
		this.ui = ui;
	}

	@Override
	public void onClick(View arg0)
	{
		// DTMF is only sent while connected and with a call manager. The digit is always appended
		// to the shown string.
		if ((CallManager2.connected) && this.ui.callManager != null)
		{
			this.ui.callManager.sendDtmf('2');
		}
		CallingNewUI.setCallMessage(ui,CallingNewUI.getCallMessage(ui) + "2");
		CallingNewUI.getCallNumberTextSecond(this.ui).setText(CallingNewUI.getCallMessage(this.ui));
	}
}
