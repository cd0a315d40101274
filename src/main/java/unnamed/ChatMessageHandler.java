/*
 * Handles results posted to the Newsmstext screen's handler. Code 0 brings a loaded message list,
 * code 1 a request outcome read from the static Data.retVal and Data.msgText, and code 2 the
 * outcome of sending a message. Showing the list ends with Newsmstext.callSendMessage, so the list
 * is in place before a send starts. A send result rewrites the last list entry with its status and
 * stores that status through the list loader. It is then broadcast.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;

public class ChatMessageHandler extends Handler {
    final Newsmstext activity;

    public ChatMessageHandler(Newsmstext activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A null list becomes an empty one, so the adapter and the size checks below
                // always have a list.
                this.activity.messages = (ArrayList) msg.obj;
                if (this.activity.messages == null) {
                    this.activity.messages = new ArrayList<>();
                }
                // The adapter is built once and afterwards only given the new list. It is
                // reattached to chatList each time.
                if (this.activity.adapter == null) {
                    this.activity.adapter = new MessageListAdapter2(this.activity, this.activity.messages);
                } else {
                    this.activity.adapter.setMessages(this.activity.messages);
                }
                this.activity.chatList.setAdapter(this.activity.adapter);
                this.activity.chatList.setVisibility(0);
                // Scrolls to the newest message. Any failure is only logged, so callSendMessage
                // below still runs.
                try {
                    if (this.activity.messages != null) {
                        this.activity.chatList.setSelection(this.activity.messages.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Newsmstext.callSendMessage(this.activity);
                return;
            case 1:
                CallUtils.dismissProgressDialog();
                // A retVal of "3" resets PhoneAttestUI.sessionCounter and opens the attestation
                // screen. A retVal of "0" with a text not containing the word 余额 shows a long
                // toast (1 is LENGTH_LONG) and, given a database and a non-empty phone, records
                // the number via addCallNum with type "5". Every other case, including a 余额 text,
                // shows a dialog.
                if ("3".equals(Data.retVal)) {
                    PhoneAttestUI.sessionCounter = 0;
                    MoreFragment.showAttestation(this.activity, Data.msgText);
                    return;
                } else if ("0".equals(Data.retVal)) {
                    if (Data.msgText == null || Data.msgText.indexOf("余额") <= -1) {
                        Toast.makeText(this.activity, Data.msgText, 1).show();
                        if (Newsmstext.getData(this.activity).database != null && Newsmstext.getPhone(this.activity) != null && !Newsmstext.getPhone(this.activity).equals("")) {
                            Newsmstext.getData(this.activity).addCallNum(this.activity, CallUtils.normalizePhone(Newsmstext.getPhone(this.activity)), "5", Newsmstext.getPhone(this.activity));
                            return;
                        }
                        return;
                    }
                    Newsmstext.showMessageDialog(this.activity, Data.msgText);
                    return;
                } else {
                    Newsmstext.showMessageDialog(this.activity, Data.msgText);
                    return;
                }
            case 2:
                // Status "1" means the send succeeded and "0" that it failed; a failure also shows
                // Data.msgText in a dialog.
                String sendStatus = "0";
                if ("0".equals(Data.retVal)) {
                    sendStatus = "1";
                } else {
                    this.activity.showOkDialog(Data.msgText, null);
                }
                if (this.activity.messages != null) {
                    // The last entry is taken to be the message just sent. It is replaced by a
                    // copy that carries the new status, and its hint is the key passed to
                    // updateSendStatus.
                    int index = this.activity.messages.size() - 1;
                    ChatMessage item = this.activity.messages.get(index);
                    if (item != null) {
                        ChatMessage nItem = new ChatMessage(sendStatus, item.getSubtitle(), item.getText(), R.layout.sms_out_css, item.getHint(), Newsmstext.getPhone(this.activity), "1");
                        this.activity.messages.set(index, nItem);
                        if (Newsmstext.getListLoader(this.activity) != null) {
                            Newsmstext.getListLoader(this.activity).updateSendStatus(item.getHint(), sendStatus);
                        }
                    }
                    try {
                        if (this.activity.messages != null) {
                            this.activity.chatList.setSelection(this.activity.messages.size() - 1);
                        }
                        this.activity.adapter.notifyDataSetChanged();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // The status is broadcast, and an intent with msgWhat 6 is sent application-wide,
                // even when messages is null.
                this.activity.broadcastStatus(sendStatus);
                Intent msgIntent = new Intent("com.mirera.androidzb.MireraService");
                msgIntent.putExtra("msgWhat", 6);
                ApplicationBase.instance.sendBroadcast(msgIntent);
                return;
            default:
                return;
        }
    }
}
