/*
 * On click, reports result code 0 with the stored phone number to the PhoneListChild's listener.
 * It does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.valnerio.control.PhoneListChild;

public class PhoneListClickListener implements View.OnClickListener {
	final PhoneListChild child;
	private final String  phoneNumber;

	public PhoneListClickListener(PhoneListChild child, String paramString) {
		this.child = child;
		this.phoneNumber = paramString;
	}

	@Override
	public void onClick(View arg0) {
		if (child.listener != null)
			child.listener.onResult(0, phoneNumber);
	}
}
