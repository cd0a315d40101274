package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class TipPopupCloseListener implements View.OnClickListener
{

	final CallingNewUI ui;

	public TipPopupCloseListener(CallingNewUI ui)
	{
		super();
		this.ui = ui;
	}

	@Override
	public void onClick(View v)
	{
		// The null check lets the click pass when no tips popup exists.
		if (CallingNewUI.getTipsPopup(ui) != null)
		{
			CallingNewUI.getTipsPopup(ui).dismiss();
		}
	}

}
