/*
 * Runs the in-call screen for an outgoing call: it binds the layout, attaches click listeners held
 * in separate classes, fills in the callee's name and number from static fields, and then starts a
 * dial thread and a call-start thread. startCall reads the device model to choose an audio routing
 * method, switches to Bluetooth SCO when A2DP is on, creates a CallManager2 that reports to this
 * activity's handler, and starts a TcpReceiver only if CallManager2 reports it is connected. The
 * helper classes reach private state through static accessors that take the activity as a
 * parameter, while public static fields (showName, showNum, backIndex, isHungUp, isActive) carry
 * data between instances and other screens. A hangup goes through showHangup and the helper
 * threads, and goBack then restores audio, cancels the timer and picks the next screen from
 * backIndex.
 */
package com.mirera.androidzb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.bean.CalledFirstBean;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CallingNewUIHandler;
import unnamed.DialPad3Listener;
import unnamed.DialPad4Listener;
import unnamed.DialPad5Listener;
import unnamed.DialPad6Listener;
import unnamed.DialPad7Listener;
import unnamed.DialPad8Listener;
import unnamed.DialPad9Listener;
import unnamed.DialPadStarListener;
import unnamed.DialPad0Listener;
import unnamed.DialPadHashListener;
import unnamed.ProximitySensorListener2;
import unnamed.HangupButtonListener;
import unnamed.LeftCallLayoutListener;
import unnamed.RightCallLayoutListener;
import unnamed.CallWorkerThread;
import unnamed.CallStartThread;
import unnamed.HangupMonitorThread;
import unnamed.ShowHangupThread;
import unnamed.DialEventListener;
import unnamed.GoChargeEventListener;
import unnamed.DialThread;
import unnamed.CallTimerTask;
import unnamed.TipPopupCloseListener;
import unnamed.ContactClickListener;
import unnamed.DialPadButtonListener;
import unnamed.MuteButtonListener;
import unnamed.SpeakerButtonListener;
import unnamed.DialPad1Listener;
import unnamed.DialPad2Listener;
import unnamed.CallUtils;
import unnamed.CallManager2;
import unnamed.DialFragment;
import unnamed.TcpReceiver;
import unnamed.DebugLog;
import unnamed.NetworkUtils;
import unnamed.CallPrefs;
import unnamed.CallReporter;
import unnamed.PhoneUtils;
import unnamed.ListViewUtils;

/**
 * Lint checks WrongViewCast and NewApi are off for the whole class, so each cast of a findViewById
 * result below depends on the layout XML declaring that exact view type.
 */
@SuppressLint({ "WrongViewCast", "NewApi" })
public class CallingNewUI extends BaseActivity {

	private final int msgRinging = 1003;
	private final int msgConnected = 1004;
	private final int msgFailed = 1005;
	// Assigned only in startCall and cleared in releaseCallResources, so it is null before a call
	// starts and after teardown; onKeyDown, disableHandsFree and releaseCallResources check for
	// null before using it.
	private AudioManager audioManager = null;
	// Static so it outlives this instance: onResume sets it false, while showHangup and the
	// end-call key set it true, and onPause reads it to decide whether to post the ongoing-call
	// notification.
	public static boolean isHungUp;
	// True from onResume until onDestroy; it is static, so other code can test whether this screen
	// exists without holding an instance.
	public static boolean isActive;
	private boolean isAnswering = false;
	// Read and written only through getCallMessage and setCallMessage.
	private String callMessage = "";

	// View references filled by initView; they stay null until initView runs, so every method that
	// resizes or writes to them has to run after it.
	private TextView callNameText;
	private TextView callAddressText;
	private TextView callStateText;
	private TextView callNumberText;
	private TextView callNumberTextSecond;
	private TextView callStateTextSecond;
	private LinearLayout firstViewLayout;
	private LinearLayout secondViewLayout;
	private ViewFlipper callViewFlipper;
	// The row of contact, keypad, speaker and mute buttons; switchShowType shows it only while the
	// flipper is on its first page.
	private LinearLayout bottomButtonLayout; // 底部按钮的LinearLayout
	// Chooses between two routing methods: true means AudioManager.setSpeakerphoneOn is used
	// directly, and false means the reflective AudioSystem.setForceUse path. initView and
	// releaseCallResources reset it to false, and only startCall's model table sets it to true.
	public static boolean isSpeakerphoneDevice = false;
	// Cleared at the start of startCall and copied into CallManager2.sessionActive, so this screen
	// and the call manager begin each call agreeing that it is not yet connected.
	private boolean isConnected;
	public RelativeLayout blackLayout = null;
	private Button freeSpeechButton;
	public Button muteButton;
	// Set to the stream maximum in startCall and used for both the voice-call volume and the
	// Bluetooth music-stream volume.
	private int maxVolume;
	private boolean isKeyboardOpen;
	Button contactButton;
	Button dialPadButton;
	private ImageView topIconView;
	// Caller details kept as static fields, so they can be set before this activity is created and
	// read after it is gone.
	public static CallHistoryBean callHistoryBean;
	public static String callerCity;
	public static String callerType;
	public static String callerTag;
	public static String callerRegion;
	private TextView tipsText;
	private TextView callPointText;
	private RelativeLayout randomTipsLayout;
	// Chooses the destination in goBack: 0, 1 and any unlisted value go to the home page, 2 stays
	// put, 3 and 5 open other activities, and 4 either restores backIndexSaved or shows the
	// low-balance dialog.
	public static int backIndex;
	private int callVolume = 0;
	// Captured in startCall before the volume is raised, so releaseCallResources can put the
	// user's voice-call volume back.
	private int maxStreamVolume = 0; //最大音量
	private int originalVolume = 0; //原音量
	private int streamVolume;
	public static boolean isDialing = false;
	private float nameTextSize;
	// Wall-clock milliseconds taken right after makeCall returns.
	public static long callStartTime;
	public static int modeDefault = 2;
	// Overwritten by getForceUseMode every time the forced route is applied, so it holds 0 or 3;
	// the static initial value is only a default.
	public static int forceUseMode = 0;
	public static int modeSpeaker = 1;
	// The twelve keypad keys. setKeyboardLayout gives them all one shared LayoutParams object, so
	// changing it changes every key.
	private ImageView key1Image; // 号盘按钮
	private ImageView key2Image; // 号盘按钮
	private ImageView key3Image; // 号盘按钮
	private ImageView key4Image; // 号盘按钮
	private ImageView key5Image; // 号盘按钮
	private ImageView key6Image; // 号盘按钮
	private ImageView key7Image; // 号盘按钮
	private ImageView key8Image; // 号盘按钮
	private ImageView key9Image; // 号盘按钮
	private ImageView keyStarImage; // 号盘按钮
	private ImageView key0Image; // 号盘按钮
	private ImageView keyHashImage; // 号盘按钮
	// calloverLayout starts visible and calloverLayout2 starts gone. The first receives the hangup
	// listener, and the fircallleft and fircallright layouts inside the first receive their own
	// listeners.
	private LinearLayout calloverLayout;
	private LinearLayout calloverLayout2;
	private LinearLayout leftCallLayout;
	private LinearLayout rightCallLayout;
	private LinearLayout keyboardLayout1;
	private LinearLayout keyboardLayout2;
	private LinearLayout keyboardLayout3;
	private LinearLayout keyboardLayout4;
	private LinearLayout dialStatusLayout;
	// Read and written only through getRetryCount and setRetryCount.
	private int retryCount = 0;
	private String callingPrefix = "正在呼叫 ";
	private String callNote = "";
	// Cleared in onDestroy and exposed through isRunning and setRunning, so the helper threads and
	// listeners can check whether the screen is still alive.
	private boolean running = true;
	// Reset to "0" on every onCreate and copied into the first-call record built by
	// reportCallRecord.
	public static String call_status = "0";

	public SensorManager sensorManager;
	public Sensor proximitySensor;
	// Voice-call volume saved by enableHandsFree just before it forces the maximum;
	// disableHandsFree writes it back and it stays 0 until enableHandsFree has run.
	private int savedVolumeState = 0;
	// The number this screen dials, copied from showNum after setCallNameAndNumber applies its
	// defaults; startDialThread starts only when this is non-null.
	private String dialedNumberDummy;
	private String callNo;
	public static String showName;
	public static String showNum;
	public TcpReceiver recvTcpThread;
	// Replaced on each startCall and nulled by releaseCallResources.
	public CallManager2 callManager = null;
	// Created in initTimers but not scheduled here. A cancelled java.util.Timer cannot be reused,
	// so after releaseCallResources cancels it a new one has to be supplied through setCallTimer.
	private Timer callTimer = null;
	private TimerTask callTimerTask = null;
	public int backIndexSaved;
	// Elapsed-call-time components, kept up to date by the helper classes through the static
	// getters and setters.
	private int minute;
	private int seconds;
	private int hour;
	// Static and reset to true by onCreate; reportCallRecord clears it the first time it runs, so
	// a save is tried at most once per activity creation.
	private static boolean isFirstCall = true;
	public String statusText;
	// Holds at most one tip popup, because showTipPopup dismisses the previous one before it
	// builds a new one.
	private PopupWindow tipsPopup;
	// Reset to true by onCreate and cleared by showAdIfPending, so the ad is shown at most once
	// per creation unless setAdPending sets it again.
	private static boolean adPending = true;

	// Created when the activity is constructed and passed to CallManager2 and TcpReceiver, so
	// their messages reach this screen through the handler class.
	private Handler mHandler = new CallingNewUIHandler(this);
	// Registered in onResume and unregistered in onDestroy.
	public SensorEventListener proximityListener = new ProximitySensorListener2(this);

	// These static methods take the activity as a parameter and give the helper classes read and
	// write access to its private fields; each one only returns or assigns the field.
	public static TextView getCallAddressText(CallingNewUI ui) {
		return ui.callAddressText;
	}

	public static String getCallNo(CallingNewUI ui) {
		return ui.callNo;
	}

	public static void setCallNo(CallingNewUI ui, String callNo) {
		ui.callNo = callNo;
	}

	public static TextView getCallStateText(CallingNewUI ui) {
		return ui.callStateText;
	}

	public static TextView getCallNumberTextSecond(CallingNewUI ui) {
		return ui.callNumberTextSecond;
	}

	public static TextView getCallStateTextSecond(CallingNewUI ui) {
		return ui.callStateTextSecond;
	}

	public static TextView getCallPointText(CallingNewUI ui) {
		return ui.callPointText;
	}

	public static String getDialedNumber(CallingNewUI ui) {
		return ui.dialedNumberDummy;
	}

	public static Timer getCallTimer(CallingNewUI ui) {
		return ui.callTimer;
	}

	public static void setCallTimer(CallingNewUI ui, Timer callTimer) {
		ui.callTimer = callTimer;
	}

	public static TimerTask getCallTimerTask(CallingNewUI ui) {
		return ui.callTimerTask;
	}

	public static AudioManager getAudioManager(CallingNewUI ui) {
		return ui.audioManager;
	}

	public static boolean isConnected(CallingNewUI ui) {
		return ui.isConnected;
	}

	public static void setConnected(CallingNewUI ui, boolean isConnected) {
		ui.isConnected = isConnected;
	}

	public static int getSeconds(CallingNewUI ui) {
		return ui.seconds;
	}

	public static void setSeconds(CallingNewUI ui, int seconds) {
		ui.seconds = seconds;
	}

	public static int getMinute(CallingNewUI ui) {
		return ui.minute;
	}

	public static void setMinute(CallingNewUI ui, int minute) {
		ui.minute = minute;
	}

	public static int getHour(CallingNewUI ui) {
		return ui.hour;
	}

	public static void setHour(CallingNewUI ui, int hour) {
		ui.hour = hour;
	}

	public static LinearLayout getCalloverLayout(CallingNewUI ui) {
		return ui.calloverLayout;
	}

	public static LinearLayout getCalloverLayout2(CallingNewUI ui) {
		return ui.calloverLayout2;
	}

	public static ViewFlipper getCallViewFlipper(CallingNewUI ui) {
		return ui.callViewFlipper;
	}

	public static Button getFreeSpeechButton(CallingNewUI ui) {
		return ui.freeSpeechButton;
	}

	public static PopupWindow getTipsPopup(CallingNewUI ui) {
		return ui.tipsPopup;
	}

	public static LinearLayout getBottomButtonLayout(CallingNewUI ui) {
		return ui.bottomButtonLayout;
	}

	public static boolean isAnswering(CallingNewUI ui) {
		return ui.isAnswering;
	}

	public static void setAnswering(CallingNewUI ui, boolean isAnswering) {
		ui.isAnswering = isAnswering;
	}

	public static void setCallMessage(CallingNewUI ui, String callMessage) {
		ui.callMessage = callMessage;
	}

	public static String getCallMessage(CallingNewUI ui) {
		return ui.callMessage;
	}

	public static int getRetryCount(CallingNewUI ui) {
		return ui.retryCount;
	}

	public static void setRetryCount(CallingNewUI ui, int retryCount) {
		ui.retryCount = retryCount;
	}

	public static void setCallNote(CallingNewUI ui, String callNote) {
		ui.callNote = callNote;
	}

	public static void setRunning(CallingNewUI ui, boolean running) {
		ui.running = running;
	}

	public static boolean isRunning(CallingNewUI ui) {
		return ui.running;
	}

	// Lets other classes re-arm the single ad display before showAdIfPending runs again.
	public static void setAdPending(boolean newValue) {
		adPending = newValue;
	}

	// Attaches the bottom-button, keypad and hangup-area listeners in that order, and has to run
	// after initView because each step dereferences bound views.
	private void addListeners() {
		DebugLog.logErrorTag("CallingNewUI","addListeners");
		setBottomButtonListeners();
		setKeypadListeners();
		setCalloverListeners();
	}

	// Order matters: the window feature comes before setContentView, views are bound before
	// listeners are attached, and initData runs last because it starts threads that use the bound
	// views and the dialed number.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws once the
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DebugLog.logErrorTag("CallingNewUI","=========================onCreate");
		// Keeps the display on for as long as the call screen is in the window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.callingnew1);
		// Adds this activity to the application's activity list.
		ApplicationBase.getInstance().addActivity(this);
		// These statics outlive earlier instances, so they are reset here for the new call.
		isFirstCall = true;
		adPending = true;
		call_status = "0";
		// If the sensor lookup fails the exception is swallowed and the fields stay null; onResume
		// tries the lookup again.
		try {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);  
		} catch (Exception e) {
		}
		initView();
		setViewStyleByScreenWidth();
		initTimers();
		DebugLog.logErrorTag("CallingNewUI","onCreate  addListeners");
		addListeners();
		DebugLog.logErrorTag("CallingNewUI","onCreate  initData");
		initData();
	}

	// Leaving the screen while the call is still up posts an ongoing notification that leads back
	// here; onResume cancels it.
	@Override
	public void onPause() {
		super.onPause();
			if (!isHungUp) {
				showNotification();
			}
	}
	
	// Clears the flags and posts nothing more. The unregister sits in a try because sensorManager
	// or the listener registration may never have been set up.
	@Override
	public void onDestroy() {
		DebugLog.logInfo("CallingNewUI onDestroy");
		super.onDestroy();
		cancelNotification();
		isActive = false;
		running=false;
		// Tells the dial screen to refresh its values the next time it needs them.
		DialFragment.needsValueUpdate=true;
		try {
			sensorManager.unregisterListener(proximityListener);  
		} catch (Exception e) {
		
		}
	
	}
	
	// Each resume cancels the notification posted by onPause, marks the call as not hung up and
	// registers the proximity listener again, fetching the sensor service or sensor first if
	// onCreate failed to. Any exception is swallowed, which leaves the screen without proximity
	// handling.
	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logInfo("CallingNewUI onResume");
		cancelNotification();
		isHungUp = false;
		isActive = true;
		try {
			if (sensorManager == null) {
				sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			}
			
			if (proximitySensor == null) {
				proximitySensor= sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);  
			}
			sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
		} catch (Exception e) {
	
		}
	}
	
	// Does nothing for false, and writes the number into the second flipper page only when both
	// the view and the number exist.
	public void showDialedNumber(boolean show) {
		if(show) {
			if(callNumberTextSecond!=null&&dialedNumberDummy!=null) {
				callNumberTextSecond.setText(dialedNumberDummy);
			}
		}
	}
	
	// Builds the timer and its task together but does not schedule them.
	private void initTimers() {
		callTimer = new Timer();
		callTimerTask = new CallTimerTask(this);
	}
	
	// Uses the same notification id, 7107, that showNotification posts under, and does nothing
	// while the service's manager is null.
	private void cancelNotification() { // 取消通知栏的通话提示
		try {
			if (MireraService.notificationManager != null) {
				MireraService.notificationManager.cancel(7107);
			}
		} catch (Exception e) {
			
		}
	}

	// With showName "Ann" and showNum "123" the ticker reads 正在与Ann[123]通话中...; an empty or null
	// name leaves only the bracketed number. Any failure, such as a null notification manager, is
	// swallowed.
	private void showNotification() { // 在通知栏显示通话中提示
		String tickerText = null;
				if (showName != null && !"".equals(showName)) {
				tickerText = "正在与" + showName + "[" + showNum + "]通话中...";
		} else {
				tickerText = "正在与" + "[" + showNum + "]通话中...";
		}
		try {
			Intent notificationIntent = new Intent(ApplicationBase.instance,
					CallingNewUI.class);
			// CLEAR_TOP with NEW_TASK brings back an existing instance of this screen instead of
			// stacking a new one, and NEW_TASK is required because the intent starts from the
			// application context.
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(
					ApplicationBase.instance, 0, notificationIntent, 0);
			int notificationId = 7107;
			Notification notificationnew = new Notification();
			// FLAG_ONGOING_EVENT keeps the notification until cancelNotification removes it, and
			// the null sound keeps it silent.
			notificationnew.flags |= Notification.FLAG_ONGOING_EVENT;
			notificationnew.icon = R.drawable.callingicon;
			notificationnew.sound = null;
			notificationnew.setLatestEventInfo(ApplicationBase.instance, "星语直拨",
					tickerText, contentIntent);
			MireraService.notificationManager.notify(notificationId,
					notificationnew);
		} catch (Exception e) {

		}
	}

	// Fills Data.screenWidth and Data.screenHeight from the display metrics only when the width is
	// still unset (0 or negative); showDataUsageTip and showTipPopup use these shared values.
	private void setViewStyleByScreenWidth() {
		if(Data.screenWidth <= 0){
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Data.screenWidth = dm.widthPixels;
			Data.screenHeight = dm.heightPixels;
		} 
		DebugLog.logErrorTag("CallingNewUI","setViewStyleByScreenWidth Data.screenWidth="+Data.screenWidth);
		DebugLog.logErrorTag("CallingNewUI","setViewStyleByScreenWidth Data.screenHeight="+Data.screenHeight);
        
	}

	// Sizes the top icon as a square of dp converted to pixels; the cast needs the icon's parent
	// to be a LinearLayout.
	private void setTopIconSize(float dp) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topIconView
				.getLayoutParams();
		params.width = ListViewUtils.dipToPx(this, dp);
		params.height = ListViewUtils.dipToPx(this, dp);
		topIconView.setLayoutParams(params);
	}

	
	// TextView.setTextSize(float) takes scaled pixels: size1 goes to the name and number lines on
	// both pages, and size2 to the address and state lines.
	private void setTextSizes(float size1, float size2) {
		callNameText.setTextSize(size1);
		callNumberText.setTextSize(size1);
		callNumberTextSecond.setTextSize(size1);
		callAddressText.setTextSize(size2);
		callStateText.setTextSize(size2);
		callStateTextSecond.setTextSize(size2);
	}

	// Gives the hangup area and its left and right halves the same height b in dp, adds a 10 dp
	// gap before the right half, and converts the four padding values of the bottom red-button
	// area from dp.
	private void setBottomLayoutSizes(float b, int bigButtonLeft,
			int bigButtonTop, int bigButtonRight, int bigButtonBottom) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) calloverLayout
				.getLayoutParams();
		params.height = ListViewUtils.dipToPx(this, b);
		calloverLayout.setLayoutParams(params);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) leftCallLayout
				.getLayoutParams();
		params1.height = ListViewUtils.dipToPx(this, b);
		leftCallLayout.setLayoutParams(params1);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rightCallLayout
				.getLayoutParams();
		params2.height = ListViewUtils.dipToPx(this, b);
		params2.leftMargin = ListViewUtils.dipToPx(this, 10.0F);
		rightCallLayout.setLayoutParams(params2);
		RelativeLayout setbottomLayout = (RelativeLayout) findViewById(R.id.bottom_red_button_rl);
		setbottomLayout.setPadding(ListViewUtils.dipToPx(this,bigButtonLeft), ListViewUtils.dipToPx(this,bigButtonTop), ListViewUtils.dipToPx(this,bigButtonRight), ListViewUtils.dipToPx(this,bigButtonBottom));
	}

	// Left, top and right padding are converted from dp, while the bottom padding is passed
	// through as pixels.
	private void setBigButtonTextAndPadding(float textSize, int paddingLeft,
			int paddingTop, int paddingRight, int paddingBottom) {

		contactButton.setTextSize(textSize);
		dialPadButton.setTextSize(textSize);
		freeSpeechButton.setTextSize(textSize);
		muteButton.setTextSize(textSize);
		bottomButtonLayout.setPadding(ListViewUtils.dipToPx(this, paddingLeft),
				ListViewUtils.dipToPx(this, paddingTop),
				ListViewUtils.dipToPx(this, paddingRight), paddingBottom);
	}

	// Width 0 with weight 1 makes each key take an equal share of its row's width, and height sets
	// the key height in dp; h becomes the status row's top margin in dp.
	private void setKeyboardLayout(float height, float h) {
		DebugLog.logErrorTag("CallingNewUI", "setKeyboardLayout");

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) key1Image
				.getLayoutParams();
        params.width = 0;
		params.height = ListViewUtils.dipToPx(this, height);
		params.weight = 1.0F;
		key1Image.setLayoutParams(params);
		key2Image.setLayoutParams(params);
		key3Image.setLayoutParams(params);
		key4Image.setLayoutParams(params);
		key5Image.setLayoutParams(params);
		key6Image.setLayoutParams(params);
		key7Image.setLayoutParams(params);
		key8Image.setLayoutParams(params);
		key9Image.setLayoutParams(params);
		keyStarImage.setLayoutParams(params);
		key0Image.setLayoutParams(params);
		keyHashImage.setLayoutParams(params);
		
		LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) dialStatusLayout
				.getLayoutParams();
		topParams.topMargin = ListViewUtils.dipToPx(this, h);
		dialStatusLayout.setLayoutParams(topParams);
	}

	// Besides binding views this sets the first-page defaults: tips and bottom buttons visible,
	// the first hangup area shown and the second hidden, mute and speaker unselected, and the
	// speaker-device flag cleared.
	private void initView() {
		isSpeakerphoneDevice = false;
		blackLayout = (RelativeLayout) findViewById(R.id.calling_black_layout);
		topIconView = (ImageView) findViewById(R.id.top_icon_iv);
		firstViewLayout = (LinearLayout) findViewById(R.id.viewFlipper_first_view);
		callNameText = (TextView) findViewById(R.id.call_name);
		callNumberText = (TextView) findViewById(R.id.call_number);
		callAddressText = (TextView) findViewById(R.id.call_address);
		callStateText = (TextView) findViewById(R.id.call_state);
		callPointText = (TextView) findViewById(R.id.call_point);
		randomTipsLayout = (RelativeLayout) findViewById(R.id.layout_show_random_tips);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_big_button_ll);
		tipsText = (TextView) findViewById(R.id.text_show_tips);
		randomTipsLayout.setVisibility(View.VISIBLE);
		bottomButtonLayout.setVisibility(View.VISIBLE);

		callViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		contactButton = (Button) findViewById(R.id.bottom_contact);
		dialPadButton = (Button) findViewById(R.id.bottom_bohaopan);
		freeSpeechButton = (Button) findViewById(R.id.bottom_mianti);
		muteButton = (Button) findViewById(R.id.bottom_jingyin);
		muteButton.setSelected(false);
		freeSpeechButton.setSelected(false);
		key1Image = (ImageView) findViewById(R.id.small_btn_1);
		key2Image = (ImageView) findViewById(R.id.small_btn_2);
		key3Image = (ImageView) findViewById(R.id.small_btn_3);
		key4Image = (ImageView) findViewById(R.id.small_btn_4);
		key5Image = (ImageView) findViewById(R.id.small_btn_5);
		key6Image = (ImageView) findViewById(R.id.small_btn_6);
		key7Image = (ImageView) findViewById(R.id.small_btn_7);
		key8Image = (ImageView) findViewById(R.id.small_btn_8);
		key9Image = (ImageView) findViewById(R.id.small_btn_9);
		keyStarImage = (ImageView) findViewById(R.id.small_btn_star);
		key0Image = (ImageView) findViewById(R.id.small_btn_0);
		keyHashImage = (ImageView) findViewById(R.id.small_btn_jing);
		
		calloverLayout = (LinearLayout) findViewById(R.id.callover);
		calloverLayout2 = (LinearLayout) findViewById(R.id.callover2);
		leftCallLayout = (LinearLayout) findViewById(R.id.fircallleft);
		rightCallLayout = (LinearLayout) findViewById(R.id.fircallright);
		calloverLayout.setVisibility(View.VISIBLE);
		calloverLayout2.setVisibility(View.GONE);
		
		
		secondViewLayout = (LinearLayout) findViewById(R.id.viewFlipper_second_view);
		callNumberTextSecond = (TextView) findViewById(R.id.call_number1);
		callStateTextSecond = (TextView) findViewById(R.id.call_state1);
		keyboardLayout1= (LinearLayout) findViewById(R.id.layout_keyboard1);
																		
		keyboardLayout2 = (LinearLayout) findViewById(R.id.layout_keyboard2);
		keyboardLayout3= (LinearLayout) findViewById(R.id.layout_keyboard3);
		keyboardLayout4 = (LinearLayout) findViewById(R.id.layout_keyboard4);
																		
		dialStatusLayout = (LinearLayout) findViewById(R.id.layout_dial_status1);
	}

	// Each listener is given this activity so it can call back into it, for example through the
	// static accessors.
	private void setBottomButtonListeners() {
		contactButton.setOnClickListener(new ContactClickListener(this));
		dialPadButton.setOnClickListener(new DialPadButtonListener(this));
		muteButton.setOnClickListener(new MuteButtonListener(this));
		freeSpeechButton.setOnClickListener(new SpeakerButtonListener(this));
	}

	// One listener class per key, so each key's digit is fixed by its class and not by the view.
	private void setKeypadListeners() {
		key1Image.setOnClickListener(new DialPad1Listener(this));
		key2Image.setOnClickListener(new DialPad2Listener(this));
		key3Image.setOnClickListener(new DialPad3Listener(this));
		key4Image.setOnClickListener(new DialPad4Listener(this));
		key5Image.setOnClickListener(new DialPad5Listener(this));
		key6Image.setOnClickListener(new DialPad6Listener(this));
		key7Image.setOnClickListener(new DialPad7Listener(this));
		key8Image.setOnClickListener(new DialPad8Listener(this));
		key9Image.setOnClickListener(new DialPad9Listener(this));
		keyStarImage.setOnClickListener(new DialPadStarListener(this));
		key0Image.setOnClickListener(new DialPad0Listener(this));
		keyHashImage.setOnClickListener(new DialPadHashListener(this));
	}

	// The whole hangup area and each of its two halves get separate listeners.
	private void setCalloverListeners() {
		calloverLayout.setOnClickListener(new HangupButtonListener(this));
		leftCallLayout.setOnClickListener(new LeftCallLayoutListener(this));
		rightCallLayout.setOnClickListener(new RightCallLayoutListener(this));
	}

	// Starts a new worker thread on every call; nothing here stops a second one from running at
	// the same time.
	public void startWorkerThread() {
		Thread t = new CallWorkerThread(this);
		t.start();
	}

	// Started by initData right after the dial thread.
	void startThreadForCall() {
		Thread t = new CallStartThread(this);
		t.start();
	}

	// 随机显示一条提示
	void initSwitchShow() {
		// Picks one of ApplicationBase.recentNumbers at random: with 3 entries, nextInt(3) gives
		// an index from 0 to 2. A null or empty list, or any exception, shows the default tip
		// string instead.
		DebugLog.logInfoTag("CallingNewUI", "initSwitchShow");
		try {
			Random r = new Random();
			int i;
			if (ApplicationBase.recentNumbers != null
					&& ApplicationBase.recentNumbers.size() > 0) {
				i = r.nextInt(ApplicationBase.recentNumbers.size());
				tipsText.setText(ApplicationBase.recentNumbers.get(i));
			} else {
				tipsText.setText(CallUtils.getStringSafe(R.string.direct_dial_default_tips));
			}
		} catch (Exception e) {
			e.printStackTrace();
			tipsText.setText(CallUtils.getStringSafe(R.string.direct_dial_default_tips));
		}

	}

	// Copies statusText into the second page's state line, then shows the bottom buttons only if
	// the flipper's current view has the first page's id and hides them otherwise.
	public void switchShowType() {
		DebugLog.logErrorTag("CallingNewUI", "===============switchShowType");
		callStateTextSecond.setText(statusText);
		if (R.id.viewFlipper_first_view == callViewFlipper.getCurrentView()
				.getId()) {
			bottomButtonLayout.setVisibility(View.VISIBLE);
			DebugLog.logErrorTag("CallingNewUI", "switchShowType  显示layout_show_menu");
		} else {
			bottomButtonLayout.setVisibility(View.GONE);
			DebugLog.logErrorTag("CallingNewUI", "switchShowType  隐藏layout_show_menu");
		}
	}

	// Static entry point for the helper classes, which cannot call the private monitor starter
	// directly.
	public static void triggerHangupMonitor(CallingNewUI ui){
		ui.startHangupMonitor();
	}
	// Starts a new HangupMonitorThread on every call.
	private void startHangupMonitor() {
		Thread t = new HangupMonitorThread(this);
		t.start();
	}
	// Static entry point for the helper classes into the private showHangup.
	public static void showHangupFor(CallingNewUI ui, boolean isHangup, long delayMs){
		ui.showHangup(isHangup, delayMs);
	}
	/* 通话结束UI改动 */
	private void showHangup(boolean isHangup, long delayMs) {
		// Starts the hangup thread with the given delay and a monitor thread, then marks the call
		// hung up and removes the notification, so a later onPause posts nothing.
		DebugLog.logInfo("showHangup  isHangup="+isHangup);
		Thread thread = new ShowHangupThread(this,  isHangup, delayMs);
		thread.start();
		startHangupMonitor();
		isHungUp = true;
		cancelNotification();
	}
	
	// Gives the helper classes the same handler that CallManager2 and TcpReceiver post to.
	public static Handler getMessageHandler(CallingNewUI ui) {
		return ui.mHandler;
	}

	// Off Wi-Fi, shows a red full-width warning that a direct call uses 1 MB of bandwidth every 5
	// minutes. The 120 height is scaled in showTipPopup: on a 1280-pixel screen it becomes 192,
	// and mode 2 lifts the popup above the bottom red-button area.
	public void showDataUsageTip() { // 非WiFi时提示流量消耗
		if (!CallUtils.isWifiConnected(this)) {
			String s = "　　　直拨通话每5分钟占用1MB带宽，请尽量采用免费或包月网络,否则可能会产生额外的网络流量费用.";
			showTipPopup(this, Data.screenWidth, 120,
					R.id.callinguixml, Gravity.TOP, 0, Data.screenHeight, s,
					Color.RED, 2);
		}
	}

	// Order matters: MODE_IN_CALL comes first, then the current voice-call volume is saved before
	// being raised to the maximum, so disableHandsFree can restore it. A null audioManager ends up
	// in the catch and only logs.
	private void enableHandsFree() {
		try {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			savedVolumeState = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			audioManager.setSpeakerphoneOn(true);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(
					AudioManager.STREAM_VOICE_CALL), 0);
			CallUtils.logInfo("==免提已打开===");
		} catch (Exception e) {
			e.printStackTrace();
			CallUtils.logInfo("==免提已打开==ee="+e.getMessage());
		}

	}

	// Restores the saved volume only when the speakerphone is actually on; when it is off, it just
	// logs, so calling it twice is harmless.
	private void disableHandsFree() {
		try {
			if(audioManager!=null){
			if(audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(false);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolumeState, 0);
			} else {
				CallUtils.logInfo("==免提已关闭===");
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CallUtils.logInfo("==免提已关闭==ee="+e.getMessage());
		}
	
	}

	
	// An OK/cancel dialog saying the account balance is too low, with one listener that goes on
	// dialing and one that goes to recharge.
	private void showInsufficientBalanceDialog() {

		DebugLog.logInfo("showGoCharge");
		CallUtils.showOkCancelDialog(this, getString(R.string.sms_main_dialog_sure), getString(R.string.more_cancel), 
		"您的星语账号余额不足.请及时充值.", null, new DialEventListener(this), new GoChargeEventListener(this));
	}

	// Static entry point for the helper classes into the private goBack.
	public static void triggerGoBack(CallingNewUI ui){
		ui.goBack();
	}
	private void goBack() {
		// handleMessage is called directly, not posted, so the waiting screen handles what=1 on
		// this thread before the release below runs.
		DebugLog.logErrorTag("CallingNewUI", "goBack CallWaiting.callWaiting=" +CallWaiting.instance);
		if (CallWaiting.instance != null && CallWaiting.instance.mHandler!=null) {
			Message msg = new Message();
			msg.what = 1;
			DebugLog.logErrorTag("CallingNewUI", "goBack CallWaiting.callWaiting.mHandler.handleMessage what=1");
			CallWaiting.instance.mHandler.handleMessage(msg);
		}
		DebugLog.logInfo("goBack realease");
		// Audio and the timer are restored before navigating, so the next screen does not inherit
		// call mode, raised volume or SCO.
		releaseCallResources();
		DebugLog.logInfo("goBack backIndex=" + backIndex);
		DebugLog.logInfo("goBack NewDial.isToUpdateValue1="+ DialFragment.needsValueUpdate);
		DialFragment.needsValueUpdate = true;
		DebugLog.logInfo("goBack NewDial.isToUpdateValue2="+DialFragment.needsValueUpdate);
		
		// Only the home-page paths (0, 1 and unlisted values) send the first-call report; 3 and 5
		// finish into other screens without it.
		if (backIndex == 0) {
			reportCallRecord();
			CallUtils.startHomePage(CallingNewUI.this, 0); 
		} else if (backIndex == 1) {
			reportCallRecord();
			CallUtils.startHomePage(CallingNewUI.this, 1);
		} else if (backIndex == 2) {
		} else if (backIndex == 3) {
			CallUtils.startActivityFinish(CallingNewUI.this, DialQQList.class);
		} else if (backIndex == 5) {
			CallUtils.startActivityFinish(CallingNewUI.this, Newsmstext.class);
		} else if (backIndex == 4) {
			DebugLog.logInfo("goBack ApplicationBase.isNoCharge="+ApplicationBase.upgradeTipShown);
			// When the upgrade tip has already been shown, backIndex is replaced with the saved
			// value and goBack runs again. That second run repeats the CallWaiting notification
			// and the release on fields that are already cleared, then takes the restored branch.
			if (ApplicationBase.upgradeTipShown) {
				backIndex = backIndexSaved;
				DebugLog.logInfo("goBack11 ");
				goBack();
			} else {
				showInsufficientBalanceDialog();
			}
		} else {
			reportCallRecord();
			CallUtils.startHomePage(CallingNewUI.this, 0);
		}
	}
	// Static entry point for the helper classes into the private startCall.
	public static void triggerStartCall(CallingNewUI ui, String num){
		ui.startCall(num);
	}
	// Steps: raise the voice-call volume after saving the original, pick the routing method from
	// the device model and apply it, switch to Bluetooth SCO when A2DP is active, then create the
	// call manager and dial. Audio setup failures are logged and dialing still goes ahead.
	@SuppressLint("NewApi") private void startCall(String callNum) {
		DebugLog.logInfo("CallingNewUI startCall callNum=" + callNum);
		try {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            maxVolume = maxStreamVolume;


			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,maxVolume, 0);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			try {
				// An empty or null PRODUCT or MODEL falls back to Build.BOARD, so the table below
				// has strings to match.
				String product = android.os.Build.PRODUCT;
				if (product == null || "".equals(product))
					product = android.os.Build.BOARD;
				String mode = android.os.Build.MODEL;

				if (mode == null || "".equals(mode))
					mode = android.os.Build.BOARD;

				// 这些机型通过AudioManager切换听筒，其余机型用AudioSystem.setForceUse
				if ("YuLong".equals(Build.MANUFACTURER))
					isSpeakerphoneDevice = false;
				else if (product != null || mode != null) {
					
					// Each test upper-cases PRODUCT or MODEL and looks for a listed substring, and
					// the first match sets the flag. Without a match the flag keeps the false set
					// by initView or releaseCallResources, and the reflective force-use path is
					// used.
					if (product.toUpperCase().indexOf("V880") > -1
							|| mode.toUpperCase().indexOf("V880") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("N880") > -1
							|| mode.toUpperCase().indexOf("N880") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("BLADE") > -1
							|| mode.toUpperCase().indexOf("BLADE") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("R750") > -1
							|| mode.toUpperCase().indexOf("R750") > -1) // R750
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("A1200") > -1
							|| mode.toUpperCase().indexOf("A1200") > -1) // A1200
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("BIRD73_GB") > -1
							|| mode.toUpperCase().indexOf("THLV7") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("N760") > -1
							|| mode.toUpperCase().indexOf("N760") > -1) // N760
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("U8818") > -1
							|| mode.toUpperCase().indexOf("U8818") > -1) // U8818
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("U8220") > -1
							|| mode.toUpperCase().indexOf("U8220") > -1) // U8220
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("P503") > -1
							|| mode.toUpperCase().indexOf("P503") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("N780") > -1
							|| mode.toUpperCase().indexOf("N780") > -1) // N780
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().equals("LENOVO73")
							|| mode.toUpperCase().indexOf("LENOVOA60") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("I9003") > -1
							|| mode.toUpperCase().indexOf("I9003") > -1) // i9003
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("I9103") > -1
							|| mode.toUpperCase().indexOf("I9103") > -1) // i9103
						isSpeakerphoneDevice = true;
					
					else if (product.toUpperCase().indexOf("I9008") > -1
							|| mode.toUpperCase().indexOf("I9008") > -1) // i9008
						isSpeakerphoneDevice = true;
					
					else if (product.toUpperCase().indexOf("I9300") > -1
							|| mode.toUpperCase().indexOf("I9300") > -1) // i9300
						isSpeakerphoneDevice = true;
					
					else if (product.toUpperCase().indexOf("SHVE110S") > -1
							|| mode.toUpperCase().indexOf("SHVE110S") > -1)
						isSpeakerphoneDevice = true;
					
					else if (product.toUpperCase().indexOf("GTS6102") > -1
							|| mode.toUpperCase().indexOf("GTS6102") > -1)
						isSpeakerphoneDevice = true;
					
					else if (product.toUpperCase().indexOf("UNISCOPE") > -1
							|| mode.toUpperCase().indexOf("UNISCOPE") > -1)
						isSpeakerphoneDevice = true;
					
					else if (product.toUpperCase().indexOf("XT390") > -1
							|| mode.toUpperCase().indexOf("XT390") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("XT615") > -1
							|| mode.toUpperCase().indexOf("XT615") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("MOTXT553") > -1
							|| mode.toUpperCase().indexOf("MOTXT553") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("XT300") > -1
							|| mode.toUpperCase().indexOf("XT300") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("XT536") > -1
							|| mode.toUpperCase().indexOf("XT536") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("5860A") > -1
							|| mode.toUpperCase().indexOf("5860A") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("NEXUS") > -1
							|| mode.toUpperCase().indexOf("NEXUS") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().equals("HST96")
							|| mode.toUpperCase().indexOf("HST96") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().equals("U8")
							|| mode.toUpperCase().indexOf("HSU8") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("R803") > -1
							|| mode.toUpperCase().indexOf("R803") > -1)
						isSpeakerphoneDevice = true;
	
					else if (product.toUpperCase().indexOf("OPPO13_GB") > -1
							|| mode.toUpperCase().indexOf("T703") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("MSM7627") > -1
							|| mode.toUpperCase().indexOf("MSM7627") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("P1010") > -1
							|| mode.toUpperCase().indexOf("P1010") > -1)
						isSpeakerphoneDevice = true;
	
					else if (product.toUpperCase().indexOf("H701") > -1
							|| mode.toUpperCase().indexOf("H701") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("N606") > -1
							|| mode.toUpperCase().indexOf("N606") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("MOONCAKE") > -1
							|| mode.toUpperCase().indexOf("ZTECN600") > -1)
						isSpeakerphoneDevice = true;
					
					
					else if (product.toUpperCase().indexOf("P70") > -1
							|| mode.toUpperCase().indexOf("P70") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("A60") > -1
							|| mode.toUpperCase().indexOf("A60") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("A300") > -1
							|| mode.toUpperCase().indexOf("A300") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("A500") > -1
							|| mode.toUpperCase().indexOf("A500") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("A750") > -1
							|| mode.toUpperCase().indexOf("A750") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("A520") > -1
							|| mode.toUpperCase().indexOf("A520") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("LENOVOA132AB0") > -1
							|| mode.toUpperCase().indexOf("LENOVOA132AB0") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("S850E") > -1 
							|| mode.toUpperCase().indexOf("S850E") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("T9698") > -1 
							|| mode.toUpperCase().indexOf("T9698") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("HTCA9188") > -1 
							|| mode.toUpperCase().indexOf("HTCA9188") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("W815") > -1 
							|| mode.toUpperCase().indexOf("RHYMES510") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("HSE910") > -1
							|| mode.toUpperCase().indexOf("HSE910") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("E860") > -1
							|| mode.toUpperCase().indexOf("HSE860") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("OT_919") > -1 //ALCATELOT919
							|| mode.toUpperCase().indexOf("ALCATELOT919") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("TCL_W939") > -1
							|| mode.toUpperCase().indexOf("TCL_W939") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("TCL_A919") > -1
							|| mode.toUpperCase().indexOf("TCL_A919") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("A811") > -1
							|| mode.toUpperCase().indexOf("A811") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("GHONGT618") > -1
							|| mode.toUpperCase().indexOf("GHONGT618") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("MX1001") > -1
							|| mode.toUpperCase().indexOf("MX1001") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("Z560E") > -1
							|| mode.toUpperCase().indexOf("Z560E") > -1)
						isSpeakerphoneDevice = true;
					else if (product.toUpperCase().indexOf("A500") > -1
							|| mode.toUpperCase().indexOf("Z560E") > -1
							|| product.toUpperCase().indexOf("HTC320E") > -1)
						isSpeakerphoneDevice = true;
				}
				// Each call starts out not connected, and the static mirror is updated at the same
				// time.
				isConnected = false;
				CallManager2.sessionActive = isConnected;
				// Needs audioManager, which was assigned at the top of this method.
				applyAudioRoute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			callVolume = maxStreamVolume;
		} catch (Exception e) {
			// Only logs; the call manager is still created below even if the audio setup failed.
			Data.writeLogFile("start Calling e=" + e.getMessage());
		}
		try {
		    // When A2DP audio is on, the mode changes to MODE_IN_CALL and SCO starts so the voice
		    // goes to the headset. Flags value 3 is FLAG_SHOW_UI plus FLAG_ALLOW_RINGER_MODES for
		    // the music-stream volume.
		    if(audioManager!=null&&audioManager.isBluetoothA2dpOn()){  
		        audioManager.setMode(AudioManager.MODE_IN_CALL);  
		        audioManager.setBluetoothScoOn(true);  
		    audioManager.startBluetoothSco();  
		    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 3);  
		    } 
		}catch (SecurityException e) {
		     e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Drops any earlier manager reference before a new one is built for this call.
		if (callManager != null) {
			callManager = null;
		}

		DebugLog.logInfo("CallingNewUI startCall new CallManager");
		// The handler passed here is how CallManager2 reports call progress to this screen.
		callManager = new CallManager2(mHandler, Data.username, Data.passWord);
		CallManager2.enabled = true;
		DebugLog.logInfo("CallingNewUI startCall callManager.Makecall");
		callManager.makeCall(callNum);
		callStartTime = System.currentTimeMillis();
		
		// CallManager2.connected is read right after makeCall returns, so what happens next
		// depends on the state makeCall leaves behind.
		DebugLog.logInfo("CallingNewUI startCall CallManager.isConnecting="+CallManager2.connected);
		if (CallManager2.connected) { // 连接成功后启动TCP接收线程
			DebugLog.logInfo("CallingNewUI startCall new RecvTcp");
			recvTcpThread = new TcpReceiver(mHandler);
			recvTcpThread.start();
			
		} else {
			// When not connected, message 10088 goes to the handler instead and no TCP receiver is
			// started.
			Message msg = new Message();
			msg.what = 10088;
			mHandler.sendMessage(msg);
		}
	}
	
	// Undoes startCall: restores the original volume, normal mode and SCO off, then cancels the
	// timer and drops the call manager. Running it a second time is harmless because each step
	// checks for null or assigns constants.
	private void releaseCallResources() {
		try {
            DebugLog.logInfo("CallingNewUI realease timer.cancel()");
            if(audioManager!=null){
            	audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, originalVolume, 0);
                audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setBluetoothScoOn(false); 
				audioManager.stopBluetoothSco();

            }
    		// Skipped if restoring the volume threw, in which case audioManager keeps its
    		// reference.
    		audioManager = null;
        } catch(Exception e) {
      	 e.printStackTrace();
        }
		 try {
	            if(callTimer!=null) {
	            	DebugLog.logInfo("CallingNewUI realease timer.cancel()");
	  	           	callTimer.cancel();
	  	           	callTimer = null;
	            }
	      } catch(Exception e) {
	      	
	      } 
		 callManager = null;
		 isSpeakerphoneDevice = false;
		 // Resets the shared call state so the next call starts at 0.
		 CallManager2.callState = 0;
	
	}
	
	// setCallNameAndNumber has to run before startDialThread, because it sets the number that the
	// dial thread needs.
	private void initData() {
		DebugLog.logErrorTag("CallingNewUI", "initData "+"initSwitchShow");
		initSwitchShow();
		setCallNameAndNumber();
		DebugLog.logErrorTag("CallingNewUI", "initData "+"startThreadForCall ");
		startDialThread();
		startThreadForCall();
		
	}

	// 设置显示的号码和姓名
	private void setCallNameAndNumber() {
		DebugLog.logErrorTag("CallingNewUI", "setCallNameAndNumber showName="+showName);
		DebugLog.logErrorTag("CallingNewUI", "setCallNameAndNumber showNum="+showNum);
		
		// Defaults: with no name and no number the name becomes 未知, and with no name the name
		// becomes the number. A null number becomes 号码未知, while an empty number stays empty.
		if (showName == null || showName.equals("")) {
			if (showNum == null || showNum.equals("")) 
				showName = "未知";
			else 
				showName = showNum;
		}
		if (showNum == null)
			showNum = "号码未知";
		// Numbers starting with 013, 015 or 018 replace any name with the number minus its leading
		// zero, so 013812345678 shows as 13812345678.
		if ( showNum.startsWith("013") || showNum.startsWith("015") || showNum.startsWith("018"))
		{
			showName = showNum.substring(1, showNum.length());
		}
		
		// Long numbers shrink the name font: a 16-character number gives 28 − (16 − 10) × 1.1 =
		// 21.4 sp, and 13 characters or fewer keep the layout size.
		if(showNum.length()>13) {
			nameTextSize = (float) (28.0-(showNum.length()-10)*1.1);
			callNameText.setTextSize(nameTextSize);
		}
		dialedNumberDummy = showNum;

		// 80000 shows its name and number directly, with no contact lookup.
		if (dialedNumberDummy.equals("80000")) {
			callNameText.setText(showName);
			callNumberText.setText(dialedNumberDummy);
		} else {
			// If the number is not in the contact list, the number line is hidden and showName is
			// shown; otherwise the contact's name and the number are both shown.
			String name = Data.findContactNameFromList(dialedNumberDummy);
			if (name == null) {
				callNumberText.setVisibility(View.GONE);
				callNameText.setText(showName);
			} else {
				callNameText.setText(name);
				callNumberText.setText(dialedNumberDummy);
			}
		}
	}
	
	// Skips the dial thread when there is no number; setCallNameAndNumber normally prevents that
	// by turning null into 号码未知.
	private void startDialThread() {
		if(dialedNumberDummy!=null) {
		Thread t = new DialThread(this);
		t.start();
		}
	}
	
	/**
	 * 显示提示弹窗。
	 * showcokers为1时末尾22个字符使用提示色，为2时显示在底部按钮上方。
	 */
	private void showTipPopup(Activity activity, int x, int y, int aID,
			int loaction, int df, int df_y, String s, int nc, int showcokers) {
		try {
			// Dismissing first keeps at most one tip popup on screen.
			if (tipsPopup != null)
				tipsPopup.dismiss();

			View v2 = null;
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v2 = inflater.inflate(R.layout.tishinew, null);
			
			// y is a height on an 800-pixel reference screen scaled to the real one: 120 becomes
			// 192 at 1280 pixels, and 120 × 480 / 800 + 5 = 77 at 480. A height of 0 leaves y
			// unscaled.
			if (Data.screenHeight != 0) {
				if (Data.screenHeight < 800) {
					y = Data.screenHeight * y / 800 + 5;
				} else {
					y = Data.screenHeight * y / 800;
				}
			} 

			tipsPopup = new PopupWindow(v2, x, y);
			
			// Mode 2 lifts the popup by the red-button area's height plus its own height, so its
			// bottom sits above the buttons; modes 1 and other values show it at the given offset.
			if (showcokers == 1) {
				tipsPopup.showAtLocation((View) activity.findViewById(aID), loaction,df, df_y);
			} else if (showcokers == 2) {
				int bottomButtonh = activity.findViewById(R.id.bottom_red_button_rl).getHeight();
				tipsPopup.showAtLocation((View) activity.findViewById(aID), loaction, df,
						df_y - bottomButtonh - y);
			} else {
				tipsPopup.showAtLocation((View) activity.findViewById(aID), loaction,df, df_y);
			}

			// Setting the animation on a popup that is already showing takes effect through the
			// update() call that follows.
			tipsPopup.setAnimationStyle(R.anim.alpha_scale_translate_rotate); // 设置动画
			tipsPopup.update();
			TextView applyt = (TextView) v2.findViewById(R.id.tishitexttext);
			applyt.setTextColor(nc);
			// s must have at least 22 characters: for a 30-character string, characters 0–8 get
			// colour nc and 8–30 get the tip colour. Shorter text makes setSpan throw, and the
			// catch swallows it after the popup is already shown.
			if (showcokers == 1) {
				SpannableString spanString = new SpannableString(s);
				spanString.setSpan(new ForegroundColorSpan(nc), 0, s.length() - 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(new ForegroundColorSpan(CallUtils.getColorRes(R.color.dial_tip_color)), s.length() - 22, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				applyt.setTextSize(14.0f);
				applyt.setText(spanString);
			} else {
				applyt.setText(s);
			}
			ImageButton button = (ImageButton) v2.findViewById(R.id.tishidelnew);
			button.setFocusable(false);
			RelativeLayout layout = (RelativeLayout) v2
					.findViewById(R.id.rltishidel);
			// One close listener serves the close button, the background and the text, so tapping
			// any of them dismisses the tip.
			TipPopupCloseListener l = new TipPopupCloseListener(this);
			button.setOnClickListener(l);
			layout.setOnClickListener(l);
			applyt.setOnClickListener(l);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = true;
		// Back is consumed (true is returned) and does nothing, so it does not leave the call
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		}  else if(keyCode == KeyEvent.KEYCODE_ENDCALL) {
			// The end-call key shows 通话即将结束... on both pages and asks showHangup to start after
			// 1200 ms.
			if (callStateText != null) {
				statusText = "通话即将结束...";
				callStateText.setText(statusText);
				callStateTextSecond.setText(statusText);
			}
			 isHungUp = true;
			 DebugLog.logInfo("onKeyDown keyCode = KeyEvent.KEYCODE_ENDCALL showHangup");
			 showHangup(true, 1200);
			 startHangupMonitor();
		} else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume keys adjust the voice-call stream with the system volume UI, and they are
			// consumed even when no audio manager is set yet.
			if(audioManager!=null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
		                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
		}else if( keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if(audioManager!=null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
		                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
		}else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	// 部分机型需要使用3作为强制路由模式
	public static int getForceUseMode() {
		String model = Build.MODEL;
		if (model == null || "".equals(model)) {
			model = Build.BOARD;
		}
		boolean isGalaxyS3 = (("GTI9300".equalsIgnoreCase(model))
				|| (("GTI9308".equalsIgnoreCase(model))
				|| (("GTI9309".equalsIgnoreCase(model)))));
		
		 if (("HTCS720E".equalsIgnoreCase(model))
				|| isGalaxyS3
				|| ("MB860".equalsIgnoreCase(model))) {
			return 3;
		}
		return 0;
	}
	// Routes call audio to the earpiece. Speakerphone devices turn the speaker off through
	// AudioManager, and models starting with MI 3 on SDK 11 or later use MODE_IN_COMMUNICATION
	// instead of cycling NORMAL then IN_CALL. Other devices call the hidden static
	// android.media.AudioSystem.setForceUse through reflection. The method returns true whenever
	// it completes.
	public boolean applyAudioRoute() {
		if (isSpeakerphoneDevice) {
			if (Build.VERSION.SDK_INT >= 11 && Build.MODEL.startsWith("MI 3")) {
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				audioManager.setSpeakerphoneOn(false);
			}
				 else {
				Log.d("AL Debug", "istoModel");
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(false);
			}
		} else {
			// 通过反射调用AudioSystem.setForceUse切换音频路由
			forceUseMode = getForceUseMode();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			Method setMode = null;
			Class<?> audioSystem = null;
			try {
				audioSystem = Class.forName("android.media.AudioSystem");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				// setForceUse is static, so it is later invoked with a null receiver; the first
				// argument is 0 for mode 0 and 1 for mode 3, and the second is 0 here.
				setMode = audioSystem.getMethod("setForceUse", Integer.TYPE,Integer.TYPE);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			try {
				
					if (forceUseMode == 0) {
						setMode.invoke(null, 0, 0);

				} else if (forceUseMode == 3) {
					setMode.invoke(null, 1, 0);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// forceUseMode doubles as the stream type here: AudioManager.STREAM_VOICE_CALL is 0
			// and STREAM_MUSIC is 3, so that stream is raised to its maximum.
			audioManager.setStreamVolume(forceUseMode, audioManager.getStreamMaxVolume(forceUseMode), 0);
		}
		return true;
	}

	// Same two paths as applyAudioRoute: speakerphone devices toggle the speaker directly, and the
	// others reset to MODE_NORMAL and pass on as 1 and off as 0 as setForceUse's second argument.
	// Like applyAudioRoute it needs audioManager set, so it is meant for use during a call.
	public void setSpeakerphone(boolean on) {
		if (isSpeakerphoneDevice) {
			audioManager.setSpeakerphoneOn(on);
		} else {
		
			forceUseMode = getForceUseMode();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			Method setMode = null;
			Class<?> audioSystem = null;
			try {
				audioSystem = Class.forName("android.media.AudioSystem");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				setMode = audioSystem.getMethod("setForceUse", Integer.TYPE,Integer.TYPE);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			try {
				if (forceUseMode == 0) {
					setMode.invoke(null, 0, on ? 1 : 0);
				} else if (forceUseMode == 3) {
					setMode.invoke(null, 1, on ? 1 : 0);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void reportCallRecord() { // 上报首次通话记录
		ApplicationBase appBase = (ApplicationBase) getApplication(); 
		// Runs only for users who have finished the newbie guide and only on the first call of
		// this activity creation; isFirstCall is cleared even when a first call has already been
		// saved.
		if (appBase.newbieGuideSigned&& isFirstCall) {
			isFirstCall = false;
			if (!appBase.firstCallSaved) {
				String nettype = "";
				// Uses the operator name, or the network type when the operator is empty; a known
				// operator not on Wi-Fi gets the type appended, so operator X on 4G becomes X4G.
				nettype = NetworkUtils.getInstance(this).getOperator(this);
				if (TextUtils.isEmpty(nettype)) {
					nettype = NetworkUtils.getInstance(this).getNetType(this);
				} else {
					if(!"WIFI".equals(NetworkUtils.getInstance(this).getNetType(this))){
						nettype = nettype + NetworkUtils.getInstance(this).getNetType(this);
					}
				}
				CalledFirstBean call = new CalledFirstBean();
				call.setCall_status(call_status);
				call.setUserName(Data.username);
				// Dial time is stored in whole seconds since the epoch.
				call.setDialTime(String.valueOf(System.currentTimeMillis() / 1000));
				call.setCalled(showNum);
				call.setNettype(nettype);
				call.setSystemVersion("Android" + Build.VERSION.RELEASE);
				CallPrefs.getInstance().saveFirstCall(this, call);
				// Setting firstCallSaved after saving stops later calls from overwriting the
				// stored first call before the upload starts.
				appBase.firstCallSaved = true;
				CallReporter.getInstance(getApplication()).startFirstCallUpload();
			}
		}
	}
	// Maps 0–255 to the window's 0–1 brightness, so 128 gives about 0.502, and also keeps the
	// screen on.
	public static void setWindowBrightness(int brightness, Activity activity) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		layoutParams.screenBrightness = brightness / 255f;
		window.setAttributes(layoutParams);
	}
	 // Static entry point for the helper classes into the private showAdIfPending.
	 public static void triggerShowAd(CallingNewUI ui){
		 ui.showAdIfPending();
	 }
	private void showAdIfPending(){
		// The flag is cleared before the ad is shown, so a second trigger during the same creation
		// does nothing.
		if(adPending){
			adPending = false;
			PhoneUtils.showAd(this);
		}
	}
}
