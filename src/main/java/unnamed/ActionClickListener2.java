package unnamed;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
        final DialFragment dialFragment;
        ActionClickListener2(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public void onClick(View v) {
            // Each tap starts a fresh account info request through the fragment.
            dialFragment.fetchAccountInfo(1);
        }
    }
