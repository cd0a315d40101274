/*
 * Applies results posted to the fragment's handler to the on-screen message list. Message 0
 * rebuilds smsList from rows parsed out of Data.msgText. Message 1 appends a list from msg.obj,
 * and 2 moves one conversation to the top. Message 3 merges incoming messages from msg.obj, and 4
 * asks smsRequester to load stored messages. Cases 0, 2 and 3 keep one map per phone number, keyed
 * by SmsFragment.itemKeys, with a running count in itemKeys[4]. Most cases then notify the shared
 * adapter and call markSmsRead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

class SmsHandler extends Handler {
    final SmsFragment fragment;

    SmsHandler(SmsFragment fragment) {
        super();
       this.fragment = fragment;
    }

    /**
     * Builds one item map per phone number from the static Data.parsedRows, stores every row
     * through smsRequester, and replaces the contents of smsList.
     */
    private void handleSmsList() {
        // A canceled fetch only shows the failure text and image; smsList is left untouched.
        if (fragment.data.isCanceled) {
            try {
                fragment.progressBar.setVisibility(8);
                fragment.loadingImage.setVisibility(View.VISIBLE);
                fragment.loadingText.setText(R.string.sms_main_getInfo_failure);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        try {
            // The code below reads each parsed row as [0] message id, [1] number#date-time, [2]
            // content and [3] state.
            fragment.data.parseTaggedRows(Data.msgText, "count", "msg", "id", "replay", "content", "msgstat");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (Data.parsedRows != null) {
            // Carried over between rows: only reset when a contact entry is actually compared
            boolean isContactMatch = false;
            // arrayList holds one map per number in processing order; an older map for the same
            // number is removed before the newer one is appended.
            ArrayList arrayList = new ArrayList();
            String this_call = "";
            // Rows are walked from last to first, so row 0 is processed last and its content wins.
            // Example: rows A(state 0), B(state 1), A(state 0) at indexes 0 to 2 first give [A
            // count 1], then [A1, B0]. Row 0 finds A1, raises it to 2 and replaces it, giving [B0,
            // A2].
            for (int j = Data.parsedRows.length - 1; j >= 0; j--) {
                StringBuffer stringBuffer = new StringBuffer();
                String t_count = "";
                // The starting count is 1 for a state "0" row and 0 otherwise; it is replaced when
                // a map for the same number already exists.
                if ("0".equals(Data.parsedRows[j][3])) {
                    t_count = "1";
                } else {
                    t_count = "0";
                }
                try {
                    // For N#YYYY-MM-DD hh:mm:ss the number is N. The month MM is the text between
                    // the first and last '-', and the day is the two characters after the last
                    // '-'. The time hh:mm is the five characters around the first ':'. Month and
                    // day are each followed by a fixed separator. If a substring throws, the parts
                    // appended so far are kept, and a failure here leaves this_call at the
                    // previous row's number.
                    this_call = Data.parsedRows[j][1].substring(0, Data.parsedRows[j][1].indexOf("#"));
                    stringBuffer.append(Data.parsedRows[j][1].substring(Data.parsedRows[j][1].indexOf("-") + 1, Data.parsedRows[j][1].lastIndexOf("-")));
                    stringBuffer.append("\u6708");
                    stringBuffer.append(Data.parsedRows[j][1].substring(Data.parsedRows[j][1].lastIndexOf("-") + 1, Data.parsedRows[j][1].lastIndexOf("-") + 3).trim());
                    stringBuffer.append("\u65e5 ");
                    stringBuffer.append(Data.parsedRows[j][1].substring(Data.parsedRows[j][1].indexOf(":") - 2, Data.parsedRows[j][1].indexOf(":") + 3));
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                String createTime = stringBuffer.toString();
                try {
                    int len = arrayList.size();
                    // At most one map per number exists here, because every match is removed
                    // before a new map is added.
                    for (int k = 0; k < len; k++) {
                        String call_number = (String) ((HashMap) arrayList.get(k)).get(SmsFragment.itemKeys[1]);
                        if (this_call.equals(call_number)) {
                            try {
                                String tempCount = (String) ((HashMap) arrayList.get(k)).get(SmsFragment.itemKeys[4]);
                                if (tempCount != null) {
                                    // A non-numeric stored count throws and is only logged; the
                                    // old map is then not removed and t_count keeps its starting
                                    // value.
                                    int nCount = Integer.parseInt(tempCount);
                                    if ("0".equals(Data.parsedRows[j][3])) {
                                        nCount++;
                                    }
                                    t_count = new StringBuilder(String.valueOf(nCount)).toString();
                                }
                                // Removing and later re-appending moves the number to the end of
                                // arrayList, which becomes the top after the final reverse copy.
                                arrayList.remove(k);
                            } catch (Exception ex3) {
                                ex3.printStackTrace();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.logDebug("--smsmain-\u5faa\u73af\u8bfb\u672a\u8bfb\u4e2a\u6570\u51fa\u9519---284--arrayChat.remove=========error==" + e.getMessage());
                }
                try {
                    // A contact entry whose CONTACT_KEYS[1] value equals the number supplies
                    // itemKeys[0] from its CONTACT_KEYS[0] value; entries that are empty or lack
                    // either value are skipped.
                    if (ContactFragment.contactList != null) {
                        int tSize = ContactFragment.contactList.size();
                        int i = 0;
                        while (i < tSize) {
                            HashMap<String, Object> hashMap = ContactFragment.contactList.get(i);
                            if (!(hashMap == null || hashMap.size() == 0)) {
                                Object _number = hashMap.get(ContactFragment.CONTACT_KEYS[0]);
                                Object phonenumber = hashMap.get(ContactFragment.CONTACT_KEYS[1]);
                                if (!(_number == null || phonenumber == null)) {
                                    String t = _number.toString();
                                    if (this_call.equals(phonenumber.toString())) {
                                        // The map fills all ten itemKeys: [0] contact value, [1]
                                        // number, [2] content, [3] empty, [4] count, [5] state,
                                        // [6] formatted time, [7] current timestamp from
                                        // Newsmstext, [8] message id, [9] "1".
                                        fragment.selectedItem = new HashMap();
                                        fragment.selectedItem.put(SmsFragment.itemKeys[0], t);
                                        fragment.selectedItem.put(SmsFragment.itemKeys[1], this_call);
                                        fragment.selectedItem.put(SmsFragment.itemKeys[2], Data.parsedRows[j][2]);
                                        fragment.selectedItem.put(SmsFragment.itemKeys[3], "");
                                        fragment.selectedItem.put(SmsFragment.itemKeys[4], t_count);
                                        fragment.selectedItem.put(SmsFragment.itemKeys[5], Data.parsedRows[j][3]);
                                        fragment.selectedItem.put(SmsFragment.itemKeys[6], createTime);
                                        fragment.selectedItem.put(SmsFragment.itemKeys[7], Newsmstext.currentTimestamp());
                                        fragment.selectedItem.put(SmsFragment.itemKeys[8], Data.parsedRows[j][0]);
                                        fragment.selectedItem.put(SmsFragment.itemKeys[9], "1");
                                        arrayList.add(fragment.selectedItem);
                                        if (fragment.smsRequester != null) {
                                            // Every row is also written through smsRequester with
                                            // Data.username and the message id; the literal "0"
                                            // and "2" arguments are the same for every row.
                                            fragment.smsRequester.insertMsg(t, this_call, Data.parsedRows[j][2], createTime, "0", Data.parsedRows[j][3], "2", Data.username, Data.parsedRows[j][0]);
                                        }
                                        isContactMatch = true;
                                        // Moving i past tSize ends the contact scan at the first
                                        // match; the i++ below keeps it past the bound.
                                        i = tSize + 1;
                                    } else {
                                        isContactMatch = false;
                                    }
                                }
                            }
                            i++;
                        }
                    }
                } catch (Exception ex4) {
                    ex4.printStackTrace();
                }
                // With no matching contact, the number itself fills both itemKeys[0] and
                // itemKeys[1].
                if (!isContactMatch) {
                    fragment.selectedItem = new HashMap();
                    fragment.selectedItem.put(SmsFragment.itemKeys[0], this_call);
                    fragment.selectedItem.put(SmsFragment.itemKeys[1], this_call);
                    fragment.selectedItem.put(SmsFragment.itemKeys[2], Data.parsedRows[j][2]);
                    fragment.selectedItem.put(SmsFragment.itemKeys[3], "");
                    fragment.selectedItem.put(SmsFragment.itemKeys[4], t_count);
                    fragment.selectedItem.put(SmsFragment.itemKeys[5], Data.parsedRows[j][3]);
                    fragment.selectedItem.put(SmsFragment.itemKeys[6], createTime);
                    fragment.selectedItem.put(SmsFragment.itemKeys[7], Newsmstext.currentTimestamp());
                    fragment.selectedItem.put(SmsFragment.itemKeys[8], Data.parsedRows[j][0]);
                    fragment.selectedItem.put(SmsFragment.itemKeys[9], "1");
                    arrayList.add(fragment.selectedItem);
                    if (fragment.smsRequester != null) {
                        fragment.smsRequester.insertMsg(this_call, this_call, Data.parsedRows[j][2], createTime, "0", Data.parsedRows[j][3], "2", Data.username, Data.parsedRows[j][0]);
                    }
                }
                // Each state "0" row is passed to ContactNetworkTask.readMessage with what 1000
                // and smsHandler; data is created first because it is passed along.
                if ("0".equals(Data.parsedRows[j][3])) {
                    if (fragment.data == null) {
                        fragment.data = new Data();
                    }
                    ContactNetworkTask.readMessage(fragment.smsHandler, fragment.getActivity(), 1000, Data.parsedRows[j][0], fragment.data);
                }
            }
            // smsList is cleared in place when it exists, so the same list object the adapter was
            // built with is kept.
            if (fragment.smsList != null) {
                fragment.smsList.clear();
            } else {
                fragment.smsList = new ArrayList();
            }
            if (arrayList != null) {
                int len2 = arrayList.size();
                if (len2 > 0) {
                    // Copying arrayList backwards puts the row processed last, row 0, first; the
                    // example above gives smsList [A2, B0].
                    for (int i2 = len2 - 1; i2 >= 0; i2--) {
                        fragment.smsList.add((HashMap) arrayList.get(i2));
                    }
                }
            }
            // The adapter is built only once over smsList and set on both autoCompleteView and
            // listView; later rebuilds reuse it.
            if (fragment.adapter == null) {
                fragment.adapter = new PhoneContactAdapter(fragment.getActivity(), fragment.smsList, R.layout.list_newsms_css, SmsFragment.itemKeys, fragment.itemViewIds);
                try {
                    if (fragment.autoCompleteView != null) {
                        fragment.autoCompleteView.setAdapter(fragment.adapter);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (fragment.listView != null) {
                    fragment.listView.setAdapter(fragment.adapter);
                }
            }
            // headerLayout, emptyLayout and listView are used without null checks here, so they
            // must already be bound. headerLayout is hidden, while emptyLayout and listView are
            // shown.
            fragment.headerLayout.setVisibility(8);
            fragment.emptyLayout.setVisibility(0);
            fragment.listView.setVisibility(View.VISIBLE);
            if (!(fragment.smsList == null || fragment.smsList.size() <= 0)) {
                fragment.markSmsRead();
            }
        } else {
            // Nothing was parsed. Data.totalCount 0 shows the no-message text; any other value
            // shows the failure text and image.
            try {
                fragment.progressBar.setVisibility(8);
                if (Data.totalCount == 0) {
                    fragment.loadingText.setText(R.string.sms_main_not_unreadMsg);
                } else {
                    fragment.loadingText.setText(R.string.sms_main_getInfo_failure);
                    fragment.loadingImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        HashMap<String, Object> yishuduData2 = null;
        switch (msg.what) {
            // 0: a list fetch finished and its response sits in Data.
            case 0:
                handleSmsList();
                return;
            case 1:
                // 1: msg.obj carries a list of item maps. A null or empty list posts refreshTask
                // on fragment.handler, which calls requestTips, and leaves smsList as it is.
                fragment.unreadList = (ArrayList) msg.obj;
                if (fragment.unreadList == null || fragment.unreadList.size() <= 0) {
                    try {
                        fragment.handler.post(fragment.refreshTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (fragment.smsList == null) {
                        fragment.smsList = new ArrayList();
                    }
                    // No merging by number happens here: the maps are appended in reverse order
                    // after whatever smsList already holds.
                    for (int i = fragment.unreadList.size() - 1; i >= 0; i--) {
                        fragment.smsList.add(fragment.unreadList.get(i));
                    }
                }
                if (!(fragment.smsList == null || fragment.smsList.size() <= 0)) {
                    fragment.headerLayout.setVisibility(8);
                    fragment.emptyLayout.setVisibility(0);
                    fragment.listView.setVisibility(View.VISIBLE);
                }
                if (!(fragment.smsList == null || fragment.smsList.size() <= 0)) {
                    fragment.markSmsRead();
                }
                // adapter is used without a check, so it must already exist, for example from case
                // 0.
                fragment.adapter.notifyDataSetChanged();
                return;
            case 2:
                // 2: msg.obj is a single item map. It replaces the first entry with the same
                // number and goes to index 0.
                HashMap<String, Object> hashMap = (HashMap) msg.obj;
                if (!(hashMap == null || fragment.smsList == null)) {
                    // The map must contain itemKeys[1], the number, since toString is called on it
                    // directly.
                    String _number = hashMap.get(SmsFragment.itemKeys[1]).toString();
                    if (!(_number == null || "".equals(_number))) {
                        int len3 = fragment.smsList.size();
                        int i3 = 0;
                        while (true) {
                            if (i3 >= len3) {
                                break;
                            }
                            // Only the first entry with the same number is removed; the scan stops
                            // there.
                            String this_call3 = fragment.smsList.get(i3).get(SmsFragment.itemKeys[1]).toString();
                            if (this_call3 != null && this_call3.equals(_number)) {
                                try {
                                    fragment.smsList.remove(i3);
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                }
                                break;
                            } else {
                                i3++;
                            }
                        }
                    }
                    try {
                        if (fragment.smsList != null) {
                            // The new map is inserted at index 0 even when no old entry matched.
                            fragment.smsList.add(0, hashMap);
                        }
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                        fragment.headerLayout.setVisibility(8);
                        fragment.emptyLayout.setVisibility(0);
                        fragment.listView.setVisibility(View.VISIBLE);
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
                if (fragment.smsList != null && fragment.smsList.size() > 0) {
                    fragment.markSmsRead();
                    return;
                }
                return;
            case 3:
                // 3: msg.obj is a list of maps with keys smsid, numtime, content and state. Only
                // maps whose state is "0" are merged, each inserted at index 0 of smsList.
                ArrayList<HashMap<String, Object>> smsList = (ArrayList) msg.obj;
                if (smsList != null) {
                    DebugLog.logErrorTag("id", "===smsmain===\u4eceservice\u53d1\u9001\u8fc7\u6765\u7684\u77ed\u4fe1\u7684==GetSms====" + smsList + "   sms len=" + smsList.size());
                } else {
                    DebugLog.logErrorTag("id", "===smsmain===\u4eceservice\u53d1\u9001\u8fc7\u6765\u7684\u77ed\u4fe1\u7684==GetSms==null==");
                }
                if (!(smsList == null || fragment.smsList == null)) {
                    int smsLen = smsList.size();
                    // phonenumber2 is declared outside the loop, so a null, empty or '#'-less
                    // numtime reuses the number of the previously handled message, or "" for the
                    // first one.
                    String phonenumber2 = "";
                    boolean isHas = false;
                    // Carried over between messages: only reset when a contact entry is actually compared
                    boolean isContactMatch2 = false;
                    // Walking from last to first while inserting at index 0 leaves the first
                    // incoming map on top.
                    for (int i4 = smsLen - 1; i4 >= 0; i4--) {
                        HashMap<String, Object> smsItem = smsList.get(i4);
                        String smsid = smsItem.get("smsid").toString();
                        String numtime = smsItem.get("numtime").toString();
                        String content = smsItem.get("content").toString();
                        String state = smsItem.get("state").toString();
                        if ("0".equals(state)) {
                            String count = "1";
                            isHas = false;
                            StringBuffer stringBuffer2 = new StringBuffer();
                            // Same split as in handleSmsList: N#YYYY-MM-DD hh:mm:ss yields number
                            // N and a time built from MM, DD and hh:mm; without '#', createTime2
                            // stays empty.
                            if (!(numtime == null || "".equals(numtime))) {
                                if (numtime.indexOf("#") > -1) {
                                    phonenumber2 = numtime.substring(0, numtime.indexOf("#"));
                                    stringBuffer2.append(numtime.substring(numtime.indexOf("-") + 1, numtime.lastIndexOf("-")));
                                    stringBuffer2.append("\u6708");
                                    stringBuffer2.append(numtime.substring(numtime.lastIndexOf("-") + 1, numtime.lastIndexOf("-") + 3).trim());
                                    stringBuffer2.append("\u65e5 ");
                                    stringBuffer2.append(numtime.substring(numtime.indexOf(":") - 2, numtime.indexOf(":") + 3));
                                }
                            }
                            String createTime2 = stringBuffer2.toString();
                            try {
                                // The scan stops at an entry with the same id (itemKeys[8]),
                                // marking the message as already listed, or at the first entry
                                // with the same number. That entry is removed and its count
                                // carried over. Example: an entry for A with count 2 plus a new
                                // message from A gives count 3.
                                int unReadLen = fragment.smsList.size();
                                int j2 = 0;
                                while (true) {
                                    if (j2 >= unReadLen) {
                                        break;
                                    }
                                    yishuduData2 = fragment.smsList.get(j2);
                                    if (yishuduData2 != null) {
                                        String this_smsid = yishuduData2.get(SmsFragment.itemKeys[8]).toString().trim();
                                        if (this_smsid != null && smsid != null && smsid.equals(this_smsid)) {
                                            isHas = true;
                                            break;
                                        }
                                        String this_call2 = yishuduData2.get(SmsFragment.itemKeys[1]).toString().trim();
                                        if (phonenumber2.trim().equals(this_call2)) {
                                            try {
                                                String tempCount2 = yishuduData2.get(SmsFragment.itemKeys[4]).toString().trim();
                                                if (tempCount2 != null) {
                                                    int t_fcount1 = Integer.parseInt(tempCount2);
                                                    // state is always "0" inside this branch, so the
                                                    // count always rises by one.
                                                    if ("0".equals(state)) {
                                                        t_fcount1++;
                                                    }
                                                    count = new StringBuilder(String.valueOf(t_fcount1)).toString();
                                                }
                                                fragment.smsList.remove(j2);
                                            } catch (Exception e6) {
                                                e6.printStackTrace();
                                            }
                                            break;
                                        }
                                    }
                                    j2++;
                                }
                            } catch (Exception e7) {
                                DebugLog.logErrorTag("id", "--smsmain-\u5faa\u73af\u8bfb\u672a\u8bfb\u4e2a\u6570\u51fa\u9519---667--handler=========error==" + e7.getMessage());
                                e7.printStackTrace();
                            }
                            // A message whose id is already listed is skipped entirely, and its
                            // count is not applied.
                            if (!isHas) {
                                if (ContactFragment.contactList != null) {
                                    int contactCount = ContactFragment.contactList.size();
                                    int i5 = 0;
                                    // Unlike handleSmsList, each contact entry must hold both
                                    // CONTACT_KEYS values, since toString is called without a null
                                    // check.
                                    while (i5 < contactCount) {
                                        HashMap<String, Object> t2 = ContactFragment.contactList.get(i5);
                                        String t_name1 = t2.get(ContactFragment.CONTACT_KEYS[0]).toString();
                                        String t_phonenumber1 = t2.get(ContactFragment.CONTACT_KEYS[1]).toString();
                                        if (phonenumber2.equals(t_phonenumber1)) {
                                            fragment.selectedItem = new HashMap();
                                            fragment.selectedItem.put(SmsFragment.itemKeys[0], t_name1);
                                            fragment.selectedItem.put(SmsFragment.itemKeys[1], phonenumber2);
                                            fragment.selectedItem.put(SmsFragment.itemKeys[2], content);
                                            fragment.selectedItem.put(SmsFragment.itemKeys[3], "");
                                            fragment.selectedItem.put(SmsFragment.itemKeys[4], count);
                                            fragment.selectedItem.put(SmsFragment.itemKeys[5], state);
                                            fragment.selectedItem.put(SmsFragment.itemKeys[6], createTime2);
                                            fragment.selectedItem.put(SmsFragment.itemKeys[7], Newsmstext.currentTimestamp());
                                            fragment.selectedItem.put(SmsFragment.itemKeys[8], smsid);
                                            fragment.selectedItem.put(SmsFragment.itemKeys[9], "1");
                                            try {
                                                fragment.smsList.add(0, fragment.selectedItem);
                                            } catch (Exception e8) {
                                                e8.printStackTrace();
                                            }
                                            isContactMatch2 = true;
                                            // Moving i5 past contactCount ends the scan at the
                                            // first match.
                                            i5 = contactCount + 1;
                                        } else {
                                            isContactMatch2 = false;
                                        }
                                        i5++;
                                    }
                                }
                                // With no matching contact, the number fills both itemKeys[0] and
                                // itemKeys[1].
                                if (!isContactMatch2) {
                                    fragment.selectedItem = new HashMap();
                                    fragment.selectedItem.put(SmsFragment.itemKeys[0], phonenumber2);
                                    fragment.selectedItem.put(SmsFragment.itemKeys[1], phonenumber2);
                                    fragment.selectedItem.put(SmsFragment.itemKeys[2], content);
                                    fragment.selectedItem.put(SmsFragment.itemKeys[3], "");
                                    fragment.selectedItem.put(SmsFragment.itemKeys[4], count);
                                    fragment.selectedItem.put(SmsFragment.itemKeys[5], state);
                                    fragment.selectedItem.put(SmsFragment.itemKeys[6], createTime2);
                                    fragment.selectedItem.put(SmsFragment.itemKeys[7], Newsmstext.currentTimestamp());
                                    fragment.selectedItem.put(SmsFragment.itemKeys[8], smsid);
                                    fragment.selectedItem.put(SmsFragment.itemKeys[9], "1");
                                    try {
                                        fragment.smsList.add(0, fragment.selectedItem);
                                    } catch (Exception e9) {
                                        e9.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    try {
                        // The adapter is refreshed once after all messages are merged; this case
                        // does not call markSmsRead.
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
                return;
            case 4:
                // 4: registers smsHandler with smsRequester under the value 1, then loads the
                // stored messages for Data.username. Any failure, such as a null smsRequester, is
                // only logged.
                try {
                    fragment.smsRequester.setHandler(fragment.smsHandler, 1);
                    fragment.smsRequester.loadMsgsByUser(Data.username);
                    return;
                } catch (Exception e11) {
                    e11.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
