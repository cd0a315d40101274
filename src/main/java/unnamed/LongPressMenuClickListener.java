package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

import java.util.HashMap;

// Inner class: LongPressMenuClickListener - handles click on long-press menu items
class LongPressMenuClickListener implements AdapterView.OnItemClickListener {
    final DialFragment fragment;
    private final String phone;
    private final String name;
    private final Activity activity;

    LongPressMenuClickListener(DialFragment fragment, String number, String name, Activity activity) {
        this.fragment = fragment;
        this.phone = number;
        this.name = name;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from a menu action is printed and swallowed, so a menu click never
        // propagates an error.
        try {
            DebugLog.logInfo("showLongItem onItemClick");
            // Entries are matched by their text against string resources, so the list order does
            // not matter. Text matching no entry does nothing.
            String text = (String) fragment.longPressList.getAdapter().getItem(position);
            DebugLog.logInfo("showLongItem onItemClick text=" + text);

            if (fragment.getString(R.string.newdial_add_contact).equals(text)) {
                fragment.longPressDialog.cancel();
                // Opens a contact insert screen with the number prefilled.
                Uri contactUri = Uri.parse(SmsSenderProvider.getContactsUriPrefix());
                Intent intent = new Intent("android.intent.action.INSERT", contactUri);
                intent.putExtra("phone", phone);
                fragment.startActivity(intent);
            } else if (fragment.getString(R.string.contact_main_to_msg).equals(text)) {
                fragment.longPressDialog.cancel();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                // The SMS screen gets the normalized number, while the contact screens get the
                // number as stored.
                params.put("phone", CallUtils.normalizePhone(phone));
                CallUtils.startActivityWithExtras(fragment.getActivity(), Newsmstext.class, params, false);
            } else if (fragment.getString(R.string.newdial_look_callLog_detail).equals(text)) {
                DebugLog.logInfo("showLongItem onItemClick 查看通话详情 forwardToContactRetails");
                fragment.longPressDialog.cancel();
                // The call log detail view passes flag "1"; the contact view below passes "0".
                Data.showContactDetails(fragment.getActivity(), name, phone, "1");
            } else if (fragment.getString(R.string.newdial_delCallLog).equals(text)) {
                // Only this branch checks that the dialog exists and is showing before cancelling
                // it.
                if (fragment.longPressDialog != null && fragment.longPressDialog.isShowing()) {
                    fragment.longPressDialog.cancel();
                }
                DebugLog.logInfo("Newdial delCallLogs");
                // Deletes by fragment.longPressNumber, not by the phone held in this listener.
                fragment.deleteCallLogs(fragment.longPressNumber);
            } else if (fragment.getString(R.string.newdial_look_contact).equals(text)) {
                DebugLog.logInfo("showLongItem onItemClick 查看联系人 forwardToContactRetails");
                fragment.longPressDialog.cancel();
                // Uses the activity given at construction, not the fragment's current activity.
                Data.showContactDetails(activity, name, phone, "0");
            } else if (fragment.getString(R.string.newdial_create_new_contact).equals(text)) {
                DebugLog.logInfo("showLongItem onItemClick 新建联系人 forwardToContactRetails");
                fragment.longPressDialog.cancel();
                // Builds the same insert intent as the add-contact entry.
                Uri contactUri = Uri.parse(SmsSenderProvider.getContactsUriPrefix());
                Intent intent = new Intent("android.intent.action.INSERT", contactUri);
                intent.putExtra("phone", phone);
                fragment.startActivity(intent);
            } else if (fragment.getString(R.string.newdial_addIsExist_contact).equals(text)) {
                DebugLog.logInfo("showLongItem onItemClick 添加到现有联系人 forwardToContactRetails number=" + phone);
                fragment.longPressDialog.cancel();
                Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
                // Each setType replaces the type set before it, so the intent carries only the
                // raw_contact type.
                intent.setType("vnd.android.cursor.item/person");
                intent.setType("vnd.android.cursor.item/contact");
                intent.setType("vnd.android.cursor.item/raw_contact");
                intent.putExtra("phone", phone);
                intent.putExtra("phone_type", 3);
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};
