/*
 * Click handler that opens the contact invite screen from the fragment's host activity through
 * CallUtils.startActivity.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactInviteUI;

/**
 * 邀请
 */
class InviteClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    InviteClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CallUtils.startActivity(fragment.getActivity(), ContactInviteUI.class);
    }
}
