/*
 * Watches the SMS inbox and collects new unread messages for a reply popup. On each change, unless
 * Data.closeShowSms is "0", it reads the inbox newest first, marks each new unread message as read
 * in the provider, and appends a map with id, number, body, sender name, read flag and time to the
 * static newMessages list. handledIds keeps every id already taken so a message is added only once
 * across changes. SmsReceiveActivity is started whenever newMessages holds entries, including
 * entries left from earlier changes if nothing has removed them.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.SmsReceiveActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SmsInboxObserver extends ContentObserver {
	public static final String SMS_URI = "content://sms/";
	public static final String SMS_INBOX_URI = SMS_URI + "inbox";
	/**
	 * Shared across observer instances and read by the popup, so entries added here persist until
	 * other code removes them.
	 */
	public static ArrayList<HashMap<String, Object>> newMessages = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<String> handledIds = new ArrayList<String>();

	private Activity activity;

	/**
	 * Constructor of SmsInboxObserver.
	 */
	public SmsInboxObserver(Handler handler, Activity _activity) {
		super(handler);
		activity = _activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		String closeShowSms = Data.closeShowSms;
		if("0".equals(closeShowSms))
			return;
		// New unread inbox messages are shown in the reply popup, which reads newMessages.
		readInboxMessages();
		if (newMessages.size() > 0) {
			CallUtils.startActivity(activity, SmsReceiveActivity.class);
		}
	}

	private void readInboxMessages() {
		Cursor cursor = null;
		Uri mSmsinboxQueryUri = Uri.parse(SMS_INBOX_URI);
		String[] projection = new String[] { "_id", "address", "person",
				"body", "date", "type", "read" };
		try {
			cursor = activity.getContentResolver().query(mSmsinboxQueryUri,
					projection, null, null, "date desc");

			if (cursor != null) {
				String body;
				ContentValues values;
				int nameColumn = cursor.getColumnIndex("address");
				int bodyColumn = cursor.getColumnIndex("body");
				int readColumn = cursor.getColumnIndex("read");
				int phoneIdColumn = cursor.getColumnIndex("_id");
				int dateColumn = cursor.getColumnIndex("date");

				while (cursor.moveToNext()) {
					String read = cursor.getString(readColumn);
					if ("1".equals(read)) {
						// Rows come newest first, so the scan stops at the first read message and
						// unread messages older than it are not seen. Example: read flags 0, 0, 1,
						// 0 take only the first two.
						break;
					}
					if ("0".equals(read)) {
						String id = cursor.getString(phoneIdColumn).trim();
						if (handledIds != null && !handledIds.contains(id)) {
							handledIds.add(id);
							values = new ContentValues();
							values.put("read", "1");
							// The message is marked read in the provider, so later scans treat it
							// as already read.
							activity.getContentResolver().update(
									mSmsinboxQueryUri, values, "_id=?",
									new String[] { id });
							HashMap<String, Object> map = new HashMap<String, Object>();
							String number = CallUtils.normalizePhone(cursor
									.getString(nameColumn));
							String sender=CallUtils.lookupContactName(number); 
							// An empty contact lookup falls back to the normalized number as the
							// display name.
							if (sender == null||"".equals(sender)) {
								sender = number;
							}
							long da = cursor.getLong(dateColumn);
							// Only hour and minute are kept, so messages from different days show
							// the same style of time.
							String date = new SimpleDateFormat("HH:mm")
									.format(da);
							body = cursor.getString(bodyColumn);
							map.put("id", id);
							map.put("number", number);
							map.put("content", body);
							map.put("name", sender);
							map.put("isread", "0");
							map.put("date", date);
							newMessages.add(map);
						}
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
