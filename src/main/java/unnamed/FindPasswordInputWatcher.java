/*
 * Enables the find password OK button whenever the watched field has at least one character, and
 * disables it when the field is emptied.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.FindPasswordActivity;

public class FindPasswordInputWatcher implements TextWatcher {
    final FindPasswordActivity activity;
    
    public FindPasswordInputWatcher(FindPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this one field is checked, so any single character is enough. The other two
        // TextWatcher methods stay empty because the new length is all that matters.
        if (s.length() > 0) {
            activity.okButton.setEnabled(true);
        } else {
            activity.okButton.setEnabled(false);
        }
    }

}
