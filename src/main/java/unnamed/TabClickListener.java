/*
 * Click handler that calls Newsmsjingdian.showTypePopupFrom with the clicked view; it keeps no
 * state besides the activity.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmsjingdian;

public class TabClickListener implements View.OnClickListener {
    final Newsmsjingdian activity;

    public TabClickListener(Newsmsjingdian activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        Newsmsjingdian.showTypePopupFrom(this.activity, v);
    }
}
