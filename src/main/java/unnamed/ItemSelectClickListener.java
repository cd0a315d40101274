/*
 * Toggles the selection of a tapped contact row. The row's text views are copied into a new map
 * for the source list, and the matching items entry has its "Select" flag flipped. The dialog
 * adapter then redraws.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mirera.androidzb.Newsmscreate;

import java.util.HashMap;

public class ItemSelectClickListener implements AdapterView.OnItemClickListener {
    final Newsmscreate activity;

    public ItemSelectClickListener(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Columns 0, 1, 2 and 5 are copied from the row's views. Column 3 becomes the toggled
        // flag, and column 4 is always set to an empty string.
        String f0 = ((TextView) view.findViewById(this.activity.adapterViewIds[0])).getText().toString();
        String f1 = ((TextView) view.findViewById(this.activity.adapterViewIds[1])).getText().toString();
        String f2 = ((TextView) view.findViewById(this.activity.adapterViewIds[2])).getText().toString();
        String f3 = (String) ((TextView) view.findViewById(this.activity.adapterViewIds[3])).getText();
        String f5 = (String) ((TextView) view.findViewById(this.activity.adapterViewIds[5])).getText();
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> contactInfo = Newsmscreate.getItems(this.activity).get(position);
        map.put(Newsmscreate.columnKeys[0], f0);
        map.put(Newsmscreate.columnKeys[1], f1);
        map.put(Newsmscreate.columnKeys[2], f2);
        // A flag of "1" becomes "0", and anything else becomes "1", in both the new map and
        // contactInfo. For example, a row showing "0" turns to "1".
        if ("1".equals(f3)) {
            map.put(Newsmscreate.columnKeys[3], "0");
            if (contactInfo != null) {
                contactInfo.put("Select", "0");
            }
        } else {
            map.put(Newsmscreate.columnKeys[3], "1");
            if (contactInfo != null) {
                contactInfo.put("Select", "1");
            }
        }
        map.put(Newsmscreate.columnKeys[4], "");
        map.put(Newsmscreate.columnKeys[5], f5);
        // Both lists must already hold an entry at position. A failing set is caught and logged,
        // and the adapter is then not refreshed.
        try {
            Newsmscreate.getSourceList(this.activity).set(position, map);
            Newsmscreate.getItems(this.activity).set(position, contactInfo);
            if (this.activity.dialogAdapter != null) {
                this.activity.dialogAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
