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
        this.activity.inputText = "";
        if (this.activity.searchText != null) {
            this.activity.searchText.setText(this.activity.inputText);
        }
        if (this.activity.clearButton != null) {
            this.activity.clearButton.setVisibility(8);
        }
    }
}
