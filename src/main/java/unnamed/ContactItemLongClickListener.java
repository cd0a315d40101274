/*
 * Passes a long press on a contact row to the same handling a tap gets.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.ContactTongbuNetlook;

public class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final ContactTongbuNetlook netlook;

	public ContactItemLongClickListener(final ContactTongbuNetlook netlook)
	{
		this.netlook = netlook;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		DebugLog.logInfo("ContactTongbuNetlook onItemLongClick setClick");
		ContactTongbuNetlook.handleItemClickFor(netlook, view);
		// True marks the long press as consumed, so no ordinary click follows it.
		return true;
	}
}
