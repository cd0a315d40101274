/*
 * Hosts the home screen's five swipeable tabs (dial, contacts, SMS, recharge, more) in a ViewPager
 * and keeps a shared bottom bar, its sliding indicator and the tab buttons in step with the
 * current page. Clicks, new intents and swipes all pass through a static selectionHolder tag,
 * selectTab and updateButtomBar to move the selection, and the dial tab's keypad visibility
 * follows the static currentMode plus whether a number has been typed. onCreate must finish
 * initView first, because the static buttomBar it sets is read by the listeners, broadcasts and
 * badge updates that follow. Creation also registers a broadcast receiver and an SMS content
 * observer (both released in onDestroy), starts the background service if it is not running,
 * reports stored self-check logs and may show a first-run guide mask.
 */
package com.mirera.androidzb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.valnerio.control.DesktopButtomBar;
import com.mirera.androidzb.MireraService;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.BootReceiver;
import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.DoctorErrorBean;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.ActionCallback;
import unnamed.AnimationChainListener;
import unnamed.CallManager2;
import unnamed.CallPrefs;
import unnamed.CallReporter;
import unnamed.CallUtils;
import unnamed.ContactFragment;
import unnamed.DateUtils;
import unnamed.DebugLog;
import unnamed.DialFragment;
import unnamed.ListViewUtils;
import unnamed.ErrorReporter2;
import unnamed.HideAnimationListener;
import unnamed.HideViewRunnable;
import unnamed.HomeMenuClickListener;
import unnamed.HomeMessageHandler;
import unnamed.MoreFragment;
import unnamed.MsgStore;
import unnamed.OptionalUpdateExitListener;
import unnamed.ContactNetworkTask;
import unnamed.RechargeProductsFragment;
import unnamed.SelectTabRunnable;
import unnamed.ServerConfigXmlHandler;
import unnamed.ServiceMonitor;
import unnamed.ShowAnimationRunnable;
import unnamed.SmsFragment;
import unnamed.SmsInboxObserver;
import unnamed.UpdateDownloadListener;

/**
 * 首页，承载拨号、联系人、短信、充值、更多TAB
 * 
 */
@SuppressLint("NewApi")
public class HomeFragmentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by the hide and show dial pad animations and the pre-API-12 indicator slide, so all
	 * three run for the same 300 ms.
	 */
	private static final int ANIM_DURATION_MS = 300; // 动画效果毫秒数
	/**
	 * Set in onCreate and never cleared here, so it keeps pointing at the last created instance
	 * even after that instance is destroyed.
	 */
	public static HomeFragmentActivity instance;
	public final static String TAG = "DesktopUI";

	public static final int MSG_REFRESH_CONTACTS = 10000;

	/** 请求上报医生日志 */
	public static final int REQUEST_DOCTOR_LOG = 10001;

	/**
	 * Registered in onCreate for seven actions and unregistered in onDestroy; the null check there
	 * guards a destroy that happens before registration.
	 */
	private ActionReceiver actionReceiver;

	/**
	 * Set to true only when a new intent carries the string extra "istoshow" equal to "1"; nothing
	 * in this class resets it.
	 */
	public static boolean showTipOnNewIntent = false;

	public ViewPager viewPager = null;

	private FragmentTabAdapter pagerAdapter;

	private Timer refreshTimer = null;

	/** 底部标签列表 */
	public static List<Button> tabButtons;

	public static boolean animationsEnabled = true;
	public static long lastBackTime = 0;
	public static boolean showCallZero;
	public static long lastEmptyInputTime;

	/**
	 * Index of the page the bar currently reflects; onPageSelected compares against it before
	 * overwriting, and ActionReceiver reads it to decide whether the SMS or recharge badge is
	 * worth showing.
	 */
	public int selectedTab = 0;

	public int pendingFlag = 0;

	public static int defaultTab = 1;

	/**
	 * Becomes false in onCreate and true in onStop and whenever this activity handles the Back or
	 * Home key.
	 */
	public static Boolean stopped = false;

	/**
	 * Never added to the layout; its tag stores the currently highlighted tab button so the next
	 * click, new intent or page change can unselect it before selecting another.
	 */
	public View selectionHolder;
	/**
	 * The array order defines the pager positions 0 to 4, and onPageSelected maps a position back
	 * to a tab through these ids.
	 */
	public Integer[] topButtonIds = { R.id.button_call, R.id.button_contact, R.id.button_sms, R.id.button_charge, R.id.button_more, };

	public static final String SMS_TIPS_REFRESH_ACTION = "sms_tips_refresh_action";
	public static final String EXIST_APP_ACTION = "existApp_Action";
	public static final String SHOW_UPGRADE_TIP_ACTION = "show_upgrade_tip_action";

	Drawable callMenuDownDrawable;
	Drawable callMenuUpDrawable;
	Drawable menuIconDrawable = null;

	BitmapDrawable menuBgDrawable = null;

	/**
	 * Records the indicator's absolute x while swiping away from page 0.
	 */
	float tabTranslation = 0f;

	private RelativeLayout guideLayout = null;
	private CallPrefs newbieGuideManager = null;

	private CallReporter errorLogManager = null;
	/**
	 * Both are epoch seconds: startTime is taken when the guide mask appears and endTime when
	 * finishGuide closes it, and their difference is saved as the time spent on the guide.
	 */
	private long startTime = 0;
	private long endTime = 0;
	public boolean guideFinished = false;

	public static int MODE_NORMAL = 1;
	public static int MODE_KEYPAD = 2;

	public static int MODE_EXTRA = 3;

	/** 当前模式 */
	public static int currentMode = MODE_NORMAL;

	public Animation mAnimation = null;

	/**
	 * 底部按钮 充值、更多 标签之值为3,4
	 */
	public static final int BUTTON_INDEX_CHARGE = 3;
	public static final int BUTTON_INDEX_MORE = 4;

	public static DesktopButtomBar buttomBar;

	public static InputMethodManager inputMethodManager;

	private TranslateAnimation hideAnimation;
	private ScaleAnimation showAnimation;
	public static final int REQUEST_REFRESH_BADGE = 1003;
	public static final int MSG_SHOW_MASK = 1004;

	public static final String FROM_DIAL_MODESET_MASK_KEY = "from_dial_modeset_mask_key";

	/**
	 * 动画效果运行
	 */
	private Runnable maskRunnable = new ShowAnimationRunnable(this);

	/**
	 * Stays null unless showMaskTipsIfNeeded shows the guide, which is why the Back key handler
	 * checks it for null before testing visibility.
	 */
	private RelativeLayout maskLayout;
	public static final int STATE_KEYPAD_SHOWN = 3;
	private int screenWidth;
	private float tabWidth;
	private ImageView dialMaskTips1Img;
	private ImageView dialMaskTips2Img;
	private ImageView dialMaskTips3Img;

	/**
	 * Static accessors that let the guide's listener and runnable classes reach these private
	 * views and the runnable.
	 */
	public static ImageView getDialMaskTips3Img(HomeFragmentActivity homeFragmentActivity) {
		return homeFragmentActivity.dialMaskTips3Img;
	}
	public static ImageView getDialMaskTips1Img(HomeFragmentActivity homeFragmentActivity) {
		return homeFragmentActivity.dialMaskTips1Img;
	}
	public static RelativeLayout getMaskLayout(HomeFragmentActivity homeFragmentActivity) {
		return homeFragmentActivity.maskLayout;
	}
	public static ImageView getDialMaskTips2Img(HomeFragmentActivity homeFragmentActivity) {
		return homeFragmentActivity.dialMaskTips2Img;
	}
	private SmsInboxObserver smsObserver;

	public static Runnable getMaskRunnable(HomeFragmentActivity homeFragmentActivity) {
		return homeFragmentActivity.maskRunnable;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must assign buttomBar and the tab buttons before
		// bindButtonListeners, the badge updates and the receiver callbacks touch them.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);

		// 将模式置为默认
		HomeFragmentActivity.currentMode = HomeFragmentActivity.MODE_NORMAL;

		HomeFragmentActivity.instance = this;
		BootReceiver.bootHandled = false;
		ApplicationBase.getInstance().addActivity(this);

		stopped = false;

		actionReceiver = new ActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mirera.androidzb.notfication.page");
		filter.addAction("Newsmstext.action");
		filter.addAction("new.charge.action");
		filter.addAction("com.mirera.contact.change");
		filter.addAction(SMS_TIPS_REFRESH_ACTION);
		filter.addAction(EXIST_APP_ACTION);
		filter.addAction(SHOW_UPGRADE_TIP_ACTION);
		registerReceiver(actionReceiver, filter);
		// New phone SMS open the reply popup (SmsReceiveActivity) while the app runs.
		smsObserver = new SmsInboxObserver(new Handler(), this);
		// Passing true also reports changes to any URI beneath the SMS URI, so row-level inserts
		// trigger the observer, not just changes to the root.
		getContentResolver().registerContentObserver(Uri.parse(SmsInboxObserver.SMS_URI), true, smsObserver);

		callMenuDownDrawable = getResources().getDrawable(R.drawable.call_menu_downs);
		callMenuUpDrawable = getResources().getDrawable(R.drawable.call_menu_up);
		menuIconDrawable = getResources().getDrawable(R.drawable.menu_1);
		// The four drawables are loaded once here and swapped onto the call button by
		// updateButtomBar and updateDialPadVisibility.
		menuBgDrawable = CallUtils.loadBitmapDrawable(R.drawable.menu_bg_sel, HomeFragmentActivity.this);

		// 更新state 和各元件
		initView();
		bindButtonListeners();

		// 检测短信通道
		CallUtils.smsClosed = ErrorReporter2.getInstance().isSmsChannelClosed(this);

		// Service check runs off the main thread; see StartServiceTask.
		new StartServiceTask(this).execute();
		newbieGuideManager = CallPrefs.getInstance();
		errorLogManager = CallReporter.getInstance(this);
		initAnimations();
		// 检测到有日志信息上报医生
		checkDoctorError();
		showMaskTipsIfNeeded();
		// Queued on HomeMessageHandler, so it is handled only after onCreate returns; the same
		// message is sent again by the upgrade-tip broadcast.
		handler.sendEmptyMessage(MSG_SHOW_MASK);

	}

	/**
	 * 第一次进入展示的引导遮罩层
	 */
	private void showMaskTipsIfNeeded() {
		// 展示新手引导界面
		if (((ApplicationBase) getApplication()).newbieGuideSigned && !newbieGuideManager.isDialNewbieGuideShown(this)) {
			// Reached only when the application's guide flag is set and the dial guide has not
			// been recorded as shown, so the mask appears at most until finishGuide saves its
			// record.
			maskLayout = (RelativeLayout) findViewById(R.id.mask_layout);
			maskLayout.setVisibility(View.VISIBLE);
			maskLayout.setOnClickListener(new HomeMenuClickListener(this));

			dialMaskTips1Img = (ImageView) findViewById(R.id.dial_mask_tips1_img);
			dialMaskTips2Img = (ImageView) findViewById(R.id.dial_mask_tips2_img);
			dialMaskTips3Img = (ImageView) findViewById(R.id.dial_mask_tips3_img);
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.dial_animation_alpha);

			dialMaskTips1Img.startAnimation(mAnimation);
			dialMaskTips1Img.setVisibility(View.VISIBLE);

			// The current time in seconds arrives as a string and is parsed; a non-numeric value
			// would throw NumberFormatException out of onCreate.
			startTime = Long.parseLong(DateUtils.currentTimeSeconds());
			mAnimation.setAnimationListener(new AnimationChainListener(this));
		}
	}

	private void initAnimations() {
		DisplayMetrics dm = this.getApplicationContext().getResources().getDisplayMetrics();
		// Slides the dial pad down by a full screen height, from y offset 0 to heightPixels;
		// fillAfter keeps it at the end position after the 300 ms run.
		hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, dm.heightPixels);
		hideAnimation.setFillAfter(true);
		hideAnimation.setDuration(ANIM_DURATION_MS);
		hideAnimation.setAnimationListener(new HideAnimationListener(this));

		int bottomHeight = getResources().getDimensionPixelSize(R.dimen.home_bottom_height);
		// bottomHeight / 2 is integer division before the float conversion; for example 110 px on
		// a 1920 px tall screen gives 55 / 1920 = 0.0286.
		float frompos = (bottomHeight / 2 * 1.0f / dm.heightPixels);

		// Grows the pad from zero to full size with the pivot at the horizontal centre and at 1 -
		// frompos of its own height, 0.971 in the example above, so the pad appears to expand from
		// a point near its bottom edge.
		showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f + 0.0f, Animation.RELATIVE_TO_SELF, 1f - frompos);
		showAnimation.setFillAfter(true);
		showAnimation.setDuration(ANIM_DURATION_MS);
	}

	/**
	 * Hides the bar's first-click marker once MoreFragment reports a stored share-click value of
	 * 1, and shows it for any other value; a null marker is skipped.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (buttomBar.firstClickImage != null) {
			if (MoreFragment.getShareIsClick(this) == 1) {
				buttomBar.firstClickImage.setVisibility(View.GONE);
			} else {
				buttomBar.firstClickImage.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * 切换至某个底部标签
	 * 
	 * @param index
	 */
	private void selectTab(int index) {

		// Marks only the button at index as selected, records the tab and then refreshes the call
		// button's icon and text through updateButtomBar.
		tabButtons.get(index).setSelected(true);
		selectedTab = index;
		for (int i = 0; i < tabButtons.size(); i++) {

			if (i != index) {
				tabButtons.get(i).setSelected(false);
			}
		}
		updateButtomBar(index);
	}

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops and drops the timer if one was assigned, so no scheduled task outlives the
		// activity.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (actionReceiver != null)
			unregisterReceiver(actionReceiver);
		// Must match the registration in onCreate; the observer holds a reference to this
		// activity.
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	/**
	 * 初始化各元件内容
	 */
	public void initView() {

		// buttomBar is static, so this assignment replaces any bar left by an earlier instance.
		buttomBar = (DesktopButtomBar) findViewById(R.id.desktop_buttombar);
		buttomBar.init(this);

		viewPager = (ViewPager) findViewById(R.id.tab_vPager);

		// Runs right after the bar is initialised because the badge is drawn on buttomBar.
		updateSmsBadge();
		selectionHolder = new View(this);

		tabButtons = new ArrayList<Button>();
		// Ids whose view is missing are skipped, so the list can be shorter than topButtonIds and
		// the later index lookups would then refer to shifted buttons.
		for (Integer h : topButtonIds) {
			Button button = (Button) findViewById(h);
			if (button == null)
				continue;
			button.setSelected(false);
			tabButtons.add(button);
		}

		// 动态加载页面
		viewPager.setOnPageChangeListener(new PageChangeListener());

		// Tabs are added in the same order as topButtonIds, giving pages 0 to 4 for dial,
		// contacts, SMS, recharge and more.
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), HomeFragmentActivity.this);
		viewPager.setAdapter(pagerAdapter);

		pagerAdapter.addTab(DialFragment.class, null);
		pagerAdapter.addTab(ContactFragment.class, null);
		pagerAdapter.addTab(SmsFragment.class, null);
		pagerAdapter.addTab(RechargeProductsFragment.class, null);
		pagerAdapter.addTab(MoreFragment.class, null);

		// A limit of 5 exceeds the four other pages, so every fragment stays attached and
		// instantiateItem calls elsewhere in this class return the live fragment instead of
		// building a new one.
		viewPager.setOffscreenPageLimit(PAGE_LIMIT);

		try {
			// Swaps ViewPager's private mScroller by reflection for a scroller with a fixed
			// page-switch duration; if the field is absent or inaccessible the exception is
			// ignored and the default scroller stays in place.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), new DecelerateInterpolator());
			field.set(viewPager, scroller);
		} catch (NoSuchFieldException ignored) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		// The starting tab comes from the SubModel extra, defaulting to 0; values of 5 or more
		// fall back to tab 0, for example 7 becomes 0.
		int i = getIntent().getIntExtra(SUB_MODEL_EXTRA, 0);
		if (i >= 5)
			i = 0;
		selectionHolder.setTag(tabButtons.get(i));
		selectTab(i);
		viewPager.setCurrentItem(i);

		// Also computes tabWidth, which onPageScrolled uses to position the indicator, so it must
		// run before the first swipe.
		updateIndicatorLayout(i);
	}

	/**
	 * All five bottom-bar buttons share this activity's onClick, which tells them apart by view
	 * id.
	 */
	public void bindButtonListeners() {

		buttomBar.callButton.setOnClickListener(this);

		buttomBar.contactButton.setOnClickListener(this);

		buttomBar.smsButton.setOnClickListener(this);

		buttomBar.chargeButton.setOnClickListener(this);

		buttomBar.moreButton.setOnClickListener(this);

	}

	/**
	 * 更新底部图标和文字
	 * 
	 * @param index
	 */
	public void updateButtomBar(int index) {
		// Any tab other than dial, or the dial tab while its button is not selected, restores the
		// default call icon and text, shows the bar and returns. Only on a selected dial tab whose
		// fragment has initialised does the keypad layout depend on whether a number has been
		// typed. Any exception is printed and swallowed, leaving the bar as it was.
		try {
			if (buttomBar != null && buttomBar.desktopLayout != null) {
				buttomBar.desktopLayout.setVisibility(View.VISIBLE);
				if (index != 0 || !buttomBar.callButton.isSelected()) {

					buttomBar.callButton.setCompoundDrawablesWithIntrinsicBounds(null, menuIconDrawable, null, null);
					buttomBar.callButton.setText(getResources().getString(R.string.call_str));
					buttomBar.desktopLayout.setVisibility(View.VISIBLE);
					buttomBar.desktopLayout.invalidate();
					buttomBar.setVisibility(View.VISIBLE);
					return;
				}

				if (DialFragment.initDone) {

					// With every page kept alive, instantiateItem returns the dial fragment
					// already attached at position 0.
					DialFragment dialFragment = (DialFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);

					String before = dialFragment.getPhoneAddress();
					if (TextUtils.isEmpty(before) || before.length() <= 0) {
						// 无号码的情况
						updateDialPadVisibility(dialFragment, true);
					} else {
						updateDialPadVisibility(dialFragment, false);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String SUB_MODEL_EXTRA = "SubModel";

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back is consumed: with the guide mask showing it closes the guide and returns false;
		// during an active call (callState above 0) it reopens the calling screen; otherwise the
		// shared exit-on-back logic runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 遮罩弹出时返回键关闭遮罩
			if (maskLayout != null && maskLayout.getVisibility() == View.VISIBLE) {
				finishGuide();
				return false;

			} else if (CallManager2.callState > 0)
				CallUtils.startActivity(this, CallingNewUI.class);
			else
				Data.exitOnBackPress(this);
			stopped = true;
			return true;
		}
		// The Home key is turned into a launcher intent, ACTION_MAIN with CATEGORY_HOME, which
		// moves the user out to the home screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			stopped = true;
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The SubModel extra picks the tab, defaulting to 0; when it is 0 the dial fragment
		// reloads its data before the tab is switched.
		int value = intent.getIntExtra(SUB_MODEL_EXTRA, 0);
		DebugLog.logError("===========================================HomeFragmentActivity onNewIntent value=" + value);
		String istoshow = intent.getStringExtra("istoshow");
		if ("1".equals(istoshow)) {
			showTipOnNewIntent = true;
		}

		if (value == 0) {

			DialFragment dialFragment = (DialFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
			DebugLog.logError("HomeFragmentActivity onNewIntent dialFragment.refreshData");
			if (dialFragment != null)
				dialFragment.refreshData();
		}

		// Only indexes inside the button list switch tabs, so -1 or 5 leave the selection
		// unchanged; the previously tagged button is unselected first.
		if (value > -1 && value < tabButtons.size()) {
			View bt = tabButtons.get(value);
			View lastHolder = selectionHolder;
			if (lastHolder.getTag() != null) {
				((View) lastHolder.getTag()).setSelected(false);
			}
			lastHolder.setTag(bt);
			bt.setSelected(true);
			viewPager.setCurrentItem(value);
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		// Moves the highlight from the button stored in selectionHolder's tag to the clicked one
		// before switching pages.
		View lastHolder = selectionHolder;
		if (lastHolder.getTag() != null) {
			((View) lastHolder.getTag()).setSelected(false);
		}
		lastHolder.setTag(v);
		v.setSelected(true);
		switch (v.getId()) {
			case R.id.button_call:
				// Pressing the call button while already on the dial page toggles the keypad mode
				// instead of only reselecting the page: NORMAL (1) becomes KEYPAD (2), and any
				// other value, EXTRA (3) included, becomes NORMAL. updateButtomBar is called
				// directly so the pad reacts even though the page does not change.
				if (selectedTab == 0) {
					if (currentMode == MODE_NORMAL) {
						currentMode = MODE_KEYPAD;
					} else {
						currentMode = MODE_NORMAL;
					}
					updateButtomBar(0);
				}
				viewPager.setCurrentItem(0);
				break;
			case R.id.button_contact:
				viewPager.setCurrentItem(1);
				break;
			case R.id.button_sms:
				viewPager.setCurrentItem(2);
				break;
			case R.id.button_charge:
			    DebugLog.logErrorTag("HomeFragmentActivity", "onClick button_charge mViewPage.setCurrentItem=TOP_BTN_POSITION_RECHARGE");
				viewPager.setCurrentItem(3);
				break;
			case R.id.button_more:
				viewPager.setCurrentItem(4);
				break;
		}
	}

	/**
	 * Four cases: in keypad mode, with or without a number, the key rows, top button and centre
	 * layout are hidden and the call button offers to show the keyboard. In normal mode without a
	 * number the keys show and the bar offers to hide the keyboard. In normal mode with a number
	 * the keys and centre layout show and the whole bottom bar is hidden. Any other mode changes
	 * nothing.
	 */
	private void updateDialPadVisibility(DialFragment dialFragment, boolean isPhoneNull) {
		if (isPhoneNull) {

			/* 无号码的情况 */
			if (currentMode == MODE_KEYPAD) {

				dialFragment.keypadRow1.setVisibility(View.GONE);
				dialFragment.keypadRow2.setVisibility(View.GONE);
				dialFragment.keypadRow3.setVisibility(View.GONE);
				dialFragment.keypadRow4.setVisibility(View.GONE);
				dialFragment.keypadTopButton.setVisibility(View.GONE);
				dialFragment.centerShowLayout.setVisibility(View.GONE);
				buttomBar.callButton.setCompoundDrawablesWithIntrinsicBounds(null, callMenuUpDrawable, null, null);

				buttomBar.callButton.setText(R.string.call_show_keyboard_str);

				buttomBar.desktopLayout.setVisibility(View.VISIBLE);
				buttomBar.setVisibility(View.VISIBLE);

				// The animation runs only on an actual change of visibility, so repeated calls in
				// the same mode do not replay it.
				if (dialFragment.dialLayout.getVisibility() != View.GONE) {

					dialFragment.dialLayout.setVisibility(View.GONE);

					dialFragment.dialLayout.startAnimation(hideAnimation);

				}

			} else if (currentMode == MODE_NORMAL) {

				dialFragment.keypadRow1.setVisibility(View.VISIBLE);
				dialFragment.keypadRow2.setVisibility(View.VISIBLE);
				dialFragment.keypadRow3.setVisibility(View.VISIBLE);
				dialFragment.keypadRow4.setVisibility(View.VISIBLE);
				dialFragment.keypadTopButton.setVisibility(View.VISIBLE);
				dialFragment.centerShowLayout.setVisibility(View.GONE);
				buttomBar.desktopLayout.setVisibility(View.VISIBLE);
				buttomBar.setVisibility(View.VISIBLE);
				buttomBar.callButton.setCompoundDrawablesWithIntrinsicBounds(null, callMenuDownDrawable, null, null);

				buttomBar.callButton.setText(R.string.call_hide_keyboard_str);

				if (dialFragment.dialLayout.getVisibility() != View.VISIBLE) {

					dialFragment.dialLayout.setVisibility(View.VISIBLE);

					dialFragment.dialLayout.startAnimation(showAnimation);
				}
			}
		} else {
			// 有号码的情况
			if (currentMode == MODE_KEYPAD) {

				dialFragment.keypadRow1.setVisibility(View.GONE);
				dialFragment.keypadRow2.setVisibility(View.GONE);
				dialFragment.keypadRow3.setVisibility(View.GONE);
				dialFragment.keypadRow4.setVisibility(View.GONE);
				dialFragment.keypadTopButton.setVisibility(View.GONE);
				dialFragment.centerShowLayout.setVisibility(View.GONE);
				buttomBar.callButton.setCompoundDrawablesWithIntrinsicBounds(null, callMenuUpDrawable, null, null);

				buttomBar.callButton.setText(R.string.call_show_keyboard_str);
				buttomBar.setVisibility(View.VISIBLE);

				if (dialFragment.dialLayout.getVisibility() != View.GONE) {

					dialFragment.dialLayout.setVisibility(View.GONE);

					dialFragment.dialLayout.startAnimation(hideAnimation);

				}

			} else if (currentMode == MODE_NORMAL) {

				dialFragment.keypadRow1.setVisibility(View.VISIBLE);
				dialFragment.keypadRow2.setVisibility(View.VISIBLE);
				dialFragment.keypadRow3.setVisibility(View.VISIBLE);
				dialFragment.keypadRow4.setVisibility(View.VISIBLE);
				dialFragment.keypadTopButton.setVisibility(View.VISIBLE);
				dialFragment.centerShowLayout.setVisibility(View.VISIBLE);
				// With a number typed in normal mode the bottom bar is hidden entirely, leaving
				// room for the centre layout.
				buttomBar.desktopLayout.setVisibility(View.GONE);
				buttomBar.setVisibility(View.GONE);
				if (dialFragment.dialLayout.getVisibility() != View.VISIBLE) {

					dialFragment.dialLayout.setVisibility(View.VISIBLE);

					dialFragment.dialLayout.startAnimation(showAnimation);
				}
			}
		}

	}

	/**
	 * Upper bound used to validate page indexes in the fragment notifications, in onPageSelected
	 * and in animateIndicator.
	 */
	public static final int TAB_COUNT = 5;

	/**
	 * Held per instance and reached only through the static accessors below.
	 */
	private String pendingText;

	public static String getPendingText(HomeFragmentActivity homeFragmentActivity) {
		return homeFragmentActivity.pendingText;
	}

	public static void setPendingText(HomeFragmentActivity homeFragmentActivity, String pendingText) {
		homeFragmentActivity.pendingText = pendingText;
	}

	// ////////////// 当前点击Position
	public static final int POSITION_CALL = 0;
	public static final int POSITION_CONTACT = 1;
	public static final int POSITION_SMS = 2;
	public static final int POSITION_RECHARGE = 3;
	public static final int POSITION_MORE = 4;

	/**
	 * Ignores positions outside 0 to 4; otherwise fetches the live fragment and forwards the
	 * action and state codes to it only if it implements ActionCallback.
	 */
	private void notifyFragmentPageScroll(float positionOffset, int position, int scrollAction,
			int scrollState) {
		if (position < 0 || position >= TAB_COUNT)
			return;

		final Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);

		if (fragment instanceof ActionCallback) {
			((ActionCallback) fragment).animateChildrenWithCount(scrollAction, scrollState);
		}
	}

	/**
	 * Same lookup and range check as above, but forwards the fractional offset as well, for
	 * animations that scale with the swipe.
	 */
	private void notifyFragmentPageScrolled(float positionOffset, int position, int scrollAction,
			int scrollState) {
		if (position < 0 || position >= TAB_COUNT)
			return;

		final Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);

		if (fragment instanceof ActionCallback) {
			((ActionCallback) fragment).animateChildrenScaled(positionOffset, scrollAction,
					scrollState);
		}
	}

	/* 切换TAB时页面滚动的状态 */
	private int pageScrollState;
	/**
	 * These mirror ViewPager's scroll-state values of 0, 1 and 2 and are compared against the
	 * state the pager reports.
	 */
	public static final int SCROLL_IDLE = 0;
	public static final int SCROLL_DRAGGING = 1;
	public static final int SCROLL_SETTLING = 2;

	/* 上一次操作 */
	int lastPageAction = 0;

	public static final int MODE_COLLAPSED = 0x01;
	public static final int MODE_EXPANDED = 0x02;

	/**
	 * -1 means no offset has been sampled since the last scroll-state change; the first sample of
	 * a gesture is only stored.
	 */
	private int lastScrollOffset = -1;
	/**
	 * -1 until the first direction is detected in a drag; afterwards it holds the scroll state,
	 * which routes later samples to the scaled-animation branch.
	 */
	private int lastPageState = -1;

	/**
	 * 0 means no direction yet, 1 means the offset grew (moving toward position + 1) and 2 means
	 * it shrank (staying at position).
	 */
	private int pendingDirection = 0;
	private int pageScrollPosition;
	/**
	 * Applied through setOffscreenPageLimit in initView.
	 */
	static final int PAGE_LIMIT = 5;

	/**
	 * Turns raw pager callbacks into per-fragment animation calls and moves the bottom indicator
	 * along with the swipe.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		private PageChangeListener() {
		}

		/**
		 * Each state change restarts offset sampling; on reaching idle the target fragment gets a
		 * final action 2/state 2 call plus a zero-offset scaled call with the detected direction,
		 * then the direction state is cleared for the next gesture.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

			lastScrollOffset = -1;
			pageScrollState = state;
			if (pageScrollState == SCROLL_IDLE) {
				notifyFragmentPageScroll(0, pageScrollPosition, 2, 2);
				notifyFragmentPageScrolled(0, pageScrollPosition, pendingDirection, pendingDirection);
				lastPageState = -1;
				pendingDirection = 0;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// A direction is found by comparing two consecutive non-zero offsets; a zero offset or
			// a fresh gesture only records the value.
			if (lastScrollOffset == -1 || lastScrollOffset == 0 || positionOffsetPixels == 0) {
				// 记录第一次scroll
				lastScrollOffset = positionOffsetPixels;
			} else {
				// Example: the last sample was 120 px and this one is 90 px, so 120 - 90 = 30 > 0;
				// while dragging with no earlier direction, page position receives action 2 and
				// the direction becomes 2. A sample of 150 px instead gives -30, so page position
				// + 1 receives action 1 and the direction becomes 1.
				if (lastScrollOffset - positionOffsetPixels > 0) {
					// 位移减少
					if (pageScrollState == SCROLL_DRAGGING && lastPageState == -1) {
						// 正在拖动
						notifyFragmentPageScroll(positionOffset, position, 2, 1);
						// Later samples of this gesture fall through to the scaled branch because
						// lastPageState is no longer -1 after this pass.
						pendingDirection = 2;
						pageScrollPosition = position;
					} else {
						// 正在切换
						if (pendingDirection != 0) {
							notifyFragmentPageScrolled(positionOffset, pageScrollPosition, pendingDirection, 2);
						}
					}
				} else if (lastScrollOffset - positionOffsetPixels < 0) {
					// 位移增加
					if (pageScrollState == SCROLL_DRAGGING && lastPageState == -1) {
						// 正在拖动
						notifyFragmentPageScroll(positionOffset, position + 1, 1, 1);
						pendingDirection = 1;
						pageScrollPosition = position + 1;
					} else {
						// 正在切换
						if (pendingDirection != 0) {
							notifyFragmentPageScrolled(positionOffset, pageScrollPosition,
									pendingDirection, 1);
						}
					}
				}
				lastScrollOffset = positionOffsetPixels;
				lastPageState = pageScrollState;
			}

			// The indicator moves one fifth of the page offset past the current tab's start.
			// Example: on a 1080 px wide screen tabWidth is 216; at position 1 with a 540 px
			// offset it sits at 540 / 5 + 216 = 324. With the page as wide as the screen, a full
			// swipe moves it one tab width.
			if (Build.VERSION.SDK_INT > 11) {

				if (positionOffsetPixels != 0 && position == 0) {
					buttomBar.topSelectImage.setTranslationX(positionOffsetPixels / 5.0f);
					tabTranslation = buttomBar.topSelectImage.getX();
				} else if (positionOffsetPixels != 0 && position == 1) {
					buttomBar.topSelectImage.setTranslationX(positionOffsetPixels / 5.0f + tabWidth);
				} else if (positionOffsetPixels != 0 && position == 2) {
					buttomBar.topSelectImage.setTranslationX(positionOffsetPixels / 5.0f + tabWidth * 2);
				} else if (positionOffsetPixels != 0 && position == 3) {
					buttomBar.topSelectImage.setTranslationX(positionOffsetPixels / 5.0f + tabWidth * 3);
				}
				// On a zero offset the indicator snaps exactly to its tab, for example 2 * 216 =
				// 432 for page 2.
				if (positionOffsetPixels == 0) {
					buttomBar.topSelectImage.setTranslationX(tabWidth * position);
				}
			}

		}

		/**
		 * Any exception raised while syncing the tabs is printed and swallowed; selectedTab is
		 * assigned only at the end, so after a failure it keeps the previous page.
		 */
		@Override
		public void onPageSelected(int position) {
			try {
				if (selectedTab != position) {
					// When the pager reports a new page while idle, a SelectTabRunnable is posted
					// to the pager and the rest of this method is skipped for this call.
					if (pageScrollState == SCROLL_IDLE && selectedTab >= 0 && selectedTab < TAB_COUNT) {
						// 未滑动

						viewPager.post(new SelectTabRunnable(this));
						return;
					} else {
						// On older platforms without translation support, the indicator is instead
						// slid between tab centres by an animation.
						if (Build.VERSION.SDK_INT <= 11) {
							animateIndicator(selectedTab, position);
						}

					}
				}

				// Unselects the previously tagged button; if no tag is set a fresh holder view
				// replaces the old one.
				if (selectionHolder.getTag() != null) {
					((View) selectionHolder.getTag()).setSelected(false);
				} else {
					selectionHolder = new View(HomeFragmentActivity.this);
				}
				// If the static list was cleared it is rebuilt from the ids without skipping
				// missing views, and the holder tag is left unset on that pass.
				if (tabButtons != null) {
					selectionHolder.setTag(tabButtons.get(position));
				} else {
					tabButtons = new ArrayList<Button>();
					for (Integer h : topButtonIds) {
						tabButtons.add((Button) findViewById(h));
					}
				}
				// Each case selects the matching bottom button; tab-specific work follows for SMS
				// and recharge.
				switch (topButtonIds[position]) {
					case R.id.button_call:
						selectTab(0);
						lastPageAction = 0;

						break;
					case R.id.button_contact:
						selectTab(1);
						lastPageAction = 0;
						break;
					case R.id.button_sms:
						selectTab(2);
						lastPageAction = 0;
						// The SMS list reloads only when the SMS channel is open and the SMS
						// fragment reports itself active; the reload is posted on the fragment's
						// own handler, not run inline.
						if (!CallUtils.smsClosed && SmsFragment.isActive) {
							SmsFragment smsFragment = (SmsFragment) viewPager
									.getAdapter().instantiateItem(viewPager, 2);

							smsFragment.handler.post(smsFragment.reloadTask);
						}
						break;
					case R.id.button_charge:
					    DebugLog.logErrorTag("HomeFragmentActivity", "onPageSelected button_charge  setTopBtnStatus");

						selectTab(3);

						// Images refresh only after the recharge page has been created, since
						// before that the fragment's views may not exist.
						if (RechargeProductsFragment.pageCreated) {

							RechargeProductsFragment rechargeProductsFragment = (RechargeProductsFragment) viewPager
									.getAdapter().instantiateItem(viewPager, 3);

							DebugLog.logErrorTag("HomeFragmentActivity", "onPageSelected button_charge  rechargeProductsFragment.refreshAllImageViews");
							rechargeProductsFragment.refreshAllImageViews();

						}

						// Entering the recharge tab while its "new" marker is visible records that
						// the tip was seen, so leaving the tab later clears it.
						if (buttomBar.newChargeImage != null && buttomBar.newChargeImage.getVisibility() == View.VISIBLE) {

							// 显示过充值提示，置标志位为true
							chargeTipShown = true;
						}

						lastPageAction = 0;
						break;
					case R.id.button_more:
						selectTab(4);
						lastPageAction = 0;

						break;
				}

				// Leaving the SMS tab dismisses the SMS tip popup, unless the SMS channel is
				// closed.
				if ((topButtonIds[position] != R.id.button_sms) && CallUtils.smsClosed == false) {

					CallUtils.dismissSmsTishiPopup();
				}

				// Leaving the dial tab dismisses its tip popup only when it exists and is showing.
				if ((topButtonIds[position] != R.id.button_call)) {
					if ((CallUtils.tishiPopup != null) && (CallUtils.tishiPopup.isShowing())) {
						CallUtils.dismissTishiPopup();
					}
				}

				// 离开充值页时清除充值提示
				if (chargeTipShown && (topButtonIds[position] != R.id.button_charge) && buttomBar != null) {

					// Clears the marker only after it has been seen on the recharge tab and the
					// user moves to another tab, then resets the flag.
					buttomBar.clearNewChargePrompt();
					chargeTipShown = false;

				}

				// Assigned last so that the comparisons above still see the tab being left.
				selectedTab = position;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Slides the indicator from the centre of one tab to the centre of another. Example: with a
	 * 1080 px wide screen eachWidth = 216; from tab 1, fromPost = 2 * 216 - 108 = 324; to tab 3,
	 * toPos = 4 * 216 - 108 = 756. Both are made relative to the image's current centre, and
	 * fillAfter keeps it at the target. Out-of-range or equal tabs do nothing.
	 */
	private void animateIndicator(int from, int to) {

		if (from < 0 || from >= TAB_COUNT || to < 0 || to >= TAB_COUNT || from == to) {
			return;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int eachWidth = (int) (dm.widthPixels / 5.0);
		// 位置转换信息
		int fromPost = (from + 1) * eachWidth - eachWidth / 2;
		int bottomFPos = buttomBar.topSelectImage.getRight() - buttomBar.topSelectImage.getWidth() / 2;
		int toPos = (to + 1) * eachWidth - eachWidth / 2;
		TranslateAnimation ta = new TranslateAnimation(fromPost - bottomFPos, toPos - bottomFPos, 0, 0);
		ta.setFillAfter(true);
		ta.setDuration(ANIM_DURATION_MS);
		buttomBar.topSelectImage.startAnimation(ta);
	}

	/**
	 * 固定viewPager切换动画时间
	 * 
	 */
	public class FixedDurationScroller extends Scroller {

		/**
		 * The requested duration is always replaced by fixedDuration, so every page switch scrolls
		 * in 300 ms regardless of distance or fling speed.
		 */
		public FixedDurationScroller(Context context) {
			super(context);

		}

		public FixedDurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);

		}

		/**
		 * Instance initialisers run after the superclass constructor, but the value is read only
		 * in startScroll, which is called later.
		 */
		private int fixedDuration = 300;

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {

			super.startScroll(startX, startY, dx, dy, this.fixedDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.fixedDuration);

		}
	}

	/**
	 * 后台检查服务是否运行，未运行则启动
	 */
	class StartServiceTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The check runs in doInBackground and the service start happens in onPostExecute on the
		 * main thread, with isRunning carrying the result between them.
		 */
		Context context = null;
		boolean isRunning = false;

		public StartServiceTask(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			isRunning = ServiceMonitor.isServiceRunning();
			return null;
		}

		/**
		 * Starts the service only when the background check reported it as not running.
		 */
		@Override
		protected void onPostExecute(Void result) {
			Log.e("AsyncStartMireRaService ==", "AsyncStartMireRaService ====             isRunning " + isRunning);
			if (!isRunning) {
				Intent intent = new Intent(context, MireraService.class);
				context.startService(intent);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Keeps a list of fragment classes and their arguments; FragmentPagerAdapter calls getItem
	 * only when no fragment for a position exists yet, and getItem builds a new one by class name.
	 */
	static class FragmentTabAdapter extends FragmentPagerAdapter {
		private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
		private final Context mContext;

		public FragmentTabAdapter(FragmentManager manager, Activity mContext) {
			super(manager);
			this.mContext = mContext;
		}

		/**
		 * Each call appends a page and notifies the pager, so the order of addTab calls fixes the
		 * page positions.
		 */
		public void addTab(Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(clss, args);
			tabs.add(info);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = tabs.get(position);
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		/**
		 * Defers to the base class, which reports positions as unchanged, so existing fragments
		 * are never recreated by a data-set change.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Immutable pair of fragment class and optional arguments; the arguments may be null, as
		 * all five tabs here pass.
		 */
		static final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> clss, Bundle args) {
				this.clss = clss;
				this.args = args;
			}
		}
	}

	/**
	 * Only REQUEST_REFRESH_BADGE (1003) is handled here, by recounting unread messages; every
	 * result is still passed to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_REFRESH_BADGE:
				updateSmsBadge();
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 检测后台返回医生错误 */
	public void checkDoctorError() {
		// A stored submit count of -1 (the default) means no log is pending, so nothing is sent; a
		// count of 0 or more is reported only while a network is connected.
		SharedPreferences preference = ErrorReporter2.getInstance().getPrefs(this);
		int submitNum = preference.getInt("doctor_submitNum_key", -1);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		/** 判断手机有网络且有错误日志，上报请求 */
		if (submitNum >= 0 && info != null && info.isConnected()) { // 检测到有日志文件
			// Each field falls back to a fixed default when its preference is absent, and the
			// report and its request code go to the async submitter along with the handler.
			doctorError = new com.mirera.androidzb.bean.DoctorErrorBean();
			doctorError.setCategory(preference.getString("doctor_category_key", "2"));
			doctorError.setCtime(preference.getString("doctor_ctime_key", "2015-01-01 00:00:00"));
			doctorError.setContent(preference.getString("doctor_content_key", this.getString(R.string.doctor_errorLog_description)));
			doctorError.setNetwork_type(preference.getString("doctor_nettype_key", "1"));
			doctorError.setSubmitNum(submitNum);
			Data data = new Data();
			ContactNetworkTask.submitSelfCheck(handler, this, REQUEST_DOCTOR_LOG, data, doctorError);
		}
	}

	/** 请求日志提交Bean */
	public com.mirera.androidzb.bean.DoctorErrorBean doctorError = null;

	/**
	 * Receives MSG_SHOW_MASK and MSG_REFRESH_CONTACTS from this class, and is passed with
	 * REQUEST_DOCTOR_LOG to the log submitter.
	 */
	public Handler handler = new HomeMessageHandler(this);

	/**
	 * 引导页关闭
	 */
	public void finishGuide() {
		// Needs maskLayout and startTime from showMaskTipsIfNeeded; the record stores the seconds
		// spent on the guide and the current epoch second.
		endTime = Long.parseLong(DateUtils.currentTimeSeconds());
		long time = endTime - startTime;// 捕获用户使用时间
		newbieGuideManager.saveMaskRecord(this, "dial_newbie_guide_name", Data.username, time, System.currentTimeMillis() / 1000);

		// An unfinished guide is hidden by a HideViewRunnable posted 2 seconds later; a finished
		// one is hidden at once.
		if (!guideFinished) {
			maskLayout.postDelayed(new HideViewRunnable(this), 2000);
		} else {
			maskLayout.setVisibility(View.GONE);
		}

		// The upload starts whether the mask is hidden at once or later.
		errorLogManager.startMaskUpload();

	}

	/**
	 * Runs on the main thread for the actions registered in onCreate, updating badges or posting
	 * work to the handler depending on the action.
	 */
	class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.mirera.androidzb.notfication.page")) {
				// 通知页广播无需处理
			} else if (intent.getAction().equals("new.charge.action")) {
				// A new recharge offer shows the marker only when the recharge tab (3) is not
				// open; on that tab the marker is cleared instead.
				if (selectedTab != 3) {

					if (null != buttomBar) {
						buttomBar.showNewChargePrompt();
					}

				} else {
					// 在充值页，无需提示
					if (null != buttomBar) {
						buttomBar.clearNewChargePrompt();
					}
				}
			} else if (intent.getAction().equals("Newsmstext.action")) {
				// The same rule as for recharge, applied to the SMS tab (2).
				if (selectedTab != 2) {
					if (null != buttomBar) {
						buttomBar.showNewSmsPrompt();
					}
				} else {
					// 在短信页，无需提示

					if (null != buttomBar) {
						buttomBar.clearNewSmsPrompt();
					}

				}

			} else if (intent.getAction().equals("com.mirera.contact.change") || intent.getAction().equals("action_contact_read_finished")) {
				// The contact reload is handed to the handler instead of running inside the
				// receiver.
				handler.sendEmptyMessage(MSG_REFRESH_CONTACTS);

			} else if (intent.getAction().equals(SMS_TIPS_REFRESH_ACTION)) {

				updateSmsBadge();

			} else if (intent.getAction().equals(EXIST_APP_ACTION)) {
				// 退出activity
				HomeFragmentActivity.this.finish();

			} else if (intent.getAction().equals(SHOW_UPGRADE_TIP_ACTION)) {
				// 弹出升级提示
				handler.sendEmptyMessage(MSG_SHOW_MASK);
			}

		}
	}

	/**
	 * The badge shows when the count of unread messages for the current user is above zero and
	 * clears otherwise; any exception is printed and the badge is left unchanged.
	 */
	public void updateSmsBadge() {
		// 短信提示
		try {

			MsgStore msgStore = new MsgStore();
			msgStore.openDb(this);
			int num = msgStore.countUnread(Data.username);
			if (num > 0) {
				buttomBar.showNewSmsPrompt();
			} else {
				buttomBar.clearNewSmsPrompt();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 本次会话期间充值TIP是否显示过 */
	static boolean chargeTipShown = false;

	/**
	 * Sizes the indicator to one fifth of the screen width and 55 dp high and places it under tab
	 * index.
	 */
	public void updateIndicatorLayout(int index) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		screenWidth = displaymetrics.widthPixels;
		// Integer division before the float assignment: 1080 px gives 216, and 1081 px also gives
		// 216.
		tabWidth = screenWidth / 5;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) buttomBar.topSelectImage.getLayoutParams();
		p.height = ListViewUtils.dipToPx(getApplicationContext(), 55.0f);
		p.width = screenWidth / 5;

		// Up to API 11 the position is set by left margin, for example index 2 gives 2 * 216 =
		// 432; newer platforms use translationX instead so onPageScrolled can move it smoothly.
		if (Build.VERSION.SDK_INT <= 11) {

			p.leftMargin = p.width * index;
		}

		buttomBar.topSelectImage.setLayoutParams(p);
		if (Build.VERSION.SDK_INT > 11) {

			buttomBar.topSelectImage.setTranslationX(tabWidth * index);
		}

	}

	/**
	 * 显示升级提示对话框
	 */
	public void showUpgradeDialog() {
		// Shown at most once, tracked by DialFragment.updateTipShown, and only while the
		// application's exiting flag is set; both flags are updated after the dialog is shown.
		if (!DialFragment.updateTipShown) {

			if (ApplicationBase.exiting) {

				String desc = ServerConfigXmlHandler.desc;
				// The server description marks line breaks with "||", which are turned into
				// newlines for the dialog text.
				desc = desc.replace("||", "\n");

				CallUtils.showOkCancelDialog(ApplicationBase.currentActivity, getString(R.string.sms_main_dialog_sure), getString(R.string.more_cancel), desc, "升级提示", new UpdateDownloadListener(this),
						new OptionalUpdateExitListener(
								this));
				ApplicationBase.exiting = false;
				DialFragment.updateTipShown = true;
			}

		}

	}

}
