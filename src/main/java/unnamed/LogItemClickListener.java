/*
 * Forwards this row's text to the owning list's listener with action 0. Nothing happens if no
 * listener is set.
 */
package unnamed;

import android.view.View;

import com.valnerio.control.Log_ListChild;

public class LogItemClickListener implements View.OnClickListener
{
	final Log_ListChild owner;
	private final String text;

	public LogItemClickListener(final Log_ListChild owner, final String text)
	{
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.listener != null)
			owner.listener.onResult(0, text);
	}
}
