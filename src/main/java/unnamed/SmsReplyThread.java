package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.mirera.androidzb.SmsReceiveActivity;

class SmsReplyThread extends Thread {
    final SmsReplyHandler handler;
    private final String number;

    SmsReplyThread(SmsReplyHandler handler2, String number2) {
        this.handler = handler2;
        this.number = number2;
    }

    public void run() {
        ContentValues values = new ContentValues();
        values.put("date", Long.valueOf(System.currentTimeMillis()));
        values.put("read", 1);
        values.put("type", 2);
        values.put("address", number);
        // The body is read from the activity when the thread runs, not when the thread was
        // created.
        values.put("body", SmsReceiveActivity.getMessageContent(this.handler.activity));
        this.handler.activity.getContentResolver().insert(Uri.parse("content://sms"), values);
        this.handler.activity.mHandler.sendEmptyMessage(2);
    }
}
