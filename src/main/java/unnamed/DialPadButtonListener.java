package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class DialPadButtonListener implements View.OnClickListener
{

	final CallingNewUI ui;

	public DialPadButtonListener(CallingNewUI ui)
	{

		this.ui = ui;
	}

	@Override
	public void onClick(View v)
	{
		// The first tap moves the flipper forward and hides the bottom buttons. Later taps while
		// answering only show the bottom buttons again.
		if (!CallingNewUI.isAnswering(ui))
		{
			// Inside this branch the argument is always true.
			ui.showDialedNumber(!CallingNewUI.isAnswering(ui));
			if (CallingNewUI.getCallViewFlipper(ui) != null)
			{
				CallingNewUI.getCallViewFlipper(ui).showNext();
			}
			CallingNewUI.getCalloverLayout(ui).setVisibility(View.GONE);
			CallingNewUI.getCalloverLayout2(ui).setVisibility(View.VISIBLE);
			CallingNewUI.getBottomButtonLayout(ui).setVisibility(View.GONE);
		} else
		{
			CallingNewUI.getBottomButtonLayout(ui).setVisibility(View.VISIBLE);
		}
		CallingNewUI.setAnswering(ui, true);
	}

}
