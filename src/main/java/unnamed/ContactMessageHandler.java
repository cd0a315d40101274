/*
 * Main-thread message handler for the contact fragment. Worker code leaves results in the shared
 * Data fields (retVal, msgText) and the static ContactFragment lists, then sends a message whose
 * what code picks the reaction. Codes 0, 1 and 2 close the progress dialog and act on a server
 * reply. Code 4 offers a call-back confirm dialog. Codes 7, 9, 11, 12, 14 and 500 update or redraw
 * the contact list from the message object or static state. Fields of the fragment are read
 * directly, and codes 9 and 11 use the adapter without a null check, so it must exist for them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Handles the messages posted to the contact screen and updates its UI */
class ContactMessageHandler extends Handler {
    final ContactFragment fragment;

    ContactMessageHandler(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Server reply. A retVal of "3" sets the session counter to 1 and opens attestation
            // with the message. A retVal of "0" with a balance message refreshes unless the
            // upgrade tip was shown. A retVal of "0" with any other message is toasted, and if a
            // call-back number and database helper exist, the action dialog reopens for that
            // number with type "4". Any other retVal refreshes.
            case 0:
                CallUtils.dismissProgressDialog();
                if ("3".equals(Data.retVal)) {
                    PhoneAttestUI.sessionCounter = 1;
                    MoreFragment.showAttestation(fragment.getActivity(), Data.msgText);
                } else if ("0".equals(Data.retVal)) {
                    if (Data.msgText != null
                            && Data.msgText.indexOf(fragment.getString(R.string.contact_main_Balance)) > -1) {
                        if (!ApplicationBase.upgradeTipShown) {
                            fragment.checkPermissionAndRefresh();
                        }
                    } else {
                        Toast.makeText(fragment.getActivity(), Data.msgText, Toast.LENGTH_LONG).show();
                        if (fragment.data != null && fragment.data.dbHelper != null
                                && fragment.backCallPhone != null && !fragment.backCallPhone.equals("")) {
                            fragment.showContactActionDialog(fragment.getActivity(), fragment.backCallPhone,
                                    "4", fragment.backCallPhone);
                        }
                    }
                } else {
                    fragment.checkPermissionAndRefresh();
                }
                break;
            // Closes the progress dialog and shows the server message, when there is one, as a
            // long toast.
            case 1:
                CallUtils.dismissProgressDialog();
                if (Data.msgText != null)
                    Toast.makeText(fragment.getActivity(), Data.msgText, Toast.LENGTH_LONG).show();
                break;
            case 3:
                DebugLog.logDebug("-------ddddddddddd---contact--handle-1699----");
                break;
            // Contact download reply. The static permission flag is cleared first. A canceled
            // request only shows the message in a dialog. Otherwise the message is handed to
            // data.parseContacts, and a parse failure is printed and written to the log file
            // instead of being thrown.
            case 2:
                CallUtils.dismissProgressDialog();
                ContactFragment.hasPermission = false;

                if (fragment.data.isCanceled)
                    CallUtils.showMessageDialog(fragment.getActivity(), Data.msgText, null);
                else {
                    try {
                        fragment.data.parseContacts(Data.msgText, "result");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Data.writeLogFile(" decodeContactsNet contact  msg=" + e.getMessage());
                    }
                }
                break;
            // Acts only when a non-empty caller city value is present. It shows an OK/Cancel
            // dialog whose text is built from that value, and OK runs CallConfirmListener.
            case 4:
                if (CallingNewUI.callerCity != null && !CallingNewUI.callerCity.equals("")) {
                    String sInfo = fragment.getString(R.string.contact_main_call_tips, CallingNewUI.callerCity);
                    CallUtils.showOkCancelDialog(fragment.getActivity(),
                            fragment.getString(R.string.sms_main_dialog_sure),
                            fragment.getString(R.string.more_cancel), sInfo, null, new CallConfirmListener(this), null);
                }
                break;
            // msg.obj must be a String array. A null or empty array is skipped; otherwise it goes
            // to afterPhoneDeleted.
            case 7:
                DebugLog.logError("Contect mHandler  handleMessage what=7删除一个联系人");
                String[] dellist = (String[]) msg.obj;
                DebugLog.logError("Contect mHandler  handleMessage what=7删除一个联系人 dellist=" + dellist);
                if (dellist != null && dellist.length > 0) fragment.afterPhoneDeleted(dellist);
                break;
            // Rebinds the adapter to the full static contact list.
            case 11:
                fragment.contactAdapter.setItems(ContactFragment.allContacts);
                break;
            // Shows the list when contacts exist. Otherwise it hides the list, shows the
            // no-contact text, clears the sort keys and returns early, so super.handleMessage is
            // skipped on that path.
            case 500:
                if (ContactFragment.allContacts != null && ContactFragment.allContacts.size() > 0)
                    fragment.showContactList();
                else {
                    if (fragment.contactListView != null) {
                        fragment.contactListView.setVisibility(View.GONE);
                    }
                    if (fragment.loadingText != null) {
                        fragment.loadingText.setVisibility(View.VISIBLE);
                        fragment.loadingText.setText(R.string.contact_main_check_nocontact);
                    }
                    ContactFragment.sortKeys = null;
                    return;
                }
                break;
            // Redraws the current rows without replacing the adapter's data.
            case 14:
                if (fragment.contactAdapter != null) {
                    fragment.contactAdapter.notifyDataSetChanged();
                }
                break;
            // Search results. A null or empty filtered list leaves the adapter showing its
            // previous rows rather than an empty list.
            case 9:
                ArrayList<HashMap<String, Object>> filteredList = (ArrayList<HashMap<String, Object>>) msg.obj;
                if (filteredList != null && filteredList.size() > 0) {
                    fragment.contactAdapter.setItems(filteredList);
                }
                break;
            // Replaces the static contact list with the message payload; a null payload keeps the
            // old list.
            case 12:
                if (msg.obj != null)
                    ContactFragment.contactList = (ArrayList<HashMap<String, Object>>) msg.obj;
                break;
            case 13:
                DebugLog.logError("Contect myHandler handleMessage what=13");
                if (ContactFragment.contactList != null) {
                    DebugLog.logError("Contect myHandler handleMessage what=13 reBuildPhoneList");
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
