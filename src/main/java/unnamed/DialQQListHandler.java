/*
 * Main-thread Handler for DialQQList network replies, read from Data.retVal and Data.msgText. Code
 * 0 closes progress and branches on retVal: "3" resets PhoneAttestUI.sessionCounter and shows the
 * attestation page; "0" fetches contacts again when the text mentions "余额", else toasts the text
 * and records the call; any other value fetches contacts again. Code 3 stores and shows the
 * refreshed family list, or shows the text with ShowProgressCallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.DialQQList;
import com.mirera.androidzb.PhoneAttestUI;

public class DialQQListHandler extends Handler {

    final DialQQList qList;

    public DialQQListHandler(DialQQList qList) {
        this.qList = qList;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                CallUtils.dismissProgressDialog();
                // Calling equals on the literal lets a null retVal fall through to the last
                // branch.
                if ("3".equals(Data.retVal)) {
                    PhoneAttestUI.sessionCounter = 0;
                    MoreFragment.showAttestation(qList, Data.msgText);
                } else if ("0".equals(Data.retVal)) {
                    if (Data.msgText != null
                            && Data.msgText.indexOf("余额") > -1) {
                        DialQQList.startFetchContacts(qList);
                    } else {
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(qList, Data.msgText, 1)
                                .show();
                        // The call is recorded only when the database object exists and a
                        // non-empty number is selected; "4" is passed as given.
                        if (qList.data.database != null
                                && DialQQList.getSelectedNumber(qList) != null
                                && !DialQQList.getSelectedNumber(qList).equals("")) {
                            qList.data.addCallNum(qList, DialQQList.getSelectedNumber(qList),
                                    "4", DialQQList.getSelectedNumber(qList));
                        }
                    }
                } else {
                    DialQQList.startFetchContacts(qList);
                }
            }
                break;
            case 3: {
                CallUtils.dismissProgressDialog();
                // msgText is checked for null first, and a "#" marks a list reply; substring(1)
                // drops the first character before splitting on "#".
                if (Data.msgText != null
                        && Data.msgText.indexOf("#") > -1) {

                    DialQQList.phoneNumbers = Data
                            .split(Data.msgText
                                    .substring(1), "#");

                    DebugLog.logInfo("DialQQList 更新亲情号码后  qqlist=" + DialQQList.phoneNumbers.toString());
                    DebugLog.logInfo("DialQQList 更新亲情号码后  updateList");
                    DialQQList.refreshList(qList);

                } else {
                    // On a non-list reply the text is shown, and button 1 makes the list view
                    // visible again.
                    CallUtils.showMessageDialogWithCallback(qList,
                            Data.msgText, null,
                            new ShowProgressCallback(this));
                }
            }

                break;

        }
        super.handleMessage(msg);
    }

}
