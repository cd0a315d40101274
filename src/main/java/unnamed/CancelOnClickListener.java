package unnamed;

import android.view.View;

// Inner class: CancelOnClickListener - closes the dialog and sends page broadcast 3
class CancelOnClickListener implements View.OnClickListener {
    final DialFragment fragment;

    CancelOnClickListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog first; page broadcast 3 is then sent on every cancel.
        fragment.chargeDialog.cancel();
        CallUtils.sendPageBroadcast(fragment.getActivity(), 3);
    }
};
