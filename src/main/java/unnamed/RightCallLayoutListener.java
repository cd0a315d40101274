package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class RightCallLayoutListener implements View.OnClickListener
{

	final CallingNewUI ui;

	public RightCallLayoutListener(CallingNewUI ui)
	{
		super();
		this.ui = ui;
	}

	@Override
	public void onClick(View arg0) {
		// Reverses DialPadButtonListener: back to the previous flipper page, the first call-over
		// layout shown, answering cleared and the bottom buttons restored.
		CallingNewUI.getCallViewFlipper(ui).showPrevious();
		CallingNewUI.getCalloverLayout(ui).setVisibility(View.VISIBLE);
		CallingNewUI.getCalloverLayout2(ui).setVisibility(View.GONE);
		CallingNewUI.setAnswering(ui, false);
		CallingNewUI.getBottomButtonLayout(ui).setVisibility(View.VISIBLE);
	}
}
