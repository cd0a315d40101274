/*
 * Passes a tap on a contact row to the activity's item-click handling, giving it the row view. The
 * position and id are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.ContactTongbuNetlook;

public class ContactItemClickListener2 implements AdapterView.OnItemClickListener
{
	final ContactTongbuNetlook netlook;

	public ContactItemClickListener2(final ContactTongbuNetlook netlook)
	{
		this.netlook = netlook;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		DebugLog.logInfo("ContactTongbuNetlook onItemClick setClick");
		ContactTongbuNetlook.handleItemClickFor(netlook, view);
	}
}
