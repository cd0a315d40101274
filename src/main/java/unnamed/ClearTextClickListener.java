/*
 * Empties searchKeyword and the search field, then hides the clear icon (8 is GONE). Each view is
 * null-checked, so a missing one is just skipped.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmscreate;

public class ClearTextClickListener implements View.OnClickListener {
    final Newsmscreate activity;

    public ClearTextClickListener(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchKeyword = "";
        if (this.activity.searchInput != null) {
            this.activity.searchInput.setText(this.activity.searchKeyword);
        }
        if (this.activity.clearImage != null) {
            this.activity.clearImage.setVisibility(8);
        }
    }
}
