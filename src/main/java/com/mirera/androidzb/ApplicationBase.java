package com.mirera.androidzb;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;

import cn.jpush.android.api.JPushInterface;

import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.bean.ContactBean;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.bean.RechargeReturnBean;
import com.mirera.androidzb.bean.ShareBean;
import com.mirera.androidzb.bean.UserActiveCount;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.PhoneDb;
import unnamed.PinyinHelper2;
import unnamed.PinyinUtils;
import unnamed.City;
import unnamed.AppMessageHandler;
import unnamed.ApplicationInitThread;
import unnamed.AppStartThread;
import unnamed.AppBackgroundThread;
import unnamed.CrashHandler;
import unnamed.CallManager;
import unnamed.CallUtils;
import unnamed.DialFragment;
import unnamed.DebugLog;
import unnamed.AppConfig;
import unnamed.FileUtils;
import unnamed.DeviceUtils;
import unnamed.HomeKeyWatcher;
import unnamed.CallPrefs;
import unnamed.PhoneUtils;

public class ApplicationBase extends Application {
	public static RechargeReturnBean rechargeReturn;
	public static HomeKeyWatcher callService;
	public static boolean upgradeTipShown = false;
	public static String unionPayOrderUrl;
	public static String alipayOrderUrl;

	public static int activityCount = 0;
	public static long retryIntervalMs = 2000;
	public static long lastUpdateTime = 0;

	public static CallManager sessionHolder = null;
	public static List<Activity> activityStack = new LinkedList<Activity>();// 用于存储所有的活动栈

	public static List<CountryCode> countryCodes = null;// 国家代码列表
	public static List<ProductBean> commonProductBeans = null;
	public static List<ProductBean> recommendProductBeans = null;
	public static List<ProductBean> xianhaoBeans = null;
	public static HashMap<String, SoftReference<Bitmap>> bitmapCache = null;// 软引用缓存
	public static Map<String, ShareBean> shareBeans = null;

	public static SoftReference<Bitmap> cachedBitmap = null;
	public static ArrayList<String> recentNumbers = null;
	public static List<ContactBean> contactBeans = new ArrayList<ContactBean>();
	public static Map<String, String> extraParams;
	public static Map<String, String> settings = new HashMap<String, String>();

	public static UserActiveCount userActiveCount = new UserActiveCount();// 用户活跃度

	public static boolean loginChecked = false;
	private final int loginRequestCode = 10000 + 15;// code=10015
	private String userName;// 用户姓名
	private String phoneRegion;
	public static Activity currentActivity;
	public static ApplicationBase instance;
	public static boolean exiting = false;
	public boolean newbieGuideSigned = false;
	public boolean firstCallSaved = false;

	public static ApplicationBase getInstance() {
		if (instance == null) {
			instance = new ApplicationBase();
		}

		return instance;
	}

	public ApplicationBase() {
	}

	// 添加Activity到栈
	public void addActivity(Activity activity) {
		currentActivity = activity;
		if (activityStack != null)
			activityStack.add(activity);// 添加到栈中
	}

	/**
	 * 遍历所有Activity并finish
	 */

	public void exit() {
		DebugLog.logError("ApplicationBase  exit");
		try {
			if (callService != null) {
				callService.stopWatch();
				callService = null;
			}
		} catch (Exception errInfo) {
			errInfo.printStackTrace();
		} catch (Throwable errInfo) {
			errInfo.printStackTrace();
		}
		try {
			if (activityStack != null && activityStack.size() > 0) {
				for (Activity activity : activityStack) {
					try {
						activity.finish();
					} catch (Exception EX) {
						DebugLog.logDebug("--------- exit   11111111   ApplicationBase.getInstance().exit   error----=" + EX.getMessage());
					}
				}
				activityStack.clear();
			}
		} catch (Exception e) {
			DebugLog.logDebug("--------- exit    2222222  ApplicationBase.getInstance().exit   error----=" + e.getMessage());
		}
	}

	public List<City> getContacts() {
		return contacts;
	}

	private List<City> contacts = null;
	private City currentContact = null; // /当前使用的数据
	private List<City> sortedContacts = null;
	private City selectedContact = null;
	private City tempContact = null;

	public List<City> getSortedContacts() {
		return sortedContacts;
	}

	private void clearState() {
	}

	private void initSdk() {
		try {
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(this.getApplicationContext());
		} catch (Exception e) {
		}

	}

	public List<CountryCode> getCountryCodes() {
		if (countryCodes == null || countryCodes.size() == 0) {
			loadCountryCodes();
		}
		return countryCodes;
	}

	public void loadCountryCodes() {
		DebugLog.logError("ApplicationBase getContryCodeList");
		try {
			if (countryCodes != null) {
				countryCodes.clear();
				countryCodes = null;
			}
			countryCodes = FileUtils.loadCountryCodes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("ApplicationBase onCreate");
		instance = this;
		initSdk();
		initThirdPartyServices();
		// The phone-state watcher: auto-answers the call-back ring, ends a ring during a direct call.
		sessionHolder = new CallManager();
		sessionHolder.registerCallStateListener();
	}

	private void initThirdPartyServices() {
		try {
			JPushInterface.setDebugMode(false);
			JPushInterface.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PhoneUtils.initPushChannel(this);
		try {
			MobclickAgent.setAutoLocation(false);
			MobclickAgent.onError(this);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		AppConfig.lastLocalIp = DeviceUtils.getLocalIpAddress(this);
		PhoneUtils.initStatistics(this);
		if (MireraService.notificationManager == null) {
			MireraService.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		}
		newbieGuideSigned = CallPrefs.getInstance().isNewbieGuideSigned(this);
		if (newbieGuideSigned) {
			firstCallSaved = CallPrefs.getInstance().isFirstCallSaved(this);
		}
	}

	public void addOldCallLocations() {
		DebugLog.logInfo("ApplicationBase addOldCGuiShuDI");
		try {
			if (DialFragment.allCallBeans != null) {
				for (int i = DialFragment.allCallBeans.size() - 1; i >= 0; i--) {
					CallHistoryBean callHistoryBean = DialFragment.allCallBeans.get(i);
					if (callHistoryBean != null) {
						String num = callHistoryBean.getCallNum();
						if (num != null) {
							num = CallUtils.normalizePhone(num);
							if (num.startsWith("00")) {// 国外号码
								PhoneDb.LookupResult callLocation = PhoneDb.lookupForeign(num);
								callHistoryBean.setCallNumGuiShuDi(callLocation.carrier);
							} else if ("80000".equals(num)) {
								callHistoryBean.setCallNumGuiShuDi("星云客服");
							} else {
								String location = CallUtils.getPhoneLocation(num);
								callHistoryBean.setCallNumGuiShuDi(location);
							}
						}
					}
				}
			}
			Intent intent = new Intent("com.valnerio.NewDial");
			intent.putExtra("tag", 20);
			intent.putExtra("isHandler", true);
			DebugLog.logInfo("ApplicationBase addOldCGuiShuDI sendBroadcast tag=20");
			instance.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addOldCallLocationsAsync() {
		DebugLog.logInfo("ApplicationBase addOldCGuiShuDIs");
		Thread initThread = new ApplicationInitThread(this);
		initThread.setPriority(Thread.MIN_PRIORITY);
		initThread.start();
	}

	public synchronized void updateCallLocations() {
		try {
			if (DialFragment.phoneEntries != null) {
				int size = DialFragment.phoneEntries.size();
				for (int i = 0; i < size; i++) {
					HashMap map = DialFragment.phoneEntries.get(i);
					if (map != null) {
						String num = map.get(DialFragment.mapKeys[1]).toString();
						if (num != null) {
							num = CallUtils.normalizePhone(num);
							if (num.startsWith("00")) {// 国外号码
								PhoneDb.LookupResult callLocation = PhoneDb.lookupForeign(num);
								map.put(DialFragment.mapKeys[4], callLocation.carrier);
							} else {
								map.put(DialFragment.mapKeys[4], CallUtils.getPhoneLocation(num));
							}
							try {
								DialFragment.phoneEntries.set(i, map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			Intent intent = new Intent("com.valnerio.NewDial");
			intent.putExtra("tag", 21);
			intent.putExtra("isHandler", true);
			instance.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent("com.valnerio.NewDial");
			intent.putExtra("tag", 21);
			intent.putExtra("isHandler", true);
			instance.sendBroadcast(intent);
		}
	}

	public void loadLocationsInBackground() {
		Thread initThread = new AppStartThread(this);
		initThread.setPriority(Thread.MIN_PRIORITY);
		initThread.start();
	}

	public void startBackgroundTask() {
		new AppBackgroundThread(this).start();
	}

	public Handler mHandler = new AppMessageHandler(this);

	public static void loadCallHistory(ApplicationBase applicationBase) {
		applicationBase.readCallLog();
	}

	// / 读取本地通话记录
	private void readCallLog() {
		Cursor managedCursor = null;
		try {
			managedCursor = this.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION }, "1=1) group by(number", null, CallLog.Calls.DEFAULT_SORT_ORDER);
			int count = 0;
			if (managedCursor != null)
				count = managedCursor.getCount();
			ArrayList<CallHistoryBean> callHistorys = new ArrayList<CallHistoryBean>();
			if (count > 0) {// 有记录
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式化

				managedCursor.moveToFirst();
				// 最多取40条有效记录
				int i = 0;
				while (i < 40 && !managedCursor.isAfterLast()) {
					String callNum = managedCursor.getString(0);// 本地通话记录的电话号码
					callNum = callNum.trim();
					if (callNum != null && !"".equals(callNum) && !callNum.startsWith("-")) {// 号码不为空
						String callName = managedCursor.getString(1);
						int callType = managedCursor.getInt(2);
						String time = "";
						long second = managedCursor.getLong(managedCursor.getColumnIndex(CallLog.Calls.DURATION));
						if (second >= 0 && second < 60) {
							time = second + "秒";
						} else if (second >= 60 && second < 60 * 60) {
							time = second / 60 + "分" + second % 60 + "秒";
						} else if (second >= 60 * 60) {
							time = second / (60 * 60) + "小时" + second % (60 * 60) / 60 + "分" + second % (60 * 60) % 60 + "秒";
						}
						String callTime = dateFormat.format(new Date(Long.parseLong(managedCursor.getString(3))));
						if (callName == null || callName.equals("")) {
							// 格式化号码
							callName = CallUtils.normalizePhone(callNum);
							if (callNum != null && callNum.startsWith("-")) {
								managedCursor.moveToNext();
								continue;
							}
						}
						CallHistoryBean callHistoryBean = new CallHistoryBean();
						callHistoryBean.setCallType(String.valueOf(callType));
						callHistoryBean.setCallContactName(callName);
						callHistoryBean.setCallNum(callNum);
						callHistoryBean.setCallTime(callTime);
						callHistoryBean.setCallDuration(time);
						callHistorys.add(callHistoryBean);
						i++;
					}
					managedCursor.moveToNext();
				}
			}
			if (DialFragment.allCallBeans == null)// 第一次
				DialFragment.allCallBeans = callHistorys;
			else {// 已有数据，广播通知更新
				Intent intent = new Intent("com.valnerio.NewDial");
				intent.putExtra("tag", 6);
				intent.putExtra("isHandler", true);
				intent.putExtra("oldcall", callHistorys);
				instance.sendBroadcast(intent);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (managedCursor != null) {
				try {
					managedCursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	// 加载联系人
	private List<City> loadContactsFromXml(String fileName) {
		List<City> newContacts = new ArrayList<City>();
		InputStream inputStream = null;
		PinyinHelper2 pinhPinyinHelper2 = PinyinHelper2.getInstance();
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = docBuilderFactory.newDocumentBuilder();
			inputStream = getResources().getAssets().open(fileName);
			Document doc = db.parse(inputStream);
			Element rootElement = doc.getDocumentElement();
			NodeList nodes = rootElement.getElementsByTagName("array");
			System.out.println("nodes.getLength() = " + nodes.getLength());

			// 遍历nodes
			for (int j = 0; j < nodes.getLength(); j++) {

				Element node = (Element) nodes.item(j);
				NodeList plists = node.getElementsByTagName("dict");

				for (int i = 0; i < plists.getLength(); i++) {
					currentContact = new City();
					new City();
					NodeList childNodes = node.getElementsByTagName("string");
					Element e = (Element) childNodes.item(i);
					String key = e.getFirstChild().getNodeValue();
					currentContact.setPinyin(key);
					NodeList childNodes2 = node.getElementsByTagName("key");
					Element e2 = (Element) childNodes2.item(i);
					String value = e2.getFirstChild().getNodeValue();
					currentContact.setName(value);
					//处理汉字转拼音
					String destination = null;
					try {
						int sdk = Integer.valueOf(Build.VERSION.SDK);
						if (sdk < 19) {
							destination = pinhPinyinHelper2.getPinyinLegacy(value);
						} else {
							destination = PinyinUtils.getPinyinInitials(value);
						}
					} catch (NumberFormatException e4) {
						destination = PinyinUtils.getPinyinInitials(value);
					}

					String sortString = destination.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						currentContact.setSortLetters(sortString.toUpperCase());
					} else {
						currentContact.setSortLetters("#");
					}
					newContacts.add(currentContact);
				}

			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newContacts;
	}

	public static String getUserName(ApplicationBase applicationBase) {
		return applicationBase.userName;
	}

	public static String getPhoneRegion(ApplicationBase applicationBase) {
		return applicationBase.phoneRegion;
	}

	// 发送升级提醒广播
	public static void showUpgradeTip(ApplicationBase applicationBase) {
		applicationBase.sendUpgradeTipBroadcast();
	}

	private void sendUpgradeTipBroadcast() {
		Intent intent = new Intent();
		intent.setAction("show_upgrade_tip_action");
		sendBroadcast(intent);
	}

	// app登陆
	public void login(String username, String userpwd) {
		Data data = new Data();
		String paramUser = data.urlEncode(username);
		String paramPwd = Data.md5Hex("nv$#" + username + userpwd + "34JDS*(^");
		String paramString = ("/NewInface/Zb/logincheckm.asp?username=" + paramUser + "&pwd=" + paramPwd + "&platform=" + Data.platformName + "&ver=" + Data.androidVersionLabel + "&imei=" + Flash.deviceId);
		String requestUrl = CallUtils.appendPadParam(this, paramString);
		data.startHttp(this, mHandler, requestUrl, loginRequestCode);
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	private String countryName;
	private String countryCode;

	public class CountryCodeLoader implements Runnable {
		@Override
		public void run() {
			DebugLog.logError("ApplicationBase onCreate MyRunnable run getContryCodeList");
			loadCountryCodes();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
