/*
 * Maps a row of the longer contact options list to an action on the captured number, name and
 * label. Rows 0 to 3 dial with modes 2, 1, 3 and 4 in that order, and row 4 asks to confirm
 * deletion. The mode order differs from the row order, so adding or moving a row means updating
 * this table.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.view.BoHaoContectActivity;

public class ContactOptionsClickListener implements AdapterView.OnItemClickListener {

    final BoHaoContectActivity activity;
    private final String number;
    private final String name;
    private final String label;

    public ContactOptionsClickListener(BoHaoContectActivity activityRef, String numberRef, String nameRef, String labelRef) {
        this.activity = activityRef;
        this.number = numberRef;
        this.name = nameRef;
        this.label = labelRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.dialNumber(number, name, label, 2);
                break;
            case 1:
                activity.dialNumber(number, name, label, 1);
                break;
            case 2:
                activity.dialNumber(number, name, label, 3);
                break;
            case 3:
                activity.dialNumber(number, name, label, 4);
                break;
            case 4:
                BoHaoContectActivity.confirmDeleteFor(activity, name, label);
                break;
        }
        // callDialog closes after each tap, whether or not the position matched a case.
        activity.callDialog.cancel();
    }
}
