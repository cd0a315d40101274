/*
 * Keeps the app's shared state in static fields and collects helpers the screens call. Those
 * helpers cover the OCZB call-record table, phone and name lookups over
 * ContactFragment.contactList, settings from the zb_info preferences, dialog sizing and app exit.
 * A request starts from one of the startHttp variants. Each records the full URL, type and handler
 * on the instance, clears the previous results, sets flags from words in the URL and hands the
 * instance to a worker thread, which reaches the private fields through the static accessor pairs.
 * Replies are tag-delimited text that parseBackString, parseContacts and parseTaggedRows cut apart
 * with indexOf and substring. Each parse writes static fields, so it overwrites what the previous
 * reply left.
 */
package com.mirera.androidzb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valnerio.tcp.BBXXPP;
import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.bean.ContactBean;
import com.mirera.androidzb.bean.LookContactPhoneBean;
import com.mirera.androidzb.bean.ShareBean;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallRecordDbHelper;
import unnamed.CallUtils;
import unnamed.ContactFragment;
import unnamed.ContactLoadThread2;
import unnamed.DataCancelClickListener;
import unnamed.DebugLog;
import unnamed.DialFragment;
import unnamed.FormPostThread;
import unnamed.GetRequestThread;
import unnamed.HttpFetchThread;
import unnamed.ListViewUtils;
import unnamed.LogoutClickListener;
import unnamed.MultipartPostThread;
import unnamed.PhoneDb;
import unnamed.HttpDownloader;
import unnamed.PostRetryThread;
import unnamed.ResponseReaderThread;
import unnamed.ShareBeanListTask;

/**
 * An Activity subclass used as one instance per request: the worker threads get the instance
 * itself and read the request fields from it, while nearly every other member is static and shared
 * across the app.
 */
@SuppressLint("NewApi")
public class Data extends BaseActivity {
	/**
	 * Set to the wall-clock milliseconds when startHttp or startHttpNoWait begins a request whose
	 * URL contains sendcallbackm.asp; other requests leave it unchanged.
	 */
	public static long callbackStartTime;
	public static boolean showMoneyPrompt;
	/**
	 * Filled by parseTaggedRows with one four-column row per item; set to null when no item
	 * element is found or the first item is already empty.
	 */
	public static String[][] parsedRows = null;
	public static String realName;
	public static String carrierB;
	public static boolean isPending;
	public static int differentAccount;
	public static String shareDesc;
	/**
	 * Loaded from the isshowedRenzhen preference in loadSaveData, default 0.
	 */
	public static int realNameShown = 0;
	/**
	 * callsTimes and smsTimes are loaded from the callstimes and smsstimes preferences, default 0.
	 */
	public static int callsTimes;
	public static int smsTimes;
	/**
	 * Filled by loadScreenSize only while screenHeight is below 100, so 0 means the size has not
	 * been read yet.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Forced to 1 and saved on tablets by loadSaveData; other devices use the stored value.
	 */
	public static int dialStyle;
	public static int saveNum;
	public static int saveLens;
	public static int showNumberMode;
	/**
	 * Cleared by startHttp and startHttpNoWait before their thread starts; the other start methods
	 * leave it as it was.
	 */
	public static boolean isRequestDone;
	static boolean isRefreshing;
	/**
	 * Cursor opened by clearCallHistory over all OCZB rows and closed by it after the loop.
	 */
	public Cursor callCursor;
	/**
	 * Emptied at the start of every startHttp variant; worker threads fill it through
	 * setResponseBody.
	 */
	private String responseBody;
	/**
	 * Type code passed to the start method, read back by worker threads through getRequestType.
	 */
	private int requestType;
	public SQLiteDatabase database;
	public CallRecordDbHelper dbHelper;
	/**
	 * isSuccess and isCanceled are reset to false by every start method before its thread runs.
	 */
	public boolean isSuccess;
	public boolean isReady;
	public boolean isServerConfig;
	public boolean isCallback;
	public boolean isPaused;
	public boolean isCanceled;
	/**
	 * Chosen from the request URL by the start methods; parseBackString reads these three to
	 * decide which extra tags to pull out when retVal is "0".
	 */
	private boolean isLoginCheck;
	private boolean isNews;
	private boolean isGetValue;
	/**
	 * Scratch positions reused by every step of parseBackString; each pair is recomputed before
	 * use, so old values never carry over.
	 */
	private int indexStart;
	private int indexEnd;
	/**
	 * Set by fetchUrl to the HTTP status of the last connection; startHttp and startHttpNoWait
	 * reset it to 0.
	 */
	public int responseCode;
	/**
	 * Holds Date.toString() of the time last produced by getCurrentTimeText.
	 */
	private String lastTimeText;
	public static boolean isCallVibrate;
	public static String appEmpty = "";
	public static String appVersion = "4.1.0.04";
	public static int selectedIndex;
	public static int scrollTop;
	public static int itemCount;
	public static int totalCount;
	public static int currentPage;
	public static int pageCount;
	public static String availableMoney;
	public static String parsedUrl;
	public static String noticeText;
	public static String tipsText;
	public static String titleText;
	public static String contentText;
	public static String linkText;
	public static final String keyC = "2Mmn#@rnco*+dNyD$#*^3n%7l8i*c#a=)opgsitiicnliwafdaUernJ897HJ.tvnReU8tuotiapn.nGSdfjiagh5@#";
	public static final String DOT = ".";
	static String serverTag;
	/**
	 * Base address every start method puts in front of its relative path; filled from
	 * getDefaultServerUrl when null or empty and replaced whenever buildServerUrlA, B or C runs.
	 */
	public static String url;
	public static final String keyA = "2Mmn#@rno*+dNyD$#*^3n%7l8i*C#a=)ogsitinliafdaUernJ897HJ.tvnReU8tuotian.nGSdfgh5@#";
	public static final String keyB = "2Mmn#@rnco*+dNyD$#*^3n%7l8i*c#a=)opgsitinliwafdaUernJ897HJ.tvnReU8tuotiapn.nGSdfjiagh5@#";
	/**
	 * exitView, both buttons and exitDialog are rebuilt on every showExitDialog call; only the
	 * last dialog is reachable through getExitDialog.
	 */
	private static View exitView;
	private static Button exitLeftButton;
	private static Button exitRightButton;
	private static Dialog exitDialog;
	public static boolean isFirstRun = false;
	/**
	 * Set to true by every start method; it is never cleared in this class.
	 */
	public static boolean isHttpBusy;
	public static int isMobileReg = 0;
	public static int authCodeRequestState = 0;
	public static int countdownSeconds = 0;
	public static String plusSign = "+";
	public static int countrySelectState = 1;
	public static int countryPickTarget = 1;
	public static int registerFromGuide = 1;
	public static String countryCode = "";
	public static String registerCountryCode = "";
	public static String username = "";
	public static String passWord = "";
	public static String isNewVersion = "";
	public static String bindPhone = "";
	public static String bindPhoneTemp = "";
	public static String showCall = "";
	public static String defaultShowCall = "1";
	public static String firstUse = "";
	public static String regedFlag = "";
	public static String isAutoAnswer = "0";
	public static String isEdit = "";
	public static String isUserCall = "";
	public static String autoLoad = "";
	public static String isIntroLoaded = "";
	public static String bootCompleted = "";
	public static String spareF = "";
	public static String isCalledZb = "";
	public static String isClosed = "";
	public static String registeredUserName = "";
	public static String registeredPassword = "";
	/**
	 * Both labels are computed once, when the class first loads, from whatever
	 * ApplicationBase.instance holds at that moment.
	 */
	public static String androidVersionLabel = "AndroidV"
			+ CallUtils.getAppVersion(ApplicationBase.instance);
	public static String versionLabel = "V"
			+ CallUtils.getAppVersion(ApplicationBase.instance);
	public static String platformName = "Android";
	public static String lastBalance = "";
	public static String replyText = "";
	public static String showLookPass = "0";
	public static String closeShowSms = "0";
	public static String lastMoneyTipsDate = "";
	public static String alipaySdkVersion = "";
	public static String spareU2 = "";
	public static int stateO = 0;
	public static int nextType = 1;
	public static int currentType = 1;
	public static int stateX = 1;
	public static int stateY = 1;
	/**
	 * spText, retVal, cmdFlag, msgText, nextType and currentType are the shared outputs of
	 * parseBackString; startHttp and startHttpNoWait clear retVal and msgText first.
	 */
	public static String spText = "";
	public static String retVal = "";
	public static String cmdFlag = "";
	public static String msgText = "";

	/**
	 * Network type codes returned by getNetworkType and getApnNetType and compared in fetchUrl: 1
	 * means Wi-Fi, 2 means a wap network, 0 means anything else or none.
	 */
	private static int netTypeWifi = 1;
	private static int netTypeWap = 2;
	private static int netTypeUnknown = 0;

	/**
	 * Row of the preferred APN, read by getApnName and getApnNetType; apnUri is the whole carrier
	 * table.
	 */
	private static final Uri apnPreferUri = Uri
			.parse("content://telephony/carriers/preferapn");
	public static final Uri apnUri = Uri.parse("content://telephony/carriers");

	public static int netState = 1;
	/**
	 * Connect timeout set on the GET in fetchUrl, 20000 ms, that is 20 seconds.
	 */
	private static final int CONNECT_TIMEOUT_MS = 20000;
	private static final int READ_TIMEOUT_MS = 20000;
	String hostA;
	String hostB;
	String hostC;
	String hostD;
	String hostE;
	String hostF;
	String hostG;
	String hostH;
	String hostI;
	String hostJ;
	String hostK;
	String hostL;
	String hostM;
	/**
	 * Full request address, Data.url followed by the relative path given to the start method.
	 */
	private String requestUrl;
	public String contentType;
	/**
	 * Extra value for the POST workers; set by startHttpWithExtra and startHttpWithExtraAlt, and
	 * to paramC by startHttpWithTwoParams.
	 */
	public String extraParam;
	/**
	 * Kept from the last start call that passed a non-null handler; a null argument leaves the
	 * previous handler in place.
	 */
	private Handler handler;
	String pendingText = "";
	String historyJson = "";
	/**
	 * fetchUrl connects directly only when this equals netTypeWifi (1); any other value sends the
	 * request through toLocalUrl with an X-Online-Host header.
	 */
	private int connectMode = netTypeUnknown;
	private boolean isWeixinDone = false;
	/**
	 * Reset to 3 by every start method; worker threads read and change it through the accessors.
	 */
	private int retryCount = 3;
	/**
	 * Replaced on every fetchUrl call and left pointing at the last connection after it returns.
	 */
	public HttpURLConnection httpConnection = null;
	/**
	 * fetchUrl appends to it on a non-200 reply; only startHttp clears it, so the other start
	 * methods let messages pile up.
	 */
	private String errorText = "";
	public String weixinResponse = "";

	/**
	 * Static accessor pairs let a worker thread read or write one private request field of the
	 * instance it was given; each touches exactly one field.
	 */
	public static void setResponseBody(Data data, String responseBody) {
		data.responseBody = responseBody;
	}

	public static String getResponseBody(Data data) {
		return data.responseBody;
	}

	public static Handler getHandler(Data data) {
		return data.handler;
	}

	public static String getRequestUrl(Data data) {
		return data.requestUrl;
	}

	public static int getRequestType(Data data) {
		return data.requestType;
	}

	public static void setConnectMode(Data data, int connectMode) {
		data.connectMode = connectMode;
	}

	public static int getConnectMode(Data data) {
		return data.connectMode;
	}

	public static void setWeixinDone(Data data, boolean isWeixinDone) {
		data.isWeixinDone = isWeixinDone;
	}

	public static boolean isWeixinDone(Data data) {
		return data.isWeixinDone;
	}

	public static int getRetryCount(Data data) {
		return data.retryCount;
	}

	public static void setRetryCount(Data data, int retryCount) {
		data.retryCount = retryCount;
	}

	public static void setErrorText(Data data, String errorText) {
		data.errorText = errorText;
	}

	public static String getErrorText(Data data) {
		return data.errorText;
	}

	/**
	 * Instance forms of the same accessors, plus public wrappers around the private URL helpers
	 * toLocalUrl, extractHost and fetchUrl.
	 */
	public void setResponseBody(String s) { responseBody = s; }
	public String getResponseBody() { return responseBody; }
	public Handler getHandler() { return handler; }
	public String getRequestUrl() { return requestUrl; }
	public int getRequestType() { return requestType; }
	public void setConnectMode(int i) { connectMode = i; }
	public int getConnectMode() { return connectMode; }
	public void setWeixinDone(boolean b) { isWeixinDone = b; }
	public boolean isWeixinDone() { return isWeixinDone; }
	public int getRetryCount() { return retryCount; }
	public void setRetryCount(int i) { retryCount = i; }
	public void setErrorText(String s) { errorText = s; }
	public String getErrorText() { return errorText; }
	public String callToLocalUrl(String s) { return toLocalUrl(s); }
	public String callExtractHost(String s) { return extractHost(s); }
	public boolean callFetchUrl(String s) { return fetchUrl(s); }

	/**
	 * Returns the dialog built by the last showExitDialog call, or null before the first call.
	 */
	public static Dialog getExitDialog() {
		return exitDialog;
	}

	/**
	 * Opens the writable call-record database and keeps helper and handle on the instance. On
	 * IllegalArgumentException, DATABASE_VERSION goes from v to v+1 and is then decremented back
	 * to v inside the argument list. Both arguments to onUpgrade are therefore v, and the static
	 * field ends where it began.
	 */
	public void openDatabase(Context cxt) {
		try {
			dbHelper = new CallRecordDbHelper(cxt);
			database = dbHelper.getWritableDatabase();
		} catch (IllegalArgumentException e) {
			CallRecordDbHelper.DATABASE_VERSION++;
			dbHelper.onUpgrade(database, --CallRecordDbHelper.DATABASE_VERSION,
					CallRecordDbHelper.DATABASE_VERSION);
		}
	}

	// 方法说明：添加新的拨打号码
	public void addCallNum(Context context,
			String callDisplayName, String callNewType,
			String callnum) {
		DebugLog.logErrorTag("Data", "addCallNum  callNum=" + callDisplayName);
		DebugLog
				.logErrorTag("Data", "addCallNum  callType=" + callNewType);
		// An empty display name stores nothing. Otherwise the method finds a contact name and area
		// label, writes one OCZB row with a zero duration and the current user, and then mirrors
		// the record in memory and announces it.
		if (callDisplayName == null || "".equals(callDisplayName)) {
			return;
		}
		try {
			// Creates the helper lazily, so this works even when openDatabase was never called on
			// this instance.
			if (dbHelper == null) {
				dbHelper = new CallRecordDbHelper(context);
			}
			String call_contact_name = getContactNameOrDefault(callDisplayName);
			String areaname = getAreaName(CallUtils.normalizePhone(callDisplayName));
			// getContactNameOrDefault hands back its input when no contact matches, so equal
			// strings here mean no contact was found and callnum is stored as the name.
			if (callDisplayName.equals(call_contact_name)) {
				call_contact_name = callnum;
			}

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Timestamp text in yyyy-MM-dd HH:mm:ss form; formatCallDate later reads it back by
			// position.
			String timezb = getCurrentTimeText();
			callDisplayName.replaceAll(" ", "");
			call_contact_name = call_contact_name.replaceAll(" ", "");

			ContentValues cv = new ContentValues();
			cv.put("call_contact_name", call_contact_name);
			cv.put("numberzb", callnum);
			cv.put("timezb", timezb);
			cv.put("timeshowzb", "0秒");
			cv.put("mirera_account", Data.username);
			cv.put("call_type", callNewType);
			cv.put("call_number_gui_shu_di", areaname);
			// The second argument names the column SQLite may fill with NULL when cv is empty; cv
			// always has values here.
			db.insert("OCZB", "_idzb", cv);

			// A separate try, so a failure while updating the in-memory lists is only logged and
			// cannot undo or mask the row already inserted.
			try {
				CallHistoryBean callHistoryBean = new CallHistoryBean();
				callHistoryBean.setCallContactName(call_contact_name);
				callHistoryBean.setCallNum(callnum);
				callHistoryBean.setCallTime(timezb);
				callHistoryBean.setCallDuration("0秒");
				callHistoryBean.setMireraAcount(Data.username);
				callHistoryBean.setCallType(callNewType);
				callHistoryBean.setCallNumGuiShuDi(areaname);

				if (CallingNewUI.callHistoryBean != null) {
					CallingNewUI.callHistoryBean = null;
				}
				// Publishes the new record as CallingNewUI.callHistoryBean and appends it to
				// DialFragment.allCallBeans, so both see it without reloading the table.
				CallingNewUI.callHistoryBean = callHistoryBean;

				if (DialFragment.allCallBeans == null) {
					DialFragment.allCallBeans = new ArrayList<CallHistoryBean>();
				}
				DialFragment.allCallBeans.add(callHistoryBean);

				// Tag 8 on the com.valnerio.NewDial action tells receivers a record was added;
				// clearCallHistory uses tag 9 on the same action.
				Intent in = new Intent("com.valnerio.NewDial");
				in.putExtra("tag", 8);
				in.putExtra("isHandler", true);
				DebugLog.logErrorTag("Data", "addToOldcall sendBroadcast tag=8");
				ApplicationBase.instance.sendBroadcast(in);

				// Clears the dialer's search text and typed number once the record is stored.
				DialFragment.searchText = "";
				DialFragment.dialedNumber = "";
			} catch (Exception e) {
				DebugLog.logDebug("----data-----226---  addToOldcall  ----error="
						+ e.getMessage());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a label by prefix, first match wins. A number starting 00 uses the carrier from
	 * PhoneDb.lookupForeign, 80000 gets a fixed label, 400 and 800 get a local-number label, and
	 * everything else goes to CallUtils.getPhoneLocation. The number must not be null; it is used
	 * right away.
	 */
	public static String getAreaName(String numberzb) {
		String areaname = "";

		if (numberzb.startsWith("00")) {
			areaname = PhoneDb.lookupForeign(numberzb).carrier;
		} else if ("80000".equals(numberzb)) {
			areaname = "星云客服";
		} else if (numberzb.startsWith("400") || numberzb.startsWith("800")) {
			areaname = "本地号码";
		} else if (numberzb.startsWith("013") || numberzb.startsWith("015")
				|| numberzb.startsWith("018")) {
			// For 013, 015 and 018 the leading 0 is dropped first, so 0138… is looked up as 138….
			areaname = CallUtils.getPhoneLocation(numberzb.substring(1));
		} else {
			areaname = CallUtils.getPhoneLocation(numberzb);
		}

		return areaname;

	}

	// 查找通讯录中是否有此联系人，若有，则返回名字；若没有，则返回号码
	public static String getContactNameOrDefault(String callNum) {
		// Falls back to the number itself when findContactName gives null or empty.
		String call_contact_name = findContactName(callNum);
		if (call_contact_name == null || "".equals(call_contact_name)) {
			call_contact_name = callNum;
		}
		// The fixed number 80000 always gets its fixed label, even when a contact matched it.
		if ("80000".equals(callNum)) {
			call_contact_name = "星云客服";
		}
		return call_contact_name;
	}

	// 查看联系人的详细信息
	public static void showContactDetails(Context context, String getname,
			String getnumber, String flag) {
		// A missing name or number opens nothing. Otherwise an intent for Look_Contact gets the
		// contact ID, name, number and flag, plus one LookContactPhoneBean per phone stored on the
		// matching contact.
		if (getname == null || "".equals(getname) || getnumber == null
				|| "".equals(getnumber)) {
			return;
		}
		Intent intent = new Intent();
		String conId = Data.findContactNameByPhone(getnumber);
		intent.putExtra("contactID", conId);
		intent.putExtra("contactName", getname);
		intent.putExtra("contactPhone", getnumber);
		intent.putExtra("flag", flag);

		ArrayList<LookContactPhoneBean> lookContactPhoneBeans = new ArrayList<LookContactPhoneBean>();
		// findRawPhoneEntry returns the contact's whole "|"-joined phone string, or the number
		// itself when no contact matches, so for a non-empty number the split below yields at
		// least one entry.
		String numbers = findRawPhoneEntry(getnumber);
		DebugLog.logInfo("forwardToContactRetails contactPhone="
				+ numbers);
		ArrayList<String> contactPhones = splitPhones(numbers);
		if (contactPhones == null || contactPhones.size() == 0) {
			return;
		}
		for (int i = 0; i < contactPhones.size(); i++) {
			String cNum = contactPhones.get(i);
			String numberzb_guishudi = getAreaName(CallUtils.normalizePhone(cNum));
			LookContactPhoneBean lookContactPhoneBean = new LookContactPhoneBean();
			lookContactPhoneBean.setPhoneNum(cNum);
			lookContactPhoneBean.setPhoneNumGuiShuDi(numberzb_guishudi);
			lookContactPhoneBean.setContactName(getname);
			// A phone is marked chosen ("1") only when it equals the opened number after
			// normalizing and flag is "1"; every other phone gets "2".
			if (CallUtils.normalizePhone(getnumber).equals(
					CallUtils.normalizePhone(cNum)) && "1".equals(flag)) {
				lookContactPhoneBean.setIsChoosePhone("1");
			} else {
				lookContactPhoneBean.setIsChoosePhone("2");
			}
			// Phone type "1" for numbers CallUtils.isMobile accepts after normalizing, "2" for the
			// rest.
			if (CallUtils.isMobile(CallUtils.normalizePhone(cNum))) {
				lookContactPhoneBean.setPhoneType("1");
			} else {
				lookContactPhoneBean.setPhoneType("2");
			}
			lookContactPhoneBeans.add(lookContactPhoneBean);
		}
		intent.putExtra("lookContactPhoneBeans", lookContactPhoneBeans);
		// With flag "1" the in-memory history for this number is attached too; if that history is
		// null or empty the method returns without opening the screen.
		if ("1".equals(flag)) {
			if (DialFragment.allCallBeans == null || DialFragment.allCallBeans.size() == 0) {
				return;
			}
			int len = DialFragment.allCallBeans.size();
			ArrayList<CallHistoryBean> callHistoryBeans = new ArrayList<CallHistoryBean>();
			for (int j = 0; j < len; j++) {
				CallHistoryBean callHistoryBean = DialFragment.allCallBeans.get(j);
				// Records are matched on normalized numbers, so spacing or prefix differences that
				// normalizePhone removes don't split one number's history.
				if (CallUtils.normalizePhone(getnumber).equals(
						CallUtils.normalizePhone(callHistoryBean.getCallNum()))) {
					callHistoryBeans.add(callHistoryBean);
				}
			}
			intent.putExtra("callHistoryBeans", callHistoryBeans);
		}

		intent.setClass(context, Look_Contact.class);
		context.startActivity(intent);
	}

	// 删除通话记录
	public void clearCallHistory() {
		// Reads every OCZB row and deletes by each row's number. All rows sharing a number go on
		// the first delete, and later ones remove nothing. dbHelper must be set beforehand; any
		// failure is caught and reported as isdelok "0". The tag 9 broadcast is sent in both
		// outcomes.
		String isdelok = "";
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			callCursor = db.query("OCZB", new String[] { "_idzb",
					"numberzb", "timezb", "timeshowzb" },
					null, null, null, null, null);
			int count = callCursor.getCount();
			if (count > 0) {
				callCursor.moveToFirst();
				int idxNumber = callCursor
						.getColumnIndex("numberzb");
				while (!callCursor.isAfterLast()) {
					String delNumberzb = callCursor.getString(idxNumber);
					// A failed delete for one number is ignored so the loop still reaches the
					// remaining rows.
					try {
						db.delete("OCZB", "numberzb=?",
								new String[] { delNumberzb });
					} catch (Exception e) {
					}
					callCursor.moveToNext();
				}
			}
			callCursor.close();
			isdelok = "1";
		} catch (Exception e) {
			e.printStackTrace();
			isdelok = "0";
		}
		Intent in = new Intent("com.valnerio.NewDial");
		in.putExtra("tag", 9);
		in.putExtra("isHandler", true);
		in.putExtra("isdelok", isdelok);
		// 发广播，删除数据成功
		ApplicationBase.instance.sendBroadcast(in);
	}

	// 删除一条通话记录
	public synchronized void deleteCallNum(String numberzb) {
		// Deletes every OCZB row with exactly this number. It is synchronized on the instance, so
		// two deletes through the same Data don't interleave. An error is logged to logcat and
		// also to a file through writeLogFile.
		DebugLog.logInfo("Data  deleteCallNum  callnum=" + numberzb);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int rows = db.delete("OCZB", "numberzb=?",
					new String[] { numberzb });
			DebugLog.logInfo("Data  deleteCallNum  rows=" + rows);
		} catch (Exception e) {
			CallUtils.logInfo(("====data==deleteCallNum==phoneNum==") + numberzb
					+ "===e==" + e.getMessage());
			writeLogFile("==data===deleteCallNum==phoneNum==" + numberzb + "===e=="
					+ e.getMessage());
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	// 查找是否有此联系人，若有，则返回名字；若没有，则返回原号码
	public static String findContactName(String phone) {
		// Returns null for null or empty input. It returns the input unchanged when the input has
		// fewer than 7 characters, when contacts aren't loaded, or when nothing matches. A stored
		// phone matches when its normalized form contains the normalized query: stored 0101234567
		// matches query 1234567, and the first matching contact wins.
		String conName = null;
		if (phone == null || "".equals(phone)) {
			return conName;
		}
		conName = phone;
		phone = CallUtils.normalizePhone(phone);
		// The length test is on the raw input, before normalizing; e.g. "123 456" has 7 characters
		// and passes.
		if (conName.length() < 7) {
			return conName;
		}
		if (ContactFragment.contactList == null) {
			return conName;
		}
		int len = ContactFragment.contactList.size();
		for (int i = 0; i < len; i++) {
			try {
				String name = "";
				String conPhones = "";
				// Each contact map keeps its name under CONTACT_KEYS[0] and its "|"-joined phones
				// under CONTACT_KEYS[1]. A missing key makes toString throw, and the catch below
				// then skips that contact.
				name = ContactFragment.contactList.get(i).get(
						ContactFragment.CONTACT_KEYS[0]).toString();
				conPhones = ContactFragment.contactList.get(i).get(
						ContactFragment.CONTACT_KEYS[1]).toString();
				if (conPhones == null) {
					continue;
				}
				// Several phones share one string separated by "|"; each is trimmed and normalized
				// before the containment test.
				if (conPhones.indexOf("|") > -1) {
					String[] cons = conPhones.split("\\|");
					for (int j = 0; j < cons.length; j++) {
						String pp = cons[j].trim();
						pp = CallUtils.normalizePhone(pp);
						if (pp.indexOf(phone) > -1) {
							if (name != null) {
								conName = name;
							}
							return conName;
						}
					}
				} else {
					String pp = CallUtils.normalizePhone(conPhones);
					if (pp.indexOf(phone) > -1) {
						if (name != null) {
							conName = name;
						}
						return conName;
					}
				}
			} catch (Exception e) {

			}

		}
		return conName;
	}

	// 根据电话号码查找联系人ID，没有则返回""
	public static String findContactNameByPhone(String phone) {
		// Returns the CONTACT_KEYS[2] value of the first contact with a phone equal to the query
		// after normalizing. It returns "" for empty input, for unloaded contacts or when nothing
		// matches. Unlike findContactName, a partial number never matches.
		String conPhones = "";
		String name = "";
		String conId = "";
		if (phone == null || "".equals(phone)) {
			return conId;
		}
		if (ContactFragment.contactList == null) {
			return conId;
		}
		int len = ContactFragment.contactList.size();
		for (int i = 0; i < len; i++) {
			try {
				conPhones = ContactFragment.contactList.get(i).get(
						ContactFragment.CONTACT_KEYS[1]).toString();
				if (conPhones == null) {
					continue;
				}
				if (conPhones.indexOf("|") > -1) {
					String[] cons = conPhones.split("\\|");
					for (int j = 0; j < cons.length; j++) {
						String pp = cons[j].trim();
						pp = CallUtils.normalizePhone(pp).trim();
						String phoneTemp = CallUtils.normalizePhone(phone)
								.trim();
						if (pp.equals(phoneTemp)) {
							conId = ContactFragment.contactList.get(i).get(
									ContactFragment.CONTACT_KEYS[2]).toString();
							if (conId == null) {
								return "";
							}
							return conId;
						}
					}

				} else {
					String pp = CallUtils.normalizePhone(conPhones);
					if (pp.equals(CallUtils.normalizePhone(phone))) {
						conId = ContactFragment.contactList.get(i).get(
								ContactFragment.CONTACT_KEYS[2]).toString();
						if (conId == null) {
							return "";
						}
						return conId;
					}
				}

			} catch (Exception e) {

			}

		}
		return conId;
	}

	// 查找联系人，若有，则返回联系人电话的原字符串；若没有，则返回原号码
	public static String findRawPhoneEntry(String phone) {
		// Returns the full phone string of the first contact whose normalized phone contains the
		// normalized query, e.g. "a|b" rather than just the matching "b". Otherwise it returns the
		// input unchanged, and null for null or empty input.
		String cons = null;
		if (phone == null || "".equals(phone)) {
			return cons;
		}
		cons = phone;
		phone = CallUtils.normalizePhone(phone);
		// 80000 is returned as it is, without searching the contacts.
		if (cons.equals("80000")) {
			return cons;
		}
		if (ContactFragment.contactList == null) {
			return cons;
		}
		int len = ContactFragment.contactList.size();
		for (int i = 0; i < len; i++) {
			try {
				String conPhones = "";
				conPhones = ContactFragment.contactList.get(i).get(
						ContactFragment.CONTACT_KEYS[1]).toString();
				if (conPhones == null) {
					continue;
				}
				if (conPhones.indexOf("|") > -1) {
					String[] arrays = conPhones.split("\\|");
					for (int j = 0; j < arrays.length; j++) {
						String pp = arrays[j].trim();
						pp = CallUtils.normalizePhone(pp);
						if (pp.indexOf(phone) > -1) {
							cons = conPhones;
							return cons;
						}
					}
				} else {
					String pp = CallUtils.normalizePhone(conPhones);
					if (pp.indexOf(phone) > -1) {
						cons = conPhones;
						return cons;
					}
				}
			} catch (Exception e) {

			}

		}
		return cons;
	}

	// 提取电话号码
	public static ArrayList<String> splitPhones(String phoneString) {
		ArrayList<String> phones = new ArrayList<String>();
		if (phoneString == null || "".equals(phoneString)) {
			return phones;
		}

		if (phoneString.indexOf("|") > -1) {
			// The local split trims pieces and drops empty ones, except the last piece, which is
			// always kept; "123 | 456|" gives 123, 456 and "".
			String[] sps = split(phoneString, "|");
			for (int i = 0; i < sps.length; i++) {
				phones.add(sps[i]);
			}
			return phones;
		} else {
			phones.add(phoneString);
			return phones;
		}
	}

	// 查找联系人ID是否存在，若有，则返回该ID；若没有，则返回""
	public static String findMatchingName(String name) {
		String conName = "";
		if (name == null || "".equals(name)) {
			return conName;
		}
		conName = name;
		if (ContactFragment.contactList == null) {
			return "";
		}
		int len = ContactFragment.contactList.size();
		for (int i = 0; i < len; i++) {
			try {
				String conStr = "";
				conStr = ContactFragment.contactList.get(i).get(
						ContactFragment.CONTACT_KEYS[2]).toString();
				if (conStr != null) {
					if (conStr.equals(name)) {
						conName = conStr;
						return conName;
					}
				}
			} catch (Exception e) {

			}
		}
		return "";
	}

	// 判断联系人列表中是否包含此电话号码
	public static Boolean containsPhone(String phones) {
		// A raw substring test against each contact's whole phone string, with no normalizing.
		// Formatting differences cause a miss, and a short query can match part of a longer
		// number.
		if (phones == null || "".equals(phones)) {
			return false;
		}
		if (ContactFragment.contactList == null) {
			return false;
		}
		int len = ContactFragment.contactList.size();
		for (int i = 0; i < len; i++) {
			try {
				String conPhones = "";
				conPhones = ContactFragment.contactList.get(i).get(
						ContactFragment.CONTACT_KEYS[1]).toString();
				if (conPhones != null) {
					if (conPhones != null) {
						if (conPhones.indexOf(phones) > -1) {
							return true;
						}

					}
				}
			} catch (Exception e) {

			}
		}
		return false;
	}

	// 按两次返回键，提示退出
	public static void exitOnBackPress(Activity activity) {
		// The first press shows a toast and stamps ApplicationBase.lastUpdateTime. A second press
		// sooner than ApplicationBase.retryIntervalMs after it calls exitApp. With a 2000 ms
		// interval, presses 1500 ms apart exit, while presses 2500 ms apart only show the toast
		// again.
		long time = System.currentTimeMillis();
		if (time - ApplicationBase.lastUpdateTime >= ApplicationBase.retryIntervalMs) {
			Toast.makeText(activity, "再按一次退出",
					Toast.LENGTH_SHORT).show();
			ApplicationBase.lastUpdateTime = time;
		} else {
			exitApp(activity);
		}
	}

	// 显示退出对话框
	public static void showExitDialog(Activity activity) {
		// Builds a new dialog on each call and replaces the static references. The left button
		// gets a LogoutClickListener for this activity and the right one a
		// DataCancelClickListener.
		if (exitDialog != null) {
			exitDialog = null;
		}
		exitDialog = new Dialog(activity, R.style.dialogshow);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setCanceledOnTouchOutside(false);
		if (exitView != null) {
			exitView = null;
		}
		exitView = LayoutInflater.from(activity).inflate(
				R.layout.showdialog_exit, null, false);
		exitLeftButton = (Button) exitView.findViewById(R.id.exitleft);
		exitRightButton = (Button) exitView.findViewById(R.id.exitright);
		TextView exittext = (TextView) exitView.findViewById(R.id.textcon);
		exittext.setText("确定要退出当前帐号？");
		exitLeftButton.setOnClickListener(new LogoutClickListener(activity));
		exitRightButton.setOnClickListener(new DataCancelClickListener());

		// setDialogMetrics runs after show(); any failure while showing is only printed and no
		// dialog appears.
		try {
			exitDialog.setContentView(exitView);
			CallUtils.setFullScreenLayout(
					exitDialog.getWindow().getAttributes(), activity);
			exitDialog.show();
			setDialogMetrics(exitDialog, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置对话框的尺寸
	public static void setDialogMetrics(Dialog dialog, Context activity) {
		// Width becomes 80% of the display width and height wraps content; a 1080-pixel-wide
		// display gives an 864-pixel dialog. The context is cast to Activity, so it must be one.
		WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		DisplayMetrics dm = ListViewUtils.getDisplayMetrics((Activity) activity);

		attrs.width = (int) (dm.widthPixels * 0.8f);
		attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
		DebugLog.logErrorTag("Data",
				"setDialogMetrics displayMetrics.widthPixels="
						+ dm.widthPixels);
		DebugLog.logErrorTag("Data",
				"setDialogMetrics displayMetrics.heightPixels="
						+ dm.heightPixels);
		DebugLog.logErrorTag("Data", "setDialogMetrics layoutParams.width="
				+ attrs.width);
		DebugLog.logErrorTag("Data", "setDialogMetrics layoutParams.height="
				+ attrs.height);
		dialog.getWindow().setAttributes(attrs);
	}

	public static void setDialogMetricsScaled(Dialog dialog, float wFactor,
			float hFactor, Context activity) {
		// Like setDialogMetrics but both sides are fractions of the display; factors 0.9 and 0.5
		// on 720x1280 give 648x640.
		WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		DisplayMetrics dm = ListViewUtils.getDisplayMetrics((Activity) activity);

		attrs.width = (int) (dm.widthPixels * wFactor);
		attrs.height = (int) (dm.heightPixels * hFactor);
		DebugLog.logErrorTag("Data",
				"setDialogMetrics displayMetrics.widthPixels="
						+ dm.widthPixels);
		DebugLog.logErrorTag("Data",
				"setDialogMetrics displayMetrics.heightPixels="
						+ dm.heightPixels);
		DebugLog.logErrorTag("Data", "setDialogMetrics layoutParams.width="
				+ attrs.width);
		DebugLog.logErrorTag("Data", "setDialogMetrics layoutParams.height="
				+ attrs.height);
		dialog.getWindow().setAttributes(attrs);
	}

	// 退出app
	public static void exitApp(Activity activity) {
		// Marks the call as hung up, cancels notifications, stops both services and drops the
		// cached contact lists. It then asks ApplicationBase to exit and ends the process. Each
		// step has its own try, so one failure doesn't stop the rest.
		CallingNewUI.isHungUp = true;
		cancelNotifications();

		try {
			Intent stop_ = new Intent(activity.getApplicationContext(),
					MireraService.class);
			activity.stopService(stop_);

			Intent stop_2 = new Intent(activity.getApplicationContext(),
					MireraNewService.class);
			activity.stopService(stop_2);
		} catch (Exception e) {
			DebugLog.logDebug("---data----stopService=" + e.getMessage());
		}

		ContactFragment.allContacts = null;
		ContactFragment.sortKeys = null;
		ContactFragment.contactList = null;
		try {
			// Waits 100 ms after the contact caches are cleared, before ApplicationBase.exit runs.
			SystemClock.sleep(100);
		} catch (Exception e) {

		}

		try {
			ApplicationBase.getInstance().exit();
		} catch (Exception e) {
			DebugLog
					.logDebug("--------- exit      ApplicationBase.getInstance().exit   error----="
							+ e.getMessage());
		}

		try {
			HomeFragmentActivity.stopped = false;
		} catch (Exception e) {

		}
		try {
			ActivityManager actMgr = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			DebugLog.logError("Data exit killBackgroundProcesses context.getPackageName()="
					+ activity.getPackageName());
			// System.exit(0) normally ends the process; killProcess runs only if exit returns.
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			DebugLog.logDebug("--------data  251  exit error-----------");
		}
	}

	/**
	 * Cancels three notification IDs, each in its own try so an error on one doesn't skip the
	 * others; nothing happens while MireraService has no notification manager.
	 */
	public static void cancelNotifications() {
		try {
			if (MireraService.notificationManager != null) {
				MireraService.notificationManager
						.cancel(7105);
			}
		} catch (Exception e) {

		}
		try {
			if (MireraService.notificationManager != null) {
				MireraService.notificationManager
						.cancel(7106);
			}
		} catch (Exception e) {

		}
		try {
			if (MireraService.notificationManager != null) {
				MireraService.notificationManager
						.cancel(7107);
			}
		} catch (Exception e) {

		}
	}

	// 获取屏幕的尺寸
	public static void loadScreenSize(Context cxt) {
		// Reads the display size only while screenHeight is below 100, so later calls keep the
		// first values.
		try {
			if (cxt != null) {
				if (screenHeight < 100) {
					DisplayMetrics dm;
					dm = cxt.getApplicationContext().getResources()
							.getDisplayMetrics();
					screenWidth = dm.widthPixels;
					screenHeight = dm.heightPixels;
				}
			}

			if (cxt != null) {
				// Restores ContactFragment.scrollPosition from the onDraw_w key of zb_gg_info, but
				// only while it is still 0.
				if (ContactFragment.scrollPosition == 0) {
					SharedPreferences sharedPre = cxt.getSharedPreferences(
							"zb_gg_info", MODE_PRIVATE);
					if (sharedPre != null) {
						ContactFragment.scrollPosition = sharedPre
								.getInt("onDraw_w", 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 获取配置信息
	public static void loadSaveData(Context context) {
		// Copies saved settings from zb_info into static fields. Each read has its own try, so a
		// value stored with another type only logs and leaves that field as it was. Defaults
		// differ per key: bindphone "0", reged, firstUse, userName, passWord, countryCode and
		// showcall null, most flags "0".
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"zb_info", Context.MODE_PRIVATE);

		try {
			if (sharedPreferences != null) {
				bindPhone = sharedPreferences.getString("bindphone", "0");
			}
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData==490=====e="
					+ e.getMessage());
			bindPhone = "0";
		}

		try {
			if (sharedPreferences != null) {
				isNewVersion = sharedPreferences.getString("isnewverser", "");
			} else {
				isNewVersion = "0";
			}
		} catch (Exception e) {

		}

		try {
			if (sharedPreferences != null) {
				regedFlag = sharedPreferences.getString("reged", null);
			} else {
				regedFlag = "no";
			}
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData==507=====e="
					+ e.getMessage());
			regedFlag = "no";
		}

		try {
			if (sharedPreferences != null) {
				isAutoAnswer = sharedPreferences.getString("isAutoAnswer", "0");
			} else {
				isAutoAnswer = "0";
			}
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData==517====e="
					+ e.getMessage());
			firstUse = "yes";
		}

		try {
			if (sharedPreferences != null) {
				firstUse = sharedPreferences.getString("firstUse", null);
			} else {
				firstUse = "yes";
			}
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData==517====e="
					+ e.getMessage());
			firstUse = "yes";
		}
		try {

			username = sharedPreferences.getString("userName", null);
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=523======e="
					+ e.getMessage());
		}
		try {
			passWord = sharedPreferences.getString("passWord", null);

		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=528=====e="
					+ e.getMessage());
		}
		try {
			countryCode = sharedPreferences.getString("countryCode", null);

		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData code=====e="
					+ e.getMessage());
		}
		try {
			showCall = sharedPreferences.getString("showcall", null);

		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=533======e="
					+ e.getMessage());
			showCall = defaultShowCall;
		}
		try {
			isCalledZb = sharedPreferences.getString("iscalledzb", "0");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=539======e="
					+ e.getMessage());
		}

		try {
			isClosed = sharedPreferences.getString("isclosed", "0");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=544======e="
					+ e.getMessage());
		}
		try {
			// The key is spelled atuoLoad; whatever writes this setting must use the same
			// spelling.
			autoLoad = sharedPreferences.getString("atuoLoad", "0");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=549=====e="
					+ e.getMessage());
		}
		try {
			isEdit = sharedPreferences.getString("isedit", "0");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=554=====e="
					+ e.getMessage());
		}
		try {
			isUserCall = sharedPreferences.getString("isUserCall", "0");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=559======e="
					+ e.getMessage());
		}
		try {
			// Tablets always get dialStyle 1, written back to zb_info at once; other devices read
			// the stored value, defaulting to 0.
			if (CallUtils.isTablet((Activity) context)) {
				SharedPreferences.Editor editor = context.getSharedPreferences("zb_info",
						Context.MODE_PRIVATE).edit();
				dialStyle = 1;
				editor.putInt("dialStyle", dialStyle);
				editor.commit();
			} else {
				dialStyle = sharedPreferences.getInt("dialStyle", 0);
			}
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=565======e="
					+ e.getMessage());
		}

		try {
			saveNum = sharedPreferences.getInt("saveNum", 0);
		} catch (Exception e) {
			DebugLog
					.logDebug("=========data.getSaveData=570===Data.saveNum====error===e="
							+ e.getMessage());
		}
		try {
			saveLens = sharedPreferences.getInt("saveLens", 0);
		} catch (Exception e) {
			DebugLog
					.logDebug("=========data.getSaveData=570===Data.saveNum====error===e="
							+ e.getMessage());
		}

		try {
			// dialStyle is read again here and replaces the value chosen above; on a tablet this
			// reads back the 1 just committed.
			dialStyle = sharedPreferences.getInt("dialStyle", 0);
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=575======e="
					+ e.getMessage());
		}
		try {
			callsTimes = sharedPreferences.getInt("callstimes", 0);
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData==580=====e="
					+ e.getMessage());
		}
		try {
			smsTimes = sharedPreferences.getInt("smsstimes", 0);
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=585======e="
					+ e.getMessage());
		}

		try {
			bootCompleted = sharedPreferences.getString("BootCompleted", "");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=1063======e="
					+ e.getMessage());

		}
		try {
			isIntroLoaded = sharedPreferences.getString("isIntroLoaded", "0");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=1068======e="
					+ e.getMessage());
		}
		try {
			realNameShown = sharedPreferences.getInt("isshowedRenzhen", 0);
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=1073======e="
					+ e.getMessage());
		}
		try {
			showLookPass = sharedPreferences.getString("showlookpass", "0");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=1078======e="
					+ e.getMessage());
		}
		try {
			closeShowSms = sharedPreferences.getString("iscloseshowSms", "0");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=1078======e="
					+ e.getMessage());
		}
		try {
			lastMoneyTipsDate = sharedPreferences.getString(
					"lastMoneyTipsDate", "");
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=1078======e="
					+ e.getMessage());
		}
		try {
			isCallVibrate = sharedPreferences.getBoolean("isCallVibrate", false);
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=1078======e="
					+ e.getMessage());
		}

		// showNumberMode and CallUtils.smsClosed share one try, so an error on the first leaves
		// the second unread.
		try {
			showNumberMode = sharedPreferences.getInt("isShowNumber", 0);
			CallUtils.smsClosed = sharedPreferences.getBoolean("smsIsClose", false);
			DebugLog.logInfo("getSaveData  Tool.smsIsClose="+ CallUtils.smsClosed);
		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=1078======e="
					+ e.getMessage());
		}

		if (username != null && username.equals("")) {

		}
	}

	/**
	 * Strips only the first matching prefix, and null or empty input gives "". "+86" is always
	 * removed, while "86" is removed only when the whole number has more than 11 characters. The
	 * other listed prefixes are removed whatever the length. 8613812345678 (13 characters) becomes
	 * 13812345678; 86123 stays as it is.
	 */
	public static String stripCountryCode(String phone) {
		if (phone == null || phone.equals("")) {
			phone = "";
		} else {
			if (phone.startsWith("+86")) {
				phone = phone.substring(3);
			} else if (phone.startsWith("86") && phone.length() > 11) {
				phone = phone.substring(2);
			} else if (phone.startsWith("12593")) {
				phone = phone.substring(5);
			} else if (phone.startsWith("17909")) {
				phone = phone.substring(5);
			} else if (phone.startsWith("17951")) {
				phone = phone.substring(5);
			} else if (phone.startsWith("0030086")) {
				phone = phone.substring(7);
			}
		}
		return phone;
	}

	// 保存日志文件
	public static void writeLogFile(String msg) {
		// Writes msg to a new file on every call, under /sdcard/mirera_logs, and writes nothing
		// while external storage isn't mounted. The name joins ALC_, a yyyyMMdd_hhmmss stamp (hh
		// is 12-hour) and the current milliseconds, so two calls in one second still get different
		// files.
		if (msg == null) {
			msg = "null";
		}
		try {
			// 判断SD卡是否存在
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				File logfile;
				// Creates the log directory on first use.
				File filedir = new File("/sdcard/mirera_logs");
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				String fileNamestr = "";

				CharSequence date2Str = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance());

				fileNamestr = "ALC_"
						+ date2Str.toString()
						+ "_"
						+ System.currentTimeMillis()
						+ ".txt";

				logfile = new File("/sdcard/mirera_logs/", fileNamestr);

				// 创建FileOutputStream对象
				FileOutputStream outputStream = new FileOutputStream(logfile);

				// getBytes uses the platform default charset.
				outputStream.write((msg).getBytes());

				// 关闭文件输出流对象
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 解析服务器返回的字符串
	public void parseBackString(String body) {
		// Tags are found with indexOf, and the start is the opening tag's index plus its length. A
		// missing opening tag gives -1 plus the length, and the "end > start" test guards each
		// substring. For "<retVal>0</retVal>" start is 0 + 8 = 8 and end is 9, so retVal is "0".
		DebugLog.logInfo(("Data界面   initBackStr  backStr=") + body);
		String content = "";
		String numStr = "";
		int num = 1;

		indexStart = body.indexOf("<retVal>") + 8;
		indexEnd = body.indexOf("</retVal>");
		// A missing or empty retVal counts as "1", which none of the branches below accept.
		if (indexEnd > indexStart) {
			retVal = body.substring(indexStart, indexEnd);
		} else {
			retVal = "1";
		}
		indexStart = body.indexOf("<msg>") + 5;
		indexEnd = body.indexOf("</msg>");
		if (indexEnd > indexStart) {
			msgText = body.substring(indexStart, indexEnd);
		} else {
			msgText = "网络返回值错误,请返回重试";
		}
		// nextType and currentType keep their old values when their tag is absent, but fall back
		// to 1 when the text isn't a number.
		indexStart = body.indexOf("<nextType>") + 10;
		indexEnd = body.indexOf("</nextType>");
		if (indexEnd > indexStart) {
			numStr = body.substring(indexStart, indexEnd);
			try {
				num = Integer.valueOf(numStr);
				nextType = num;
			} catch (NumberFormatException e) {
				nextType = 1;
			}
		}

		indexStart = body.indexOf("<currentType>") + 13;
		indexEnd = body.indexOf("</currentType>");
		if (indexEnd > indexStart) {
			numStr = body.substring(indexStart, indexEnd);
			try {
				num = Integer.valueOf(numStr);
				currentType = num;
			} catch (NumberFormatException e) {
				currentType = 1;
			}
		}
		// spText keeps its previous value when the reply has no <sp> tag.
		indexStart = body.indexOf("<sp>") + 4;
		indexEnd = body.indexOf("</sp>");
		if (indexEnd > indexStart) {
			spText = body.substring(indexStart, indexEnd);
		}

		// At most one extra block is read, chosen by the flags the start method set from the URL,
		// and only when retVal is "0"; isNews is tested first, then isGetValue, then isLoginCheck.
		if (isNews && "0".equals(retVal)) {
			indexStart = body.indexOf("<id>") + 4;
			indexEnd = body.indexOf("</id>");
			if (indexEnd > indexStart) {
				content = body.substring(indexStart, indexEnd);
			} else {
				content = "0";
			}
			try {
				// A missing <id> gives content "0", so newsId becomes 0; a non-numeric id leaves
				// MireraService.newsId as it was.
				int newsId = Integer.parseInt(content);
				MireraService.newsId = newsId;
			} catch (Exception e) {
			}

			indexStart = body.indexOf("<url>") + 5;
			indexEnd = body.indexOf("</url>");
			if (indexEnd > indexStart) {
				MireraService.newsUrl = body.substring(indexStart, indexEnd);
			} else {
				MireraService.newsUrl = "shownews.asp";
			}

			// cmdFlag is "1" only for the exact text <cmd>1</cmd>.
			if (body != null && body.indexOf("<cmd>1</cmd>") > -1) {
				cmdFlag = "1";
			} else {
				cmdFlag = "0";
			}
		} else if (isGetValue && "0".equals(retVal)) {
			indexStart = body.indexOf("<reText>") + 8;
			indexEnd = body.indexOf("</reText>");
			try {
				if (indexEnd > indexStart) {
					replyText = body.substring(indexStart, indexEnd);
				} else {
					replyText = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				replyText = "";
			}
		} else if (isLoginCheck && "0".equals(retVal)) {
			// <authen> fills showCall and <mobile> fills bindPhone; either one missing gives "0".
			indexStart = body.indexOf("<authen>") + 8;
			indexEnd = body.indexOf("</authen>");
			if (indexEnd > indexStart) {
				content = body.substring(indexStart, indexEnd);
				showCall = content;
			} else {
				showCall = "0";
			}

			indexStart = body.indexOf("<mobile>") + 8;
			indexEnd = body.indexOf("</mobile>");
			if (indexEnd > indexStart) {
				content = body.substring(indexStart, indexEnd);
				bindPhone = content;
			} else {
				bindPhone = "0";
			}
		}
	}

	// 微信分享信息
	public void parseJsonForWeixin(String backJson) {
		// Reads the "shares" array with Gson into ShareBean objects and stores them in
		// ApplicationBase.shareBeans keyed by type; a later bean of the same type replaces an
		// earlier one. It then tries each image URL in order on the caller's thread and caches the
		// first bitmap that loads as a soft reference. JSON and other errors are only logged.
		DebugLog.logErrorTag("Data", "parseJsonForWeixin");
		JSONObject json = null;
		try {
			json = new JSONObject(backJson);
			JSONArray jary = json.optJSONArray("shares");
			// optJSONArray returns null when "shares" is missing or not an array, which ends the
			// method with nothing stored.
			if (jary == null || "".equals(jary.toString())) {
				return;
			}
			Gson jconv = new Gson();
			List<ShareBean> shareBeans = (List<ShareBean>) jconv.fromJson(
					jary.toString(), new ShareBeanListTask(this).getType());
			if (shareBeans == null || shareBeans.size() == 0) {
				DebugLog.logErrorTag("Data", "parseJsonForWeixin444444");
				return;
			}
			DebugLog.logErrorTag("Data", "parseJsonForWeixin5555555555555");
			// The map is created once and kept, so beans from earlier calls stay unless a new bean
			// has the same type.
			if (ApplicationBase.shareBeans == null) {
				ApplicationBase.shareBeans = new HashMap<String, ShareBean>();
			}
			for (int i = 0; i < shareBeans.size(); i++) {
				ShareBean shareBean = shareBeans.get(i);
				if (shareBean != null) {
					ApplicationBase.shareBeans.put(shareBean.getType(),
							shareBean);
				}
			}
			for (int j = 0; j < shareBeans.size(); j++) {
				ShareBean shareBean = shareBeans.get(j);
				String imageUrl = shareBean.getImgUrl();
				DebugLog.logErrorTag("Data", "parseJsonForWeixin imageUrl="
						+ imageUrl);
				if (imageUrl == null || "".equals(imageUrl)) {
					continue;
				}
				// Beans with no image URL are skipped, and the loop stops at the first download
				// that returns a bitmap.
				HttpDownloader songFetcher = new HttpDownloader();
				Bitmap bitmap = songFetcher.fetchBitmap(imageUrl, false);
				DebugLog.logErrorTag("Data", "parseJsonForWeixin 获取分享图片bitmap="
						+ bitmap);
				if (bitmap != null) {
					ApplicationBase.cachedBitmap = new SoftReference<Bitmap>(
							bitmap);
					break;
				}
			}
			// The cached reference may still hold an older bitmap when no download succeeded this
			// time; these branches only log which case applies.
			if (ApplicationBase.cachedBitmap == null) {
				DebugLog
						.logErrorTag("Data",
								"parseJsonForWeixin  ApplicationBase.shareBitmap = null");
			} else {
				DebugLog
						.logErrorTag("Data",
								"parseJsonForWeixin  ApplicationBase.shareBitmap != null");
				Bitmap bitmap1 = ApplicationBase.cachedBitmap.get();
				if (bitmap1 != null) {
					DebugLog.logErrorTag("Data",
							"parseJsonForWeixin  bitmap1 != null");
				} else {
					DebugLog.logErrorTag("Data",
							"parseJsonForWeixin  bitmap1 = null");
				}
			}
		} catch (JSONException e) {
			DebugLog.logErrorTag("Data", "Jsons parse error !");
			e.printStackTrace();
		} catch (Exception e) {
			DebugLog.logErrorTag("Data", "Jsons parse error1 !");
			e.printStackTrace();
		}
	}

	// 处理用户输入的电话号码，去掉86等前缀
	public String stripPrefix(String callnum) {
		// Like stripCountryCode, but every prefix needs a number longer than 11 characters, "86"
		// is tested before "+86", and the seven-digit prefix is not handled. "+8613812345678" (14
		// characters) fails the "86" test at index 0 and loses 3 characters. callnum must not be
		// null.
		StringBuffer cell = new StringBuffer();
		if (callnum.indexOf("86") == 0 && callnum.length() > 11) {
			cell.append(callnum.substring(2));
		} else if (callnum.indexOf("+86") == 0 && callnum.length() > 11) {
			cell.append(callnum.substring(3));
		} else if (callnum.indexOf("12593") == 0
				&& callnum.length() > 11) {
			cell.append(callnum.substring(5));
		} else if (callnum.indexOf("17909") == 0
				&& callnum.length() > 11) {
			cell.append(callnum.substring(5));
		} else if (callnum.indexOf("17951") == 0
				&& callnum.length() > 11) {
			cell.append(callnum.substring(5));
		} else {
			return callnum;
		}
		callnum = cell.toString();

		return callnum;
	}

	// md5加密
	public static String md5Hex(String password) {
		// Hashes the UTF-8 bytes with MD5 and writes each byte as two lowercase hex digits. A
		// digest always gives 32 characters; either checked exception gives "".
		String s = "";
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			byte[] enbs = md5.digest(password.getBytes("UTF-8"));
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < enbs.length; i++) {
				// Masking with 0xff turns a signed byte into 0 to 255, so -1 prints as "ff", not
				// "ffffffff". Values below 16 are padded, e.g. 10 becomes "0a".
				int val = (enbs[i]) & 0xff;
				if (Integer.toHexString(val).length() == 1)
					hexValue.append("0").append(Integer.toHexString(val));
				else
					hexValue.append(Integer.toHexString(val));
			}
			s = hexValue.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	// 字符串替换
	public static String replaceAllText(String source, String from, String to) {
		// Replaces every occurrence of from with to, but trims each piece, to included. Replacing
		// "&nbsp;" with " " in "A&nbsp;B" gives pieces "A", " ", "B", which join to "AB". An empty
		// source gives "", a source without from comes back unchanged, and any exception returns
		// the source as last shortened.
		try {

			if (source.length() <= 0) {
				return "";

			}
			if (source.indexOf(from) == -1) {
				return source;
			}
			String s1;
			Vector v1 = new Vector();
			do {
				int i = source.indexOf(from);
				if (i == -1) {
					break;
				} else {
					v1.addElement(source.substring(0, i));
					v1.addElement(to);
					source = source.substring(i + from.length(), source
							.length());
				}
			} while (true);

			if (!source.equals("")) {
				v1.addElement(source);
			}
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < v1.size(); j++) {
				// The trim is what removes spaces around each match, including a replacement that
				// is only spaces.
				sb.append(((String) v1.elementAt(j)).trim());
			}
			s1 = sb.toString();
			return s1;
		} catch (Exception e) {
		}
		return source;
	}

	// 字符串的分割
	public static String[] split(String original, String regex) {
		// Splits on regex as a literal string. Pieces before each separator are trimmed and empty
		// ones dropped, and the last piece is always added after trimming. Null input returns
		// null. split("a||b", "|") gives a and b; split("a|", "|") gives a and "".
		if (original != null) {
			String tokens[];
			Vector v1 = new Vector();
			do {
				int i = original.indexOf(regex);
				if (i == -1)
					break;
				String token = original.substring(0, i).trim();
				if ((token != null) && (!"".equals(token))) {
					v1.addElement(token);
				}
				original = original.substring(i + regex.length(), original
						.length());
			} while (true);
			// equals(null) is false for any string, so this test always passes and the last piece,
			// even when empty, is always added.
			if (!original.equals(null)) {
				original = original.trim();
				v1.addElement(original);
			}
			tokens = new String[v1.size()];
			v1.copyInto(tokens);
			v1 = null;
			return tokens;
		}
		return null;
	}

	// url编码
	public String urlEncode(String s) {
		// Percent-encodes s through DataOutputStream.writeUTF, whose output is a two-byte length
		// followed by the text as modified UTF-8. Letters, digits and -_.~ pass through unchanged,
		// and every other byte becomes %XX in uppercase hex. A space (0x20) becomes %20. Null or
		// empty input gives "".
		if (s == null || s.equals("")) {
			return "";
		}
		StringBuffer strBuf = new StringBuffer();
		try {
			char[] uR = "0123456789ABCDEF".toCharArray();
			byte[] digit = null;
			try {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				DataOutputStream src = new DataOutputStream(data);
				src.writeUTF(s);
				digit = data.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Starting at index 2 skips the length prefix writeUTF puts first.
			for (int i = 2; i < digit.length; i++) {
				byte ch = digit[i];
				// Other characters are percent-encoded
				// as two hex digits.
				if (("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~".indexOf(ch) >= 0)) {
					strBuf.append((char) ch);
				} else {
					strBuf.append('%');
					// Shifting and masking with 0xF keep just the high and low nibble despite sign
					// extension; byte 0xE4 gives %E4.
					strBuf.append(uR[(ch >> 4) & 0xF]);
					strBuf.append(uR[ch & 0xF]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strBuf.toString();
	}

	// 判断网络是否可用
	public static boolean isNetworkConnected(Context context) {
		// True only when the active network reports connected and its state is CONNECTED; any
		// exception, such as a missing permission, gives false.
		boolean isConnected = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
				NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
				if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

					if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return isConnected;
	}

	/**
	 * Returns the current base url when set, otherwise BBXXPP.httpPrefix followed by host 1; it
	 * does not store the result.
	 */
	public static String getDefaultServerUrl() {
		if (url != null && !"".equals(url)) {
			return url;
		} else {
			return String.valueOf(BBXXPP.httpPrefix) + BBXXPP.getHost(1);
		}
	}

	/**
	 * Always builds from host 0 and ignores Data.url.
	 */
	public static String getAltServerUrl() {
		return String.valueOf(BBXXPP.httpPrefix) + BBXXPP.getHost(0);
	}

	// 构建服务器地址A
	public static String buildServerUrlA(String urlTemp) {
		// Builds an address from fixed literal parts and characters at fixed positions in urlTemp,
		// stores it in Data.url and returns it. urlTemp must have at least 72 characters or
		// substring throws.
		String url = "http://" +

		urlTemp.substring(2, 3) + urlTemp.substring(8, 9) + "."
				+ urlTemp.substring(13, 14) + "u" + urlTemp.substring(38, 42)
				+ urlTemp.substring(65, 72) + "et";
		Data.url = url;
		return url;
	}

	// 构建服务器地址B
	public static String buildServerUrlB(String urlTemp) {
		// Same pattern with other positions; urlTemp needs at least 82 characters.
		String url = "http://" +

		urlTemp.substring(43, 44) + urlTemp.substring(30, 31)
				+ urlTemp.substring(72, 73) + "." + urlTemp.substring(2, 3)
				+ "o" + urlTemp.substring(35, 36) + "u"
				+ urlTemp.substring(30, 31) + urlTemp.substring(61, 62)
				+ urlTemp.substring(80, 82) + urlTemp.substring(30, 31) + "."
				+ urlTemp.substring(8, 10) + urlTemp.substring(2, 3);

		Data.url = url;
		return url;
	}

	// 构建服务器地址C
	public static String buildServerUrlC(String urlTemp) {
		// Same pattern again; urlTemp needs at least 62 characters.
		String url = "http://" +

		urlTemp.substring(61, 62) + "es" + urlTemp.substring(61, 62) + "."
				+ urlTemp.substring(39, 41) + "call" + "."
				+ urlTemp.substring(8, 10) + urlTemp.substring(2, 3);
		Data.url = url;
		return url;
	}

	/**
	 * Prepares this instance for a new request, then starts a GetRequestThread. The base url is
	 * filled in before requestUrl is formed, and every result field is cleared before the thread
	 * starts, so the thread never sees the previous reply. The thread is also given the relative
	 * path and type directly.
	 */
	public void startHttp(Context context, Handler handler, String url, int type) {
		if (handler != null) {
			this.handler = handler;
		}
		// The base url is only filled in when empty, so one set by buildServerUrlA, B or C stays
		// in use.
		if (Data.url == null || "".equals(Data.url)) {
			Data.url = getDefaultServerUrl();
		}
		this.requestUrl = Data.url + url;
		DebugLog.logInfo("Data  startHttp  urlStr=" + requestUrl);

		this.requestType = type;
		this.responseBody = "";
		retVal = "";
		msgText = "";
		this.isSuccess = false;
		this.responseCode = 0;
		this.contentType = "";
		this.isCanceled = false;
		errorText = "";
		isHttpBusy = true;
		retryCount = 3;
		isRequestDone = false;

		// Flags come from substrings of the full URL; a path containing logincheckm sets
		// isLoginCheck and clears the others unless their own words also appear.
		if (requestUrl.indexOf("logincheckm") > -1) {
			isLoginCheck = true;
		} else {
			isLoginCheck = false;
		}
		if (requestUrl.indexOf("newsm") > -1) {
			isNews = true;
		} else {
			isNews = false;
		}
		if (requestUrl.indexOf("getvaluem.asp") > -1) {
			isGetValue = true;
		} else {
			isGetValue = false;
		}
		if (requestUrl.indexOf("ServerConfig") > -1) {
			isServerConfig = true;
		} else {
			isServerConfig = false;
		}

		// Only callback requests stamp callbackStartTime.
		if (requestUrl.indexOf("sendcallbackm.asp") > -1) {
			isCallback = true;
			callbackStartTime = System.currentTimeMillis();
		} else {
			isCallback = false;
		}
		DebugLog.logErrorTag(mTag, requestUrl);
		GetRequestThread dataHttp = new GetRequestThread(this, context,
				handler, url, type);
		dataHttp.start();
	}

	/**
	 * Same setup as startHttp, except that errorText is not cleared and nothing is logged. The
	 * work goes to a ResponseReaderThread that gets only this instance and the context, so it
	 * reads URL, type and handler back through the accessors.
	 */
	public void startHttpNoWait(Context context, Handler handler, String url,
			int type) {
		if (handler != null) {
			this.handler = handler;
		}
		if (Data.url == null || "".equals(Data.url)) {
			Data.url = getDefaultServerUrl();
		}
		this.requestUrl = Data.url + url;
		this.requestType = type;
		this.responseBody = "";
		retVal = "";
		msgText = "";
		isSuccess = false;
		responseCode = 0;
		contentType = "";
		isCanceled = false;
		isHttpBusy = true;
		retryCount = 3;
		isRequestDone = false;

		if (requestUrl.indexOf("logincheckm") > -1) {
			isLoginCheck = true;
		} else {
			isLoginCheck = false;
		}
		if (requestUrl.indexOf("newsm") > -1) {
			isNews = true;
		} else {
			isNews = false;
		}
		if (requestUrl.indexOf("getvaluem.asp") > -1) {
			isGetValue = true;
		} else {
			isGetValue = false;
		}

		if (requestUrl.indexOf("ServerConfig") > -1) {
			isServerConfig = true;
		} else {
			isServerConfig = false;
		}
		if (requestUrl.indexOf("sendcallbackm.asp") > -1) {
			isCallback = true;
			callbackStartTime = System.currentTimeMillis();
		} else {
			isCallback = false;
		}

		// The new thread starts at once; the fields above must be set before it, since it reads
		// them from this instance.
		ResponseReaderThread dataHttpNoWait = new ResponseReaderThread(this,
				context);
		dataHttpNoWait.start();
	}

	/**
	 * Lighter setup: it stores extraParam and resets responseBody, isSuccess, isCanceled and
	 * retryCount, then starts a PostRetryThread. retVal, msgText, responseCode, contentType,
	 * errorText and isRequestDone keep their old values. Only the logincheckm and newsm flags are
	 * recomputed, so isGetValue, isServerConfig and isCallback stay from the previous request.
	 */
	public void startHttpWithExtra(Context context, Handler handler, String url,
			int type, String extraParam) {
		if (handler != null) {
			this.handler = handler;
		}
		if (Data.url == null || "".equals(Data.url)) {
			Data.url = getDefaultServerUrl();
		}
		this.requestUrl = Data.url + url;
		this.requestType = type;
		this.responseBody = "";
		this.extraParam = extraParam;
		isHttpBusy = true;
		this.isSuccess = false;
		this.isCanceled = false;
		retryCount = 3;

		if (requestUrl.indexOf("logincheckm") > -1) {
			isLoginCheck = true;
		} else {
			isLoginCheck = false;
		}
		if (requestUrl.indexOf("newsm") > -1) {
			isNews = true;
		} else {
			isNews = false;
		}

		PostRetryThread dataHttpWithExtra = new PostRetryThread(this, context);
		dataHttpWithExtra.start();
	}

	/**
	 * Same setup as startHttpWithExtra; only the worker differs, a MultipartPostThread.
	 */
	public void startHttpWithExtraAlt(Context context, Handler handler,
			String url, int type, String extraParam) {
		if (handler != null) {
			this.handler = handler;
		}
		if (Data.url == null || "".equals(Data.url)) {
			Data.url = getDefaultServerUrl();
		}

		this.requestUrl = Data.url + url;

		this.requestType = type;
		this.responseBody = "";
		this.extraParam = extraParam;
		isHttpBusy = true;
		this.isSuccess = false;
		this.isCanceled = false;
		retryCount = 3;

		if (requestUrl.indexOf("logincheckm") > -1) {
			isLoginCheck = true;
		} else {
			isLoginCheck = false;
		}
		if (requestUrl.indexOf("newsm") > -1) {
			isNews = true;
		} else {
			isNews = false;
		}
		MultipartPostThread multipartPostThread = new MultipartPostThread(this,
				context);
		multipartPostThread.start();
	}

	/**
	 * Same setup as startHttpWithExtra, with paramC saved as extraParam.
	 */
	public void startHttpWithTwoParams(Context context, Handler handler,
			String url, int type, String paramA, String paramB, String paramC) {
		if (handler != null) {
			this.handler = handler;
		}
		if (Data.url == null || "".equals(Data.url)) {
			Data.url = getDefaultServerUrl();
		}

		this.requestUrl = Data.url + url;

		this.requestType = type;
		this.responseBody = "";
		this.extraParam = paramC;
		isHttpBusy = true;
		this.isSuccess = false;
		this.isCanceled = false;
		retryCount = 3;

		if (requestUrl.indexOf("logincheckm") > -1) {
			isLoginCheck = true;
		} else {
			isLoginCheck = false;
		}
		if (requestUrl.indexOf("newsm") > -1) {
			isNews = true;
		} else {
			isNews = false;
		}

		// All three parameters also go straight to the FormPostThread.
		FormPostThread formPostThread = new FormPostThread(this, context,
				paramA, paramB, paramC);
		formPostThread.start();
	}

	// 根据APN判断网络类型：2为wap网络，其他为0
	@SuppressWarnings("unused")
	private static int getApnNetType(Context context) {
		// Looks at the APN name of the preferred row. The first list of names gives 0, the second
		// gives 2, and anything else gives 0. "#777" is in both lists, but the first test wins, so
		// it gives 0. A refused query is caught and also gives 0.
		int netType = netTypeUnknown;
		try {
			Cursor c = context.getContentResolver().query(apnPreferUri,
					new String[] { "_id", "apn", "type" }, null, null, null);
			c.moveToFirst();
			// moveToFirst on an empty cursor leaves it after the last row, so an empty table skips
			// the name checks.
			if (!c.isAfterLast()) {
				String name = c.getString(1);
				if (name.equalsIgnoreCase("cmnet")
						|| name.equalsIgnoreCase("3gnet")
						|| name.equalsIgnoreCase("uninet")
						|| name.equalsIgnoreCase("#777")) {
					netType = netTypeUnknown;
				} else if (name.equalsIgnoreCase("cmwap")
						|| name.equalsIgnoreCase("3gwap")
						|| name.equalsIgnoreCase("uniwap")
						|| name.equalsIgnoreCase("#777")) {
					netType = netTypeWap;
				}
			}
			c.close();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return netType;
	}

	// 获得apn的名称，wap,cmwap,cmnet,net等
	public static String getApnName(Context context) {
		// Returns the apn column of the first preferred-APN row; "" when there is none or the
		// query fails. The loop breaks after one row.
		String apn_name = "";
		try {
			Cursor c = context.getContentResolver().query(apnPreferUri,
					new String[] { "_id", "apn", "type" }, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				apn_name = c.getString(1);
				break;
			}

			c.close();
		} catch (Exception exception) {
			apn_name = "";
		}
		return apn_name;

	}

	// 获得网络类型:0为net网络或无网络,1为wifi网络，2为wap网络
	public static int getNetworkType(Context context) {
		// Wi-Fi gives 1. Mobile gives 2 only for the listed older subtypes, CDMA, EDGE, GPRS, iDEN
		// and 1xRTT, and 0 for every other subtype. No active network gives 0. A network still
		// connecting counts here, unlike in isNetworkConnected.
		int netType = netTypeUnknown;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Types other than mobile and Wi-Fi fall to default and stay 0.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netType = netTypeWap;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					netType = netTypeUnknown;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = netTypeUnknown;
					break;
				default:
					netType = netTypeUnknown;
					break;
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				netType = netTypeWifi;
				break;
			default:
				break;
			}
		}
		return netType;

	}

	public static String callToLocalUrl(Data data, String str) {
		return data.toLocalUrl(str);
	}

	// 转换为经由代理10.0.0.172的地址
	private String toLocalUrl(String str) {

		int int0 = str.indexOf("/", "http://".length() + 1);
		str = "http://10.0.0.172:80/" + str.substring(int0 + 1);
		return str;
	}

	public static String callExtractHost(Data data, String str) {
		return data.extractHost(str);
	}

	private String extractHost(String str) {
		int int0 = "http://".length();
		str = str.substring(int0, str.indexOf("/", int0));
		return str;
	}

	public static boolean callFetchUrl(Data data, String str) {
		return data.fetchUrl(str);
	}

	// 建立http GET连接，返回码为200时返回true
	private boolean fetchUrl(String str) {
		URL url;
		httpConnection = null;
		boolean success = false;
		try {
			// Wi-Fi connects straight to the URL. Any other mode connects through toLocalUrl and
			// names the real host in X-Online-Host.
			if (connectMode == netTypeWifi) {
				try {
					url = new URL(str);
				} catch (MalformedURLException e) {
					url = null;
					e.printStackTrace();
				}
				httpConnection = (HttpURLConnection) url.openConnection();
			} else {
				try {
					url = new URL(toLocalUrl(str));
				} catch (MalformedURLException e) {
					url = null;
					e.printStackTrace();
				}
				httpConnection = (HttpURLConnection) url.openConnection();
				// A malformed URL leaves url null, so openConnection throws and the catch-all
				// below returns false.
				httpConnection.setRequestProperty("X-Online-Host",
						extractHost(str));
			}
			httpConnection.setDoOutput(false);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setInstanceFollowRedirects(true);
			httpConnection.setRequestMethod("GET");
			httpConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			httpConnection.connect();
			contentType = httpConnection.getContentType();
			// getResponseCode waits for the reply, so a slow server blocks here as well as in
			// connect.
			responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				success = true;
			} else {
				errorText += " Code=" + responseCode + " Type=" + contentType;
				success = false;
			}
		} catch (IOException e) {

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			success = false;
		} catch (SecurityException e) {
			e.printStackTrace();
			success = false;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Returns the current time as yyyy-MM-dd HH:mm:ss on a 24-hour clock, and saves
	 * Date.toString() in lastTimeText; "" if formatting throws.
	 */
	public String getCurrentTimeText() {
		StringBuffer timeText = new StringBuffer();
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date currentTime = new Date(System.currentTimeMillis());
			timeText.append(formatter.format(currentTime));
			lastTimeText = currentTime.toString();
		} catch (Exception e) {

		}
		return timeText.toString();
	}

	// 把通话记录时间转换成 今天/昨天/前天 或 月日 加时间的形式
	public String formatCallDate(String dbDate, String dbTime) {

		try {
			int yearDb, monthDb, dayDb;
			String todayTime;
			int yearNow, monthNow, dayNow;

			// dbDate must start with yyyy-MM-dd. Within two days a record gets 前天, 昨天 or 今天 plus
			// the time. Older records, a month or year back, get month and day text. A parse error
			// returns dbDate unchanged.
			yearDb = Integer.parseInt(dbDate.substring(0, 4));
			monthDb = Integer.parseInt(dbDate.substring(5, 7));
			dayDb = Integer.parseInt(dbDate.substring(8, 10));
			int firstcolon = dbTime.lastIndexOf(":");

			// The 8 characters ending 3 past the last colon are HH:mm:ss; for "08:05:30" the last
			// colon is at 5, so substring(0, 8) is taken.
			todayTime = dbTime.substring(firstcolon - 5, firstcolon + 3);

			Time time = new Time(); // 这个函数能获取当前的时间
			time.setToNow(); // 取得系统时间

			yearNow = time.year;
			monthNow = time.month + 1;
			dayNow = time.monthDay;

			StringBuffer newDate = new StringBuffer();
			// Any earlier year gives month and day text, whatever the month gap.
			if ((yearNow - yearDb) > 0) {
				newDate.append(monthDb + "月" + dayDb + "日003");
				dbDate = newDate.toString();
			} else if ((monthNow - monthDb) > 1) {
				newDate.append(monthDb + "月" + dayDb + "日 ").append(todayTime);
				dbDate = newDate.toString();
			} else if ((monthNow - monthDb) == 1) {
				// Across one month boundary the day gap adds the previous month's length: 29 when
				// the record is on February 29, 28 for other February days, 30 for months 4, 6, 9
				// and 11, 31 otherwise. A record on day 30 of a 30-day month read on day 1 of the
				// next gives 1 + 30 - 30 = 1, so 昨天.
				switch (monthDb) { // 2月和30天的月份
				case 2:
					// A record on February 28 read on March 1 gives 1 + 28 - 28 = 1, 昨天, in any
					// year.
					if (dayDb == 29) {
						if (dayNow + 29 - dayDb > 2) {
							newDate.append(monthDb + "月" + dayDb + "日 ").append(
									todayTime);
							dbDate = newDate.toString();
						} else if ((dayNow + 29 - dayDb) == 2) {
							newDate.append("前天 ").append(todayTime);
							dbDate = newDate.toString();
						} else if ((dayNow + 29 - dayDb) == 1) {
							newDate.append("昨天 ").append(todayTime);
							dbDate = newDate.toString();
						}
					} else {
						if (dayNow + 28 - dayDb > 2) {
							newDate.append(monthDb + "月" + dayDb + "日 ").append(
									todayTime);
							dbDate = newDate.toString();
						} else if ((dayNow + 28 - dayDb) == 2) {
							newDate.append("前天 ").append(todayTime);
							dbDate = newDate.toString();
						} else if ((dayNow + 28 - dayDb) == 1) {
							newDate.append("昨天 ").append(todayTime);
							dbDate = newDate.toString();
						}
					}
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					if (dayNow + 30 - dayDb > 2) {
						newDate.append(monthDb + "月" + dayDb + "日 ").append(
								todayTime);
						dbDate = newDate.toString();
					} else if ((dayNow + 30 - dayDb) == 2) {
						newDate.append("前天 ").append(todayTime);
						dbDate = newDate.toString();
					} else if ((dayNow + 30 - dayDb) == 1) {
						newDate.append("昨天 ").append(todayTime);
						dbDate = newDate.toString();
					}
					break;
				default:
					if (dayNow + 31 - dayDb > 2) {
						newDate.append(monthDb + "月" + dayDb + "日 ").append(
								todayTime);
						dbDate = newDate.toString();
					} else if ((dayNow + 31 - dayDb) == 2) {
						newDate.append("前天 ").append(todayTime);
						dbDate = newDate.toString();
					} else if ((dayNow + 31 - dayDb) == 1) {
						newDate.append("昨天 ").append(todayTime);
						dbDate = newDate.toString();
					}
					break;
				}
				// dbDate is rebuilt from newDate after the switch, so a gap that fits no case
				// leaves it "".
				dbDate = newDate.toString();

			} else if ((monthNow - monthDb) == 0) {
				// Same month: a gap over two days gives month and day, 2 gives 前天, 1 gives 昨天, and
				// 0 or a later day gives 今天.
				if ((dayNow - dayDb) > 2) {
					newDate.append(monthDb + "月" + dayDb + "日 ").append(todayTime);
					dbDate = newDate.toString();
				} else if ((dayNow - dayDb) == 2) {
					newDate.append("前天 ").append(todayTime);
					dbDate = newDate.toString();
				} else if ((dayNow - dayDb) == 1) {
					newDate.append("昨天 ").append(todayTime);
					dbDate = newDate.toString();
				} else {
					newDate.append("今天 ").append(todayTime);
					dbDate = newDate.toString();
				}
			}
		} catch (Exception ex) {

		}
		return dbDate;

	}

	/**
	 * Cuts each <contact>…</contact> block out of the text and stores its id, name, mobile and
	 * phone as one row of ContactFragment.sortKeys. With no <contact> tag, sortKeys becomes null.
	 * When blocks exist but the first already has an empty id, sortKeys keeps its previous value.
	 * Any parse error goes to a log file.
	 */
	public void parseContacts(String strContactsList, String rootName) {

		try {
			int contactsListStart;
			int contactsListEnd;
			int contactStart;
			int idStart;
			int idEnd;
			int nameStart;
			int nameEnd;
			int phoneStart;
			int phoneEnd;
			String xmlContact;

			contactsListStart = strContactsList.indexOf("<" + rootName + ">");
			contactsListEnd = strContactsList.indexOf("</" + rootName + ">");

			// Only the contact tags steer the scan; the root tag indexes above are overwritten
			// here before use.
			contactStart = strContactsList.indexOf("<contact>");
			contactsListEnd = strContactsList.indexOf("</contact>");

			if (contactStart != -1) {
				ArrayList root = new ArrayList();
				while (contactStart > -1) {
					xmlContact = strContactsList.substring(contactStart + 5,
							contactsListEnd);

					// The scan stops at the first block containing an empty <id></id>, and that
					// block and all later ones are dropped.
					if (xmlContact.indexOf("<id></id>") != -1) {
						break;
					}
					root.add(xmlContact);

					// The remaining text is cut one character after the start of the closing tag,
					// so the next indexOf finds the following block.
					strContactsList = strContactsList
							.substring(contactsListEnd + 1);

					contactStart = strContactsList.indexOf("<contact>");
					contactsListEnd = strContactsList.indexOf("</contact>");
				}

				// sortKeys is a rows-by-4 array: 0 id, 1 name, 2 mobile, 3 phone.
				if (root.size() != 0) {
					String[] contacts = new String[root.size()];
					String xmlContactTemp = "";
					ContactFragment.sortKeys = (String[][]) Array
							.newInstance(String.class,
									new int[] { root.size(), 4 });
					for (int i = 0; i < contacts.length; i++) {
						xmlContactTemp = (String) root.get(i);

						idStart = xmlContactTemp.indexOf("<id>");
						idEnd = xmlContactTemp.indexOf("</id>");
						ContactFragment.sortKeys[i][0] = xmlContactTemp
								.substring(idStart + 4, idEnd);

						nameStart = xmlContactTemp.indexOf("<name>");
						nameEnd = xmlContactTemp.indexOf("</name>");
						ContactFragment.sortKeys[i][1] = xmlContactTemp
								.substring(nameStart + 6, nameEnd);
						// "&nbsp;" in a name is passed through replaceAllText, whose trimming
						// joins the parts around it.
						if (ContactFragment.sortKeys[i][1].indexOf("&nbsp;") > -1) {
							ContactFragment.sortKeys[i][1] = replaceAllText(
									ContactFragment.sortKeys[i][1], "&nbsp;",
									" ");
						}

						// Mobile and phone are trimmed; a missing tag makes substring throw, which
						// ends the whole parse in the catch.
						phoneStart = xmlContactTemp.indexOf("<mobile>");
						phoneEnd = xmlContactTemp.indexOf("</mobile>");
						ContactFragment.sortKeys[i][2] = xmlContactTemp
								.substring(phoneStart + 8, phoneEnd).trim();

						phoneStart = xmlContactTemp.indexOf("<phone>");
						phoneEnd = xmlContactTemp.indexOf("</phone>");
						ContactFragment.sortKeys[i][3] = xmlContactTemp
								.substring(phoneStart + 7, phoneEnd).trim();

						if (ContactFragment.sortKeys[i][3] == null) {
							ContactFragment.sortKeys[i][3] = "";
						}

					}
				}
			} else {
				ContactFragment.sortKeys = null;
			}

		} catch (Exception ee) {
			writeLogFile(" decontact  msg=" + ee.getMessage());
		}

	}

	/**
	 * Reads a total from the rootName element, then each element named by count as one item. Its
	 * tag, xml1 and xml2 values fill columns 0 to 2, and xml3, when present, fills column 3.
	 * Scanning stops at an item whose tag element is empty. Rows go to Data.parsedRows, which is
	 * null when there are no items.
	 */
	public void parseTaggedRows(String strContactsList, String rootName, String count, String tag, String xml1, String xml2, String xml3) {
		try {
			int contactsListStart;
			int contactsListEnd;
			int contactStart;
			int nameStart;
			int nameEnd;
			int contentStart;
			int contentEnd;
			String xmlContactTemp = "";

			contactsListStart = strContactsList.indexOf("<" + rootName + ">");
			contactsListEnd = strContactsList.indexOf("</" + rootName + ">");
			if (contactsListStart > -1) {
				String retCount = strContactsList.substring(contactsListStart + rootName.length() + 2, contactsListEnd);
				// A non-numeric total leaves totalCount at its previous value, and pageCount is
				// still recomputed from it.
				try {
					Data.totalCount = Integer.parseInt(retCount);
				} catch (Exception e) {
				}

				// Pages hold 16 items: 32 items give 32 / 16 = 2 pages, 33 give 33 / 16 + 1 = 3.
				if (Data.totalCount % 16 == 0) {
					Data.pageCount = totalCount / 16;
				} else {
					Data.pageCount = totalCount / 16 + 1;
				}
			}

			contactStart = strContactsList.indexOf("<" + count + ">");
			contactsListEnd = strContactsList.indexOf("</" + count + ">");

			if (contactStart != -1) {
				ArrayList root = new ArrayList();
				while (contactStart > -1) {
					xmlContactTemp = strContactsList.substring(
							contactStart + count.length() + 2, contactsListEnd);

					// The stop test looks for an empty tag element, the counterpart of the empty
					// <id></id> test in parseContacts.
					if (xmlContactTemp.indexOf("<" + tag + "></" + tag + ">") != -1) {
						break;
					}
					root.add(xmlContactTemp);

					strContactsList = strContactsList
							.substring(contactsListEnd + 1);

					contactStart = strContactsList.indexOf("<" + count + ">");
					contactsListEnd = strContactsList.indexOf("</" + count + ">");
				}

				// An empty first item sets parsedRows to null here, unlike parseContacts, which
				// keeps its old array.
				if (root.size() == 0) {
					Data.parsedRows = null;
					return;
				}

				Data.parsedRows = (String[][]) Array
						.newInstance(String.class,
								new int[] { root.size(), 4 });
				for (int i = 0; i < root.size(); i++) {
					xmlContactTemp = (String) root.get(i);

					nameStart = xmlContactTemp.indexOf("<" + tag + ">");
					nameEnd = xmlContactTemp.indexOf("</" + tag + ">");
					parsedRows[i][0] = xmlContactTemp
							.substring(nameStart + tag.length() + 2, nameEnd);

					contentStart = xmlContactTemp.indexOf("<" + xml1 + ">");
					contentEnd = xmlContactTemp.indexOf("</" + xml1 + ">");
					parsedRows[i][1] = xmlContactTemp
							.substring(contentStart + xml1.length() + 2, contentEnd);

					contentStart = xmlContactTemp.indexOf("<" + xml2 + ">");
					contentEnd = xmlContactTemp.indexOf("</" + xml2 + ">");
					parsedRows[i][2] = xmlContactTemp
							.substring(contentStart + xml2.length() + 2, contentEnd);
					// Only column 2 gets the "&nbsp;" replacement.
					if (parsedRows[i][2].indexOf("&nbsp;") > -1) {
						parsedRows[i][2] = replaceAllText(
								parsedRows[i][2], "&nbsp;", " ");
					}

					int timeStart = xmlContactTemp
							.indexOf("<" + xml3 + ">");
					// xml3 is optional; without it column 3 stays null.
					if (timeStart > -1) {
						int timeEnd = xmlContactTemp
								.indexOf("</" + xml3 + ">");
						parsedRows[i][3] = xmlContactTemp
								.substring(timeStart + xml3.length() + 2, timeEnd);
					}

				}
				return;

			} else {
				Data.parsedRows = null;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Joins Data.url and the path and hands the result to an HttpFetchThread. Unlike the startHttp
	 * variants it resets no request state and keeps no handler; the thread gets the instance, the
	 * full URL and the context.
	 */
	public void startHttpWeixin(Context context, String url) {
		DebugLog.logErrorTag("Data", "startHttpWeixin");
		if (Data.url == null || "".equals(Data.url)) {
			Data.url = getDefaultServerUrl();
		}
		String weixinUrl = Data.url + url;
		HttpFetchThread dataHttp = new HttpFetchThread(this, weixinUrl,
				context);
		dataHttp.start();
	}

	/**
	 * Starts MireraNewService with a "cmd" extra naming the job; the request methods below follow
	 * the same pattern with other commands.
	 */
	public static void requestUserInfo(Context context) {
		DebugLog.logErrorTag("Data", "=============getuserinfo");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(context, MireraNewService.class);
		bundle.putString("cmd", "getuserinfo");
		intent.putExtras(bundle);
		context.startService(intent);
	}

	public static void requestRechargeConfig(Context context, String needTime) {
		// needTime travels in the same bundle as the command.
		DebugLog.logInfo("Data  getRechargeConfig needTime=" + needTime);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(context, MireraNewService.class);
		bundle.putString("cmd", "getRechargeConfig");
		bundle.putString("needTime", needTime);
		intent.putExtras(bundle);
		context.startService(intent);
	}

	public static void requestCallMsg(Context context) {
		DebugLog.logInfo((("Data  getCallMsg")));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(context, MireraNewService.class);
		bundle.putString("cmd", "getCallMsg");
		intent.putExtras(bundle);
		context.startService(intent);
	}

	public static void requestAllCalls(Context context) {
		DebugLog.logInfo((("Data  getAllCalls")));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(context, MireraNewService.class);
		bundle.putString("cmd", "getAllCalls");
		intent.putExtras(bundle);
		context.startService(intent);
	}

	public static void requestInsertContacts(Context context) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(context, MireraNewService.class);
		bundle.putString("cmd", "insertContacts");
		intent.putExtras(bundle);
		context.startService(intent);
	}

	/**
	 * Each call starts a new ContactLoadThread2; nothing here stops two from running at once.
	 */
	public static void startNewsTask() {
		ContactLoadThread2 conew = new ContactLoadThread2();
		conew.start();
	}

	/**
	 * Sends the recharge refresh action as a broadcast to any registered receiver.
	 */
	public static void sendRechargeRefresh(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.mirera.androidzb.fragment.refresh_data_recharge");
		context.sendBroadcast(intent);
	}

	/**
	 * Searches ApplicationBase.contactBeans rather than ContactFragment.contactList and needs
	 * exact equality after normalizing. Returns null for empty input, no beans or no match.
	 */
	public static String findContactNameFromList(String phone) {

		String name = null;
		if (phone == null || "".equals(phone)) {
			return name;
		}
		if (ApplicationBase.contactBeans == null
				|| ApplicationBase.contactBeans.size() == 0) {
			return name;
		}

		try {
			int len = ApplicationBase.contactBeans.size();
			for (int i = 0; i < len; i++) {
				ContactBean contactBean = ApplicationBase.contactBeans.get(i);
				if (contactBean != null) {
					List<String> list = contactBean.getPhones();
					if (list == null || list.size() == 0) {
						continue;
					}
					for (int j = 0, len2 = list.size(); j < len2; j++) {
						String phone2 = list.get(j);
						String phone3 = CallUtils.normalizePhone(phone2);
						String phone4 = CallUtils.normalizePhone(phone);
						if (phone4.equals(phone3)) {
							name = contactBean.getName();
							// This break leaves only the inner phone loop, so the outer loop goes
							// on. A later contact with the same number replaces the name, and the
							// last match wins.
							break;
						}
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}
}
