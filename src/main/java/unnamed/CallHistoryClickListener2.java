/*
 * Item-click handler for the fragment's oldCallListView. With no network it only opens the network
 * settings dialog. Otherwise it reads the CallHistoryBean at the tapped position and builds a
 * display name. It then either starts an emergency call, or frees fragment memory and dials
 * through CallUtils.callPhone.
 */
package unnamed;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;

class CallHistoryClickListener2 implements AdapterView.OnItemClickListener {
        final DialFragment dialFragment;
        CallHistoryClickListener2(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!Data.isNetworkConnected(dialFragment.getActivity())) {
                CallUtils.showNetworkSettingDialog(dialFragment.getActivity());
            } else {
                try {
                    DebugLog.logInfo("lvoldcall onItemClick callHistoryBean");
                    // The adapter is read from dialFragment.oldCallListView rather than the parent
                    // argument, so the cast depends on that list holding a CallHistoryAdapter2.
                    CallHistoryAdapter2 adapter = (CallHistoryAdapter2) dialFragment.oldCallListView.getAdapter();
                    CallHistoryBean callHistoryBean = (CallHistoryBean) adapter.getItem(position);
                    if (callHistoryBean != null) {
                        DebugLog.logInfo("lvoldcall onItemClick callHistoryBean=" + callHistoryBean);
                        String callContactName = callHistoryBean.getCallContactName();
                        String callNum = callHistoryBean.getCallNum();
                        String displayName = CallHistoryAdapter2.getDisplayName(callContactName, callNum);
                        if (PhoneNumberUtils.isEmergencyNumber(callNum)) {
                            DeviceUtils.startEmergencyCall(dialFragment.getActivity(), callNum);
                        } else {
                            // Only the non-emergency path calls freeMemory before dialing.
                            dialFragment.freeMemory();
                            CallUtils.callPhone(dialFragment.getActivity(), displayName, callNum, dialFragment.mHandler, 0, callNum);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the cast, lookup or call is printed and dropped, so a bad
                    // row just makes the tap do nothing.
                    e.printStackTrace();
                }
            }
        }
	}
