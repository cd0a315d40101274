/*
 * Acts on the menu choice made for the message at position: action 0 resends it, and action 1
 * copies the given text. A resend appends a copy with status "3" and fills the shared smsData map
 * with the same record. It then refreshes the list and posts the text to sendmsg.asp with code 2.
 * Code 2 matches the send-result case in ChatMessageHandler, which rewrites the last list entry.
 */
package unnamed;

import android.text.ClipboardManager;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ResendCallback implements ResultCallback {
    final Newsmstext activity;
    private final String copyText;
    private final int position;

    public ResendCallback(Newsmstext activity2, int position2, String copyText2) {
        this.activity = activity2;
        this.position = position2;
        this.copyText = copyText2;
    }

    @Override
    public void onResult(int action, Object obj) {
        switch (action) {
            case 0:
                if (this.activity.messages != null) {
                    ChatMessage item = this.activity.messages.get(this.position);
                    if (item != null) {
                        String content = item.getText();
                        String cmsg = "";
                        // The text is URL-encoded as UTF-8; if encoding fails, cmsg stays empty.
                        try {
                            cmsg = URLEncoder.encode(content, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The copy is appended rather than replacing the original, so the new
                        // entry is last, where the send result updates it.
                        ChatMessage newItem = new ChatMessage("3", item.getSubtitle(), content, R.layout.sms_out_css, item.getHint(), Newsmstext.getPhone(this.activity), "1");
                        if (this.activity.messages == null) {
                            this.activity.messages = new ArrayList<>();
                        }
                        this.activity.messages.add(newItem);
                        if (Newsmstext.getSmsData(this.activity) == null) {
                            Newsmstext.setSmsData(this.activity, new HashMap<>());
                        }
                        // Keys 0 to 9 of SmsFragment.itemKeys receive, in order: the contact name,
                        // the phone, the text, an empty value, "0", "1", the subtitle, the current
                        // timestamp, the hint and the status "3".
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[0], Newsmstext.getName(this.activity));
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[1], Newsmstext.getPhone(this.activity));
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[2], newItem.getText());
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[3], "");
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[4], "0");
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[5], "1");
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[6], newItem.getSubtitle());
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[7], Newsmstext.currentTimestamp());
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[8], newItem.getHint());
                        Newsmstext.getSmsData(this.activity).put(SmsFragment.itemKeys[9], "3");
                        try {
                            this.activity.adapter.notifyDataSetChanged();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        Newsmstext.getData(this.activity).isPaused = false;
                        // Several recipients are sent as a POST body, a single one in the query string
                        if (Newsmstext.getPhone(this.activity) == null || Newsmstext.getPhone(this.activity).indexOf(",") <= -1) {
                            // The pwd field is an MD5 hex digest of a fixed prefix followed by the
                            // username and password. The path then goes through appendPadParam.
                            String str = "/newinface/sendmsg.asp?username=" + Data.username + "&pwd=" + Data.md5Hex("YOUR_PASSWORD_SALT" + Data.username + Data.passWord) + "&receive=" + Newsmstext.getPhone(this.activity) + "&msg=" + cmsg;
                            Newsmstext.getData(this.activity).startHttp(this.activity, this.activity.handler, CallUtils.appendPadParam(this.activity, str), 2);
                            return;
                        }
                        // For several numbers the same fields are built into extraParam, stored on
                        // the shared data object, and passed as the body to startHttpWithExtra.
                        Newsmstext.getData(this.activity).extraParam = "username=" + Data.username + "&pwd=" + Data.md5Hex("YOUR_PASSWORD_SALT" + Data.username + Data.passWord) + "&receive=" + Newsmstext.getPhone(this.activity) + "&msg=" + cmsg;
                        Newsmstext.getData(this.activity).extraParam = CallUtils.appendPadParam(this.activity, Newsmstext.getData(this.activity).extraParam);
                        Newsmstext.getData(this.activity).startHttpWithExtra(this.activity, this.activity.handler, "/newinface/sendmsg.asp", 2, Newsmstext.getData(this.activity).extraParam);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((ClipboardManager) this.activity.getSystemService("clipboard")).setText(this.copyText);
                return;
            default:
                return;
        }
    }
}
