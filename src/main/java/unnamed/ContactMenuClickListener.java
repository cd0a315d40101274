/*
 * Maps a row of the short contact menu to an action on the number, name and label captured when
 * the menu was built. Row 0 dials with mode 0, row 1 dials with mode 4, and row 2 asks to confirm
 * deletion.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.view.BoHaoContectActivity;

public class ContactMenuClickListener implements AdapterView.OnItemClickListener {

    final BoHaoContectActivity activity;
    private final String number;
    private final String name;
    private final String label;

    public ContactMenuClickListener(BoHaoContectActivity activityRef, String numberRef, String nameRef, String labelRef) {
        this.activity = activityRef;
        this.number = numberRef;
        this.name = nameRef;
        this.label = labelRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.dialNumber(number, name, label, 0);
                break;
            case 1:
                activity.dialNumber(number, name, label, 4);
                break;
            case 2:
                BoHaoContectActivity.confirmDeleteFor(activity, name, label);
                break;
        }
        // The dialog closes after every tap, including taps on rows beyond 2, which do nothing
        // else.
        activity.callDialog.cancel();
    }
}
