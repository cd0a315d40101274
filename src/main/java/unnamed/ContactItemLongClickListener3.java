/*
 * Handles a long press on a contact row, routing it like a tap but passing true to
 * handleItemClickFor.
 */
package unnamed;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.mirera.androidzb.view.BoHaoContectActivity;

import java.util.HashMap;

public class ContactItemLongClickListener3 implements AdapterView.OnItemLongClickListener {

    final BoHaoContectActivity activity;

    public ContactItemLongClickListener3(BoHaoContectActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // When the screen's flag is "2", the press is consumed with no action, so no other
        // handling follows.
        if ("2".equals(BoHaoContectActivity.getFlag(this.activity))) {
            return true;
        }

        HashMap contact = (HashMap) ((Adapter) parent.getAdapter()).getItem(position);
        if (contact == null) {
            // Returning false for a null item leaves the event unconsumed.
            return false;
        }

        if ("fromFamilyPage".equals(this.activity.fromActivity)) {
            this.activity.onContactItemClicked(contact);
        } else {
            BoHaoContectActivity.handleItemClickFor(this.activity, contact, true);
        }
        return true;
    }
}
