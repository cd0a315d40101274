package unnamed;

import android.os.Handler;
import android.os.Message;

class GuidePageHandler extends Handler {
        final DialFragment dialFragment;
        GuidePageHandler(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its what, moves the guide pager to guidePosition. Nothing
            // happens while the pager is null.
            if (dialFragment.guideViewPager != null) {
                dialFragment.guideViewPager.setCurrentItem(dialFragment.guidePosition);
            }
        }
    }
