package unnamed;

import android.graphics.Color;
import android.view.Gravity;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

class DelayedTask implements Runnable {
        final DialFragment dialFragment;
        DelayedTask(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public void run() {
            // The popup spans Data.screenWidth with a height of 2*63 = 126 and is anchored at the
            // bottom of dialRoot with offsets 0 and 53.
            CallUtils.showTishiPopup(dialFragment.getActivity(), Data.screenWidth, 2*63, R.id.dialRoot, Gravity.BOTTOM,
                    0, 53, "　　　示例电话可以拨打全球任意手机、固话\n拨号规则：手机直拨，固话加区号\n(只扣除示例电话余额，不会扣除您手机话费).", Color.RED, true);

        }
    }
