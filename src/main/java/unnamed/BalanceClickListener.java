package unnamed;

import android.view.View;

class BalanceClickListener implements View.OnClickListener {
        final DialFragment dialFragment;
        BalanceClickListener(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public void onClick(View v) {
            // Each tap starts a fresh account info request through the fragment.
            dialFragment.fetchAccountInfo(1);
        }
    }
