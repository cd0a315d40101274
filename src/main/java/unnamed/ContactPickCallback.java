/*
 * Returns a picked number to the caller. The result index selects an entry from the captured list,
 * which is put into the activity's intent under "selectNumKey" and sent back with result code -1
 * (Activity.RESULT_OK) before the screen finishes. An index outside the list throws.
 */
package unnamed;

import com.mirera.androidzb.view.BoHaoContectActivity;

import java.util.ArrayList;

public class ContactPickCallback implements ResultCallback {

    final BoHaoContectActivity activity;
    private final ArrayList numbers;

    public ContactPickCallback(BoHaoContectActivity activityRef, ArrayList numbersRef) {
        this.activity = activityRef;
        this.numbers = numbersRef;
    }

    @Override
    public void onResult(int which, Object data) {
        String selectedNumber = (String) this.numbers.get(which);
        this.activity.intent.putExtra("selectNumKey", selectedNumber);
        this.activity.setResult(-1, this.activity.intent);
        this.activity.finish();
    }
}
