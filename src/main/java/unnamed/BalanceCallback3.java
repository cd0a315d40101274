/*
 * Dialog callback bound to a DialFragment. It acts only on result 1, and only when the static
 * Data.msgText is non-null and contains the fragment's contact_main_Balance string; it then sends
 * page broadcast 3 through CallUtils.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

class BalanceCallback3 implements ResultCallback {
        final DialFragment dialFragment;
        BalanceCallback3(DialFragment fragment0) {
            dialFragment = fragment0;
        }

        @Override
        public void onResult(int result, Object extra) {
            if (result == 1 && Data.msgText != null && Data.msgText.indexOf(dialFragment.getString(R.string.contact_main_Balance)) > -1) {
                CallUtils.sendPageBroadcast(dialFragment.getActivity(), 3);
            }
        }
    }
