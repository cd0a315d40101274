/*
 * Item-click handler for a list backed by CallHistoryListAdapter. With a network, it copies the
 * tapped entry's number into the dial input, dialBuffer and static dialedNumber, and places the
 * cursor. It then checks the number and shows a toast, offers a choice between numbers, or dials
 * through chooseCallType for special numbers and callPhone for others. With no network, only the
 * settings dialog is shown and the dial input is left as it was.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.pad.R;

class DialHistoryClickListener implements AdapterView.OnItemClickListener {
        final DialFragment dialFragment;
        DialHistoryClickListener(DialFragment fragment0) {
            dialFragment = fragment0;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!Data.isNetworkConnected(dialFragment.getActivity())) {
                CallUtils.showNetworkSettingDialog(dialFragment.getActivity());
            } else {
                // The adapter comes from the parent argument, so this listener fits any list whose
                // adapter is a CallHistoryListAdapter.
                CallHistoryListAdapter adapter = (CallHistoryListAdapter) parent.getAdapter();
                CallHistoryBean callHistoryBean = (CallHistoryBean) adapter.getItem(position);
                if (callHistoryBean != null) {
                    //填充拨号盘
                    String dialName = callHistoryBean.getFormatName();
                    String phone = callHistoryBean.getCallNum();
                    // The stored number, before the '|' trimming below, fills dialedNumber and the
                    // input field; the trimmed copy is what gets checked and dialed.
                    DialFragment.dialedNumber = phone;
                    if (dialFragment.dialInput != null) {
                        dialFragment.dialInput.setText(DialFragment.dialedNumber);
                        // length() is never negative, so this block is skipped only when
                        // dialBuffer is null.
                        if (dialFragment.dialBuffer != null && dialFragment.dialBuffer.length() >= 0) {
                            dialFragment.dialBuffer.setLength(0);
                            dialFragment.dialBuffer.append(DialFragment.dialedNumber);
                        }
                        if (DialFragment.dialedNumber != null) {
                            int length = DialFragment.dialedNumber.length();
                            try {
                                // For numbers over 21 characters the last 21 are selected; a
                                // length of 25 selects 4 to 25. A range outside the text is caught
                                // and printed.
                                if (length > 21) {
                                    dialFragment.dialInput.setSelection(length - 21, length);
                                } else {
                                    dialFragment.dialInput.setSelection(length);
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A single leading '|' is dropped and spaces are trimmed, so '|123 ' becomes
                    // '123'. Inner '|' separators stay and lead to showPhoneChoices below.
                    if (phone != null && phone.startsWith("|")) {
                        phone = phone.substring(1).toString().trim();
                    }
                    if (phone != null && !"".equals(phone)) {
                        // A stored '-1' gets the same not-exist toast as an empty number.
                        if (phone.equals("-1")) {
                            Toast.makeText(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_phoneIsnotExist_tips), Toast.LENGTH_LONG).show();
                        } else if (!CallUtils.isValidPhone(phone)) {
                            Toast.makeText(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_phoneIsNotstandard_tips), Toast.LENGTH_LONG).show();
                        } else if (phone.indexOf("|") > -1) {
                            dialFragment.showPhoneChoices(dialName, phone);
                        } else {
                            if (CallUtils.isSpecialNumber(phone)) {
                                String dialQuhao = CallUtils.getDialQuhao(dialFragment.getActivity());
                                if (dialQuhao != null && !"".equals(dialQuhao)) {
                                    // The trimmed phone is the number dialed, while the untrimmed
                                    // dialedNumber goes in as the last argument.
                                    CallUtils.chooseCallType(dialFragment.getActivity(), dialName, phone, dialFragment.mHandler, 0, DialFragment.dialedNumber);
                                } else {
                                    CallUtils.showMessageDialogWithCallback(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_setCode_tips), null, new SetupDialogCallback(this));
                                }
                            } else if (!CallUtils.isValidPhone(phone)) {
                                Toast.makeText(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_phoneIsNotstandard_tips), Toast.LENGTH_LONG).show();
                            } else {
                                CallUtils.callPhone(dialFragment.getActivity(), dialName, phone, dialFragment.mHandler, 0, DialFragment.dialedNumber);
                            }
                        }
                    } else {
                        Toast.makeText(dialFragment.getActivity(), dialFragment.getString(R.string.newdial_phoneIsnotExist_tips), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
	}
