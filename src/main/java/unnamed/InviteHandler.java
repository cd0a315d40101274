/*
 * Drives the ContactInviteUI screen from two message codes. Code 1 shows the loaded contact list
 * once data exists: it builds the shared adapter on first use, attaches it to both the search box
 * and the list, and refreshes the selected count shown in the hint and on the confirm button. Code
 * 2 closes the screen, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirera.androidzb.ContactInviteUI;
import com.mirera.androidzb.pad.R;

/**
 *
 * 消息传递：1. 初始化联系人列表；2. 结束执行
 *
 */
public class InviteHandler extends Handler {
    final ContactInviteUI ui;


    public InviteHandler(ContactInviteUI ui){this.ui=ui;}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Null or empty contact data leaves the screen unchanged, so the empty view stays
                // as it was.
                if(ContactInviteUI.getContactData(ui) != null && ContactInviteUI.getContactData(ui).size() > 0) {
                    //第一次加载Adapter写入
                    if(ui.adapter == null) {
                        ui.adapter = new ContactListAdapter(ui,ContactInviteUI.getContactData(ui), R.layout.contact_invite_css, ContactInviteUI.getMapKeys(ui), ContactInviteUI.getItemViewIds(ui));
                    }
                    try {
                        ui.contactListView.setVisibility(View.VISIBLE);
                        ui.emptyView.setVisibility(View.GONE);
                        ContactInviteUI.getSearchBox(ui).setAdapter(ui.adapter);
                        ContactInviteUI.getSearchBox(ui).setHint("共有" + ContactInviteUI.getSelectedCount(ui) + "位朋友可以分享");
                        // Copies the count into ui.selectedCount, which item clicks later raise
                        // and lower.
                        ui.selectedCount = ContactInviteUI.getSelectedCount(ui);
                        ContactInviteUI.getConfirmButton(ui).setText("确定("+ui.selectedCount+")");
                        ContactInviteUI.getListView(ui).setAdapter(ui.adapter);
                        ContactInviteUI.getListView(ui).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            case 2:
                ui.finish();
                break;
        }
    }
}
