/*
 * Handles a long press on a call history row: with a network connection it reads the row's
 * CallHistoryBean from the list adapter, then opens the fragment's long-press menu for a valid
 * number or shows a toast saying why it cannot.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.pad.R;

// Inner class: CallLogLongClickListener - handles long-press on call log items
class CallLogLongClickListener implements AdapterView.OnItemLongClickListener {
    final DialFragment fragment;

    CallLogLongClickListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network connection the settings dialog is shown and no row is inspected.
        if (!Data.isNetworkConnected(fragment.getActivity())) {
            CallUtils.showNetworkSettingDialog(fragment.getActivity());
            return true;
        }
        // Assumes the list's adapter is a CallHistoryListAdapter; a null item does nothing.
        CallHistoryBean bean = (CallHistoryBean) ((CallHistoryListAdapter) parent.getAdapter()).getItem(position);
        if (bean != null) {
            String name = bean.getFormatName();
            String number = bean.getCallNum();
            if (number != null && !"".equals(number)) {
                // A stored number of "-1" gets the same "not exist" toast as an empty number.
                if (number.equals("-1")) {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getString(R.string.newdial_phoneIsnotExist_tips), Toast.LENGTH_LONG).show();
                } else if (CallUtils.isValidPhone(number)) {
                    fragment.showLongPressMenu(fragment.getActivity(), name, number, 2);
                } else {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getString(R.string.newdial_phoneIsNotstandard_tips), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.newdial_phoneIsnotExist_tips), Toast.LENGTH_LONG).show();
            }
        }
        // Returning true in every branch consumes the long press.
        return true;
    }
};
