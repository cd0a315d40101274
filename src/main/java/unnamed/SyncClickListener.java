/*
 * Click handler that opens the ContactTongbu sync screen from the fragment's host activity through
 * CallUtils.startActivity.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactTongbu;

/**
 * 同步
 */
class SyncClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    SyncClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CallUtils.startActivity(fragment.getActivity(), ContactTongbu.class);
    }
}
