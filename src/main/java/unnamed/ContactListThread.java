/*
 * Builds the screen's sorted contact list from ContactFragment.contactList on a background thread.
 * Each number has its country code stripped and is then filtered and deduplicated; it gets an
 * index letter from the name and a location or carrier text, and is stored as a row map under
 * Newsmscreate.columnKeys. The list is rebuilt only when filteredContacts is null or empty; an
 * existing list is just re-sorted with InitialComparator2. Completion is signalled through
 * uiHandler with a what 0 message.
 */
package unnamed;

import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmscreate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ContactListThread extends Thread {
    final Newsmscreate screen;
    public ContactListThread(Newsmscreate screen) { this.screen = screen; }

    public void run() {
        // With no source contacts the thread ends without sorting or sending the message, so the
        // handler gets no signal.
        if (ContactFragment.contactList == null || ContactFragment.contactList.size() == 0) return;

        if (this.screen.filteredContacts == null || this.screen.filteredContacts.size() == 0) {
            this.screen.filteredContacts = new ArrayList<HashMap<String, Object>>();

            // The phone set records numbers already added during this build, so it is emptied
            // before each rebuild and duplicates are detected afresh.
            if (Newsmscreate.getPhoneSet(this.screen) == null) Newsmscreate.setPhoneSet(this.screen, new ArrayList<String>());
            else Newsmscreate.getPhoneSet(this.screen).clear();

            int len = 0;

            if (ContactFragment.contactList != null) {
                len = ContactFragment.contactList.size();
            }

            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    Object nameObj = ContactFragment.contactList.get(i).get(ContactFragment.CONTACT_KEYS[0]);

                    Object phoneObj = ContactFragment.contactList.get(i).get(ContactFragment.CONTACT_KEYS[1]);


                    String nameStr = "";
                    String phoneStr = "";

                    if (nameObj != null) {
                        nameStr = nameObj.toString();
                    }

                    if (phoneObj != null) {
                        phoneStr = phoneObj.toString();
                    }

                    String phoneNo = Data.stripCountryCode(phoneStr);

                    try {
                        // Numbers that are null, empty or shorter than 11 characters are dropped
                        // through the empty branch, as are numbers starting with a single leading
                        // 0; a leading 00 passes this check.
                        if (phoneNo == null || "".equals(phoneNo) || phoneNo.length() < 11
                                || (phoneNo.startsWith("0") && !phoneNo.startsWith("00"))) {
                        }
                        else {

                            String tmpInput = phoneNo;


                            // Numbers starting with 00 skip both the "|" handling and the
                            // duplicate check below, so the same such number can be listed twice.
                            if (tmpInput.startsWith("0")) {
                                if (!tmpInput.startsWith("00")) continue;
                            } else {
                                // "|" joins two numbers; keep the first one that looks like a mobile number
                                if (tmpInput.indexOf("|") > -1) {


                                    String phStr = "";
                                    // Example: "88812|13912345678" has its bar at index 5. The
                                    // first part "88812" is too short, so the second part, 11
                                    // characters starting with 13, becomes the number. If neither
                                    // part passes the length and prefix test, the contact is
                                    // skipped.
                                    int ph_index = tmpInput.indexOf("|");
                                    try {
                                        phStr = tmpInput.substring(0, ph_index).toString().trim();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if ((phStr.length() >= 11) && (phStr.startsWith("13") || phStr.startsWith("15") || phStr.startsWith("18") || phStr.startsWith("14") || phStr.startsWith("00"))) {
                                        tmpInput = phStr;
                                    } else {
                                        phStr = "";
                                        try {
                                            phStr = tmpInput.substring(ph_index + 1, tmpInput.length()).toString().trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if ((phStr.length() >= 11) && (phStr.startsWith("13") || phStr.startsWith("15") || phStr.startsWith("18") || phStr.startsWith("14") || phStr.startsWith("00"))) {
                                            tmpInput = phStr;
                                        } else {
                                            continue;
                                        }
                                    }
                                }


                                // A number already in the phone set skips the contact, so the
                                // first contact with a given number wins.
                                if (Newsmscreate.getPhoneSet(this.screen) != null) {
                                    if (!Newsmscreate.getPhoneSet(this.screen).contains(tmpInput)) {
                                        Newsmscreate.getPhoneSet(this.screen).add(tmpInput);
                                    } else {
                                        continue;
                                    }
                                }
                            }

                            phoneNo = tmpInput;

                            String indexKey = "";
                            try {
                                indexKey = this.screen.pinyinHelper.getPinyin(nameStr, "\n");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                indexKey = "#";
                            }
                            char firstLetter = '#';
                            try {
                                // The index letter is the first character of the converted name,
                                // folded from ASCII a-z to A-Z; for example 'b' is 1 past 'a',
                                // giving 'B'. Anything else becomes '#', as does an empty key,
                                // whose charAt throws.
                                firstLetter = indexKey.charAt(0);

                                if (firstLetter >= 97 && firstLetter <= 122) {
                                    int index = firstLetter - 'a';
                                    firstLetter = (char) ('A' + index);
                                }

                                if (firstLetter < 65 || firstLetter > 90) {
                                    firstLetter = '#';
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                firstLetter = '#';
                            }

                            String indexText = "";
                            try {
                                indexText = indexText + firstLetter;
                            } catch (Exception ignore) {
                                indexText = "#";
                            }

                            HashMap<String, Object> contactMap = new HashMap<String, Object>();

                            contactMap.put(Newsmscreate.columnKeys[0], nameStr);
                            contactMap.put(Newsmscreate.columnKeys[1], phoneNo);
                            contactMap.put(Newsmscreate.columnKeys[2], indexText);
                            // Columns 3 and 4 are always "0" and the empty string for rows built
                            // here.
                            contactMap.put(Newsmscreate.columnKeys[3], "0");
                            contactMap.put(Newsmscreate.columnKeys[4], "");

                            // Numbers starting with 00 take their carrier from
                            // PhoneDb.lookupForeign and get no column 5 entry when the lookup
                            // returns null. All other numbers store CallUtils.getPhoneLocation's
                            // result.
                            if(phoneNo.startsWith("00")){
                                PhoneDb.LookupResult ret1 = PhoneDb.lookupForeign(phoneNo);
                                if(ret1 != null){
                                    contactMap.put(Newsmscreate.columnKeys[5], ret1.carrier);
                                }
                            }else{
                                String phone_loc = CallUtils.getPhoneLocation(phoneNo);
                                contactMap.put(Newsmscreate.columnKeys[5], phone_loc);
                            }

                            if (this.screen.filteredContacts != null) {
                                this.screen.filteredContacts.add(contactMap);
                            }
                        }
                    } catch (Exception e) {
                        // An exception while processing one contact is printed; only that contact
                        // is lost and the loop carries on.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Sorting runs whether the list was just rebuilt or was already present, putting rows in
        // index-letter order with '#' rows last.
        Collections.sort(this.screen.filteredContacts, new InitialComparator2(this));

        Message msg = new Message();

        msg.what = 0;

        // The message carries no data, so whatever handles what 0 must read filteredContacts from
        // the screen itself.
        this.screen.uiHandler.sendMessage(msg);
    }
}
