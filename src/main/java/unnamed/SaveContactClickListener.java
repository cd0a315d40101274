/*
 * Handles the send-to-contact button. It passes the trimmed draft to saveDraft, reads the name and
 * phone fields, and, when the activity has message content, opens Newsmstext with the extras name,
 * phone, msg and istoCreate "1". A missing field reads as empty text, and when there is no content
 * nothing further happens.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.MireraService;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.SmsReceiveActivity;

import java.util.HashMap;

public class SaveContactClickListener implements View.OnClickListener {
    final SmsReceiveActivity activity;

    public SaveContactClickListener(SmsReceiveActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View view) {
        String trim;
        String trim2;
        // saveDraft runs before the content check below.
        SmsReceiveActivity.saveDraft(this.activity, SmsReceiveActivity.getInputField(this.activity) == null ? "" : SmsReceiveActivity.getInputField(this.activity).getText().toString().trim());
        if (SmsReceiveActivity.getNameInput(this.activity) == null) {
            trim = "";
        } else {
            trim = SmsReceiveActivity.getNameInput(this.activity).getText().toString().trim();
        }
        if (SmsReceiveActivity.getPhoneInput(this.activity) == null) {
            trim2 = "";
        } else {
            trim2 = SmsReceiveActivity.getPhoneInput(this.activity).getText().toString().trim();
        }
        if (SmsReceiveActivity.getMessageContent(this.activity) != null && SmsReceiveActivity.getMessageContent(this.activity).length() > 0) {
            // When the user is not logged in, the Alc activity is started instead through
            // startActivityFinish.
            if (MireraService.isLoggedIn()) {
                // The phone must pass isValidPhone and be at least 11 characters long. A 10-digit
                // number, for example, gets the wrong-receiving-number toast, shown with duration
                // 1, which is LENGTH_LONG.
                if (CallUtils.isValidPhone(trim2) && trim2.length() >= 11) {
                    HashMap<String, String> hash = new HashMap<>();
                    hash.put("name", trim);
                    hash.put("phone", trim2);
                    hash.put("msg", SmsReceiveActivity.getMessageContent(this.activity));
                    hash.put("istoCreate", "1");
                    CallUtils.startActivityWithExtras(this.activity, Newsmstext.class, hash, true);
                    return;
                }
                Toast.makeText(this.activity, "短信接收号码有误", 1).show();
                return;
            }
            CallUtils.startActivityFinish(this.activity, Alc.class);
        }
    }
}
