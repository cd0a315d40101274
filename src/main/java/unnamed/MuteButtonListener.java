package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class MuteButtonListener implements View.OnClickListener
{

	final CallingNewUI ui;

	public MuteButtonListener(CallingNewUI ui)
	{
		super();
		this.ui = ui;
	}

	@Override
	public void onClick(View v)
	{
		// Flips the shared static busy flag and toggles the mute button's selected state alongside
		// it.
		CallManager2.busy = !CallManager2.busy;

		boolean isVoiceDetectionEnabled = CallManager2.busy;
		if (ui.muteButton.isSelected())
		{
			ui.muteButton.setSelected(false);
		} else
		{
			ui.muteButton.setSelected(true);
		}
	}

}
