/*
 * Shows the clear icon while the watched field has text, and hides it when the text is null or
 * empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Newsmscreate;

public class ClearButtonTextWatcher implements TextWatcher {
    final Newsmscreate activity;

    public ClearButtonTextWatcher(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.activity.clearImage != null) {
            // Visibility 8 is GONE and 0 is VISIBLE. A null clearImage skips the update entirely,
            // and the other two callbacks do nothing.
            if (charSequence == null || charSequence.length() <= 0) {
                this.activity.clearImage.setVisibility(8);
            } else {
                this.activity.clearImage.setVisibility(0);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
