/*
 * Click listener for a PhoneListChild row. It passes the phone number it was built with to the
 * owner's listener as result code 1, and does nothing if no listener is set.
 */
package unnamed;

import android.view.View;

import com.valnerio.control.PhoneListChild;

public class PhoneListChildClickListener implements View.OnClickListener {
  final PhoneListChild owner;
  private final String phone;

  public PhoneListChildClickListener(PhoneListChild child, String phone) {
    owner = child;
    this.phone = phone;
  }

  public void onClick(View v) {
    if (owner.listener != null)
      owner.listener.onResult(1, this.phone);
  }
}
