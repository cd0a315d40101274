/*
 * Stores SMS messages in the SQLite table newsmsmsg, inside a database file named after
 * Data.username, and reads them back. openDb must run first, because every other method goes
 * through dbHelper. setHandler must run before the two load methods, which send their results as a
 * Message with the stored what code instead of returning them. Most methods open a writable
 * database, do one query or change, and close it again. Inserts, updates and deletes are
 * synchronized on the instance; the load methods and countUnread are not.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 短信数据（历史短信和实时短信）存数据库&读取
 */
public class MsgStore {


	public SmsDatabaseHelper dbHelper;
	public SQLiteDatabase db;
	public static int dbVersion = 2;
	/**
	 * These are scratch values that the load methods overwrite for each cursor row, so they only
	 * hold meaning during one load.
	 */
	String name;
	String phone;
	String msg;
	String time;
	String readStatus;
	String sendStatus;
	String userId;
	String extraA;
	String extraB;
	String extraC;
	String extraD;
	String extraE;
	String extraN;
	String extraP;
	String extraR;
	String extraU;
	String extraW;
	String extraX;
	String extraY;
	String extraZ;
	String msgId;
	String username;
	
	String chatPhone;
	String chatMessage;
	String chatTime;
	String chatMsgId;
	String unreadFlag;
	/**
	 * The conversation list built by loadMsgsByUser is cleared and refilled on each call, and that
	 * same list object is sent to the handler.
	 */
	ArrayList<HashMap<String, Object>> msgList;
	HashMap<String, Object> itemMap;
	/**
	 * The chat history built by loadChatByPhone stays null, or keeps the previous result, when a
	 * query finds no rows.
	 */
	ArrayList<ChatMessage> chatList = null;
	Handler mHandler;
	/**
	 * The code placed on every result message, which is 0 until setHandler is called.
	 */
	int what = 0;
	String dbRecord;

	public void setHandler(Handler handler, int what) {
		mHandler = handler;
		this.what = what;
	}

	public void openDb(Context context) {
		if (context != null) {
			try {
				if (dbHelper == null)
					dbHelper = new SmsDatabaseHelper(context,
							Data.username + "newsmsmessage", null, dbVersion);
				if (db == null) {
					db = dbHelper.getWritableDatabase();
				}
			} catch (IllegalArgumentException e) {
				// The version is raised and then lowered again inside the call. With dbVersion 2
				// it becomes 3, then --dbVersion yields 2 as the old version and dbVersion, now 2,
				// as the new one. So onUpgrade gets (2, 2) and dbVersion ends at 2, and this
				// happens only when a database was already open.
				dbVersion = dbVersion + 1;
				if (dbHelper != null && db != null) {
					dbHelper.onUpgrade(db, --dbVersion, dbVersion);
				}
			}
		}
	}

	public SmsDatabaseHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * Builds one list entry per phone number for the login and sends the list to the handler. Rows
	 * arrive in query order because no ordering is given, so the last row for each number wins. A
	 * null or empty login returns without sending anything.
	 */
	public void loadMsgsByUser(String loginName) {
		if (loginName == null || loginName.equals("")) {
			return;
		}
		try {

			if (msgList != null) {
				msgList.clear();
			} else {
				msgList = new ArrayList();
			}

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query("newsmsmsg", new String[] { "_id", "name", "phone", "time", "message", "statusread", "statussend", "msgid", "username" }, "username=?", new String[] { loginName }, null, null, null);
			if (cursor.getCount() > 0) {
				int nameColumnIndex = cursor.getColumnIndex("name");
				int phoneColumnIndex = cursor.getColumnIndex("phone");
				int timeColumnIndex = cursor.getColumnIndex("time");
				int messageColumnIndex = cursor.getColumnIndex("message");
				int statusReadColumnIndex = cursor.getColumnIndex("statusread");
				int statusSendColumnIndex = cursor.getColumnIndex("statussend");
				int msgIdColumnIndex = cursor.getColumnIndex("msgid");
				
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					name = cursor.getString(nameColumnIndex);
					phone = cursor.getString(phoneColumnIndex);
					msg = cursor.getString(messageColumnIndex);
					readStatus = cursor.getString(statusReadColumnIndex);
					time = cursor.getString(timeColumnIndex);

					sendStatus = cursor.getString(statusSendColumnIndex);
					msgId = cursor.getString(msgIdColumnIndex);

					if ("0".equals(readStatus)) {
						unreadFlag = "1";
					} else {
						unreadFlag = "0";
					}
					
					// 同一号码只保留最新一条，未读时累加未读数
					try {
						// An earlier entry for the same number is removed, and if this row is
						// unread and that entry's ItemShowNums is positive, its count plus one is
						// carried over. Three unread rows from one number give 1, 2, then 3, and a
						// read row resets the count to 0. Because len is fixed before the removal,
						// a later get can run past the shortened list; the outer catch then ends
						// the scan and the row is still added.
						for (int i = 0, len = msgList.size(); i < len; i++) {
							String oldPhone = (String) msgList.get(i).get("ItemPhone");
							if (phone != null && phone.equals(oldPhone)) {
								if ("0".equals(readStatus)) {
									try {
										int nums = Integer.parseInt(msgList.get(i).get("ItemShowNums").toString());
										if (nums > 0) {
											unreadFlag = (nums + 1) + "";
										}
									} catch (Exception e) {

									}
								}
								try {
									msgList.remove(i);
								} catch (Exception e) {

								}
							}
						}
					} catch (Exception e) {
					}

					itemMap = new HashMap<String, Object>();
					// The display name falls back to the phone number when no name is stored.
					if (name != null && !name.equals("")) {
						itemMap.put(SmsFragment.itemKeys[0], name);// name
					} else if (phone != null) {
						itemMap.put(SmsFragment.itemKeys[0], phone);// name
					}

					itemMap.put(SmsFragment.itemKeys[1], phone);
					itemMap.put(SmsFragment.itemKeys[2], msg);
					itemMap.put(SmsFragment.itemKeys[3], "ALT");
					itemMap.put(SmsFragment.itemKeys[4], unreadFlag);
					itemMap.put(SmsFragment.itemKeys[5], readStatus);
					itemMap.put(SmsFragment.itemKeys[6], time);
					// Slot 7 holds the time of loading, not the message time in slot 6.
					itemMap.put(SmsFragment.itemKeys[7], Newsmstext.currentTimestamp());
					itemMap.put(SmsFragment.itemKeys[8], msgId);
					itemMap.put(SmsFragment.itemKeys[9], sendStatus);
					msgList.add(itemMap);
					cursor.moveToNext();
				}

			}
			if (cursor != null) {
				cursor.close();
			}
			// If setHandler was not called, sendMessage throws and the catch below only logs it,
			// which skips the database close.
			final Message message = new Message();
			message.what = what;
			message.obj = msgList;
			mHandler.sendMessage(message);

			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		} catch (Exception e) {
			DebugLog.logDebug("------getAllMsgs error--410---e=" + e.getMessage());
		}
	}

	/**
	 * Counts the unread rows for a login and returns 0 on any error; it closes the cursor but does
	 * not close the database.
	 */
	public int countUnread(String loginName) {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.query("newsmsmsg", null, "username = ? and statusread = 0", new String[] { String.valueOf(loginName) }, null, null, null);
			int count = 0;
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					count = cursor.getCount();
				}
			}

			return count;

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Marks every unread row for one login and phone as read, and only logs errors.
	 */
	synchronized public void markReadByPhone(String loginName, String peerPhone) {
		try {
			SQLiteDatabase sqliteDatabase = dbHelper.getWritableDatabase();
			sqliteDatabase.execSQL("update newsmsmsg set statusread = 1 where username=? AND phone= ?  AND statusread = 0 ",
					new Object[] { String.valueOf(loginName), String.valueOf(peerPhone) });
			if (sqliteDatabase.isOpen()) {
				sqliteDatabase.close();
			}

		} catch (Exception e) {
			DebugLog.logDebug("-----286-----updateOneFriend error ");
		}
	}

	/**
	 * Sets the send status of every row with this msgid; a failing update is not caught here and
	 * reaches the caller.
	 */
	synchronized public void updateSendStatus(String msgId, String sendStatus) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("statussend", sendStatus);
		db.update("newsmsmsg", values, "msgid=?", new String[] { msgId });
		try {
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// 查询聊天记录并标为已读
	public void loadChatByPhone(String loginName, String peerPhone) {
		try {
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The query filters by phone only, so it includes rows stored under any login in this
			// database.
			Cursor cursor = db.query("newsmsmsg", new String[] { "_id", "name", "phone", "time", "message", "statusread","statussend", "msgid", "username" }, "phone=?", new String[] { peerPhone }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				chatList = new ArrayList<ChatMessage>();
				while (cursor.moveToNext()) {
					int colPhone = cursor.getColumnIndex("phone");
					int colTime = cursor.getColumnIndex("time");
					int colMsg = cursor.getColumnIndex("message");
					int colRead = cursor.getColumnIndex("statusread");
					int colSend = cursor.getColumnIndex("statussend");
					int colmsgId = cursor.getColumnIndex("msgid");
					chatPhone = cursor.getString(colPhone);
					chatMessage = cursor.getString(colMsg);
					chatTime = cursor.getString(colTime);
					readStatus = cursor.getString(colRead);
					sendStatus = cursor.getString(colSend);
					chatMsgId = cursor.getString(colmsgId);
					int cssId;
					// A send status of "2" selects the incoming layout, and every other value,
					// including null, selects the outgoing one.
					if (!"2".equals(sendStatus)) {
						cssId = R.layout.sms_out_css;
					} else {
						cssId = R.layout.sms_in_css;
					}

					// Unread rows are reported as read because markReadByPhone below marks them in
					// the database after the list is sent.
					if ("0".equals(readStatus)) {
						readStatus = "1";
					}

					ChatMessage onemsg = new ChatMessage(sendStatus, chatTime, chatMessage, cssId, chatMsgId, chatPhone, readStatus);
					chatList.add(onemsg);
				}

			}
			// With no rows, chatList is not rebuilt, so the handler receives null or the list from
			// the previous call.
			Message message = new Message();

			message.what = what;
			message.obj = chatList;
			mHandler.sendMessage(message);
			// A null cursor throws here, and the empty catch swallows it.
			if (!cursor.isClosed()) {
				cursor.close();
			}
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		} catch (Exception e) {
		}
		// Runs even when the query failed, and it only updates rows whose username matches
		// loginName.
		try {
			markReadByPhone(loginName, peerPhone);
		} catch (Exception gae) {
		}

	}

	// 写入数据库
	synchronized public int insertMsg(String name, // 对方姓名
			String phonenumber, // 对方号码
			String msg, String ts, // 时间戳
			String msgType, String readStatus,
			String sendStatus,

			String loginName, String msgId) {

		// Null arguments are stored as empty strings, and the method returns 1 whether or not the
		// insert worked, because insert errors are swallowed.
		if (name == null) {
			name = "";
		}
		if (loginName == null) {
			loginName = "";
		}
		if (phonenumber == null) {
			phonenumber = "";
		}
		if (msg == null) {
			msg = "";
		}
		if (ts == null) {
			ts = "";
		}
		if (readStatus == null) {
			readStatus = "";
		}
		if (sendStatus == null) {
			sendStatus = "";
		}
		if (msgId == null) {
			msgId = "";
		}

		SQLiteDatabase sqliteDatabase = dbHelper.getWritableDatabase();

		try {
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			cv.put("phone", phonenumber);
			cv.put("time", ts);
			cv.put("message", msg);
			cv.put("username", loginName);
			cv.put("statusread", readStatus);
			cv.put("statussend", sendStatus);
			cv.put("msgid", msgId);
			sqliteDatabase.insert("newsmsmsg", "_id", cv);
		} catch (Exception e) {
		}
		try {
			if (sqliteDatabase.isOpen()) {
				sqliteDatabase.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	synchronized public void deleteByMsgId(String msgid) {
		try {
			// This delete checks for a missing helper and logs it rather than throwing.
			if (dbHelper != null) {
				SQLiteDatabase sqliteDatabase = dbHelper.getWritableDatabase();
				java.lang.String whereClause = "msgid=?";
				String[] whereArgs = { msgid };
				sqliteDatabase.delete("newsmsmsg", whereClause, whereArgs);
				sqliteDatabase.close();
			} else {
				DebugLog.logErrorTag("id", "======api====deleteMsg=error==dbHelper=null");
			}
		} catch (Exception e) {
			DebugLog.logErrorTag("id", "======api====deleteMsg=error==" + e.getMessage());
		}

	}

	/**
	 * Deletes the whole conversation between one login and one phone number, and ignores errors.
	 */
	synchronized public void deleteByUserPhone(String loginname, String peerphone) {
		try {
			SQLiteDatabase sqliteDatabase = dbHelper.getWritableDatabase();
			java.lang.String whereClause = "username=? AND phone=?";
			String[] whereArgs = { loginname, peerphone };
			sqliteDatabase.delete("newsmsmsg", whereClause, whereArgs);
			sqliteDatabase.close();
		} catch (Exception e) {
		}
	}

	/**
	 * A null where clause deletes every row in the table, for all logins stored in this database
	 * file.
	 */
	synchronized public void clearAll() {
		try {
			SQLiteDatabase sqliteDatabase = dbHelper.getWritableDatabase();
			java.lang.String whereClause = null;
			String[] whereArgs = null;
			sqliteDatabase.delete("newsmsmsg", whereClause, whereArgs);
			sqliteDatabase.close();
		} catch (Exception e) {
			
		}
	}
}
