package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.mirera.androidzb.ApplicationBase;

public class SmsWriter {
    public static Boolean updateSmsStatus(int i, long j) {
        // Ids of 0 or less are refused without touching the provider.
        if (j <= 0) {
            return Boolean.valueOf(false);
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", Integer.valueOf(i));
            // Returns true only when at least one row was updated. For example, an id with no
            // matching row gives 0 updated rows and false.
            if (ApplicationBase.instance.getContentResolver().update(SmsContract.getBoxUri(0), contentValues, "_id=?", new String[]{String.valueOf(j)}) <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Uri insertSms(SmsContract.SmsMessage smsMessage) {
        Uri uri = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(SmsContract.ADDRESS, smsMessage.getAddress());
            contentValues.put(SmsContract.BODY, smsMessage.getBody());
            int status = smsMessage.getStatus();
            // only the status values the provider accepts are written
            if (status == -1 || status == 0 || status == 64 || status == 128) {
                contentValues.put(SmsContract.STATUS, Integer.valueOf(status));
            }
            // The date is always the current time; the message's own date is never written.
            contentValues.put(SmsContract.DATE, Long.valueOf(System.currentTimeMillis()));
            // Person and thread id are written only when positive, so the 0 of an unset field is
            // left out.
            if (smsMessage.getPerson() > 0) {
                contentValues.put(SmsContract.PERSON, Long.valueOf(smsMessage.getPerson()));
            }
            if (smsMessage.getThreadId() > 0) {
                contentValues.put(SmsContract.THREAD_ID, Long.valueOf(smsMessage.getThreadId()));
            }
            contentValues.put(SmsContract.READ, Integer.valueOf(smsMessage.getRead()));
            contentValues.put(SmsContract.TYPE, Integer.valueOf(smsMessage.getType()));
            contentValues.put(SmsContract.SUBJECT, smsMessage.getSubject());
            uri = ApplicationBase.instance.getContentResolver().insert(SmsContract.getBoxUri(0), contentValues);
            return uri;
        } catch (Exception e) {
            return uri;
        }
    }
}
