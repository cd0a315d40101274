/*
 * Watches the SMS inbox and sends the newest message body to the handler when the inbox count
 * changes. The previous and current counts are kept between calls, and the handler receives
 * message 5 with the body text as obj.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

public class SmsContentObserver extends ContentObserver {
	private static String TAG = "SMSContentObserver";

	private Context mContext;

	private Handler mHandler;

	private int messageWhat = 5;

	/**
	 * Both counts start at 0, so the first query that finds any message counts as a change.
	 */
	private int lastCount = 0;
	
	private int currentCount = 0;

	public SmsContentObserver(Context context, Handler handler) {
		super(handler);

		mContext = context;

		mHandler = handler;

	}

	@Override
	public void onChange(boolean selfChange) {
		Log.i(TAG, "the sms table has changed");
		Uri inboxUri = Uri.parse("content://sms/inbox");

		Cursor cursor = mContext.getContentResolver().query(inboxUri, null,

		null, null, "date desc");

		if (cursor != null) {
			
			// 收件箱短信数量有变化时才读取最新一条
			lastCount = currentCount;
			// The count is updated on every change, even one that sends nothing.
			currentCount = cursor.getCount();
			
			Log.i(TAG, "the number of send is" + cursor.getCount());

			if (lastCount != currentCount) {
				StringBuilder sb = new StringBuilder();
				// With "date desc" ordering, the break leaves only the newest row. Its body plus
				// "\n" is sent, or an empty string if the inbox became empty.
				while (cursor.moveToNext()) {
					sb.append(cursor.getString(cursor.getColumnIndex("body")))
							.append("\n");

					break;

				}
				cursor.close();
				mHandler.obtainMessage(messageWhat, sb.toString() ).sendToTarget();
			} else {
				cursor.close();
			}
			
		}
	}

}
