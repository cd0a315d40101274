/*
 * Background thread that adds one contact, given as four fields, to the static contact list and
 * writes it to the user database. On a successful write it records the new list size as the saved
 * count. If the static list is null, nothing is stored at all.
 */
package unnamed;

import android.content.SharedPreferences;

import com.mirera.androidzb.Data;

import java.util.HashMap;

/**
 * 保存联系人线程
 *
 */
class SaveContactThread extends Thread {
    final ContactFragment fragment;
    private final String[] contactFields;

    SaveContactThread(ContactFragment fragment, String[] contactFields) {
        super();
        this.fragment = fragment;
        this.contactFields = contactFields;
    }

    @Override
    public void run() {
        HashMap<String, Object> contactLine = new HashMap<String, Object>();
        // Fields map to CONTACT_KEYS by position, so contactFields needs at least four entries.
        contactLine.put(ContactFragment.CONTACT_KEYS[0], contactFields[0]);
        contactLine.put(ContactFragment.CONTACT_KEYS[1], contactFields[1]);
        contactLine.put(ContactFragment.CONTACT_KEYS[2], contactFields[2]);
        contactLine.put(ContactFragment.CONTACT_KEYS[3], contactFields[3]);
        int num=0;
        if(ContactFragment.contactList!=null){
            ContactFragment.contactList.add(contactLine);
            num=ContactFragment.contactList.size();
        }
        if (num > 0) {
            // The database helper is opened on first use and kept on the fragment for later saves.
            if (fragment.userDb == null) {
                fragment.userDb = new UserDbApi();
                fragment.userDb.openDatabase(fragment.getActivity());
            }
            // An exception from replaceUser counts as failure, which leaves the saved count
            // unchanged even though the row was already added to the list.
            boolean succ = true;
            try{
                succ = fragment.userDb.replaceUser(contactFields);
            }catch(Exception e){
                succ = false;
                e.printStackTrace();
            }
            if (succ == true) {
                Data.saveNum = num;
                // The count is mirrored to the "zb_info" preferences under "saveNum". commit
                // writes synchronously, and here it runs on this background thread.
                SharedPreferences preferences = fragment.getActivity().getSharedPreferences("zb_info", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("saveNum", Data.saveNum);
                editor.commit();
            }
        }
    }
}
