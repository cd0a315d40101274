/*
 * Removes every item whose "Select" value is "0" from the recipients and from the comma-separated
 * phone input text. Afterwards it refreshes the contact adapter once and closes the menu dialog.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmscreate;

import java.util.HashMap;

public class DeleteSelectedClickListener implements View.OnClickListener {
    final Newsmscreate activity;

    public DeleteSelectedClickListener(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View arg0) {
        if (Newsmscreate.getItems(this.activity) != null) {
            for (int i = 0; i < Newsmscreate.getItems(this.activity).size(); i++) {
                HashMap<String, Object> map = Newsmscreate.getItems(this.activity).get(i);
                // The matched item's "Number" value is read with toString, so it must not be null.
                if (map != null && "0".equals(map.get("Select"))) {
                    String str = map.get("Number").toString();
                    // The number leaves the recipients only if it also appears in filteredContacts
                    // under columnKeys[1]. The first match ends the scan, and the select callback
                    // then receives the updated recipient list.
                    if (this.activity.filteredContacts != null) {
                        for (int s = 0; s < this.activity.filteredContacts.size(); s++) {
                            HashMap<String, Object> contact = this.activity.filteredContacts.get(s);
                            if (contact != null && str.equals(contact.get(Newsmscreate.columnKeys[1]))) {
                                this.activity.removeRecipientByNumber(str);
                                if (Newsmscreate.getSelectCallback(this.activity) != null) {
                                    Newsmscreate.getSelectCallback(this.activity).setContacts(this.activity.selectedRecipients);
                                }
                                break;
                            }
                        }
                    }
                    // Example: with input "111,222" and str "222", str is the last of several
                    // parts, so ",222" is removed, leaving "111". With str "111" the text "111,"
                    // is removed, leaving "222". Input that has no comma and equals str is
                    // cleared.
                    String inputNumber = Newsmscreate.getPhoneInput(this.activity).getText().toString().trim();
                    if (!"".equals(inputNumber) && inputNumber != null) {
                        if (inputNumber.indexOf(",") > -1) {
                            String[] num = inputNumber.split(",");
                            int a = 0;
                            while (true) {
                                if (a >= num.length) {
                                    break;
                                } else if (str.equals(num[a])) {
                                    String newStr = "";
                                    if (a == num.length - 1 && num.length > 1) {
                                        newStr = inputNumber.replace("," + str, "");
                                    } else {
                                        newStr = inputNumber.replace(String.valueOf(str) + ",", "");
                                    }
                                    if (Newsmscreate.getPhoneInput(this.activity) != null) {
                                        Newsmscreate.getPhoneInput(this.activity).setText(newStr);
                                    }
                                    break;
                                } else {
                                    a++;
                                }
                            }
                        } else if (inputNumber.equals(str) && Newsmscreate.getPhoneInput(this.activity) != null) {
                            Newsmscreate.getPhoneInput(this.activity).setText("");
                        }
                    }
                }
            }
        }
        // The adapter is refreshed after the loop rather than once per removed item.
        if (this.activity.contactAdapter != null) {
            this.activity.contactAdapter.notifyDataSetChanged();
        }
        // Any failure while closing the menu dialog is only logged.
        try {
            Newsmscreate.getMenuDialog(this.activity).cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
