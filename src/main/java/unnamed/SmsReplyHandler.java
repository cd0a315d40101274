/*
 * Runs as the activity's handler and dispatches on the message code. Code 0 reloads the activity
 * from SmsInboxObserver.newMessages. Code 1 starts a SmsReplyThread for the number carried in obj.
 * Code 2, which that thread posts after its insert, shows a reply-success toast. Any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.SmsReceiveActivity;

import java.util.HashMap;

public class SmsReplyHandler extends Handler {
    final SmsReceiveActivity activity;

    public SmsReplyHandler(SmsReceiveActivity activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        String address;
        String id;
        String content;
        String strDate;
        switch (msg.what) {
            case 0:
                SmsReceiveActivity.setNewMessages(this.activity, SmsInboxObserver.newMessages);
                if (SmsReceiveActivity.getMessageList(this.activity) != null) {
                    SmsReceiveActivity.rebuildFlipper(this.activity);
                    // Only the first entry is bound and rung for. Its map gets isread "0" before
                    // bindView, and its "name" value is passed as the content.
                    if (SmsReceiveActivity.getMessageList(this.activity).size() > 0) {
                        HashMap<String, Object> smsMap = (HashMap) SmsReceiveActivity.getMessageList(this.activity).get(0);
                        address = smsMap.get("number").toString();
                        id = smsMap.get("id").toString();
                        content = smsMap.get("name").toString();
                        strDate = smsMap.get("date").toString();
                        smsMap.put("isread", "0");
                        this.activity.bindView(this.activity, content, id, address, strDate);
                        CallUtils.playRingtone(this.activity);
                    }
                }
                // The unread count is updated even when the message list is null.
                SmsReceiveActivity.updateUnreadCount(this.activity);
                return;
            case 1:
                new SmsReplyThread(this, (String) msg.obj).start();
                return;
            case 2:
                // Toast duration 0 is LENGTH_SHORT.
                Toast.makeText(this.activity, "短信回复成功", 0).show();
                return;
            default:
                return;
        }
    }
}
