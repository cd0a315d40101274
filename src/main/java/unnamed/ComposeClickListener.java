/*
 * Opens the Newsmscreate activity from the fragment's activity through CallUtils.startActivity
 * whenever the view this listener is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmscreate;

class ComposeClickListener implements View.OnClickListener {
    final SmsFragment fragment;

    ComposeClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {

        CallUtils.startActivity(this.fragment.getActivity(),
                Newsmscreate.class);
    }
}
