package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.lim.LimActivity;

class NewYearClickListener implements View.OnClickListener {
        final DialFragment dialFragment;
        NewYearClickListener(DialFragment fragment0) {
            dialFragment = fragment0;
        }

        @Override
        public void onClick(View view) {
            // Opens LimActivity from the dial page, the same screen that MoreFragment.openLim
            // opens.
            Intent intent = new Intent();
            intent.setClass(dialFragment.getActivity(), LimActivity.class);
            dialFragment.startActivity(intent);
        }
    }
