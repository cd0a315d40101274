/*
 * Long-press handler for the fragment's oldCallListView. It reads the CallHistoryBean at the
 * pressed position, derives a display name with CallHistoryAdapter2.getDisplayName, and opens the
 * fragment's long-press menu in mode 1 for that number.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.bean.CallHistoryBean;

class CallHistoryLongClickListener implements AdapterView.OnItemLongClickListener {
        final DialFragment dialFragment;
        CallHistoryLongClickListener(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                DebugLog.logInfo("lvoldcall onItemLongClick");
                CallHistoryAdapter2 adapter = (CallHistoryAdapter2) dialFragment.oldCallListView.getAdapter();
                CallHistoryBean callHistoryBean = (CallHistoryBean) adapter.getItem(position);
                if (callHistoryBean != null) {
                    String callContactName = callHistoryBean.getCallContactName();
                    String callNum = callHistoryBean.getCallNum();
                    String displayName = CallHistoryAdapter2.getDisplayName(callContactName, callNum);
                    DebugLog.logInfo("lvoldcall onItemLongClick callHistoryBean=" + callHistoryBean);
                    // When getDisplayName gives null or '', the number itself is passed as the
                    // menu label as well as the number.
                    if (displayName == null || displayName.equals("")) {
                        dialFragment.showLongPressMenu(dialFragment.getActivity(), callNum, callNum, 1);
                    } else {
                        dialFragment.showLongPressMenu(dialFragment.getActivity(), displayName, callNum, 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the long press even when the bean is null or an exception
            // was caught, so no item click follows it.
            return true;
        }
	}
