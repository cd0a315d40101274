/*
 * Dialog result callback for the contact screen. On choice 1, if the last server message contains
 * the balance string, it opens the home page, passing 3 to startHomePage.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

/**
 * 余额回调
 *
 */
class BalanceListener implements ResultCallback {
    final ContactFragment fragment;

    BalanceListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int index, Object obj) {
        switch(index)
        {
        case 1:
            if (Data.msgText != null
                    && Data.msgText.indexOf(fragment.getString(R.string.contact_main_Balance)) > -1) {
                CallUtils.startHomePage(fragment.getActivity(), 3);
            }
            break;
        }
    }
}
