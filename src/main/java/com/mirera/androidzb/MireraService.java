package com.mirera.androidzb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AdvertDbApi;
import unnamed.AppConfig;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.MireraServiceHandler;
import unnamed.MsgStore;
import unnamed.ReadReceiptThread;
import unnamed.ServerSelector;
import unnamed.ServiceInitThread;
import unnamed.SmsMessageHandler;
import unnamed.StartupSyncThread;

/**
 * The message service. Other parts send it the broadcast "com.mirera.androidzb.MireraService" with
 * the extra msgWhat, which goes to mHandler (SmsMessageHandler). It fetches the server messages
 * (msgreceive) when started and on each new-message push, stores them, sends their read receipts one
 * by one, and shows the unread-messages notification (7106). After each message list it checks for
 * a new notice (newsm), which goes into the notice center (AlcAdCenter) with the notification 7105.
 */
public class MireraService extends Service {
	public static final String ACTION = "com.mirera.androidzb.MireraService";

	public static NotificationManager notificationManager;
	/** News id and page, as the last news reply gave them. */
	public static int newsId = 0;
	public static String newsUrl = "";
	/** The request code of the news check, whose reply comes back to the notice handler. */
	public static final int NEWS_REQUEST = 10002;
	/** "1" while the system's new-contact screen is open. */
	public static String pendingContent = "0";

	public ServerSelector adManager;
	public Handler mHandler = new SmsMessageHandler(this);
	/** The pushed system message that what 1002 stores. */
	public String messageContent, receiveTime, notificationId;

	private Handler noticeHandler;
	private Data dataStore;
	private Data newsData;
	private int seenNewsId;
	private MsgStore helper;
	private String[][] newsItems;
	private List<String> pendingIds = new ArrayList<String>();
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION.equals(action)) {
				mHandler.sendEmptyMessage(intent.getIntExtra("msgWhat", -1));
			} else if (AppConfig.newMessageAction.equals(action)) {
				mHandler.sendEmptyMessage(1001);
			} else if (AppConfig.newMessageActionAlt.equals(action)) {
				messageContent = intent.getStringExtra("messageContent");
				receiveTime = intent.getStringExtra("receive_time");
				notificationId = intent.getStringExtra("notifactionId");
				mHandler.sendEmptyMessage(1002);
			}
		}
	};

	public static boolean isLoggedIn() {
		return Data.username != null && !"".equals(Data.username) && Data.passWord != null
				&& !"".equals(Data.passWord);
	}

	public static String[][] getNewsItems(MireraService s) {
		return s.newsItems;
	}

	public static MsgStore getHelper(MireraService s) {
		return s.helper;
	}

	public static void setHelper(MireraService s, MsgStore helper) {
		s.helper = helper;
	}

	public static Data getDataStore(MireraService s) {
		return s.dataStore;
	}

	public static void setDataStore(MireraService s, Data data) {
		s.dataStore = data;
	}

	public static List<String> getPendingIds(MireraService s) {
		return s.pendingIds;
	}

	/**
	 * Sends the read receipt of the next pending message id; each receipt's reply (what 1000) comes
	 * back here for the next one.
	 */
	public static void startNewsLoader(MireraService s) {
		if (s.pendingIds.size() > 0) {
			new ReadReceiptThread(s).start();
		}
	}

	/**
	 * Shows the unread-messages notification; opening it shows the messages tab.
	 */
	public static void triggerNotice(MireraService s) {
		int unread = 0;
		if (s.newsItems != null) {
			for (int i = 0; i < s.newsItems.length; i++) {
				if ("0".equals(s.newsItems[i][3])) {
					unread++;
				}
			}
		}
		if (unread == 0) {
			return;
		}
		s.initNotificationManager();
		Intent intent = new Intent(s, HomeFragmentActivity.class);
		intent.putExtra("SubModel", 2);
		intent.putExtra("SubModel2", 2);
		intent.putExtra("istoshow", "0");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(s, 2, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(s)
				.setSmallIcon(R.drawable.alerticonsms)
				.setTicker("云话未读消息提醒")
				.setContentTitle("云话未读消息提醒")
				.setContentText("您有" + unread + "条新消息，点击查看。")
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(7106, notification);
	}

	/**
	 * Asks the server for a notice (news) newer than the last one seen.
	 */
	public void checkNews() {
		if (newsId == 0) {
			newsId = getSharedPreferences("zb_info", MODE_PRIVATE).getInt("newsId", 0);
		}
		seenNewsId = newsId;
		newsData = new Data();
		newsData.startHttp(this, noticeHandler, CallUtils.appendPadParam(this, "/newinface/newsm.asp?username="
				+ Data.username + "&id=" + newsId), NEWS_REQUEST);
	}

	/**
	 * A new notice from the news reply goes into the notice list and is notified (7105); opening it
	 * shows the notice center.
	 */
	public static void showNews(MireraService s) {
		String body = s.newsData.getResponseBody();
		if (newsId == s.seenNewsId || body == null || body.indexOf("<retVal>0</retVal>") < 0) {
			return;
		}
		int start = body.indexOf("<msg>") + 5;
		int end = body.indexOf("</msg>");
		String title = end > start ? body.substring(start, end) : "";
		String url = newsUrl;
		try {
			url = new URL(new URL(s.newsData.getRequestUrl()), newsUrl).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		String id = String.valueOf(newsId);
		AdvertDbApi ads = new AdvertDbApi();
		ads.openDatabase(s);
		ads.insertAd(time, id, "0", title, title, url);
		s.getSharedPreferences("zb_info", MODE_PRIVATE).edit().putInt("newsId", newsId).commit();

		s.initNotificationManager();
		Intent intent = new Intent(s, AlcAdCenter.class);
		intent.putExtra("adtime", time);
		intent.putExtra("adid", id);
		intent.putExtra("adstate", "0");
		intent.putExtra("adtitle", title);
		intent.putExtra("adcon", title);
		intent.putExtra("adurl", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(s, 3, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(s)
				.setSmallIcon(R.drawable.alerticonsms)
				.setTicker(title)
				.setContentTitle("新公告")
				.setContentText(title)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(7105, notification);
	}

	public void initNotificationManager() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
	}

	/**
	 * Parses a message list (rows id / sender#time / content / state) into the news items, queues the
	 * unread ones for their read receipts and notifies them.
	 */
	public void parseNewsList(String body, String rootName, String count, String tag, String xml1,
			String xml2, String xml3) {
		if (dataStore == null) {
			dataStore = new Data();
		}
		dataStore.parseTaggedRows(body, rootName, count, tag, xml1, xml2, xml3);
		newsItems = Data.parsedRows;
		if (newsItems == null) {
			return;
		}
		boolean hasUnread = false;
		for (int i = 0; i < newsItems.length; i++) {
			if ("0".equals(newsItems[i][3]) && !pendingIds.contains(newsItems[i][0])) {
				pendingIds.add(newsItems[i][0]);
				hasUnread = true;
			}
		}
		if (hasUnread) {
			noticeHandler.sendEmptyMessage(10001);
			startNewsLoader(this);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.logInfo("MireraService onCreate");
		initNotificationManager();
		noticeHandler = new MireraServiceHandler(this, Looper.getMainLooper());
		IntentFilter filter = new IntentFilter(ACTION);
		filter.addAction(AppConfig.newMessageAction);
		filter.addAction(AppConfig.newMessageActionAlt);
		registerReceiver(receiver, filter);
		new ServiceInitThread(this).start();
		new StartupSyncThread(this).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (isLoggedIn()) {
			mHandler.sendEmptyMessage(1001);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
