/*
 * Handles a tap on a contact row. The adapter item at that position is taken as a HashMap, and
 * null items are ignored. Screens opened with fromActivity "fromFamilyPage" get
 * onContactItemClicked; all others go through handleItemClickFor with false, where the long-press
 * listener passes true.
 */
package unnamed;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.mirera.androidzb.view.BoHaoContectActivity;

import java.util.HashMap;

public class ContactItemClickListener6 implements AdapterView.OnItemClickListener {

	final BoHaoContectActivity activity;

	public ContactItemClickListener6(BoHaoContectActivity activityRef) {
		this.activity = activityRef;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap contact = (HashMap) ((Adapter) parent.getAdapter()).getItem(position);
		if (contact != null) {
			if ("fromFamilyPage".equals(this.activity.fromActivity)) {
				this.activity.onContactItemClicked(contact);
			} else {
				BoHaoContectActivity.handleItemClickFor(this.activity, contact, false);
			}
		}
	}
}
