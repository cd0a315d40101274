/*
 * Places a call once the user picks one of a contact's numbers. The chosen entry has its country
 * code stripped and is stored in the static lastDialedNumber. That value is then passed to
 * placeCallFor with the captured name, label and mode.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.BoHaoContectActivity;

public class ContactSelectCallback implements ResultCallback {

	final BoHaoContectActivity activity;
	private final String[] items;
	private final String name;
	private final String label;
	private final int mode;

	public ContactSelectCallback(BoHaoContectActivity activityRef, String[] itemsRef, String nameRef, String labelRef, int modeRef) {
		this.activity = activityRef;
		this.items = itemsRef;
		this.name = nameRef;
		this.label = labelRef;
		this.mode = modeRef;
	}

    @Override
    public void onResult(int which, Object data) {
        BoHaoContectActivity.lastDialedNumber = Data.stripCountryCode(this.items[which].toString());
        BoHaoContectActivity.placeCallFor(this.activity, this.name, BoHaoContectActivity.lastDialedNumber, this.label, this.mode);
    }
}
