/*
 * Reads the device call log and contacts from Android content providers and turns them into beans
 * and list rows kept in shared static state: ApplicationBase.contactBeans,
 * ApplicationBase.settings (number to name), ApplicationBase.extraParams (raw contact ID to
 * version) and ContactFragment.contactList. readContacts drives the main contact load: it counts
 * the contacts table, retrying once on zero, then rebuilds the raw contact version snapshot and
 * reads ContactsContract, the legacy People table or the SIM through readContactsByCount, each
 * reader ending with a Handler message and a broadcast. isContactChanged compares live raw
 * contacts with that snapshot, so initMapContactIdVersion has to run before it for the result to
 * mean anything. A second path, getSortedContactList followed by fillContactPhones, builds a
 * name-sorted list and then attaches numbers per contact. Numbers from the phone contact tables
 * lose spaces and dashes, and several numbers of one contact are joined with " | ".
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.bean.ContactBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @description:获取手机号码,联系人,通话记录工具类
 */
@SuppressLint("NewApi")
public class DatabaseUtil {
	/**
	 * Columns of the Phone data table used by getContactById and loadPhoneNames, which look up
	 * only the number and display name by column name.
	 */
	private final static String[] CONTACT_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.DATA_VERSION };
	/**
	 * Single-column projection for fillContactPhones, which queries one contact's numbers at a
	 * time.
	 */
	private final static String[] NUMBER_PROJECTION = new String[] { Phone.NUMBER };
	/**
	 * Shared by initMapContactIdVersion and isContactChanged so both count and read the same rows;
	 * the _ID and VERSION pair is the snapshot key and value.
	 */
	private final static String[] RAW_CONTACT_PROJECTION = new String[] {
			ContactsContract.RawContacts._ID,
			ContactsContract.RawContacts.CONTACT_ID,
			ContactsContract.RawContacts.VERSION,
			ContactsContract.RawContacts.DELETED,
			ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY };
	
	/**
	 * Only ID and display name, for getSortedContactList; numbers are attached later by
	 * fillContactPhones.
	 */
	private final static String[] ID_NAME_PROJECTION = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME };
	/**
	 * Stays null until getInstance is first called; the instance methods below (loadPhoneNames,
	 * getSortedContactList, fillContactPhones and the broadcast senders) are reached through it.
	 */
	public static DatabaseUtil instance = null;

	private DatabaseUtil() {
		super();
	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static DatabaseUtil getInstance() {
		if (instance == null) {
			instance = new DatabaseUtil();
		}
		return instance;
	}
	
	//---------------------------------以下为通化记录表操作的方法---------------------------------
	public static void loadCallHistory(Context context, Handler handler, int what) {
		// A null context skips everything, including the handler message.
		if (context != null) {
			ArrayList<CallHistoryBean> callHistoryDataList = null;
			ContentResolver contentResolver = context.getContentResolver();
			Cursor phoneCallCursor = null;
			try {
				//限制通话记录大小
				Date now = new Date();
				SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
				String today = dayFormat.format(now);
				// Today's date string is shifted by 60 through DateUtils.subtractDays and parsed
				// back with the day-only pattern, so the cutoff falls at local midnight of that
				// day rather than at the current time of day.
				String backupDate = DateUtils.subtractDays(today, 60);
				Date oneMonthAgoDate = dayFormat.parse(backupDate);
				long oneMonthAgo = oneMonthAgoDate.getTime();
				// Only calls whose DATE, in epoch milliseconds, is strictly later than the cutoff
				// are returned; the number is written into the selection, so no selection
				// arguments are needed.
				String dateCondition = "date" + " > " + oneMonthAgo;

				String[] projection = new String[] {
						android.provider.CallLog.Calls.NUMBER,
						android.provider.CallLog.Calls.CACHED_NAME,
						CallLog.Calls.TYPE, android.provider.CallLog.Calls.DATE,
						android.provider.CallLog.Calls.DURATION };
				phoneCallCursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
						projection, dateCondition, null,
						CallLog.Calls.DEFAULT_SORT_ORDER);
				// parseCallHistory reads number, cached name and date by positions 0, 1 and 3, so
				// the projection order above must stay as it is.
				callHistoryDataList = parseCallHistory(phoneCallCursor);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent from finally so the handler always gets a reply: msg.obj is the parsed
				// list, or null when the query threw, gave no cursor or had no rows.
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = callHistoryDataList;
					handler.sendMessage(msg);
				}

				if (phoneCallCursor != null) {
					try {
						phoneCallCursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

	public static void deleteCallLogsByNumber(Context context, String phoneNumber) {
		DebugLog.logInfo("DatabaseUtil  deletePhoneTableCallsByNumber number="
				+ phoneNumber);
		if (context != null && phoneNumber != null) {
			ContentResolver contentResolver = context.getContentResolver();
			try {
				// Exact match on the stored NUMBER with a bound argument; an entry stored as "555
				// 0100" is not removed by "5550100".
				String str = android.provider.CallLog.Calls.NUMBER + "=?";
				String[] args = new String[] { phoneNumber };
				// ret is the count of deleted rows and is only logged.
				int ret = contentResolver.delete(
						android.provider.CallLog.Calls.CONTENT_URI, str, args);
				DebugLog.logInfo("DatabaseUtil  deletePhoneTableCallsByNumber id="
						+ ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void queryCallLog(Context context) {
		DebugLog.logInfo("DatabaseUtil  selectPhoneTableCalls");
		if (context != null) {
			Cursor phoneCallCursor = null;
			ContentResolver contentResolver = context.getContentResolver();
			try {
				String[] projection = new String[] {
						android.provider.CallLog.Calls.NUMBER,
						android.provider.CallLog.Calls.CACHED_NAME,
						CallLog.Calls.TYPE, android.provider.CallLog.Calls.DATE,
						android.provider.CallLog.Calls.DURATION };
				phoneCallCursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
						projection, null, null,
						CallLog.Calls.DEFAULT_SORT_ORDER);
				if (phoneCallCursor == null) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logInfo("DatabaseUtil  getPhoneOldCall e=" + e.toString());
			} finally {
				if (phoneCallCursor != null) {
					try {
						phoneCallCursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

	private static ArrayList<CallHistoryBean> parseCallHistory(
			Cursor phoneCursor) {
		DebugLog.logInfo("DatabaseUtil  getPhoneCallBeans");
		ArrayList<CallHistoryBean> records = null;
		// Returns null, not an empty list, when there is no cursor or no rows; once rows exist the
		// result is a list that may still be empty after filtering.
		if (phoneCursor == null || phoneCursor.getCount() == 0) {
			return records;
		}

		records = new ArrayList<CallHistoryBean>();
		CallHistoryBean callHistoryBean = null;
		String callNum = "";
		String callContactName = null;
		String callType = null;
		String callTime = null;
		String callDuration = null;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			while (phoneCursor.moveToNext()) {
				// Column 0 is NUMBER from the projection in loadCallHistory; blank numbers and
				// ones starting with "-" are dropped before any other column is read.
				callNum = phoneCursor.getString(0);
				if (callNum != null) {
					callNum = callNum.trim();
				}
				if (callNum == null || "".equals(callNum)
						|| callNum.startsWith("-")) {
					continue;
				}

				// Inner spaces are removed too, so "555 0100" becomes "5550100".
				callNum = callNum.replaceAll(" ", "");
				callContactName = phoneCursor.getString(1);
				// Only the incoming (1), outgoing (2) and missed (3) types of CallLog.Calls are
				// kept; every other type is skipped.
				callType = phoneCursor.getString(phoneCursor
						.getColumnIndex("type"));
				if (!("1".equals(callType) || "2".equals(callType) || "3"
						.equals(callType))) {
					continue;
				}

				// Duration is whole seconds; formatDuration turns 125 into "2分5秒".
				long duration = phoneCursor.getLong(phoneCursor
						.getColumnIndex("duration")); // 获取通话时长，值为多少秒

				callDuration = formatDuration(duration);

				// Column 3 is DATE in epoch milliseconds, rendered with the pattern above in the
				// device time zone.
				callTime = formatter.format(new Date(Long.parseLong(phoneCursor
						.getString(3))));
				// 去除多余的数据
				if ((callContactName == null) || (callContactName.equals(""))) {
					// 当姓名为空且电话号码格式以“-”开头,则不添加到通话记录中
					if (callNum != null && callNum.startsWith("-")) {
						continue;
					}
					// With no cached name the number itself becomes the display name, so every
					// kept entry has a non-empty name.
					callContactName = callNum;
				}
				callContactName = callContactName.replaceAll(" ", "");

				callHistoryBean = new CallHistoryBean();
				callHistoryBean.setCallType(String.valueOf(callType));
				callHistoryBean.setCallContactName(callContactName);
				callHistoryBean.setCallNum(callNum);
				callHistoryBean.setCallTime(callTime);
				callHistoryBean.setCallDuration(callDuration);
				records.add(callHistoryBean);
			}
		} catch (Exception e) {
			// An exception ends the loop but keeps the entries built so far, which are still
			// returned.
			e.printStackTrace();
		}
		return records;
	}

	public static String formatDuration(long duration) {
		String callDuration = null;
		// Splits seconds into hours, minutes and seconds: 45 gives "45秒", 125 gives "2分5秒", 3725
		// gives "1小时2分5秒". A negative value matches no branch and the result is null.
		if (duration >= 0l && duration < 60l) {
			callDuration = duration + "秒";
		} else if (duration >= 60l && duration < 3600l) {
			callDuration = duration / 60 + "分" + (duration % 60) + "秒";
		} else if (duration >= 3600l) {
			callDuration = duration / 3600 + "小时" + ((duration % 3600) / 60)
					+ "分" + ((duration % 3600) % 60) + "秒";
		}
		return callDuration;
	}

	// ---------------------------------以下为联系人表操作的方法---------------------------------
	public static void readContacts(Context context, Handler handler, int what,
			String action) {

		// count is the number of rows in the contacts table; readContactsByCount uses it to choose
		// between phone contacts and SIM contacts.
		int count = 0;
		DebugLog.logError("====================DatabaseUtil  readContacts1 Flash.sdk_Version="+Flash.launchFlag);
		// When launchFlag is zero or below, CallUtils.getSdkVersion() is called before launchFlag
		// is compared with ECLAIR_0_1.
		if(Flash.launchFlag <= 0) {
			CallUtils.getSdkVersion();
		}
		Cursor cursor = null;
		try {
			// At or above ECLAIR_0_1 the ContactsContract table is counted, otherwise the legacy
			// People table; only getCount() is used and the cursor is closed right after.
			if (Flash.launchFlag >= android.os.Build.VERSION_CODES.ECLAIR_0_1) {
				cursor = context.getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI, null, null, null,
						ContactsContract.Contacts.SORT_KEY_PRIMARY);
			} else {
				cursor = context.getContentResolver().query(
						Contacts.People.CONTENT_URI, null, null, null,
						People.DEFAULT_SORT_ORDER);
			}
			// A null cursor returns at once, so neither the snapshot nor any read happens and no
			// handler message or broadcast is sent.
			if (cursor == null) {
				return;
			}
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (null != cursor) {
				try {
					cursor.close();
					cursor = null;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		//如果count为0,再重新读一次
		if (count == 0) {
			// Repeats the same count query once when the first attempt gave zero rows or threw
			// before counting.
			try {
				if (Flash.launchFlag >= android.os.Build.VERSION_CODES.ECLAIR_0_1) {
					cursor = context.getContentResolver().query(
							ContactsContract.Contacts.CONTENT_URI, null, null, null,
							ContactsContract.Contacts.SORT_KEY_PRIMARY);
				} else {
					cursor = context.getContentResolver().query(
							Contacts.People.CONTENT_URI, null, null, null,
							People.DEFAULT_SORT_ORDER);
				}
				if (cursor == null) {
					return;
				}
				count = cursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (null != cursor) {
					try {
						cursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		//通讯记录不为空,读取电话业务的通讯记录,否则检查cSim的通讯记录
		DebugLog.logError("=======================DatabaseUtil  readContacts1 initMapContactIdVersion");
		// The raw contact snapshot is rebuilt before reading, giving isContactChanged a fresh
		// baseline.
		initMapContactIdVersion(context);
		DebugLog.logError("===================DatabaseUtil  readContacts1 DatabaseUtil.readContacts");
		readContactsByCount(count, context, handler, what, action);
		
		// Data.requestInsertContacts runs only if the reads left at least one entry in
		// ContactFragment.contactList.
		if (ContactFragment.contactList != null && ContactFragment.contactList.size() > 0) {
			DebugLog.logError("=============================Data  readContacts1 Data.insertContacts");
			Data.requestInsertContacts(context);
		}
	}
	
	// ---------------------------------以下为联系人表操作的方法---------------------------------
	public static void readContactsByCount(int count, Context context,
			Handler handler, int what, String action) {
		// A positive count reads the phone's contacts; zero falls back to the SIM when
		// CallUtils.isSimReady says so. If neither branch runs, no handler message or broadcast is
		// sent.
		if (count > 0) {
			readContactsByVersion(context, handler, what, action);
		} else if (CallUtils.isSimReady(context)) { // 根据sim卡状态从sim卡中获取联系人信息
			DebugLog.logError("DatabaseUtil readContacts readSIMContacts");
			readSimContacts(context, handler, what, action);
		}

	}

	/**
	 * @description 根据Sdk版本读取手机中联系人
	 * @param context
	 */
	public static void readContactsByVersion(Context context, Handler handler,
			int what, String action) {
		// Uses the same ECLAIR_0_1 threshold as readContacts, so the table that was counted is the
		// one that is read.
		if (Flash.launchFlag >= android.os.Build.VERSION_CODES.ECLAIR_0_1) {
			readSdk6Contacts(context, handler, what, action);
		} else {
			readSdk5Contacts(context, handler, what, action);
		}
	}

	/**
	 * @description 通过ContactsContract读取联系人
	 * @param context
	 * @param handler
	 * @param what
	 * @param action
	 */
	public static void readSdk6Contacts(Context context, Handler handler,
			int what, String action) {
		Cursor cursor = null;
		try {
			long startTime = System.currentTimeMillis();
			StringBuffer selection = new StringBuffer();
			// The buffer is passed as the sort order, not the selection: rows come ordered by
			// contact ID, which keeps each contact's numbers next to each other for the grouping
			// below.
			selection.append(Phone.CONTACT_ID).append(" asc");
			cursor = context.getContentResolver().query(
					Phone.CONTENT_URI,
					null,
					null,
					null,
					selection.toString()
					);
			// Returning here still runs finally, so the handler message and broadcast go out even
			// when there are no rows; the shared lists are then left as they were.
			if (cursor == null || cursor.getCount() == 0) {
				return;
			}

			// ApplicationBase.contactBeans and ApplicationBase.settings are rebuilt from scratch,
			// while ContactFragment.contactList is only appended to here.
			if (ApplicationBase.contactBeans == null) {
				ApplicationBase.contactBeans = new ArrayList<ContactBean>();
			}

			if (ApplicationBase.contactBeans.size() > 0) {
				ApplicationBase.contactBeans.clear();
			}
			
			if(ApplicationBase.settings == null) {
				ApplicationBase.settings = new HashMap<String, String>();
			}	

			if(ApplicationBase.settings.size() > 0) {
				ApplicationBase.settings.clear();
			}
			// 缓存链表
			ContactBean contactBean = null;
			List<String> phones = null;
			StringBuffer sb = null;
			HashMap<String, Object> hashMap = null;
			int phoneColumn = cursor.getColumnIndex(Phone.NUMBER);
			int phoneNameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME);
			int contactIdColumn = cursor.getColumnIndex(Phone.CONTACT_ID);
			int versionColumn = cursor.getColumnIndex(Phone.DATA_VERSION);
			int sortKeyColumn = cursor.getColumnIndex(Phone.SORT_KEY_PRIMARY);
			
			String lastContactId = "";
			String phoneNumber = "";
			String contactId = "";
			String phoneName = "";
			String version = "";
			String sortKey = "";
			while (cursor.moveToNext()) {
				phoneNumber = cursor.getString(phoneColumn);
				phoneName = cursor.getString(phoneNameColumn);
				contactId = cursor.getString(contactIdColumn);
				version = cursor.getString(versionColumn);
				sortKey = cursor.getString(sortKeyColumn);
				// Dashes and spaces are stripped, so "555-01 00" becomes "5550100"; that string
				// keys settings, where a number shared by two contacts keeps the later row's name.
				phoneNumber = phoneNumber.replaceAll("-", "");
				phoneNumber = phoneNumber.replaceAll(" ", "");
				//将联系人名字保存到HashMap
				ApplicationBase.settings.put(phoneNumber, phoneName);
				//将联系人电话保存到ContactBean
				if (!contactId.equals(lastContactId)) {
					// First row of a new contact ID: a bean and a list row are made, and phones,
					// sb and hashMap keep pointing at them for the rows that follow.
					contactBean = new ContactBean();
					phones = new ArrayList<String>();
					sb = new StringBuffer();
					sb.append(phoneNumber);
					phones.add(phoneNumber);
					contactBean.setId(contactId);
					contactBean.setName(phoneName);
					contactBean.setVersion(version);
					contactBean.setPhones(phones);
					contactBean.setSort_key(sortKey);
					ApplicationBase.contactBeans.add(contactBean);
					hashMap = new HashMap<String, Object>();
					hashMap.put(ContactFragment.CONTACT_KEYS[0], phoneName);
					hashMap.put(ContactFragment.CONTACT_KEYS[1], sb.toString());
					hashMap.put(ContactFragment.CONTACT_KEYS[2], contactId);
					hashMap.put(ContactFragment.CONTACT_KEYS[3], version);
					hashMap.put(ContactFragment.CONTACT_KEYS[4], sortKey);
					ContactFragment.contactList.add(hashMap);
				} else {
					// A later row of the same contact adds its number to the bean's list and
					// extends the joined text, giving "5550100 | 5550199", which replaces key 1 in
					// the same list row.
					phones.add(phoneNumber);
					sb.append(" | ").append(phoneNumber);
					if(hashMap.get(ContactFragment.CONTACT_KEYS[1]) != null) {
						hashMap.remove(ContactFragment.CONTACT_KEYS[1]);
					}
					hashMap.put(ContactFragment.CONTACT_KEYS[1], sb.toString());
				}
				// Grouping compares only with the previous row, so it relies on the contact ID
				// ordering of the query.
				lastContactId = contactId;
			}
			long endTime = System.currentTimeMillis();
			DebugLog.logError("========================DatabaseUtil readsdk6Contact 读取联系人耗时=" + (endTime-startTime));
			DebugLog.logError("DatabaseUtil readsdk6Contact ApplicationBase.contactBeans.size()="
					+ ApplicationBase.contactBeans.size());
			DebugLog.logError("=======================DatabaseUtil readsdk6Contact Contect.m_arrayListContact.size()="
					+ ContactFragment.contactList.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Notifications are sent from finally, after success, an empty result or an exception;
			// action only decides whether the broadcast is sent, its value is not the intent
			// action.
			if (handler != null) {
				handler.sendEmptyMessage(what);
			}

			if (action != null) {
				Intent intent = new Intent();
				intent.setAction("action_contact_read_finished");
				DebugLog.logError("======================DatabaseUtil readsdk6Contact sendBroadcast action="
						+ "action_contact_read_finished");
				ApplicationBase.instance.sendBroadcast(intent);
			}
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	public static ContactBean getContactById(Context context, String contactId) {
		ContactBean contactBean = null;
		// Below ECLAIR_0_1, or for a null context or empty ID, the result is null.
		if (Flash.launchFlag < android.os.Build.VERSION_CODES.ECLAIR_0_1) {
			return null;
		}
		if(context == null || contactId == null || "".equals(contactId)) {
			return contactBean;
		}
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			StringBuffer sb = new StringBuffer();
			// The ID is written into the selection as it is, so it must be a plain numeric contact
			// ID string.
			sb.append(Phone.CONTACT_ID).append(" = ").append(contactId);
			
			cursor = resolver.query(
					  Phone.CONTENT_URI,  
					  CONTACT_PROJECTION, 
			          sb.toString() , 
			          null,
			          Phone.SORT_KEY_PRIMARY);
			if (cursor == null || cursor.getCount() == 0) {
				return contactBean;
			}
			
			int k = 0;
			List<String> phones = null;
			int phoneColumn = cursor.getColumnIndex(Phone.NUMBER);
			int phoneNameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME);
			while (cursor.moveToNext()) {
				String phoneNumber = cursor.getString(phoneColumn);
				String phoneName = cursor.getString(phoneNameColumn);
				phoneNumber = phoneNumber.replaceAll("-", "");
				phoneNumber = phoneNumber.replaceAll(" ", "");
				// k counts rows: the first creates the bean with the given ID and that row's
				// display name, later rows only add their numbers; version and sort key are not
				// set.
				if(k == 0) {
					contactBean = new ContactBean();
					phones = new ArrayList<String>();
					phones.add(phoneNumber);
					contactBean.setId(contactId);
					contactBean.setName(phoneName);
					contactBean.setPhones(phones);
				} else {
					phones.add(phoneNumber);
				}
				k++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Null when no phone rows exist for the ID; after an exception midway, the bean holds the
		// numbers read so far.
		return contactBean;
	}

	/*
	 * 读取android低版本联系人
	 */
	@SuppressWarnings("deprecation")
	public static void readSdk5Contacts(Context context, Handler handler,
			int what, String action) {
		// One ContactGroup is reused for every row; its name and id are overwritten per row, and
		// members, when not null, gathers each raw number.
		ContactGroup groupinfo = new ContactGroup();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(People.CONTENT_URI,
					null, null, null, People.DEFAULT_SORT_ORDER);
			if (cursor == null || cursor.getCount() == 0) {
				return;
			}
			while (cursor.moveToNext()) {
				// 联系人姓名ID用于查找联系人
				groupinfo.name = cursor.getString(cursor.getColumnIndexOrThrow(People.NAME));
				String phone = cursor.getString(cursor.getColumnIndexOrThrow(People.NUMBER));
				groupinfo.id = cursor.getString(cursor.getColumnIndexOrThrow(People._ID));
				if (groupinfo.members != null) {
					groupinfo.members.add(phone);
				}
				// Null values become the "no name" and "no phone" placeholders before the row is
				// stored.
				groupinfo.name = (groupinfo.name == null) ? "no name"
						: groupinfo.name;
				phone = ((phone == null) ? "no phone" : phone);
				// Dashes are removed with Data.replaceAllText; only a null or empty result skips
				// the row.
				phone = Data.replaceAllText(phone, "-", "");
				if (phone == null || "".equals(phone)) {
					continue;
				}
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put(ContactFragment.CONTACT_KEYS[0], groupinfo.name);
				hashMap.put(ContactFragment.CONTACT_KEYS[1], phone);
				// Key 3, which readSdk6Contacts fills with the data version, gets the People _ID
				// here as well.
				hashMap.put(ContactFragment.CONTACT_KEYS[2], groupinfo.id);
				hashMap.put(ContactFragment.CONTACT_KEYS[3], groupinfo.id);
				ContactFragment.contactList.add(hashMap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// As in readSdk6Contacts, notifications go out from finally whatever the outcome.
			if (handler != null) {
				handler.sendEmptyMessage(what);
			}
			if (action != null) {
				Intent intent = new Intent();
				intent.setAction("action_contact_read_finished");
				DebugLog.logError("DatabaseUtil readsdk6Contact sendBroadcast action="
						+ "action_contact_read_finished");
				ApplicationBase.instance.sendBroadcast(intent);
			}
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * @description  读取SIM卡中联系人
	 *
	 */
	public static void readSimContacts(Context context,
			Handler handler, int what, String action) {
		DebugLog.logError("DatabaseUtil  readSIMContacts");
		ContentResolver resolver = context.getContentResolver();
		// Tries the icc ADN provider first and the sim ADN provider only when the first query
		// returns null; an empty cursor from the first does not lead to the second.
		Uri uri = Uri.parse("content://icc/adn/");
		Cursor mCursor = null;
		try {
			mCursor = resolver.query(uri, null, null, null, null);
			if (mCursor == null) {
				mCursor = resolver.query(Uri.parse("content://sim/adn/"), null,
						null, null, null);
			}
			if (mCursor == null || mCursor.getCount() == 0) {
				DebugLog.logError("DatabaseUtil  readSIMContacts mCursor="
						+ mCursor);
				return;
			}
			DebugLog.logError("DatabaseUtil  readSIMContacts mCursor.getCount()="
					+ mCursor.getCount());
			while (mCursor.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// Name, number and _id are looked up by column name on each row; numbers are
				// stored as the SIM gives them, with dashes and spaces kept.
				int nameFieldColumnIndex = mCursor.getColumnIndex("name");
				String name = mCursor.getString(nameFieldColumnIndex);
				hashMap.put(ContactFragment.CONTACT_KEYS[0], name);

				int phoneFieldColumnIndex = mCursor.getColumnIndex("number");
				String number = mCursor.getString(phoneFieldColumnIndex);
				hashMap.put(ContactFragment.CONTACT_KEYS[1], number);

				int idFieldColumnIndex = mCursor.getColumnIndex("_id");
				String idstr = mCursor.getString(idFieldColumnIndex);
				// The SIM record _id fills both key 2 and key 3.
				hashMap.put(ContactFragment.CONTACT_KEYS[2], idstr);
				hashMap.put(ContactFragment.CONTACT_KEYS[3], idstr);
				ContactFragment.contactList.add(hashMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// finally logs the list size and notifies the handler and the broadcast receivers even
			// when the SIM gave no rows.
			DebugLog.logError("DatabaseUtil  readSIMContacts Contect.m_arrayListContact.size()="
					+ ContactFragment.contactList.size());
			if (handler != null) {
				handler.sendEmptyMessage(what);
			}
			if (action != null) {
				Intent intent = new Intent();
				intent.setAction("action_contact_read_finished");
				DebugLog.logError("DatabaseUtil readsdk6Contact sendBroadcast action="
						+ "action_contact_read_finished");
				ApplicationBase.instance.sendBroadcast(intent);
			}
			if (mCursor != null) {
				try {
					mCursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	//------------------------------手机联系人表对比相关的方法-----------------------------------
	public static void initMapContactIdVersion(Context context) {
		// Runs only at or above ECLAIR_0_1 with a context, and records each live raw contact:
		// CONTACT_ID above zero and DELETED equal to zero.
		if (Flash.launchFlag >= android.os.Build.VERSION_CODES.ECLAIR_0_1 && context != null) {
			long stime = System.currentTimeMillis();
			Cursor cursor = null;
			try {
				ContentResolver resolver = context.getContentResolver();
				cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
						RAW_CONTACT_PROJECTION,
						ContactsContract.RawContacts.CONTACT_ID + " > 0 and "
								+ ContactsContract.RawContacts.DELETED
								+ " = 0", null, null);
				// With no cursor or no rows the previous map is kept, not cleared.
				if (cursor == null || cursor.getCount() == 0) {
					return;
				} 
				if(ApplicationBase.extraParams == null) {
					ApplicationBase.extraParams = new HashMap<String, String>();
				} else if(ApplicationBase.extraParams.size() > 0) {
					ApplicationBase.extraParams.clear();
				}
				
				int idIndex =cursor.getColumnIndex(ContactsContract.RawContacts._ID);
				int versionColumn = cursor.getColumnIndex(ContactsContract.RawContacts.VERSION);
				while (cursor.moveToNext()) {
					// The key is RawContacts._ID, not CONTACT_ID, and the value is VERSION;
					// isContactChanged looks up the same column.
					String contactId = cursor.getString(idIndex);
					String version = cursor.getString(versionColumn);
					ApplicationBase.extraParams.put(contactId, version);
				}
				long etime = System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * @description 联系人是否改变
	 * @param context
	 * @return 0:联系人没有改变;1:增加联系人;2:删除联系人;3:修改联系人
	 */
	public static int isContactChanged(Context context) {
		DebugLog.logError("================================DatabaseUtil  isContactChanged ");
		int change = 0;
		// Returns 0 below ECLAIR_0_1 or with no context, and also when the query gives no cursor.
		if (Flash.launchFlag < android.os.Build.VERSION_CODES.ECLAIR_0_1 || context == null) {
			return change;
		}
		if(ApplicationBase.extraParams == null) {
			ApplicationBase.extraParams = new HashMap<String, String>();
		}
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
					RAW_CONTACT_PROJECTION,
					ContactsContract.RawContacts.CONTACT_ID + " > 0 and "
							+ ContactsContract.RawContacts.DELETED
							+ " = 0", null, null);
			if (cursor == null) {
				return change;
			}
			// curCount is the number of live raw contacts now, preCount the size of the snapshot
			// from initMapContactIdVersion.
			int curCount = cursor.getCount();
			int preCount = ApplicationBase.extraParams.size();
			DebugLog.logError("DatabaseUtil  isContactChanged cursor.getCount()="
					+ curCount);
			DebugLog.logError("DatabaseUtil  isContactChanged mapContactIdVersion.size()="
					+ preCount);
			//判断联系人数是否改变
			if (curCount == 0 || curCount < preCount) {
				change = 2;
				DebugLog.logError("===========================DatabaseUtil  isContactChanged 删除联系人change="
						+ change);
			} else if (curCount > preCount) {
				change = 1;
				DebugLog.logError("=======================DatabaseUtil  isContactChanged 增加联系人change="
						+ change);

			} else if (curCount == preCount) {
				
				int idIndex =cursor.getColumnIndex(ContactsContract.RawContacts._ID);
				int contactIdIndex = cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID);
				int nameIndex = cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY);
				int versionColumn = cursor.getColumnIndex(ContactsContract.RawContacts.VERSION);
				int deletedColumn = cursor.getColumnIndex(ContactsContract.RawContacts.DELETED);
								
				String contactId = "";
				String phoneName = "";
				String version = "";
				String deleted ="";
				// With equal counts each row is checked against the snapshot: an unknown _ID sets
				// 1, a changed VERSION sets 3, and the snapshot is updated either way. change is
				// overwritten per row, so when both occur the later row in cursor order decides
				// the result.
				while (cursor.moveToNext()) {
					contactId = cursor.getString(idIndex);
					phoneName = cursor.getString(nameIndex);
					version = cursor.getString(versionColumn);
					deleted = cursor.getString(deletedColumn);
					//判断提取到的contactId是否在原先的contactIdList中
					if (ApplicationBase.extraParams.containsKey(contactId)) {
						//联系人版本号改变
						if (!ApplicationBase.extraParams.get(contactId).equals(version)) {
							change = 3;
							ApplicationBase.extraParams.put(contactId, version);
						}
					} else {
						change = 1;
						//新添加联系人
						ApplicationBase.extraParams.put(contactId, version);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return change;
	}

	public void loadPhoneNames(Context context) {
		DebugLog.logError("DatabaseUtil getPhoneAndNameFromPhone ");
		// Rebuilds only ApplicationBase.settings, the number-to-name map that readSdk6Contacts
		// also fills, leaving the contact lists alone.
		if (Flash.launchFlag >= android.os.Build.VERSION_CODES.ECLAIR_0_1 && context != null) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						Phone.CONTENT_URI,		        
						CONTACT_PROJECTION,					       
						null,  
						null,
						Phone.SORT_KEY_PRIMARY);	
				// With no rows the method returns without clearing the map or sending the refresh
				// broadcast.
				if (cursor == null || cursor.getCount() == 0) {
					return;
				}
				if(ApplicationBase.settings == null) {
					ApplicationBase.settings = new HashMap<String, String>();
				}
				if (ApplicationBase.settings.size() > 0) {
					ApplicationBase.settings.clear();
				}
				int phoneColumn = cursor.getColumnIndex(Phone.NUMBER);
				int phoneNameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME);
				String phoneNumber = "";
				String phoneName = "";
				while (cursor.moveToNext()) {
					phoneNumber = cursor.getString(phoneColumn);
					phoneName = cursor.getString(phoneNameColumn);
					phoneNumber = phoneNumber.replaceAll("-", "");
					phoneNumber = phoneNumber.replaceAll(" ", "");
					// Numbers lose dashes and spaces before keying the map; a number listed under
					// two contacts keeps the name of the later row in sort-key order.
					ApplicationBase.settings.put(phoneNumber, phoneName);
				}
				// The refresh broadcast goes out only after the whole map is built.
				sendRefreshCallNameBroadcast();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

	public List<HashMap<String, Object>> getSortedContactList(Context context) {
		Cursor cursor = null;
		List<HashMap<String, Object>> contactList = null;
		try {
			StringBuffer selection = new StringBuffer();
			// Rows come ordered by SORT_KEY_PRIMARY, and that order is kept within each of the two
			// groups below.
			selection.append(ContactsContract.Contacts.SORT_KEY_PRIMARY).append(" asc ");
			cursor = context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI,
					ID_NAME_PROJECTION,
					null,
					null,
					selection.toString());
			if (cursor == null || cursor.getCount() == 0) {
				// No rows gives null rather than an empty list.
				return null;
			}
			HashMap<String, Object> hashMap = null;
			int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			PinyinHelper3 hanziToPinyin = new PinyinHelper3();
			contactList = new ArrayList<HashMap<String, Object>>();
			List<HashMap<String, Object>> contactList2 = new ArrayList<HashMap<String, Object>>();
			while (cursor.moveToNext()) {
				hashMap = new HashMap<String, Object>();
				String name = cursor.getString(nameIndex);
				String initial = "";
				hashMap.put(ContactFragment.CONTACT_KEYS[0], name);

				// Key 1 is left empty for fillContactPhones to fill with joined numbers; key 2
				// holds the ID as an Integer, which fillContactPhones parses back from its text.
				hashMap.put(ContactFragment.CONTACT_KEYS[1], "");
				hashMap.put(ContactFragment.CONTACT_KEYS[2], cursor.getInt(idIndex));
				try {
					// The pinyin and its first letter from CallUtils.firstLetter go to keys 5 and
					// 4; if either call throws, both keys become empty and initial stays "", so
					// the entry joins the main list.
					String pinyinName=hanziToPinyin.getPinyin(name,"\n");
					initial = CallUtils.firstLetter(pinyinName);
					hashMap.put(ContactFragment.CONTACT_KEYS[4], initial);
					hashMap.put(ContactFragment.CONTACT_KEYS[5], pinyinName);
				} catch (Exception e) {
					hashMap.put(ContactFragment.CONTACT_KEYS[4], "");
					hashMap.put(ContactFragment.CONTACT_KEYS[5], "");
					e.printStackTrace();
				}
				// Entries whose initial is "#" are held aside and inserted at the front in their
				// own order: for Anna, #1, Bob, #2 the result is #1, #2, Anna, Bob.
				if ("#".equals(initial)) {
					contactList2.add(hashMap);
				} else {
					contactList.add(hashMap);
				}
			}
			if (contactList2 != null && contactList2.size() > 0) {
				contactList.addAll(0, contactList2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		// If an exception stops the loop, the entries gathered so far are returned without the
		// held-aside "#" group.
		return contactList;
	}
	
	//不同数据读取完成后通知主界面更新
	public void sendContactReadFinishedBroadcast() {
		// The three senders differ only in action; the contact readers above build and send this
		// first action themselves.
		Intent intent = new Intent();
		intent.setAction("action_contact_read_finished");
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public void sendPhoneReadFinishedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action_contact_phone_read_finished");
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public void sendRefreshCallNameBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action_refresh_call_name");
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public void fillContactPhones(Context context, List<HashMap<String, Object>> rawList) {
		// Adds numbers to rows from getSortedContactList and rebuilds
		// ApplicationBase.contactBeans; null or empty input changes nothing.
		if(rawList == null || rawList.size() <= 0) {
			return;
		}
		Cursor cursor = null;
		HashMap<String, Object> hashMap = null;
		ContactBean contactBean = null;
		// contactBeans is cleared before the loop, so beans from readSdk6Contacts are replaced by
		// those built here.
		if(ApplicationBase.contactBeans != null) {
			ApplicationBase.contactBeans.clear();
		}
		try {
			// phones, phoneText and selection are reused across contacts and reset after each
			// contact that has numbers.
			List<String> phones = new ArrayList<String>();
			StringBuffer phoneText = new StringBuffer();
			ContentResolver resolver = context.getContentResolver();
			StringBuffer selection = new StringBuffer();
			for(int i = 0; i < rawList.size(); i++) {
				hashMap = rawList.get(i);
				if(hashMap != null) {
					contactBean = new ContactBean();
					contactBean.setName(hashMap.get(ContactFragment.CONTACT_KEYS[0]) != null ? hashMap.get(ContactFragment.CONTACT_KEYS[0]).toString() : "");
					// Keys 4 and 2 must be present: a missing one throws, and the outer catch then
					// ends the whole pass.
					contactBean.setSort_key(hashMap.get(ContactFragment.CONTACT_KEYS[4]).toString());
					contactBean.setId(hashMap.get(ContactFragment.CONTACT_KEYS[2]).toString());
					int id = Integer.parseInt(hashMap.get(ContactFragment.CONTACT_KEYS[2]).toString());
					if(selection.length() > 0) {
						selection.setLength(0);
					}
					selection.append(Phone.CONTACT_ID).append(" = ").append(id);
					// One query per contact, filtered by its numeric ID.
					cursor = resolver.query(
							Phone.CONTENT_URI, 					       
							NUMBER_PROJECTION,					       
							selection.toString(),  
					        null,
					        null);
					if (cursor != null && cursor.getCount() != 0) {
						int phoneColumn = cursor.getColumnIndex(Phone.NUMBER);
						while (cursor.moveToNext()) {
							String phoneNumber = cursor.getString(phoneColumn);
							phoneNumber = phoneNumber.replaceAll(" ", "");
							phoneNumber = phoneNumber.replaceAll("-", "");
							phones.add(phoneNumber);
							// isFirst picks the separator, giving "5550100 | 5550199" for two
							// numbers.
							if(cursor.isFirst()) {
								phoneText.append(phoneNumber);
							} else {
								phoneText.append(" | ").append(phoneNumber);
							}
						}
						if (cursor != null) {
							try {
								cursor.close();
								cursor = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The bean gets a copy because phones is cleared and reused for the next
						// contact.
						contactBean.setPhones(new ArrayList<String>(phones));
						hashMap.put(ContactFragment.CONTACT_KEYS[1], phoneText.toString());
						ApplicationBase.contactBeans.add(contactBean);
						if(selection.length() > 0) {
							selection.setLength(0);
						}
						if(phoneText.length() > 0) {
							phoneText.setLength(0);
						}
						if(phones.size() > 0) {
							phones.clear();
						}
					} else if (cursor != null) {
						// 没有电话号码的联系人不加入列表
						try {
							// A contact without numbers keeps key 1 as "" and gets no bean.
							cursor.close();
							cursor = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.logErrorTag("DatabaseUtil", "getContactListHasPhone e="+e.toString());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	public ContactBean getContactDetail(Context context, String contactId) {
		Cursor cursor = null;
		ContactBean data = null;
		try {
			// The ID is written into the selection as it is, so it must be numeric.
			cursor = context.getContentResolver().query(
					  Phone.CONTENT_URI,        
					  null,      
			          Phone.CONTACT_ID + " = " + contactId,  
			          null, null);          
	         
			// moveToFirst both checks for rows and positions the cursor, which is why a do-while
			// follows; with no rows the result is null.
			if (cursor != null && cursor.moveToFirst()) {
				List<String> phones = new ArrayList<String>();
				data = new ContactBean();
				StringBuffer sb = new StringBuffer();
				do {   
		
					 String PhoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER)).replaceAll(" ", "").replaceAll("-", "");        		
	
					 // Name and sort key come from the first row only; every row adds its number
					 // without spaces or dashes.
					 if(cursor.isFirst()) {
						 String phoneName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));	
						 String sortKey = cursor.getString(cursor.getColumnIndex(Phone.SORT_KEY_PRIMARY));
						 data.setName(phoneName);
						 data.setSort_key(sortKey);
						 sb.append(PhoneNumber);
					 } else {
						 sb.append(" | ").append(PhoneNumber);
					 }
					 phones.add(PhoneNumber);
	
				} while (cursor.moveToNext());
				cursor.close();
				data.setPhones(phones);
				// strPhones holds the joined text, such as "5550100 | 5550199", next to the list.
				data.setStrPhones(sb.toString());
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}	
	
	public static String getContactNameByPhone(Context context, String phoneNumber) {
		Cursor phoneCursor = null;
		String contactName = null;
		try
		{
		//按电话号码查询联系人
		
		  ContentResolver resolver=context.getContentResolver();
		
		String[] projection = {Phone.DISPLAY_NAME, Phone.NUMBER};
		
		StringBuffer selection = new StringBuffer();
		selection.append("");
		// data1 is the column behind Phone.NUMBER; stripping spaces and dashes on the stored side
		// lets an argument such as "5550100" match a stored "555-01 00". The argument itself is
		// used as given.
		String selr="replace(replace(data1,' ' ,'') , '-' , '') = ?";
		String[] selectionArgs = new String[] { phoneNumber };
		DebugLog.logErrorTag("DatabaseUtil", "getContactNameByPhone selection="+selr);
		phoneCursor = resolver.query(Phone.CONTENT_URI,projection,selr,selectionArgs,null);
		if(phoneCursor == null) {
			return null;
		} 
		if(phoneCursor.getCount() == 0) {
			return null;
		}
		// Each row overwrites contactName, so the name of the last matching row is returned, which
		// may be null; no match returns null.
		int nameColumn = phoneCursor.getColumnIndex(Phone.DISPLAY_NAME);
		
		
		//由于同一个电话号码对应的名字可能有好多个，其中还有空的姓名，所以取出其中一个就行
		while (phoneCursor.moveToNext()) {
		    contactName = phoneCursor.getString(nameColumn);   
		}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				try {
					phoneCursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		return contactName;
	}

}
