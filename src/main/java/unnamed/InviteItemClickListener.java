/*
 * Toggles a contact's selection on the ContactInviteUI screen and keeps three records in step: the
 * list adapter's own items, the screen's full contact data, and a semicolon-separated string of
 * selected numbers. The running count ui.selectedCount moves with each toggle and is shown on the
 * confirm button. Clicks only act when the list's adapter is a HeaderViewListAdapter wrapping a
 * ContactListAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.mirera.androidzb.ContactInviteUI;

import java.util.HashMap;

/**
 * 处理联系人条目点击事件，切换条目的选中状态并更新选中计数
 *
 */
public class InviteItemClickListener implements AdapterView.OnItemClickListener {
    final ContactInviteUI ui;

    public InviteItemClickListener(ContactInviteUI ui) {
        this.ui=ui;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View childView, int position,
                            long id) {
        // Any other adapter type makes the click do nothing.
        if(parentView.getAdapter() instanceof HeaderViewListAdapter) {
            ContactListAdapter realAdapter = (ContactListAdapter) ((HeaderViewListAdapter)parentView.getAdapter()).getWrappedAdapter();
            String nickName = ((TextView) childView.findViewById(ContactInviteUI.getItemViewIds(ui)[0])).getText().toString();
            String number = ((TextView) childView.findViewById(ContactInviteUI.getItemViewIds(ui)[1])).getText().toString();
            String phoneLocation = ((TextView) childView.findViewById(ContactInviteUI.getItemViewIds(ui)[2])).getText().toString();
            String nameIndex = ((TextView) childView.findViewById(ContactInviteUI.getItemViewIds(ui)[4])).getText().toString();
            String flag = (String) ((TextView) childView.findViewById(ContactInviteUI.getItemViewIds(ui)[5])).getText();
            // The status field is carried into the new map unchanged.
            String status = (String) ((TextView) childView.findViewById(ContactInviteUI.getItemViewIds(ui)[6])).getText();
            if ("1".equals(flag)) {
                --ui.selectedCount;
                // Prefixing ';' lets the first entry be removed the same way as the others. For
                // example, names "111;222;333" with number 222 give ";111;333", and the leading
                // ';' is then stripped to leave "111;333".
                String names = (";" + ContactInviteUI.getSelectedNames(ui)).replace(";" + number, "");
                ContactInviteUI.setSelectedNames(ui, names.startsWith(";") ? names.substring(1) : names);
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put(ContactInviteUI.getMapKeys(ui)[0], nickName);
                item.put(ContactInviteUI.getMapKeys(ui)[1], number);
                item.put(ContactInviteUI.getMapKeys(ui)[2], phoneLocation);
                item.put(ContactInviteUI.getMapKeys(ui)[3], "");
                item.put(ContactInviteUI.getMapKeys(ui)[4], nameIndex);
                item.put(ContactInviteUI.getMapKeys(ui)[5], "0");
                item.put(ContactInviteUI.getMapKeys(ui)[6], status);
                // Writes into the wrapped adapter's items at one below the click position, with
                // the flag now "0".
                realAdapter.getItems().set(position-1, item);
            } else {
                ++ui.selectedCount;
                // A null or empty string is replaced by the bare number, so no leading ';'
                // appears.
                if (ContactInviteUI.getSelectedNames(ui) == null || ContactInviteUI.getSelectedNames(ui).equals("")) {
                    ContactInviteUI.setSelectedNames(ui, number);
                } else {
                    ContactInviteUI.setSelectedNames(ui, ContactInviteUI.getSelectedNames(ui) + ";" + number);
                }
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put(ContactInviteUI.getMapKeys(ui)[0], nickName);
                item.put(ContactInviteUI.getMapKeys(ui)[1], number);
                item.put(ContactInviteUI.getMapKeys(ui)[2], phoneLocation);
                item.put(ContactInviteUI.getMapKeys(ui)[3], "");
                item.put(ContactInviteUI.getMapKeys(ui)[4], nameIndex);
                item.put(ContactInviteUI.getMapKeys(ui)[5], "1");
                item.put(ContactInviteUI.getMapKeys(ui)[6], status);
                realAdapter.getItems().set(position-1, item);
            }
            // Mirrors the flip into the full contact data so that it holds the same flag as the
            // row. It matches on both nickname and number and stops at the first match.
            for(int i = 0; i < ContactInviteUI.getContactData(ui).size(); i++)
            {
                HashMap<String, Object> item = ContactInviteUI.getContactData(ui).get(i);
                String remarkNickName = (String) item.get(ContactInviteUI.getMapKeys(ui)[0]);
                String remarkPhoneNumber = (String) item.get(ContactInviteUI.getMapKeys(ui)[1]);
                if(nickName.equals(remarkNickName) && number.equals(remarkPhoneNumber))
                {
                    if ("1".equals(flag)) {
                        item.put(ContactInviteUI.getMapKeys(ui)[5], "0");
                    } else {
                        item.put(ContactInviteUI.getMapKeys(ui)[5], "1");
                    }
                    break;
                }
            }

            // Keeps the count from going below zero if deselects outnumber the count loaded by
            // InviteHandler.
            if(ui.selectedCount < 0){
                ui.selectedCount = 0;
            }
            ContactInviteUI.getConfirmButton(ui).setText("确定("+ui.selectedCount+")");
            try{
                if (ui.adapter != null) {
                    // Redraw errors are swallowed, and the redraw is skipped while ui.adapter is
                    // still null.
                    ui.adapter.notifyDataSetChanged();
                }
            }catch(Exception e){}
        }
    }
}
