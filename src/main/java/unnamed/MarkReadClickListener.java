/*
 * Closes the activity, stops the ringtone, and writes read=0 to the SMS inbox for each listed
 * message whose map still holds isread "0".
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import com.mirera.androidzb.SmsReceiveActivity;

import java.util.HashMap;

public class MarkReadClickListener implements View.OnClickListener {
    final SmsReceiveActivity activity;

    public MarkReadClickListener(SmsReceiveActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View view) {
        // finish() only schedules the close, so the rest of this method still runs.
        this.activity.finish();
        CallUtils.stopRingtone();
        // When the list is null, only the close and the ringtone stop happen.
        if (SmsReceiveActivity.getMessageList(this.activity) != null) {
            Uri uri = Uri.parse("content://sms/inbox");
            ContentValues values = new ContentValues();
            // messages not viewed here are set back to unread
            for (int i = 0; i < SmsReceiveActivity.getMessageList(this.activity).size(); i++) {
                // Once the pages have been flipped, entry 0 is never touched.
                if (!this.activity.flipping || i != 0) {
                    HashMap<String, Object> smsMap = (HashMap) SmsReceiveActivity.getMessageList(this.activity).get(i);
                    if ("0".equals(smsMap.get("isread").toString())) {
                        String id = smsMap.get("id").toString();
                        // One ContentValues object is reused, and each update targets a single row
                        // by its _id. For example, with flipping set and three entries, only
                        // entries 1 and 2 are checked.
                        values.put("read", "0");
                        this.activity.getContentResolver().update(uri, values, "_id=?", new String[]{id});
                    }
                }
            }
        }
    }
}
