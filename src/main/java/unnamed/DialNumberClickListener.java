/*
 * Click handler that passes its fixed number to the owner's listener with action 2; with no
 * listener set, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.valnerio.control.PhoneListChild;

public class DialNumberClickListener implements View.OnClickListener {
    private final String number;
    final PhoneListChild owner;

    public DialNumberClickListener(PhoneListChild owner2, String number2) {
        this.owner = owner2;
        this.number = number2;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onResult(2, this.number);
        }
    }
}
