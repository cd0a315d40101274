/*
 * Implements the dial pad screen. Keypad input is collected in dialBuffer and mirrored in the
 * input field, and background threads look up the area or carrier of the number typed so far. The
 * screen switches between the call history list and a list of matching contacts. Call records are
 * loaded into the static allCallBeans list, then merged per equal bean into uniqueCallBeans,
 * sorted, filtered by callTypeFilter into filteredCallBeans and handed to callLogAdapter. A
 * broadcast receiver, a call-log content observer and a phone-state listener feed changes back
 * through mHandler and messageHandler. A guide ViewPager rotates on a scheduled executor while the
 * visible list is empty, so onCreateView must run before any list or guide method touches the
 * views.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.BootReceiver;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.AccountInfoActivity;
import com.mirera.androidzb.view.AnimListView;
import com.mirera.androidzb.view.BoHaoContectActivity;
import com.mirera.androidzb.view.DialSettingActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明 拨号盘主要分布为通话记录列表和拨号键盘和呼叫按钮。
 */
@SuppressLint("NewApi")
public class DialFragment extends Fragment implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {

	/** 全部通话记录 */
	public static List<CallHistoryBean> allCallBeans;
	/** 按号码合并后的通话记录 */
	public static List<CallHistoryBean> uniqueCallBeans;
	/** 按呼叫类型过滤后的通话记录 */
	public static List<CallHistoryBean> filteredCallBeans;
	/**
	 * Match-list rows keyed by mapKeys. addPhoneEntry appends to it, and updateOldCallContact
	 * finds a row by its CONTACTID value and rewrites it in place.
	 */
	public static List<HashMap<String, Object>> phoneEntries;
	/**
	 * Also registered as a broadcast action, and DialReceiver uses it for its generic tag-based
	 * dispatch.
	 */
	public static final String TAG = "com.valnerio.NewDial";
	/**
	 * Created in initGuide and recreated by showGuide when null. hideGuide shuts it down and sets
	 * it to null, because a stopped executor cannot take new tasks.
	 */
	public static ScheduledExecutorService scheduler;
	/**
	 * The one rotation task scheduled by showGuide. Its inner-class instance advances the guide of
	 * whichever fragment last ran initGuide.
	 */
	static GuideRotateTask guideTask;
	public static DialFragment instance;
	/**
	 * Static so the static showGuide and hideGuide can reach it, which means initGuide must have
	 * run before either is called.
	 */
	public static LinearLayout guideLayout;
	/**
	 * Makes sure the update prompt message (what=11) is sent at most once while the class stays
	 * loaded.
	 */
	public static boolean updateTipShown;
	/**
	 * Set by initToneGenerator from the system DTMF setting. While false, playDtmfTone neither
	 * plays a tone nor vibrates.
	 */
	private static boolean dtmfToneEnabled;
	public static boolean pendingRefresh;
	/**
	 * Set to true by CallStateListener when a call returns to idle. onResume then calls
	 * refreshAccountAmount, which clears the flag.
	 */
	public static boolean needsValueUpdate;

	static Vector<String> recentNumbers;
	/**
	 * Message codes handled by messageHandler. MSG_CLEAR_INPUT is sent before the settings, delete
	 * and paste clicks are handled.
	 */
	private static final int MSG_RESET_TIMER = 0x1119;
	private static final int MSG_CLEAR_INPUT = 0x1118;
	/**
	 * Tone length in milliseconds, as passed to ToneGenerator.startTone.
	 */
	private static final int TONE_DURATION = 120;
	/**
	 * Message codes for mHandler. DialReceiver sends MSG_REFRESH_CALL_LIST and
	 * MSG_REFRESH_CALL_NAME when the matching broadcast actions arrive.
	 */
	public static final int MSG_OLD_CALLS = 400;
	public static final int MSG_REFRESH_CALL_LIST = 401;
	public static final int MSG_REFRESH_CALL_NAME = 402;
	/**
	 * what code that queryAddress uses to deliver a lookup result, possibly null, to
	 * messageHandler.
	 */
	public static final int MSG_RESULT = 100;
	/**
	 * Used as a time window in milliseconds. The paste click reads the clipboard only if more than
	 * 1000 ms have passed since lastInputTime.
	 */
	private static final int MSG_DELAY = 1000;
	public static String searchText;
	public static String lastSearchText;
	public static final String LOG_TAG = "AliLog";
	public static String lastDialNumber;
	public static String lastDialAddress;
	/**
	 * Broadcast actions that DialReceiver turns into MSG_REFRESH_CALL_LIST and
	 * MSG_REFRESH_CALL_NAME messages.
	 */
	public static final String ACTION_REFRESH_CALL_LIST = "action_refresh_call_list";
	public static final String ACTION_REFRESH_CALL_NAME = "action_refresh_call_name";

	/**
	 * Keys for a match-list row, by index: 0 name, 1 number, 2 pinyin split by "\n", 3 letter
	 * index (addPhoneEntry leaves it empty), 4 address, 5 contact id.
	 */
	public static String[] mapKeys = new String[] { "DIALNAME", "DIALPHONE",
			"DIALPINY", "LETTERINDEX", "DIALADDRESS", "CONTACTID" };

	/**
	 * View ids passed to CallHistoryListAdapter together with mapKeys, so the first four keys pair
	 * with these views in order.
	 */
	public static int[] mapViewIds = new int[] { R.id.pipeiName,
			R.id.pipeiphone, R.id.pipeipiny, R.id.address };

	/**
	 * Always the full contents of dialBuffer. The input field can show a shortened "..." form
	 * instead.
	 */
	public static String dialedNumber = ""; // 保存拨打输入的电话号码
	/**
	 * When true, loadOldCallsFromSql reopens the database and showDeleteResult sends message
	 * what=7.
	 */
	public static boolean deleteFailed = false;
	public static String defaultCallType = "0";

	/**
	 * 界面是否已初始化，在onCreateView中置为true。
	 */
	public static boolean initDone = false;

	/**
	 * 引导图轮播是否已启动。
	 */
	static boolean guideScheduled = false;
	/**
	 * Used as both the initial delay and the period, in seconds, of the guide rotation.
	 */
	static int guideIntervalSeconds = 3;
	static String phoneAddress = "";
	public static String matchedName;
	public static boolean initializing = false;

	/**
	 * Last font size computed by adjustInputTextSize.
	 */
	float dialTextSize;
	String[] phoneChoices;
	public RelativeLayout oldCallTitleLayout;
	public RelativeLayout upDownLayout;
	public RelativeLayout newCallTitleLayout;// 封装标题布局的对象
	/**
	 * Set when a delete leaves exactly one character. The paste click compares against it using
	 * MSG_DELAY.
	 */
	private long lastInputTime;
	RelativeLayout dialCallLayout;
	RelativeLayout balanceLayout;
	Button upDownButton;
	Button contactButton;
	private Button chargeButton;

	/** 拨号盘发出滴滴声 */
	private ToneGenerator toneGenerator;
	public Data accountData;
	AnimListView oldCallListView;
	public DialListHelper dialListHelper;
	private PinyinHelper3 textFormatter;
	GuidePagerAdapter guidePagerAdapter;
	public DialReceiver callReceiver;
	public LinearLayout centerShowLayout;
	public LinearLayout keypadRow1, keypadRow2, keypadRow3, keypadRow4;
	private TextView chargeTitle;
	private LinearLayout contactMoreLayout;
	private LinearLayout newYearLayout;// 新春提示布局
	LinearLayout closeBar, confirmDeleteBar;
	private AudioManager audioManager;
	public ViewPager guideViewPager;
	ListView longPressList;
	AnimListView phoneMatchList;
	CallHistoryAdapter2 callLogAdapter;
	TextView balanceText, dialTitleText;
	TextView addressText, statusText;
	TextView contactMoreText;
	Dialog chargeDialog;
	private ContactSearcher contactSearcher;
	Dialog longPressDialog;
	String longPressNumber;
	String pendingNumber;
	String lastText;
	ImageButton addContactButton;
	public ImageButton keypadTopButton;
	PopupWindow popupWindow;
	ImageButton deleteButton;
	private HashMap<String, Object> pendingPhoneEntry;// 待添加的电话条目
	/**
	 * Counts per bean in rebuildCallList. Keys are grouped by CallHistoryBean equality, so how
	 * records merge depends on how that class defines equals and hashCode.
	 */
	Map<CallHistoryBean, Integer> callCounts;
	private View dialogView;
	ImageButton settingButton;
	HashMap<String, Object> selectedEntry;
	ImageButton pasteButton;
	public EditText dialInput;

	String[] callLogKeys = new String[] { "ItemcallType", "ItemShowTime",
			"ItemStartTime", "ItemTime", "ItemIsFrom" };

	int[] callLogViewIds = new int[] { R.id.call_type_img, R.id.call_type_text,
			R.id.old_call_time, R.id.called_time };

	public int[] keys = new int[] { R.drawable.imgcallall,
			R.drawable.imgcallmiss, R.drawable.imgcallin, R.drawable.imgcallout, };

	public String[] callTypeNames = null;
	/**
	 * Index 0-9 are the digit keys, 10 delete, 11 paste, 12 settings. Only the first ten get
	 * digitClickListener.
	 */
	public ImageButton[] keypadButtons = new ImageButton[13];// 拨号键盘按钮
	/**
	 * Holds the number being dialled. appendInput stops appending once it reaches 21 characters.
	 */
	public StringBuffer dialBuffer = new StringBuffer();
	SharedPreferences prefs = null;
	/**
	 * Guards creation and use of toneGenerator, which initToneGenerator and playDtmfTone may reach
	 * from different calls.
	 */
	private Object toneLock = new Object();
	private Vibrator vibrator = null;
	String keyText = "";
	/**
	 * "0" keeps all records, while "1", "2" and "3" select call types in filterCallBeans. "2" also
	 * takes types "4" and "5".
	 */
	public String callTypeFilter = "0";
	/** 本机的区号 地址 */
	public String localPhoneTip = null;
	/**
	 * Lets CallStateListener skip the first IDLE report, which arrives right after registration,
	 * so registering alone does not mark the balance for refresh.
	 */
	private boolean firstCallStateEvent = true;
	// 呼叫键盘引导图片Id。
	int[] guideImageIds = new int[] { R.drawable.guide1, R.drawable.guide2 };
	private ArrayList<ImageView> guideImages = null;
	ArrayList<View> guideDots = null;
	/**
	 * Index of the guide page to show next. GuideRotateTask advances it and the page listener
	 * syncs it with user swipes.
	 */
	int guidePosition = 0;
	/**
	 * Dot that was last highlighted, so onPageSelected can reset it to the normal color.
	 */
	private int previousGuidePosition = 0;
	private final long refreshIntervalMs = 1000L;
	private final int sizeMin = 24;
	private final int sizeMax = 25;
	CallHistoryListAdapter oldCallAdapter = null;
	public HomeFragmentActivity homeActivity = null;
	public LinearLayout dialLayout = null;
	@SuppressLint("HandlerLeak")
	private Handler pagerHandler;
	Handler mainHandler;
	private Runnable delayedTask;
	Handler messageHandler;
	public Handler mHandler;
	Runnable pendingRunnable;
	Runnable refreshRunnable;
	Runnable initRunnable;
	private View.OnClickListener itemClickListener;
	View.OnClickListener digitClickListener;
	private CallLogObserver callLogObserver;

	/**
	 * 说明 NewDialFragment的构造方法。
	 */
	public DialFragment() {
		// Handlers, runnables and listeners are built here so they exist before onCreateView wires
		// them to views. mainHandler is bound explicitly to the main looper.
		pagerHandler = new GuidePageHandler(this);
		mainHandler = new Handler(Looper.getMainLooper());
		delayedTask = new DelayedTask(this);
		messageHandler = new DialMessageHandler(this);
		mHandler = new NewDialHandler(this);
		pendingRunnable = new PendingRunnable(this);
		refreshRunnable = new RefreshRunnable(this);
		initRunnable = new InitRunnable(this);
		itemClickListener = new CallTypeMenuClickListener(this);
		digitClickListener = new DigitClickListener(this);
	}

	/**
	 * Returns the static phoneAddress, which is shared by all instances.
	 */
	public String getPhoneAddress() {
		return phoneAddress;
	}

	/**
	 * 功能说明 Fragment创建方法。
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails if the host is not a HomeFragmentActivity. That exception is printed and
		// homeActivity stays null, which the mode toggle in onClick then depends on.
		try {
			homeActivity = (HomeFragmentActivity) getActivity();
			contactSearcher = ContactManager.api(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (NoSuchFieldError e) {

		}
	}

	/**
	 * Fragment UI 布局方法。
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return 拨号盘的视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.newdial, container, false);
		// 得到呼叫类型集合，包括全部、未接、呼入、呼出。
		callTypeNames = getResources().getStringArray(R.array.callLog_type);

		localPhoneTip = getString(R.string.call_main_localPhone);

		// findViews must come first, because receiver setup and listener setup use the views it
		// assigns and the accountData it opens.
		findViews(view);

		initBroadcastReceiver(view);

		initListeners();
		updateNewYearVisibility();
		// findViews sets initDone to false. It becomes true only here, after every setup step has
		// run.
		initializing = true;
		initDone = true;// 将是否初始化完成成功的标志至为ture。
		updateGuideVisibility();
		searchText = "";
		showBalanceText();
		// Loads phone contact names off the main thread, for use by later name lookups.
		new PrepareTask(getActivity()).execute();

		return view;
	}

	private void initListeners() {
		// A Handler made on this thread delivers onChange on the main thread. Passing true also
		// reports changes to URIs below the call log URI.
		callLogObserver = new CallLogObserver(new Handler());
		getActivity().getContentResolver().registerContentObserver(
				CallLog.Calls.CONTENT_URI, true, callLogObserver);
		// 监听电话状态
		listenPhoneState();
		addContactButton.setOnClickListener(this);

		// Each change to the input field is routed through SearchTextWatcher2, which drives
		// searching and list switching.
		dialInput.addTextChangedListener(new SearchTextWatcher2(this));

		oldCallListView.setOnItemClickListener(new CallHistoryClickListener2(
				this));
		oldCallListView
				.setOnItemLongClickListener(new CallHistoryLongClickListener(
						this));
	}

	/**
	 * Registers DialReceiver, restores saved account, screen and money-tip data, creates the
	 * pinyin helper and the AudioManager, then starts loading call records, fetching the balance
	 * and showing the update prompt.
	 */
	private void initBroadcastReceiver(View view) {
		BootReceiver.bootHandled = false;

		callReceiver = new DialReceiver();

		IntentFilter filter = new IntentFilter();

		filter.addAction(TAG);
		// 附近和添加联系人 之后刷新通话名
		filter.addAction(ACTION_REFRESH_CALL_NAME);
		filter.addAction(ACTION_REFRESH_CALL_LIST);
		// 收到推送提示刷新余额
		filter.addAction("refresh_balance");
		// On API 33 and later the receiver is registered with the not-exported flag, so broadcasts
		// from other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(callReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(callReceiver, filter);
		}

		// Saved credentials are reloaded only when the username or password is missing.
		if (Data.username == null || Data.username.equals("")
				|| Data.passWord == null || Data.passWord.equals("")) {
			Data.loadSaveData(getActivity());
		}
		// A stored height below 100 is treated as "not measured yet" and triggers loadScreenSize.
		if (Data.screenHeight < 100) {
			Data.loadScreenSize(getActivity());
		}

		// An empty tip date means it has not been read yet, so it is taken from the "zb_info"
		// preferences. If none is stored there it stays empty.
		if ("".equals(Data.lastMoneyTipsDate)) {
			SharedPreferences preferences = getActivity()
					.getSharedPreferences(
							"zb_info",
							Activity.MODE_PRIVATE);
			if (preferences != null) {
				Data.lastMoneyTipsDate = preferences
						.getString(
								"lastMoneyTipsDate",
								"");
			}
		}

		// 创建PinyinHelper3类，用来辅助输入。
		textFormatter = new PinyinHelper3();

		needsValueUpdate = false;

		// 创建并初始化AudioManager类。
		audioManager = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);

		try {
			// 读取呼叫记录
			loadCallRecords();
			// Posting the runnable lets it run after the current main-thread work, while the load
			// thread started just above runs on its own.
			mHandler.post(initRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}

		DebugLog.logErrorTag("NewDialFragment", "initData getValue");
		// 获取余额 和 初始化拨号盘数据
		fetchAccountInfo(0);

		// 提示软件更新
		if (ServerConfigXmlHandler.update != null && !"".equals(ServerConfigXmlHandler.update)) {
			// Only the update values "1" and "2" trigger the prompt, and only once because
			// updateTipShown is set right away.
			if (!updateTipShown
					&& (ServerConfigXmlHandler.update.equals("1") || ServerConfigXmlHandler.update
							.equals("2"))) {
				DebugLog.logErrorTag("i",
						"============new dail==提示升级了=========");
				updateTipShown = true;
				Message msg = new Message();
				msg.what = 11;
				mHandler.sendMessage(msg);
			}
		}

		// Listeners for the match list are attached last, after loading and account requests have
		// been started.
		initPhoneListListeners();
	}

	/**
	 * 余额充值提醒是否需要显示，一天一次，没有记录时返回true。
	 */
	final boolean shouldShowMoneyTip() {
		// Same lazy load as in initBroadcastReceiver, so calling this before setup still sees the
		// stored date.
		if ("".equals(Data.lastMoneyTipsDate)) {
			SharedPreferences preferences = getActivity()
					.getSharedPreferences(
							"zb_info",
							Activity.MODE_PRIVATE);
			if (preferences != null) {
				Data.lastMoneyTipsDate = preferences
						.getString(
								"lastMoneyTipsDate",
								""); // 从sharepreference中拿上次提醒日期
			}
		}
		// Today is formatted as yyyy-MM-dd and compared with the stored day, so the tip shows at
		// most once per calendar day. With no stored date it always shows.
		if (!"".equals(Data.lastMoneyTipsDate)) {
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd");
			String todayStr = df.format(date);

			return DateUtils.isFirstDateAfter(
					todayStr,
					Data.lastMoneyTipsDate);

		} else {
			return true;
		}

	}

	@Override
	public void onDestroyView() {
		// The observer was registered during view creation, so it is removed with the view.
		// Setting it to null keeps a second call from unregistering again.
		if (callLogObserver != null) {
			getActivity().getContentResolver().unregisterContentObserver(
					callLogObserver);
			callLogObserver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Null check and reset let this run safely after destroyFragment has already unregistered
		// the receiver.
		if (callReceiver != null) {
			getActivity().unregisterReceiver(callReceiver);
			callReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 清空输入并刷新账户数据。
	 */
	public void refreshData() {
		// Clears the typed number and shows the history list again, then refreshes account data
		// once per account switch. Data.differentAccount is set to 1 afterwards, so later calls
		// skip the network part until something resets it.
		DebugLog.logErrorTag("NewDialFragment",
				"===============================refreshData  Data.differentAccount="
						+ Data.differentAccount);
		try {
			deleteButton.setVisibility(View.GONE);
			pasteButton.setVisibility(View.VISIBLE);
			// 清空之前拨打的电话号码
			dialedNumber = "";
			// 清空输入框中的号码
			dialInput.setText("");
			// 清除输入的号码缓冲区
			if (dialBuffer != null && dialBuffer.length() > 0) {
				dialBuffer.setLength(0);
			}
			resetListViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A network request also needs stored credentials. Without them, only the call-record,
		// user-info and recharge-config requests go out.
		if (Data.differentAccount != 1
				&& Data.isNetworkConnected(
						getActivity())) {
			try {
				if (Data.username != null
						&& !"".equals(Data.username)
						&& Data.passWord != null
						&& !"".equals(Data.passWord)) {

					if (accountData == null) {
						accountData = new Data();
					}

					DebugLog.logInfo("NewDial refreshData ProtocolInterface.getAcountAmount");
					// 获取账户信息
					ContactNetworkTask.getAccountAmount(
							mHandler,
							getActivity(),
							10,
							accountData);
				}

				DebugLog.logError("NewDial refreshData  启动AlicallNewService读取手机和易呼直拨回拨表中的通话记录");
				Data.requestAllCalls(getActivity());

				DebugLog.logError("NewDial refreshData  启动AlicallNewService获取用户帐户信息");
				Data.requestUserInfo(getActivity());

				DebugLog.logError("=========================================NewDial refreshData   启动AlicallNewService获取充值配置数据");
				Data.requestRechargeConfig(getActivity(), "notneed");

				Data.differentAccount = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logErrorTag("NewDialFragment", "onResume  isToUpdateValue="
				+ needsValueUpdate);
		// The flag is set only after a call ends, so a plain return to the screen does not clear
		// the input or query the balance.
		if (needsValueUpdate) { // 通话结束后为true
			// 刷新账户余额显示
			showBalanceText();
			DebugLog.logErrorTag("NewDialFragment", "onResume  getAcountAmount");
			refreshAccountAmount();
		}

		updateGuideVisibility();

	}

	/**
	 * 刷新标题上的余额显示。
	 */
	private void showBalanceText() {
		// A balance that is only whitespace counts as empty. INVISIBLE hides the balance but keeps
		// its space, so the title layout does not shift.
		if (AppConfig.currentMoney != null
				&& !"".equals(AppConfig.currentMoney.trim())) {
			balanceLayout.setVisibility(View.VISIBLE);
			balanceText.setText(AppConfig.currentMoney);
		} else {
			balanceLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 终止Fragment生命周期
	 */
	public void destroyFragment() {
		// Removes the receiver and hides the guide. hideGuide also stops and discards the rotation
		// executor.
		super.onDestroy();
		if (callReceiver != null) {
			getActivity().unregisterReceiver(callReceiver);
			callReceiver = null;
		}
		hideGuide();// 隐藏引导图
	}

	/**
	 * 设置布局的高度。
	 * 
	 * @param view
	 *            要设置的布局。
	 * @param height
	 *            要设置的布局高度（dp）。
	 */
	private void setLayoutHeight(
			LinearLayout view,
			int height) {
		// The cast requires the view's parent to be a LinearLayout. The height is given in dp and
		// converted to pixels for the current density.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.height = ListViewUtils
				.dipToPx(getActivity(), height);
		view.setLayoutParams(params);
	}

	/**
	 * 调整键盘布局的高度。
	 */
	private void adjustKeypadHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);

		// Row height is chosen from the screen width in pixels: up to 480 gives 55dp, exactly 720
		// or 1080 gives 66dp, above 1080 gives 76dp. Any other width, for example 800, keeps the
		// height set in the layout.
		if (dm.widthPixels <= 480) {
			setLayoutHeight(keypadRow1, 55);
			setLayoutHeight(keypadRow2, 55);
			setLayoutHeight(keypadRow3, 55);
			setLayoutHeight(keypadRow4, 55);
		} else if (dm.widthPixels == 1080
				|| dm.widthPixels == 720) {
			setLayoutHeight(keypadRow1, 66);
			setLayoutHeight(keypadRow2, 66);
			setLayoutHeight(keypadRow3, 66);
			setLayoutHeight(keypadRow4, 66);
		} else if (dm.widthPixels > 1080) {
			setLayoutHeight(keypadRow1, 76);
			setLayoutHeight(keypadRow2, 76);
			setLayoutHeight(keypadRow3, 76);
			setLayoutHeight(keypadRow4, 76);
		}
	}

	/**
	 * 功能说明 控件的初始化和关联。
	 * 
	 * @param view
	 *            父控件
	 */
	private void findViews(View view) {
		// 新春提示布局
		newYearLayout = (LinearLayout) view.findViewById(R.id.new_year_layout);
		// accountData is created and its database opened here, which loadOldCallsFromSql relies on
		// when it checks dbHelper.
		newYearLayout.setOnClickListener(new NewYearClickListener(this));
		if (accountData == null) {
			accountData = new Data();
		}
		accountData.openDatabase(this.getActivity());
		// 账户余额
		balanceLayout = (RelativeLayout) view.findViewById(R.id.showmoneytext);
		balanceLayout.setOnClickListener(new BalanceClickListener(this));
		contactMoreText = (TextView) view.findViewById(R.id.contact_more_text);
		contactMoreLayout = (LinearLayout) view
				.findViewById(R.id.contact_more_ll);
		// 余额
		balanceText = (TextView) view.findViewById(R.id.yuetext);
		dialTitleText = (TextView) view.findViewById(R.id.dailtoptitle);
		try {
			initKeypad(view);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// 通话记录的标题布局
		oldCallTitleLayout = (RelativeLayout) view
				.findViewById(R.id.show_title_one);
		newCallTitleLayout = (RelativeLayout) view
				.findViewById(R.id.show_title_two);
		oldCallTitleLayout.setVisibility(View.VISIBLE);
		newCallTitleLayout.setVisibility(View.GONE);
		// 通话记录列表
		oldCallListView = (AnimListView) view.findViewById(R.id.dialoldcalllist);
		// Both adapters start with no data. They are filled later by filterCallBeans and by the
		// search callback.
		callLogAdapter = new CallHistoryAdapter2(getActivity(), null);
		oldCallListView.setAdapter(callLogAdapter);// 设置通话记录的Adapter
		oldCallListView.setHomeActivity((HomeFragmentActivity) getActivity());// 将主Activity传入到自定义控件中。
		// 搜索匹配到的号码显示的列表。
		phoneMatchList = (AnimListView) view.findViewById(R.id.diallistphonenum);
		// 匹配的号码列表
		oldCallAdapter = new CallHistoryListAdapter(getActivity(), null,
				R.layout.oldcall_pipei, mapKeys, mapViewIds);
		phoneMatchList.setAdapter(oldCallAdapter);
		phoneMatchList.setHomeActivity((HomeFragmentActivity) getActivity());
		dialInput = (EditText) view.findViewById(R.id.dailnumber); // 拨打号码
		dialInput.setText("");
		addContactButton = (ImageButton) view
				.findViewById(R.id.top_add_contact_ibtn);

		// With no input type the system soft keyboard does not open, so digits reach the field
		// only through the app's own keypad.
		dialInput.setInputType(InputType.TYPE_NULL);
		// 显示或隐藏新春提示布局
		updateNewYearVisibility();
		// Marks setup as unfinished. onCreateView sets it back to true once the rest of the setup
		// has run.
		initDone = false;
		try {
			initGuide(view);
		} catch (IOException e) {
			e.printStackTrace();
		}
		dialLayout = (LinearLayout) view.findViewById(R.id.dial_layout);

	}

	void freeMemory() {
		new FreeMemoryThread(this).start();
	}

	/**
	 * Builds one ImageView per guide image, the two dots, the pager with its adapter and listener,
	 * plus the executor and task. Nothing is scheduled here; showGuide does that. If memory runs
	 * out, the remaining steps are skipped after a gc request, leaving later fields null.
	 */
	void initGuide(View view) throws IOException {

		// 引导图区域
		guideLayout = (LinearLayout) view
				.findViewById(R.id.linear_viewpage);

		try {
			guideImages = new ArrayList<ImageView>();
			ImageView img = null;

			for (int i = 0; i < guideImageIds.length; i++) {
				img = new ImageView(getActivity());
				img.setImageDrawable(CallUtils.loadBitmapDrawable(guideImageIds[i],
						getActivity()));
				guideImages.add(img);
			}

			// 引导图的指示点
			guideDots = new ArrayList<View>();
			guideDots.add(view.findViewById(R.id.dot1));
			guideDots.add(view.findViewById(R.id.dot2));

			guideViewPager = (ViewPager) view.findViewById(R.id.vp);
			// 设置Adapter
			guidePagerAdapter = new GuidePagerAdapter();
			guideViewPager.setAdapter(guidePagerAdapter);
			// 设置监听页面改变的Listener
			GuidePageListener listener = new GuidePageListener();
			guideViewPager.setOnPageChangeListener(listener);
			scheduler = Executors.newSingleThreadScheduledExecutor();
			guideTask = new GuideRotateTask();
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	/**
	 * guideScheduled keeps the task from being scheduled twice on the same executor. A new
	 * executor is made if hideGuide discarded the old one.
	 */
	public static void showGuide() {
		guideLayout.setVisibility(View.VISIBLE);
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		if (guideScheduled == false) {
			scheduler.scheduleAtFixedRate(guideTask, guideIntervalSeconds,
					guideIntervalSeconds, TimeUnit.SECONDS);
			guideScheduled = true;
		}
	}

	/**
	 * shutdownNow cancels the pending rotation. The executor is then discarded, because a
	 * shut-down executor rejects new tasks.
	 */
	public static void hideGuide() {
		guideLayout.setVisibility(View.GONE);
		if (scheduler != null) {
			scheduler.shutdownNow();
			guideScheduled = false;
			scheduler = null;
		}
	}

	/**
	 * 监听电话状态
	 */
	public void listenPhoneState() {
		// The listener instance is not kept, so it stays registered with the TelephonyManager for
		// as long as the process runs.
		TelephonyManager telManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		telManager.listen(new CallStateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * 根据服务器配置显示或隐藏新春提示。
	 */
	void updateNewYearVisibility() {
		try {
			// Exactly one of the two views is visible, depending on whether the server's adShow
			// value passes CallUtils.isInList.
			if (!CallUtils
					.isInList(ServerConfigXmlHandler.adShow)) {
				contactMoreText.setVisibility(View.VISIBLE);
				newYearLayout.setVisibility(View.GONE);
			} else {
				contactMoreText.setVisibility(View.GONE);
				newYearLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能说明 到指定时间后隐藏新春提示。
	 */
	void updateVisibilityByTime() {
		// Compares the current epoch time in milliseconds with a fixed instant. After that instant
		// the plain text is shown; before it, the seasonal layout is shown.
		long unixTime = System.currentTimeMillis();
		long rotateTime = 1393171220342L;
		if (unixTime > rotateTime) {
			contactMoreText.setVisibility(View.VISIBLE);
			newYearLayout.setVisibility(View.GONE);
		} else {
			contactMoreText.setVisibility(View.GONE);
			newYearLayout.setVisibility(View.VISIBLE);
		}
	}

	final void initToneGenerator() {
		try {
			// The system DTMF setting defaults to 1 when absent, and only the value 1 enables
			// tones.
			dtmfToneEnabled = true;
			if (Settings.System.getInt(getActivity()
					.getContentResolver(),
					Settings.System.DTMF_TONE_WHEN_DIALING, 1) != 1)
				dtmfToneEnabled = false;
			// The generator is created once, on the DTMF stream at volume 50 out of
			// ToneGenerator's 100. Pointing the volume keys at that stream lets them adjust key
			// tones. Any failure disables tones.
			synchronized (toneLock) {
				if (dtmfToneEnabled && toneGenerator == null) {
					toneGenerator = new ToneGenerator(
							AudioManager.STREAM_DTMF,
							50);
					getActivity()
							.setVolumeControlStream(
									AudioManager.STREAM_DTMF);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			dtmfToneEnabled = false;
			toneGenerator = null;
		}
	}

	/**
	 * 功能说明 根据输入显示通话记录或匹配列表，并对号码进行归属地查询。
	 * 
	 * @param where
	 *            0表示显示通话记录，其他表示来自输入框。
	 * @param isForFore
	 *            查询不到时是否显示本机号码提示。
	 */
	public void showSearchResult(int where, Boolean isForFore) {
		// Reading the text is guarded so that an input field that is not ready yet just leaves the
		// text empty.
		String ss = "";
		try {
			ss = dialInput.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty input records its time and clears showCallZero on the home activity, which
		// other code reads.
		if (TextUtils.isEmpty(ss)) {
			HomeFragmentActivity.showCallZero = false;
			HomeFragmentActivity.lastEmptyInputTime = System.currentTimeMillis();
		}

		// 来源是通话记录
		if (where == 0) {
			// where 0 shows the history list with the default outgoing-call tip. Any other value
			// is treated as typed input.
			oldCallTitleLayout.setVisibility(View.VISIBLE);
			newCallTitleLayout.setVisibility(View.GONE);
			localPhoneTip = getString(R.string.newdial_local_phone);

			addressText.setText(R.string.newdial_callOut_tips);

			if (oldCallListView != null)
				oldCallListView.setVisibility(View.VISIBLE);// 显示通话记录
			if (phoneMatchList != null)
				phoneMatchList.setVisibility(View.GONE);// 隐藏匹配电话列表。
		} else { // 来源是搜索框。
			Boolean isCuteToast = true;
			DebugLog.logInfo("NewDial showListView ss=" + ss);
			// Routing by length of the normalized number: 3, 4, 5 or 7 digits start a background
			// lookup; fewer than 3 show the generic tip; an "80000" prefix, or a leading 1 with
			// more than 11 digits, also show the generic tip; exactly 11 digits starting with 1
			// are looked up on the calling thread. Any other length keeps the current tip.
			String cutePhone = CallUtils.normalizePhone(ss);
			DebugLog.logInfo("NewDial showListView cutePhone ss=" + cutePhone);
			if (cutePhone != null
					&& (cutePhone.length() == 3 || cutePhone.length() == 4
							|| cutePhone.length() == 7 || cutePhone.length() == 5)) {
				new LookupThread(cutePhone, isCuteToast, isForFore).start();
			} else if (cutePhone.length() < 3) {
				// Too short to look up, so the generic outgoing-call tip is shown.
				localPhoneTip = getString(R.string.newdial_callOut_tips);
				addressText.setText(localPhoneTip);
			} else if (cutePhone.startsWith("80000")
					|| (cutePhone.startsWith("1") && cutePhone.length() > 11)) {
				localPhoneTip = getString(R.string.newdial_callOut_tips);
				addressText.setText(localPhoneTip);
			} else if (cutePhone.startsWith("1") && cutePhone.length() == 11) {
				// A full mobile number is looked up at once. An empty result leaves the previous
				// tip in place.
				DebugLog.logInfo("NewDial showListView 处理删除的时候号码删除到11位Tool.getGuiShuDi");
				// 查找归属地
				String result = CallUtils.getPhoneLocation(cutePhone);
				DebugLog.logInfo("NewDial showListView 处理删除的时候号码删除到11位phoneAddress="
						+ result);
				if (!"".equals(result)) {
					localPhoneTip = result;
					isCuteToast = false;
					addressText.setText(localPhoneTip);
				}
			}

			// Runs for every non-zero source, so typing always switches away from the history list
			// when it is showing.
			showPhoneMatchList();
		}

	}

	/**
	 * 功能说明 查找归属地线程。
	 */
	public class LookupThread extends Thread {

		/**
		 * The number to look up plus the two flags, passed unchanged to queryAddress on the new
		 * thread.
		 */
		String phone = null;
		Boolean isCuteToast;
		Boolean cuteToast;

		LookupThread(String ss, Boolean isCuteToast,
				Boolean cuteToast) {

			phone = ss;

			this.isCuteToast = isCuteToast;
			this.cuteToast = cuteToast;
		}

		@Override
		public void run() {
			queryAddress(phone, isCuteToast, cuteToast);
		}
	}

	/**
	 * Runs on the lookup thread. A "00" prefix is checked before length, so "001" goes to the
	 * foreign lookup, not queryAreaCode. A 3-digit number goes to queryAreaCode, a longer one to
	 * queryLocalAddress, and a shorter one gets the local-phone string. The result, which may be
	 * null, is posted to messageHandler as MSG_RESULT.
	 */
	private void queryAddress(String ss, Boolean isCuteToast,
			Boolean cuteToast) {
		String phoneAddress = null;
		if (ss.startsWith("00")) { // 国际区号
			PhoneDb.LookupResult lookupResult = PhoneDb.lookupForeign(ss);
			if (lookupResult != null) {
				phoneAddress = lookupResult.carrier;
			}
		} else if (ss.length() == 3) {
			phoneAddress = queryAreaCode(ss,
					isCuteToast,
					cuteToast);
		} else if (ss.length() > 3) {
			phoneAddress = queryLocalAddress(
					ss,
					isCuteToast,
					cuteToast);
		} else {
			phoneAddress = getString(R.string.newdial_local_phone);
		}

		Message msg = Message.obtain();
		msg.what = MSG_RESULT;
		msg.obj = phoneAddress;
		messageHandler.sendMessage(msg);

	}

	private String queryLocalAddress(String ss,
			Boolean isCuteToast,
			Boolean cuteToast) {
		String phoneAddress = null;
		// When isCuteToast is false nothing is looked up and null is returned.
		if (isCuteToast) {
			phoneAddress = CallUtils
					.getPhoneLocation(ss);

			if (ss.startsWith("1")) {
				// A 7-digit mobile prefix is padded to 11 digits before lookup, for example
				// "1234567" is looked up as "12345670000".
				if (ss.length() == 7) {
					// 7位号段补足后查询
					phoneAddress = CallUtils
							.getPhoneLocation(ss + "0000");
				} else if (ss.length() < 7 && cuteToast) {
					// For a shorter mobile prefix, and only when cuteToast is set, the SIM's own
					// carrier is shown instead.
					phoneAddress = CallUtils
							.getSimCarrier(getActivity());
				}
			} else if (ss.length() == 5 && "80000".equals(ss)) {
				// Only the exact five digits "80000" get the customer-service label. Any other
				// "800" prefix gets the generic tip.
				phoneAddress = getString(R.string.more_mirera_customService);
			} else if (ss.startsWith("800")) { // 不明确归属地
				phoneAddress = getString(R.string.newdial_callOut_tips);
			}
		}
		return phoneAddress;
	}

	private String queryAreaCode(String ss,
			Boolean isCuteToast,
			Boolean cuteToast) {
		String phoneAddress = null;
		// A 3-digit number starting with 1 is looked up by carrier prefix. One starting with 0 is
		// looked up as an area code. Any other first digit returns null.
		if (ss.startsWith("1")) { // 判断运营商
			phoneAddress = CallUtils.getCarrierByPrefix(ss);
		} else if (ss.startsWith("0")) { // 区号
			phoneAddress = CallUtils.getPhoneLocation(ss);
			// An unknown area code shows the local-phone string only when cuteToast is set, and
			// otherwise returns null.
			if ("".equals(phoneAddress)) {
				if (cuteToast) {
					phoneAddress = getString(R.string.call_main_localPhone);
				} else {
					phoneAddress = null;
				}
			}
		}
		return phoneAddress;
	}

	/**
	 * 按键序列与各段拼音的匹配。
	 * 
	 * @return {匹配类型, 匹配到的段下标列表}，不匹配时返回null
	 */
	public static Object[] matchDigitSequence(String text1,
			ArrayList<ArrayList<Integer>> text2) {
		// Result codes: -1 no match, 0 all initials, 1 head, 2 tail, 3 middle. Callers get them as
		// element 0 of the returned array.
		int n = -1; // -1:not match;0:matched all;1:matched head;2:matched tail;3:matched middle
		ArrayList<Integer> indexList = new ArrayList<Integer>();
		// text1 is a pinyin string with one segment per character, separated by "\n". text2 holds
		// one list of candidate letter codes per key press, as built by digitToLetters. Codes are
		// compared exactly, so the pinyin must use the same uppercase letters.
		String[] items = text1.split("\\n");
		boolean x = false;
		// 先按每段的首字母匹配
		if (items.length >= text2.size()) {
			// First pass: key i must match the first letter of segment i. For "ZHANG\nSAN" with
			// keys "97", 9 holds Z and 7 holds S, so every key matches; the key count equals the
			// segment count, giving n=0 and indexes [0,1].
			for (int i = 0; i < text2.size(); i++) {
				if (text2.get(i).contains((int) items[i].charAt(0))) {
					indexList.add(i);
					x = true;
				} else {
					x = false;
					break;
				}
			}
			if (x == false) {
				indexList.clear();
			} else if (indexList.size() == items.length) {
				n = 0;
			} else {
				n = 1;
			}
		}

		// 首字母不匹配时按完整拼音逐段匹配
		if (x == false) {
			// Second pass, used when the initials do not match. Keys are consumed across
			// consecutive letters of each segment, and indexListItem counts how many keys have
			// been used so far.
			boolean y = false;
			int indexListItem = 0;
			// The extra pass with i equal to items.length checks that every key was used. Keys
			// left over turn the whole result into no match.
			for (int i = 0; i <= items.length; i++) {
				if (i == items.length && i > 0) {
					if (indexListItem < text2.size()) {
						n = -1;
						x = false;
					}
					break;
				}
				String s = items[i];
				int indexList2 = 0;
				int pos = indexListItem;
				for (int j = 0; j < s.length(); j++) {
					// Matches letters of the segment against keys in a row until a letter fails or
					// the keys run out. indexList2 counts the letters matched.
					for (int k = pos; k < text2.size() && pos > -1
							&& j < s.length(); k++, j++, pos++, indexList2++) {
						if (!text2.get(k).contains((int) s.charAt(j))) {
							j = s.length() + 1;
							break;
						}
					}
					// "ZHANG" with keys "94264" matches all 5 letters, so n=1 and index 0 is
					// recorded. With keys "942" only 3 letters match; this is a partial match, so
					// n becomes 3 and the keys are used up.
					if (indexList2 != s.length()) {
						// If not even the first letter matches, the whole search stops and returns
						// null.
						if (indexList2 == 0) {
							// give up
							i = items.length + 1;
							y = false;
							n = -1;
						} else {
							// partial matched
							j = s.length() + 1;
							y = true;
							if (n == -1) {
								n = 3;
							}
							if (n == 1) {
								n = 2;
							}
							indexList.add(i);
							if (pos == text2.size()) {
								i = items.length + 1;
							} else {
								indexList2 = 1;
							}
						}
					} else {
						// matched 100%
						y = true;
						if (n == -1) {
							n = 1;
						}
						indexList.add(i);
					}
				}
				// A segment that matched nothing drops everything collected so far.
				if (y == false) {
					x = false;
					indexList.clear();
					break;
				}
				x = true;
				indexListItem += indexList2;
				if (indexListItem >= text2.size()) {
					break;
				}
			}
		}

		// Returns null when nothing matched. Otherwise it returns the match code and the list of
		// segment indexes that matched.
		if (x == false || indexList == null || indexList.size() <= 0) {
			return null;
		}
		return new Object[] { n, indexList };
	}

	/**
	 * 把按键数字转换为每位可能的大写字母列表，含0、1、*、#时返回null。
	 */
	public static ArrayList<ArrayList<Integer>> digitToLetters(String text) {
		// Keys with no letters (0, 1, * and #) make the whole sequence unmatchable, so null is
		// returned.
		if (text.indexOf("1") > -1 || text.indexOf("0") > -1
				|| text.indexOf("*") > -1 || text.indexOf("#") > -1) {
			return null;
		}
		char[] chars = text.toCharArray();
		ArrayList<ArrayList<Integer>> indexList = new ArrayList<ArrayList<Integer>>(
				text.length());
		for (int i = 0; i < chars.length; i++) {
			ArrayList<Integer> charList = new ArrayList<Integer>(3);
			// Each key's letters are built from character arithmetic and stored as int codes. 2-6
			// give three letters each, '6' for example gives 'A'+12 to 'A'+14, that is M, N, O. 7
			// gives P-S, 8 gives T-V and 9 gives W-Z.
			for (int j = 1; j < 5; j++) {
				switch (chars[i]) {
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
					if (j != 4) {
						charList.add('A' + j - 1 + (chars[i] - '2') * 3);
					}
					break;
				case '7':
					// 7 and 9 are the only keys with four letters, so they use all four j values.
					// Any other character, such as '+', gets an empty list.
					charList.add('O' + j);
					break;
				case '8':
					if (j != 4) {
						charList.add('T' + j - 1);
					}
					break;
				case '9':
					charList.add('W' + j - 1);
					break;
				}

			}
			indexList.add(charList);
		}
		return indexList;
	}

	/**
	 * Silent ringer mode does nothing. Vibrate mode gives a 35 ms buzz with no delay and no
	 * repeat. Otherwise keys 0-9 play their DTMF digit, 10 the dial tone, 11 star and 12 pound,
	 * and only if initToneGenerator has created the generator.
	 */
	@SuppressLint("NewApi")
	final void playDtmfTone(int key) {
		if (dtmfToneEnabled) {
			if (audioManager == null) {
				audioManager = (AudioManager) getActivity()
						.getSystemService(
								Context.AUDIO_SERVICE);
			}
			int ringerMode = audioManager.getRingerMode();
			if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
				if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
					vibrate(new long[] { 0L, 35L }, -1);
				} else {
					synchronized (toneLock) {
						if (toneGenerator != null)
							switch (key) {
							case 0:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_0,
										TONE_DURATION);
								break;
							case 1:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_1,
										TONE_DURATION);
								break;
							case 2:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_2,
										TONE_DURATION);
								break;
							case 3:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_3,
										TONE_DURATION);
								break;
							case 4:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_4,
										TONE_DURATION);
								break;
							case 5:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_5,
										TONE_DURATION);
								break;
							case 6:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_6,
										TONE_DURATION);
								break;
							case 7:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_7,
										TONE_DURATION);
								break;
							case 8:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_8,
										TONE_DURATION);
								break;
							case 9:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_9,
										TONE_DURATION);
								break;
							// Keys 10-12 play the non-digit tones; any key above 12 plays nothing.
							case 10:
								toneGenerator.startTone(
										ToneGenerator.TONE_SUP_DIAL,
										TONE_DURATION);
								break;
							case 11:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_S,
										TONE_DURATION);
								break;
							case 12:
								toneGenerator.startTone(
										ToneGenerator.TONE_DTMF_P,
										TONE_DURATION);
								break;
							default:
								break;
							}
					}
				}

			}
		}
	}

	// Vibrate method with pattern
	public void vibrate(
			long[] patternLongArray,
			int repeat) {
		// The vibrator service is fetched once from the application context, so later calls reuse
		// it. A repeat of -1 plays the pattern a single time.
		if (vibrator == null)
			vibrator = (Vibrator) ApplicationBase.instance
					.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.vibrate(patternLongArray, repeat);
	}

	public static void showDialingRulesTip(Activity context) {
		try {
			String msg = "\u3000\u3000\u3000易呼可以拨打全球任意手机、固话\n拨号规则：手机直拨，固话加区号\n(只扣除易呼余额，不会扣除您手机话费).";
			// Shows the rules text in a popup anchored to the dialRoot view of the given activity.
			// Any failure, such as a missing anchor, is only printed.
			CallUtils.showTishiPopup(
					context, Data.screenWidth, 126,
					R.id.dialRoot, Gravity.BOTTOM,
					0, Gravity.TOP | Gravity.RIGHT, msg,
					Color.RED, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置列表快速滑动块的图片
	 * 
	 * @param target
	 */
	private void setFastScrollThumb(ListView target) {

		try {
			// Uses reflection on AbsListView's private fast-scroller field and its thumb field to
			// replace the thumb image. getDeclaredField throws when a field does not exist on the
			// running platform, and the catch below handles that.
			Field mFastScorller = AbsListView.class.getDeclaredField("mFastScroller");
			if (mFastScorller != null) {
				mFastScorller.setAccessible(true);
				Object speedScroller = mFastScorller.get(target);
				Field mThumbDrawable = mFastScorller.getType().getDeclaredField("mThumbDrawable");
				mThumbDrawable.setAccessible(true);
				Drawable initialDrawable = (Drawable)mThumbDrawable.get(speedScroller);
				// 设置你的滑动块
				mThumbDrawable.set(speedScroller,
					this.getResources().getDrawable(R.drawable.contactupdown));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showPhoneActions(String num) {

		// BalanceCallback3 receives the user's choice from the number's message dialog.
		CallUtils.showMessageDialogWithCallback(getActivity(), num, null,
				new BalanceCallback3(this));

	}

	void updateOldCallContact(String[] result) {
		DebugLog.logInfo("NewDial changeOldCallList ");
		// result holds the contact name, a phone string and the contact id, in that order. Without
		// a phone string there is nothing to match.
		if (result == null || result[1] == null) {
			return;
		}

		String contactName = result[0];
		String contactPhone = result[1];
		String contactId = result[2];
		DebugLog.logInfo("NewDial changeOldCallList 系统联系人编辑后  contactName="
				+ contactName);
		DebugLog.logInfo("NewDial changeOldCallList 系统联系人编辑后  contactPhones="
				+ contactPhone);
		DebugLog.logInfo("NewDial changeOldCallList 系统联系人编辑后  contactId="
				+ contactId);

		// The phone string may list several numbers. Every history record whose normalized number
		// is in that list gets the new name, and then the list is rebuilt once.
		List phones = Data.splitPhones(contactPhone);

		if (phones == null || phones.size() == 0) {
			return;
		}
		DebugLog.logInfo("NewDial changeOldCallList 系统联系人编辑后  phoneList=" + phones);

		if (allCallBeans != null) {
			int size = allCallBeans.size();
			for (int i = 0; i < size; i++) {
				CallHistoryBean bean = allCallBeans.get(i);
				if (bean != null) {
					String phoneNumber = bean.getCallNum();
					if (phones.contains(CallUtils.normalizePhone(phoneNumber))) {
						DebugLog.logInfo("NewDial changeOldCallList 系统联系人编辑后  phoneNumber="
								+ phoneNumber);
						bean.setCallContactName(contactName);
					}
				}
			}

			refreshCallList();
		}

		if (phoneEntries != null) {
			int size = phoneEntries.size();
			String contactidTmp = "";
			for (int i = 0; i < size; i++) {
				try {
					HashMap<String, Object> pipeiReturnMap = phoneEntries
							.get(i);
					if (pipeiReturnMap != null) {
						contactidTmp = String.valueOf(pipeiReturnMap
								.get(mapKeys[5]).toString());
					}
					// Only the first row with the same contact id is rewritten. Its name loses
					// spaces, and its pinyin falls back to "#" if conversion fails.
					if (contactidTmp.equals(result[2])) {
						pipeiReturnMap.put(mapKeys[0],
								result[0].replace(" ", ""));// 联系人名
						pipeiReturnMap.put(mapKeys[1], result[1]);
						String tempPiny = "#";
						try {
							tempPiny = textFormatter.getPinyin(
									result[0], "\n");
						} catch (Exception e) {
						}
						pipeiReturnMap.put(mapKeys[2],
								tempPiny);
						String phoneNum = CallUtils
								.normalizePhone(result[1]);
						// Numbers starting with "00" get their address from the foreign lookup;
						// all others use the domestic location lookup.
						if (phoneNum.startsWith("00")) {
							PhoneDb.LookupResult lookupResult = PhoneDb
									.lookupForeign(phoneNum);
							pipeiReturnMap.put(mapKeys[4],
									lookupResult.carrier);
						} else {
							pipeiReturnMap
									.put(mapKeys[4],
											CallUtils
													.getPhoneLocation(phoneNum));
						}
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
					CallUtils.logError("============1669====e=="
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * 根据联系人信息添加一条匹配列表数据。
	 * 
	 * @param result
	 *            联系人名、号码、联系人ID
	 */
	void addPhoneEntry(String[] result) {
		DebugLog.logError("NewDial updatePhoneList  phones=" + result);
		// result must be non-null with a non-empty phone string; otherwise no row is added.
		if (result == null || "".equals(result) || result[1] == null
				|| "".equals(result[1])) {
			return;
		}

		String contactName = result[0].replace(" ", "");
		String contactPhones = result[1];
		String chectContactids = result[2];
		if (phoneEntries == null) {
			phoneEntries = new ArrayList<HashMap<String, Object>>();
		}
		// Only the first of several "|"-separated numbers is kept, with spaces removed. For
		// example "123 456|789" becomes "123456".
		String nNum = "|";
		int index = contactPhones.indexOf(nNum);
		String oneNum = contactPhones;
		if (index > -1) {
			oneNum = contactPhones.substring(0, index);
		}
		oneNum = oneNum.replace(" ", "");// 联系人号码
		try {
			pendingPhoneEntry = new HashMap<String, Object>();
			pendingPhoneEntry.put(mapKeys[0], contactName); // 联系人名
			pendingPhoneEntry.put(mapKeys[1], oneNum); // phone
			String piny = "#";
			try {
				piny = textFormatter.getPinyin(contactName, "\n");
			} catch (Exception e) {
				e.printStackTrace();
				piny = "#";
			}
			pendingPhoneEntry.put(mapKeys[2], piny); // 联系人名拼音
			// The letter-index key is stored empty for rows added here.
			pendingPhoneEntry.put(mapKeys[3], "");

			// Same address rule as updateOldCallContact: "00" numbers use the foreign lookup,
			// others the domestic location.
			if (oneNum.startsWith("00")) {
				PhoneDb.LookupResult lookupResult = PhoneDb.lookupForeign(oneNum);
				pendingPhoneEntry.put(mapKeys[4], lookupResult.carrier);

			} else {
				pendingPhoneEntry.put(mapKeys[4], CallUtils.getPhoneLocation(oneNum));
			}

			pendingPhoneEntry.put(mapKeys[5], chectContactids);
			phoneEntries.add(pendingPhoneEntry);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 说明 重新刷新通话记录列表。
	 */
	final void refreshOldCalls() {
		DebugLog.logErrorTag("NewDialFragment", "==============================NewDial  getPhoneOldCall");
		// Reloads the history on a separate thread.
		new OldCallLoadThread(this).start();
	}

	/**
	 * 说明 刷新用户账户余额。
	 */
	private void refreshAccountAmount() {
		DebugLog.logErrorTag("NewDialFragment", "getAcountAmount  isToUpdateValue="
				+ needsValueUpdate);
		// Does nothing unless a finished call set needsValueUpdate. It clears the input, returns
		// to the history list and, when online with credentials, requests the balance.
		if (needsValueUpdate) {
			deleteButton.setVisibility(View.GONE);
			pasteButton.setVisibility(View.VISIBLE);
			// 清空之前拨打的电话号码
			dialedNumber = "";
			// 清空输入框的电话号码
			dialInput.setText("");
			// 清除缓冲区
			if (dialBuffer != null && dialBuffer.length() > 0) {
				dialBuffer.setLength(0);
			}

			resetListViews();
			if (Data
					.isNetworkConnected(getActivity())) {
				try {
					if (Data.username != null
							&& !"".equals(Data.username)
							&& Data.passWord != null
							&& !"".equals(Data.passWord)) {
						// 创建账户信息类的实例
						if (accountData == null) {
							accountData = new Data();
						}
						// 从网络获取账户可用余额
						ContactNetworkTask.getAccountAmount(
								mHandler,
								getActivity(),
								10,
								accountData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cleared whether or not the request was sent, so an offline resume does not retry
			// later.
			needsValueUpdate = false;
		}
	}

	/**
	 * 说明 获取账户信息。
	 */
	final void fetchAccountInfo(int type) {
		DebugLog.logErrorTag("NewDialFragment", " getValue index=" + type);
		// Type 1 is a user request: it opens the account screen or, when offline, the network
		// settings dialog. Any other type refreshes silently, and only when online.
		if (type == 1) {
			if (!Data
					.isNetworkConnected(getActivity())) {
				// 弹出无网络对话框
				CallUtils
						.showNetworkSettingDialog(getActivity());
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AccountInfoActivity.class);
				startActivity(intent);
			}
		} else if (Data
				.isNetworkConnected(getActivity())) {
			// 有网络连接时获取网络余额
			try {
				// The balance request needs stored credentials. The user-info, recharge-config
				// ("need") and call-message requests are sent regardless.
				if (Data.username != null
						&& !"".equals(Data.username)
						&& Data.passWord != null
						&& !"".equals(Data.passWord)) {
					if (accountData == null) {
						accountData = new Data();
					}
					ContactNetworkTask.getAccountAmount(
							mHandler,
							getActivity(),
							10,
							accountData);
				}

				DebugLog.logError("======================================NewDial getValue  启动AlicallNewService获取用户帐户信息");
				Data.requestUserInfo(getActivity());

				DebugLog.logError("=======================================NewDial getValue   启动AlicallNewService获取充值配置数据");
				Data.requestRechargeConfig(getActivity(), "need");

				DebugLog.logError("=======================================NewDial getValue  启动AlicallNewService获取直拨回拨界面广告语数据");
				Data.requestCallMsg(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 1) {
			CallUtils
					.showNetworkSettingDialog(getActivity());
		}

	}

	/**
	 * 功能说明 根据电话号码更新联系人名称。
	 * 
	 * @param phone
	 * @param name
	 */
	public void updateContactName(String phone, String name) {

		if (phone == null || allCallBeans == null) {
			return;
		}
		int size = allCallBeans.size();

		for (int i = 0; i < size; i++) {
			CallHistoryBean bean = allCallBeans.get(i);
			if (bean != null) {
				String callNum = bean.getCallNum();
				// A record matches when its number equals the given phone or appears inside it,
				// for example "12345" inside "0012345". Only the first matching record is renamed.
				if (phone.equals(callNum) || phone.indexOf(callNum) > -1) {
					bean.setCallContactName(name);
					break;
				}
			}
		}

		refreshCallList();
	}

	/**
	 * 功能说明 弹出呼叫类型的popWindow界面。
	 */
	@SuppressWarnings("deprecation")
	private void showCallTypePopup(View view) throws Exception {

		// The popup is built once and cached. Later calls only reposition and show it.
		if (popupWindow == null) {
			// 一个自定义的布局，作为显示的内容
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout loginLayout = new LinearLayout(getActivity());
			loginLayout.setOrientation(LinearLayout.VERTICAL);
			loginLayout.setBackgroundResource(R.drawable.popo_callhistory_bg);

			// Each row's tag is its index in callTypeNames, and itemClickListener reads that index
			// to choose the filter.
			for (int i = 0; i < callTypeNames.length; i++) {

				View popupView = inflater.inflate(
						R.layout.oldcall_type_item, null);
				// 文字内容描述
				TextView tv = (TextView) popupView
						.findViewById(R.id.groupItem);
				tv.setText(callTypeNames[i]);
				// 添加tag标签
				popupView.setTag(i);
				// 监听
				popupView.setOnClickListener(itemClickListener);

				loginLayout.addView(popupView);
			}

			WindowManager wm = (WindowManager) getActivity()
					.getSystemService(
							Context.WINDOW_SERVICE);

			// Popup width is the screen width divided by 3.1, for example 1080 px gives 348 px.
			int width = (int) (wm.getDefaultDisplay().getWidth() / 3.1);// 显示的宽度
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager()
					.getDefaultDisplay().getMetrics(dm);

			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			System.out.println("" + screenWidth + " *" + screenHeight);

			int height = ViewGroup.LayoutParams.WRAP_CONTENT;

			popupWindow = new PopupWindow(loginLayout, width, height);

			popupWindow
					.setOnDismissListener(new PopupDismissListener(this));
		}

		// 需要setFocusable为true，触摸才有效
		popupWindow.setFocusable(true);
		// Outside touches dismiss the popup only when a background drawable is set, which is why
		// an empty BitmapDrawable is assigned here.
		popupWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] pos = new int[2];
		view.getLocationOnScreen(pos);
		// Placed 7 px from the left, with its top 10 px above the anchor's bottom edge.
		popupWindow
				.showAtLocation(view, Gravity.NO_GRAVITY,
						7,
						pos[1]
								+ view.getHeight()
								- 10);
	}

	/**
	 * 根据输入长度计算字体大小。
	 */
	final void adjustInputTextSize() {
		// Above 11 characters the size shrinks one point per extra character, counted from 9 (or 7
		// on screens up to 480 px wide). For example 15 characters on a wide screen give
		// 34-(15-9)=28. The text read includes any "..." prefix, so an 18-digit number shown as
		// "..." plus 15 digits gives 34-(18-9)=25.
		DisplayMetrics dm;
		try {
			int counts = 9;
			dm = new DisplayMetrics();
			getActivity().getWindowManager()
					.getDefaultDisplay().getMetrics(dm);

			if (dm.widthPixels <= 480) {
				counts = 7;
			}

			String inputString = dialInput.getText()
					.toString();
			if (inputString != null && inputString.length() > 11) {
				dialTextSize = 34
						- (inputString.length() - counts);
				dialInput.setTextSize(dialTextSize);
			} else {
				dialInput.setTextSize(34.0F);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 功能说明 把输入追加到号码缓冲区并刷新输入框，最多21位。
	 * 
	 * @param cursorPosition
	 *            输入框的光标位置
	 * @param string
	 *            要追加的内容
	 */
	public void appendInput(int cursorPosition, String string) {
		// The limit is checked before appending, so a single paste can take the buffer past 21
		// characters.
		if (dialBuffer == null || dialBuffer.length() < 21) {
			dialBuffer.append(string);

			dialedNumber = dialBuffer.toString();

			if (dialBuffer != null && dialBuffer.length() > 0) {

				// Above 15 characters only the last 15 are shown, after "...". For example 18
				// digits show as "..." followed by digits 4 to 18.
				int m = dialBuffer.length();
				// 超过15位时只显示最后15位
				if (m > 15) {
					m = m - 15;
					String buffer = dialBuffer.substring(m);
					dialInput.setText("..." + buffer);
				} else {
					dialInput.setText(dialedNumber);
				}
			}

			// The delete and paste buttons are mutually exclusive: delete shows only while a
			// number is present.
			if (dialedNumber != null && !"".equals(dialedNumber)) {
				deleteButton.setVisibility(View.VISIBLE);
				pasteButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.GONE);
				pasteButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 功能说明 初始化拨号盘上所有的键和拨盘上方的工具条按钮。
	 * 
	 * @param contentView
	 *            父控件的视图。
	 * @throws IOException
	 */
	private void initKeypad(View contentView) throws IOException {
		// Finds the toolbar and keypad views, sets the keypad row heights, and wires every button
		// either to this fragment or to a dedicated listener.
		upDownButton = (Button) contentView.findViewById(R.id.dialupdown);
		upDownLayout = (RelativeLayout) contentView
				.findViewById(R.id.up_down_layout);

		deleteButton = (ImageButton) contentView.findViewById(R.id.delete_ibtn);// 退格按钮
		settingButton = (ImageButton) contentView.findViewById(R.id.call_setting_ibtn);// 设置按钮
		pasteButton = (ImageButton) contentView.findViewById(R.id.paste_ibtn);// 粘贴按钮
		contactButton = (Button) contentView.findViewById(R.id.center_show_contact_ibtn);// 常用联系人按钮

		deleteButton.setVisibility(View.GONE);
		pasteButton.setVisibility(View.VISIBLE);

		centerShowLayout = (LinearLayout) contentView
				.findViewById(R.id.center_show);
		centerShowLayout.setVisibility(View.GONE);

		addressText = (TextView) contentView.findViewById(R.id.show_address);

		keypadRow1 = (LinearLayout) contentView
				.findViewById(R.id.LinearLayoutnum01);
		keypadRow2 = (LinearLayout) contentView
				.findViewById(R.id.LinearLayoutnum02);
		keypadRow3 = (LinearLayout) contentView
				.findViewById(R.id.LinearLayoutnum03);
		keypadRow4 = (LinearLayout) contentView
				.findViewById(R.id.LinearLayoutnum04);
		keypadTopButton = (ImageButton) contentView
				.findViewById(R.id.jianpan_top_line_ibtn);

		keypadRow1.setVisibility(View.VISIBLE);
		keypadRow2.setVisibility(View.VISIBLE);
		keypadRow3.setVisibility(View.VISIBLE);
		keypadRow4.setVisibility(View.VISIBLE);
		keypadTopButton.setVisibility(View.VISIBLE);

		// 调整键盘的高度。
		adjustKeypadHeight();

		// 为控件设置OnClickListener和onLongClickListener
		upDownButton.setOnClickListener(this);
		// Toolbar buttons go to onClick. The contact button also goes to onTouch, which consumes
		// its touches.
		upDownLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		pasteButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		contactButton.setOnTouchListener(this);
		// A long press on delete is handled separately from the single-character delete in
		// onClick.
		deleteButton.setOnLongClickListener(new DeleteLongClickListener(this));

		keypadButtons[0] = (ImageButton) contentView.findViewById(R.id.num0);
		keypadButtons[1] = (ImageButton) contentView.findViewById(R.id.num1);
		keypadButtons[2] = (ImageButton) contentView.findViewById(R.id.num2);
		keypadButtons[3] = (ImageButton) contentView.findViewById(R.id.num3);
		keypadButtons[4] = (ImageButton) contentView.findViewById(R.id.num4);
		keypadButtons[5] = (ImageButton) contentView.findViewById(R.id.num5);
		keypadButtons[6] = (ImageButton) contentView.findViewById(R.id.num6);
		keypadButtons[7] = (ImageButton) contentView.findViewById(R.id.num7);
		keypadButtons[8] = (ImageButton) contentView.findViewById(R.id.num8);
		keypadButtons[9] = (ImageButton) contentView.findViewById(R.id.num9);
		// Slots 10-12 reuse the toolbar views found above, so the keypad array and the fields
		// point to the same buttons.
		keypadButtons[10] = (ImageButton) contentView
				.findViewById(R.id.delete_ibtn); // 退格键
		keypadButtons[11] = (ImageButton) contentView
				.findViewById(R.id.paste_ibtn); // 粘贴键
		keypadButtons[12] = (ImageButton) contentView
				.findViewById(R.id.call_setting_ibtn); // 设置键

		// length-3 is 10, so only the digit keys get digitClickListener; the last three keep their
		// onClick handling.
		for (int i = 0; i < keypadButtons.length - 3; i++) {
			keypadButtons[i].setOnClickListener(digitClickListener);
		}

		// A long press on 0 enters "+" through onLongClick.
		keypadButtons[0].setOnLongClickListener(this);

		// 通话按钮
		dialCallLayout = (RelativeLayout) contentView
				.findViewById(R.id.dialcall);

		// The call button reacts to touches rather than clicks.
		dialCallLayout.setOnTouchListener(new CallButtonTouchListener(this));

	}

	/**
	 * 功能说明 加载通话记录。
	 */
	final void loadCallRecords() {
		// Reading starts on a separate thread, so the lists are filled after this returns.
		new CallRecordLoadThread(this).start();
	}

	/**
	 * 功能说明 刷新通话记录列表。
	 */
	final void refreshCallList() {
		rebuildCallList();
	}

	/**
	 * 功能说明 从数据库读取最近60天的通话记录。
	 */
	final void loadOldCallsFromSql() {
		// Runs only when the database helper exists, and reopens the database first if a delete
		// failed.
		DebugLog.logErrorTag("NewDialFragment", "getSQLOldCall");
		// 检查数据库是否存在
		if (accountData.dbHelper != null) {
			if (deleteFailed) {
				accountData.openDatabase(getActivity());
			}

			String querytime = null;

			// The cutoff is 60 days before today, as a yyyy-MM-dd string. If the date calculation
			// fails the cutoff becomes null.
			try {
				Date date = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String today = df.format(date);

				querytime = DateUtils.subtractDays(today,
						60);
			} catch (Exception e) {
				e.printStackTrace();
				querytime = null;
			}

			// Conditions pair with parameters by position: the account column must equal the
			// current username and the time column must be after the cutoff.
			String[] clauses = new String[] { "mirera_account", "timezb>" };
			String[] params = new String[] { Data.username, querytime };

			if (allCallBeans != null) {
				allCallBeans = null;
			}
			// allCallBeans is replaced as a whole, not merged. Message what=14 then tells mHandler
			// the data is ready.
			allCallBeans = CallRecordDbHelper.queryCallBeans(
					getActivity(),
					"OCZB", clauses, params);
			Message msg1 = new Message();
			msg1.what = 14;
			DebugLog.logInfo("NewDial  getSQLOldCall sendMessage what=14");
			mHandler.sendMessage(msg1);
		}
	}

	/**
	 * 功能说明 设置匹配号码列表的点击和长按监听。
	 */
	private void initPhoneListListeners() {
		// Tap and long-press handling for rows in the match list.
		try {
			if (phoneMatchList != null) {
				phoneMatchList
						.setOnItemClickListener(new DialHistoryClickListener(
								this));
				phoneMatchList
						.setOnItemLongClickListener(new CallLogLongClickListener(
								this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能说明 展现多个电话号码供选择。
	 * 
	 * @param result
	 *            传给回调的内容。
	 * @param phoneTitle
	 *            用“|”分隔的号码。
	 */
	final void showPhoneChoices(String result, String phoneTitle) {
		// Splits the "|"-separated numbers and, if any are found, shows them for selection.
		// CodeChoiceCallback receives the chosen number together with result.
		phoneChoices = Data.split(phoneTitle, "|");

		if (phoneChoices != null) {
			CallUtils.showListDialog(
					getActivity(),
					getString(R.string.newdial_choice),
					phoneChoices,
					new CodeChoiceCallback(
							this,
							result),
					false);
		}

	}

	/**
	 * 说明 切换回通话记录界面。
	 */
	final void resetListViews() {
		// Shows the history list and its title again and hides the match list. A view that is not
		// ready yet is skipped through the caught exception.
		try {
			if (phoneMatchList != null)
				phoneMatchList.setVisibility(View.GONE);
			if (oldCallListView != null) {
				oldCallListView.setVisibility(View.VISIBLE);
			}
			oldCallTitleLayout.setVisibility(View.VISIBLE);
			newCallTitleLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能说明 显示通话匹配列表。
	 */
	private void showPhoneMatchList() {

		// Switches only while the history list is on screen, so repeated calls while matches are
		// showing change nothing.
		if (oldCallListView != null && oldCallListView.isShown()) {
			oldCallTitleLayout.setVisibility(View.GONE);
			newCallTitleLayout.setVisibility(View.VISIBLE);
			if (oldCallListView != null)
				oldCallListView.setVisibility(View.GONE);
			if (phoneMatchList != null)
				phoneMatchList.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 说明 显示长按列表的菜单。
	 * 
	 * @param activity
	 *            当前使用的父Activity
	 * @param name
	 *            要显示的名称
	 * @param number
	 *            选中项的实际号码
	 * @param step
	 *            1代表通话记录列表，2代表搜索出的电话列表，3代表拨号盘上的完整号码。
	 */
	final void showLongPressMenu(final Activity activity, String name,
			String number, final int step) {
		// step selects the menu: 1 is a history row, 2 a matched contact, 3 the number on the
		// keypad.
		DebugLog.logInfo("showLongItem name=" + name);
		DebugLog.logInfo("showLongItem number=" + number);

		// Kept so the confirm-delete button in onClick knows which number to delete.
		longPressNumber = number;

		longPressDialog = new Dialog(getActivity(),
				R.style.mydialog);
		longPressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		longPressDialog.setCanceledOnTouchOutside(true);

		dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.showdialog_call_list_long_press, null, false);

		longPressList = (ListView) dialogView.findViewById(R.id.dialoglist);
		longPressList.setCacheColorHint(0x000000);

		closeBar = (LinearLayout) dialogView
				.findViewById(R.id.bottom_close_ll);
		Button closeBtn = (Button) dialogView.findViewById(R.id.close_btn);

		confirmDeleteBar = (LinearLayout) dialogView
				.findViewById(R.id.bottom_confirm_delete_ll);
		Button confirmBtn = (Button) dialogView
				.findViewById(R.id.confirm_delete_btn);
		Button returnBtn = (Button) dialogView
				.findViewById(R.id.return_btn);

		TextView titleText = (TextView) dialogView
				.findViewById(R.id.texttitle);
		titleText.setText(name);

		confirmDeleteBar.setVisibility(View.GONE);// 删除通话确认区域
		closeBar.setVisibility(View.VISIBLE);

		// Close, confirm and return all go through onClick. The confirm bar starts hidden and the
		// close bar visible.
		closeBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		returnBtn.setOnClickListener(this);

		ArrayList<String> list = new ArrayList<String>();

		// The add-contact row is present only for numbers not already among the contacts, so row
		// positions differ by one between these two cases.
		if (step == 1) {
			if (!Data.containsPhone(number)) {
				list.add(getString(R.string.newdial_add_contact));
			}
			list.add(getString(R.string.contact_main_to_msg));
			list.add(getString(R.string.newdial_look_callLog_detail));
			list.add(getString(R.string.newdial_delCallLog));

			closeBtn.setText(getString(R.string.close));
		} else if (step == 2) {
			list.add(getString(R.string.contact_main_to_msg));
			list.add(getString(R.string.newdial_look_contact));
			closeBtn.setText(getString(R.string.close));
		} else if (step == 3) {
			list.add(getString(R.string.newdial_create_new_contact));
			list.add(getString(R.string.newdial_addIsExist_contact));
			closeBtn.setText(R.string.cancel);
		}

		// LongPressMenuClickListener gets the number, name and activity so it can act on the
		// selected row.
		CallListAdapter adapter = new CallListAdapter(activity, list);

		longPressList.setAdapter(adapter);
		longPressList.setVisibility(View.VISIBLE);
		ListViewUtils.setListViewHeight(longPressList);

		// 菜单项的点击事件处理
		longPressList
				.setOnItemClickListener(new LongPressMenuClickListener(
						this, number,
						name,
						activity));
		// Layout and display failures are only printed, so the menu may simply not appear.
		try {
			longPressDialog.setContentView(dialogView);
			CallUtils.setFullScreenLayout(
					longPressDialog.getWindow().getAttributes(),
					getActivity());
			longPressDialog.show();
			Data.setDialogMetrics(longPressDialog,
					activity);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes the record from three places, each in its own try block so a failure in one does not
	 * stop the others: the in-memory list by position, the system call log by exact number, and
	 * the app database.
	 */
	private void deleteCallLogEntry(String phoneNumber, int position) {
		try {
			if (allCallBeans != null && allCallBeans.size() > 0) {
				// position indexes allCallBeans directly. An invalid position throws, and the
				// exception is caught below.
				allCallBeans.remove(position);
				refreshCallList();
				oldCallTitleLayout.setVisibility(View.VISIBLE);
				newCallTitleLayout.setVisibility(View.GONE);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Cursor cursor = null;
		try {
			// 查询所有手机通话记录
			cursor = getActivity()
					.getContentResolver()
					.query(CallLog.Calls.CONTENT_URI,
							new String[] {
								CallLog.Calls._ID,
								CallLog.Calls.NUMBER,
								CallLog.Calls.DATE
						},
							null, null, null);
			if (cursor != null) {
				int rowcount = cursor.getCount();
				for (int i = 0; i < rowcount; i++) {
					cursor.moveToPosition(i);
					// System numbers have spaces and dashes removed before the exact comparison.
					// Every row that matches is deleted by its _id.
					String number = cursor.getString(1)
							.replaceAll(" ", "").replaceAll("-", "");
					if (number != null && phoneNumber != null
							&& number.equals(phoneNumber)) {
						// 需要删除的通话记录id
						String _id = cursor.getString(0);
						// 删除通话记录
						getActivity()
								.getContentResolver()
								.delete(CallLog.Calls.CONTENT_URI,
										"_id=?",
										new String[] {
												String.valueOf(_id)
										});

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			CallUtils.logInfo("====delCallLog==phoneNum=="
					+ phoneNumber
					+ "===e=="
					+ e.getMessage());
			Data.writeLogFile("====delCallLog==phoneNum=="
					+ phoneNumber
					+ "===e=="
					+ e.getMessage());
		} finally {
			// The cursor is closed in every case, including when a delete throws.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		}
		// Finally removes the number from the app's own database.
		try {
			if (accountData != null) {
				accountData.deleteCallNum(phoneNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void deleteCallLogs(String phoneNumber) {
		DebugLog.logInfo("Newdial delCallLogs   phoneNum="
				+ phoneNumber);
		// Nothing is deleted when the number is empty or no records are loaded.
		if (phoneNumber == null || "".equals(phoneNumber) || allCallBeans == null
				|| allCallBeans.size() == 0) {
			return;
		}

		DebugLog.logInfo("Newdial delCallLogs   deleteAliCalls");
		// Removes matching records from memory first, then from the phone's call table and the
		// app's record table.
		removeBeansByNumber(phoneNumber);
		DebugLog.logInfo("Newdial delCallLogs  deletePhoneTableCallsByNumber");
		DatabaseUtil
				.deleteCallLogsByNumber(
						getActivity(),
						phoneNumber);
		DebugLog.logInfo("Newdial delCallLogs  deleteMireraCallNum");
		CallRecordDbHelper.deleteCallByNumber(
				getActivity(), phoneNumber);

	}

	private void removeBeansByNumber(String phoneNumber) {
		DebugLog.logInfo("Newdial deleteAliCalls  删之前allCallBeans.size()="
				+ allCallBeans.size());

		// The iterator's remove allows deleting while looping without a
		// ConcurrentModificationException.
		Iterator<CallHistoryBean> iterator = allCallBeans.iterator();
		while (iterator.hasNext()) {
			CallHistoryBean bean = iterator.next();
			if (bean != null) {
				String num = bean.getCallNum();
				String account = bean.getMireraAcount();
				// A record with this number is removed when it has no account, or when its account
				// equals the current username. Records of other accounts are kept.
				if (phoneNumber.equals(num)) {
					if (account != null && !"".equals(account)) {
						if (account.equals(Data.username)) {
							iterator.remove();
						}
					} else {
						iterator.remove();
					}
				}
			}
		}

		DebugLog.logInfo("Newdial deleteAliCalls  删之后allCallBeans.size()="
				+ allCallBeans.size());
		DebugLog.logInfo("Newdial deleteAliCalls  notifyListChange");
		refreshCallList();
	}

	/**
	 * 功能说明 显示账户到期的充值提示框。
	 * 
	 * @param remainingDays
	 *            剩余天数
	 */
	void showChargeDialog(int remainingDays) {
		// Any previous charge dialog is cancelled first, so at most one is shown.
		if (chargeDialog != null) {
			chargeDialog.cancel();
			chargeDialog = null;
		}

		chargeDialog = new Dialog(getActivity(),
				R.style.dialogshow);
		chargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside does not close it; the charge button is the way out.
		chargeDialog.setCanceledOnTouchOutside(false);

		dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.showdialog_charge, null);

		chargeButton = (Button) dialogView
				.findViewById(R.id.buttoncharge);
		TextView contentText = (TextView) dialogView
				.findViewById(R.id.textcon);

		// The message depends on the days left: a count above 0, a "today" message at 0, and an
		// "expired" message below 0.
		if (remainingDays > 0) {
			contentText.setText(getString(
					R.string.newdial_accound_expiry_tips,
					String.valueOf(remainingDays)));
		} else if (remainingDays == 0) {
			contentText.setText(getString(R.string.newdial_accound_expiry_isToday_tips));
		} else if (remainingDays < 0) {
			contentText.setText(getString(R.string.newdial_accound_expired_tips));
		}

		chargeTitle = (TextView) dialogView
				.findViewById(R.id.texttitle);

		chargeButton.setOnClickListener(new CancelOnClickListener(
				this));

		try {

			chargeDialog.setContentView(dialogView);
			CallUtils.setFullScreenLayout(
					chargeDialog.getWindow().getAttributes(),
					getActivity());
			chargeDialog.show();
			Data.setDialogMetrics(chargeDialog,
					getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 弹出删除通话记录的确认对话框
	 */
	private void showDeleteAlitongConfirm() {
		// RetryDialogCallback handles the confirm choice.
		CallUtils.showOkCancelDialog(
				getActivity(),
				getString(R.string.sms_main_dialog_sure),
				getString(R.string.more_cancel),
				getString(R.string.newdial_delAlitong_callLog_tips), null,
				new RetryDialogCallback(
						this), null);
	}

	/**
	 * 说明 提示删除通话记录的结果。
	 */
	final void showDeleteResult() {
		// Always shows the result. A failure also sends what=7 to mHandler.
		String message = deleteFailed ? getString(R.string.newdial_delAlitong_callLog_failer)
				: getString(R.string.newdial_delAlitong_callLog_success);

		CallUtils.showMessageDialog(getActivity(), message,
				null);

		if (deleteFailed) {
			Message msg = new Message();
			msg.what = 7;
			mHandler.sendMessage(msg);
		}
	}

	/***
	 * 查询号码归属地。
	 */
	final void loadPhoneLocations() {
		DebugLog.logErrorTag("NewDialFragment", "==================================getGuiShuDi");
		// Location lookups run on a separate thread.
		new PhoneLocationThread(this).start();
	}

	/**
	 * 说明 按号码合并通话记录并按时间排序
	 */
	private void rebuildCallList() {
		// With no records, the merged list is cleared, the adapter is emptied and the guide is
		// shown.
		if (allCallBeans == null || allCallBeans.size() == 0) {
			uniqueCallBeans = null;
			updateGuideVisibility();
			callLogAdapter.setCallHistory(null);
			return;
		}

		updateGuideVisibility();

		// Sorted before counting, so when several records are equal the map keeps the first one in
		// this order as the key. HashMap.put does not replace an existing key object.
		sortCallBeans(allCallBeans);

		if (callCounts == null) {
			callCounts = new HashMap<CallHistoryBean, Integer>();
		} else {
			callCounts.clear();
		}
		int size = allCallBeans.size();

		// Equal records collapse into one key whose value is the count. For example three equal
		// records become one entry with count 3.
		for (int i = 0; i < size; i++) {
			CallHistoryBean bean = allCallBeans.get(i);
			Integer count = callCounts.get(bean);
			if (count == null) {
				callCounts.put(bean, 1);
			} else {
				callCounts.put(bean, ++count);
			}
		}
		// 把相同的号码合并

		if (uniqueCallBeans == null) {
			uniqueCallBeans = new ArrayList<CallHistoryBean>();
		} else {
			uniqueCallBeans.clear();
		}
		// Each kept record gets its count and a relative date label.
		for (Map.Entry<CallHistoryBean, Integer> entry :
				callCounts.entrySet()) {
			CallHistoryBean bean = entry.getKey();
			bean.setCallCount(entry.getValue());
			bean.setLastCallDate(DateUtils
					.formatRelativeTime(bean
							.getCallTime()));
			uniqueCallBeans.add(bean);
		}

		// Sorted again because HashMap iteration order is arbitrary.
		sortCallBeans(uniqueCallBeans);

		// The filter is applied last, so changing callTypeFilter only needs filterCallBeans, not a
		// full rebuild.
		filterCallBeans();
	}

	/**
	 * 说明 根据呼叫类型来过滤通话记录
	 */
	final void filterCallBeans() {
		DebugLog.logErrorTag("NewDialFragment",
				"getCallBeansByCallType");
		long start = System.currentTimeMillis();

		// No merged records means an empty adapter and, possibly, the guide.
		if (uniqueCallBeans == null || uniqueCallBeans.size() == 0) {
			updateGuideVisibility();
			callLogAdapter.setCallHistory(null);
			return;
		}

		if (filteredCallBeans == null) {
			filteredCallBeans = new ArrayList<CallHistoryBean>();
		} else {
			filteredCallBeans.clear();
		}

		// Null entries are skipped. An unknown filter value leaves the list empty, and the adapter
		// then shows nothing.
		if ("0".equals(callTypeFilter)) { // 全部
			for (int i = 0; i < uniqueCallBeans.size(); i++) {
				CallHistoryBean bean = uniqueCallBeans.get(i);
				if (bean == null)
					continue;
				filteredCallBeans.add(bean);
			}
		} else if ("1".equals(callTypeFilter)) {
			for (int i = 0; i < uniqueCallBeans.size(); i++) {
				CallHistoryBean bean = uniqueCallBeans.get(i);
				if (bean == null)
					continue;
				if ("1".equals(bean.getCallType())) {
					filteredCallBeans.add(bean);
				}
			}
		} else if ("2".equals(callTypeFilter)) {
			for (int i = 0; i < uniqueCallBeans.size(); i++) {
				CallHistoryBean bean = uniqueCallBeans.get(i);
				if (bean == null)
					continue;
				String type = bean.getCallType();
				// Filter "2" collects three record types: "2", "4" and "5".
				if ("2".equals(type)
						|| "4".equals(type)
						|| "5".equals(type)) {
					filteredCallBeans.add(bean);
				}
			}
		} else if ("3".equals(callTypeFilter)) {
			for (int i = 0; i < uniqueCallBeans.size(); i++) {
				CallHistoryBean bean = uniqueCallBeans.get(i);
				if (bean == null)
					continue;
				if ("3".equals(bean.getCallType())) {
					filteredCallBeans.add(bean);
				}
			}
		}

		start = System.currentTimeMillis();
		// The adapter always receives the same shared list object; it is cleared and refilled on
		// every call.
		callLogAdapter.setCallHistory(filteredCallBeans);
	}

	/**
	 * 说明 显示或隐藏引导图。
	 */
	final void updateGuideVisibility() {

		// If the history list is visible, the guide shows only when no records exist. If the match
		// list is visible, it shows only when there are no matches. If neither is visible, nothing
		// changes.
		if (oldCallListView.getVisibility() == View.VISIBLE) {
			if (allCallBeans == null || allCallBeans.size() == 0) {
				showGuide();
			} else {
				hideGuide();
			}
		} else if (phoneMatchList.getVisibility() == View.VISIBLE) {
			if (phoneMatchList.getCount() <= 0) {
				showGuide();
			} else {
				hideGuide();
			}
		}
	}

	/**
	 * 说明 排序通话记录
	 * 
	 * @param list
	 */
	private void sortCallBeans(List<CallHistoryBean> list) {
		// Null or empty lists are left untouched. Exceptions thrown by the comparator are printed
		// and the order is left as it is.
		if(list != null && list.size() != 0){
			try {
				Collections.sort(list, new CallTimeComparator(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.close_btn:
			if (longPressDialog != null && longPressDialog.isShowing()) {
				longPressDialog.cancel();
			}
			break;

		// 顶部工具栏上的+按钮。
		case R.id.top_add_contact_ibtn: // 新建联系人
			if (dialBuffer != null && dialBuffer.length() > 0) {
				showLongPressMenu(getActivity(), dialBuffer.toString(),
						dialBuffer.toString(), 3);
			}
			break;

		// 键盘上方的设置按钮。
		case R.id.call_setting_ibtn:
			// The clear-input message is sent before the settings screen opens.
			Message msg = messageHandler
					.obtainMessage(MSG_CLEAR_INPUT);
			messageHandler.sendMessage(msg);
			Intent intent = new Intent();
			// 关联拨号设置的Activity类。
			intent.setClass(getActivity(), DialSettingActivity.class);
			startActivity(intent);
			break;
		// 拨号键盘上方删除按钮的处理。
		case R.id.delete_ibtn:
			// Delete removes one character from the end of the buffer, redraws using the
			// 15-character rule, resizes the font, and chooses history mode (empty buffer) or
			// search mode (anything left).
			Message msg1 = messageHandler
					.obtainMessage(MSG_CLEAR_INPUT);
			messageHandler.sendMessage(msg1);
			int positionDel = 0;
			// 只要输入的内容没清空就可以执行删除操作
			if (dialBuffer != null && dialBuffer.length() > 0) {
				positionDel = dialBuffer.length();
				dialBuffer.deleteCharAt(positionDel - 1);
			}

			dialedNumber = dialBuffer.toString();
			if (dialBuffer != null && dialBuffer.length() > 0) {
				int index = dialBuffer.length();
				// 超过15位时只显示最后15位
				if (index > 15) {
					index = index - 15;
					String buffer = dialBuffer.substring(index);
					dialInput.setText("..." + buffer);
				} else {
					dialInput.setText(dialedNumber);
				}
			} else {
				dialInput.setText("");
			}
			adjustInputTextSize();

			if (dialedNumber.length() == 0) {
				showSearchResult(0,
						Boolean.TRUE);
			} else {
				// When one character remains, its time is recorded; the paste click uses it for
				// its 1000 ms check.
				if (dialedNumber.length() == 1) {
					lastInputTime = System.currentTimeMillis();
				}
				showSearchResult(1,
						Boolean.TRUE);
			}

			if (dialedNumber != null && !"".equals(dialedNumber)) {
				deleteButton.setVisibility(View.VISIBLE);
				pasteButton.setVisibility(View.GONE);

			} else {
				deleteButton.setVisibility(View.GONE);
				pasteButton.setVisibility(View.VISIBLE);
				// An emptied buffer also rechecks whether the guide should show.
				updateGuideVisibility();
			}

			break;
		// 粘贴按钮的处理。
		case R.id.paste_ibtn:
			Message msg2 = messageHandler
					.obtainMessage(MSG_CLEAR_INPUT);
			messageHandler.sendMessage(msg2);
			String clipNum = "";
			// The clipboard is read only if more than MSG_DELAY ms have passed since
			// lastInputTime. A value that is not a number yields null and nothing is appended.
			if (System.currentTimeMillis() - lastInputTime > MSG_DELAY) {
				clipNum = getClipboardNumber(getActivity());
			}
			if (clipNum != null && !"".equals(clipNum)) {
				appendInput(dialInput != null ? dialInput
						.getSelectionStart() : -1,
						clipNum);
				adjustInputTextSize();
				showSearchResult(1,
						Boolean.FALSE);
			}

			break;
		// 切换拨号盘显示模式
		case R.id.up_down_layout:
		case R.id.dialupdown:
			try {
				// Any mode other than normal returns to normal, and normal switches to the keypad
				// mode. The bottom bar is then refreshed.
				if (HomeFragmentActivity.currentMode != HomeFragmentActivity.MODE_NORMAL) {
					HomeFragmentActivity.currentMode = HomeFragmentActivity.MODE_NORMAL;

				} else {
					HomeFragmentActivity.currentMode = HomeFragmentActivity.MODE_KEYPAD;

				}

				homeActivity.updateButtomBar(0);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.center_show_contact_ibtn:
			DebugLog.logInfo("NewDial 拨号键盘上的通讯录布局  onClick");
			break;

		// 长按之后的确认删除通话记录
		case R.id.confirm_delete_btn:
			// Closes the menu and deletes every record for the number stored by showLongPressMenu.
			if (longPressDialog != null && longPressDialog.isShowing()) {
				longPressDialog.cancel();
			}
			DebugLog.logInfo("Newdial delCallLogs");
			deleteCallLogs(longPressNumber);
			break;

		// 不删除，直接关闭删除布局
		case R.id.return_btn:
			// Returning hides the confirm bar and brings back the close bar, with no deletion.
			confirmDeleteBar.setVisibility(View.GONE);
			closeBar.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	// 长按数字0插入“+”号
	@Override
	public boolean onLongClick(View view) {
		// Returning true consumes the long press, so the normal click handler for 0 does not also
		// run.
		switch (view.getId()) {
		case R.id.num0:
			Integer num0 = 11;
			// "+" is appended through appendInput, so the 21-character limit and display rules
			// apply to it as well.
			appendInput(
					dialInput != null
							? dialInput
									.getSelectionStart()
							: -1,
					"+");

			adjustInputTextSize();
			showSearchResult(1,
					Boolean.FALSE);
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * 读取剪贴板中的电话号码
	 * 
	 * @param context
	 *            context
	 * @return 剪贴板里面的电话号码，不是号码时返回null
	 */
	@SuppressLint("NewApi")
	public static String getClipboardNumber(Context context) {
		String clipboardNumber = null;
		try {
			String clip = null;
			// The SDK string is parsed to choose the clipboard API: up to 11 uses the old text
			// ClipboardManager, later versions the content ClipboardManager. Both return text only
			// when hasText is true.
			if (Integer.parseInt(Build.VERSION.SDK) <= 11) {
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard.hasText()) {
					clip = (String) clipboard.getText()
							.toString();
				}
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard.hasText()) {
					clip = (String) clipboard.getText()
							.toString();
				}
			}

			if (clip != null && !"".equals(clip)) {
				// Separators are removed before validation, so "(010) 1234-5678" becomes
				// "01012345678".
				clip = clip.replaceAll("\\*", "");
				clip = clip.replaceAll("#", "");
				clip = clip.replaceAll("-", "");
				clip = clip.replaceAll(" ", "");
				clip = clip.replaceAll("\\(", "");
				clip = clip.replaceAll("\\)", "");
				clip = clip.replaceAll("\\r", "");
				clip = clip.replaceAll("\\.", "");
				clip = clip.replaceAll("\\n", "");

				// 去除特殊字符后只接受由数字组成的号码
				Pattern phone = Pattern.compile("\\+?\\d+$");
				// The whole cleaned text must be an optional leading "+" followed by digits.
				// Anything else, such as letters, gives null.
				Matcher m = phone.matcher(clip);
				if (m.matches()) {
					clipboardNumber = clip;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clipboardNumber;
	}

	/* 拨号键盘中的联系人按钮的按下效果和跳转 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pressing highlights the contact button; releasing restores it and opens the contact
		// screen with flag "0". Returning true consumes these touches, so the button's click
		// handling does not run.
		switch (v.getId()) {
		case R.id.center_show_contact_ibtn:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				contactButton.setTextColor(
						getResources().getColor(R.color.blue));
				Drawable drawableTop = getResources().getDrawable(
						R.drawable.menu_2s);
				contactButton.setCompoundDrawablesWithIntrinsicBounds(
						null, drawableTop, null, null);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				contactButton.setTextColor(
						getResources().getColor(R.color.buttoncolor));
				Drawable drawableTop = getResources().getDrawable(
						R.drawable.menu_2);
				contactButton.setCompoundDrawablesWithIntrinsicBounds(
						null, drawableTop, null, null);
				Intent intent = new Intent();
				intent.setClass(getActivity(), BoHaoContectActivity.class);
				intent.putExtra("flag", "0");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 调用ContactSearcher搜索号码，并通过回调更新UI
	 * 
	 * @param filter
	 *            filter
	 */
	final void search(String filter) {
		// Asks ContactSearcher for up to 1000 results. CallLogLoadListener receives them and
		// updates the UI.
		CallLogLoadListener callback = new CallLogLoadListener(this);
		if (contactSearcher != null) {
			contactSearcher.search(filter, 1000, true, callback);
		}
	}

	/**
	 * Loads contact names in the background, with no extra work before or after.
	 */
	class PrepareTask extends AsyncTask<Void, Void, Void> {
		Context context = null;

		public PrepareTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... args) {
			DatabaseUtil.getInstance().loadPhoneNames(context);

			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
		}

	}

	/**
	 * When the system call log changes, only records of type "4" and "5" are kept in memory. The
	 * others are dropped and refreshOldCalls is started to reload them.
	 */
	class CallLogObserver extends ContentObserver {

		public CallLogObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			DebugLog.logInfo("NewDial  FavoritesChangeObserver");

			// 只保留直拨和回拨的记录，其余重新读取
			if (allCallBeans != null
					&& allCallBeans.size() > 0) {

				Iterator<CallHistoryBean> iterator = allCallBeans
						.iterator();
				while (iterator.hasNext()) {
					CallHistoryBean bean = iterator.next();
					if (bean != null) {
						String callType = bean.getCallType();
						if (!"4".equals(callType) && !"5".equals(callType)) {
							iterator.remove();
						}
					}
				}
			}

			DebugLog.logInfo("NewDial  FavoritesChangeObserver getPhoneOldCall");
			refreshOldCalls();

		}
	}

	/**
	 * ViewPage监听类
	 */
	class GuidePageListener implements ViewPager.OnPageChangeListener {

		private GuidePageListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlights the dot for the new page and resets the previous one. guidePosition
			// follows the user's swipe so the automatic rotation continues from there.
			guideDots.get(arg0).setBackgroundResource(
					R.color.dial_guidepage_focus);
			guideDots.get(previousGuidePosition).setBackgroundResource(
					R.color.dial_guidepage_normal);
			previousGuidePosition = arg0;
			guidePosition = arg0;
		}
	}

	/**
	 * 引导图viewpage的适配器
	 */
	class GuidePagerAdapter extends PagerAdapter {

		private GuidePagerAdapter() {
		}

		@Override
		public int getCount() {
			// One page per guide image. The same ImageView objects are added and removed each
			// time, so a page is recognized by object identity.
			return guideImageIds.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(guideImages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(guideImages.get(position));
			return guideImages.get(position);
		}

	}

	/**
	 * 电话状态监听
	 */
	class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String phoneNumber) {
			DebugLog.logErrorTag("NewDialFragment", "[Listener]电话号码:"
					+ phoneNumber);
			// Only the return to idle changes state. Ringing and off-hook states are just logged.
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // 空闲状态
				DebugLog.logErrorTag("NewDialFragment", "[Listener]电话挂断:"
						+ phoneNumber);
				DebugLog.logErrorTag("NewDialFragment", "[Listener]电话挂断  isFirst="
						+ firstCallStateEvent);
				if (firstCallStateEvent) {
					firstCallStateEvent = false;
				} else {
					DebugLog.logErrorTag("NewDialFragment",
							"[Listener]电话挂断  将isToUpdateValue的值设为true");
					needsValueUpdate = true;
					DebugLog.logErrorTag("NewDialFragment", "[Listener]电话挂断  isToUpdateValue="
							+ needsValueUpdate);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 振铃状态
				DebugLog.logErrorTag("NewDialFragment", "[Listener]等待接电话:"
						+ phoneNumber);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中
				DebugLog.logErrorTag("NewDialFragment", "[Listener]通话中:"
						+ phoneNumber);
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, phoneNumber);
		}
	}

	class DialReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context,
				Intent intent) {
			// Runs on the main thread, because the receiver was registered without a Handler.
			// Refresh actions become mHandler messages, a balance broadcast updates the title
			// directly, and the TAG action dispatches on its "tag" extra.
			String action = intent.getAction();
			if (ACTION_REFRESH_CALL_NAME.equals(action)) {
				mHandler.sendEmptyMessage(MSG_REFRESH_CALL_NAME);
			} else if (ACTION_REFRESH_CALL_LIST.equals(action)) {
				mHandler.sendEmptyMessage(MSG_REFRESH_CALL_LIST);
			} else if ("refresh_balance".equals(action)) {
				DebugLog.logErrorTag("NewDialFragment", "OperateDataReceiver onReceive 刷新余额action="
						+ action);
				DebugLog.logErrorTag("NewDialFragment", "OperateDataReceiver onReceive 刷新余额reflushCurrentMoney");
				showBalanceText();
			} else if (TAG.equals(action)) {
				int tag = intent.getIntExtra("tag", -1);
				boolean ishandler = intent.getBooleanExtra("isHandler",
						false);
				// When isHandler is set, the tag becomes the message what, and some tags carry an
				// extra as obj: 9 the "isdelok" string, 16 the "newCon" array, 6 the "oldcall"
				// list, 22 the "changecon" array. Tags 20, 21, 8 and all others are sent with no
				// obj.
				if (ishandler) {
					Message msg = new Message();
					msg.what = tag;
					if (tag == 9) {
						String isdelok = intent.getStringExtra("isdelok");
						msg.obj = isdelok;
					} else if (tag == 16) {
						String[] newCon = intent.getStringArrayExtra("newCon");
						msg.obj = newCon;
					} else if (tag == 6) {
						ArrayList temp = (ArrayList) intent
								.getSerializableExtra("oldcall");
						msg.obj = temp;
					} else if (tag != 20 && tag != 21) {
						if (tag == 22) {
							String[] changecon = intent
									.getStringArrayExtra("changecon");
							msg.obj = changecon;
						} else if (tag == 8) {
							DebugLog.logErrorTag("NewDialFragment",
									"OperateDataReceiver onReceive 直拨回拨时刷新呼叫记录index="
											+ tag);
						}
					}
					mHandler.sendMessage(msg);
				} else {
					// Without isHandler, tag 1 deletes one record by position and number, tag 2
					// renames records matching a phone number, and any other tag is ignored.
					if (tag == 1) {
						int pos = intent.getIntExtra(
								"position", -1);
						String callnum =
								intent.getStringExtra("number");
						deleteCallLogEntry(callnum, pos);
					} else if (tag == 2) {
						String contactname = intent
								.getStringExtra("name");
						String phoneNum = intent
								.getStringExtra("phone");
						updateContactName(phoneNum, contactname);
					}
				}
			}
		}
	}

	/**
	 * 引导图轮播任务。
	 */
	class GuideRotateTask implements Runnable {

		private GuideRotateTask() {
		}

		@Override
		public void run() {
			// Runs on the scheduler thread. It only advances the index, which wraps around (0, 1,
			// 0, ... with two images), and the pager change is left to pagerHandler.
			guidePosition = (guidePosition + 1)
					% guideImageIds.length;
			pagerHandler.sendEmptyMessage(0);
		}

	}
}
