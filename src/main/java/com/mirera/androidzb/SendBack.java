/*
 * Shows the callback screen while a callback is placed. onCreate binds the views and sizes them by
 * screen width. initData then reads the name and number from the launching Intent, starts a
 * callback request thread and a status thread, and shows the tip with the remaining seconds. A
 * Timer created on CallTimerThread runs CountdownTask every 1.2 s. Helper classes read and write
 * private state such as restTime through the static accessors, and refreshRestTime redraws the
 * count. Back, Home and onDestroy clear instance, cancel the timer and finish.
 */
package com.mirera.androidzb;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.SendBackHandler;
import unnamed.SendBackRefreshRunnable;
import unnamed.SendBackCancelListener;
import unnamed.CallbackStatusThread;
import unnamed.SendCallbackThread;
import unnamed.SendBackResetRunnable;
import unnamed.CountdownTask;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.ListViewUtils;

public class SendBack extends BaseActivity {
	/**
	 * Base tip text without the count. It stays empty when there is no phone extra, and
	 * updateTipText then does nothing.
	 */
	private StringBuffer tipBuffer = null;
	private String showName;
	private String callPhone;

	// 控件
	private TextView nameView;
	private TextView numberView;
	private TextView stateView;
	private TextView addressView;
	private ImageView avatarView;
	private TextView backView;
	private TextView tipView;

	private LinearLayout bottomTipsLayout, bottomBackLayout;

	private Data data;

	private String callAddress;

	/**
	 * Assigned on CallTimerThread and cancelled by stopTimer.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * Set in onCreate and cleared in onDestroy and on Back or Home.
	 */
	public static SendBack instance;

	/**
	 * Seconds shown in brackets after the tip; initData first displays it as "(15)".
	 */
	private int restTime = 15;

	private long startTime;

	AnimationDrawable animation;

	private final int requestCodeBack = 1005;
	private final int requestCodeTimer = 1006;

	/**
	 * Bound to the looper of the thread that constructs the activity, which is the main thread.
	 */
	public Handler handler = new Handler();

	public Handler mHandler = new SendBackHandler(this);

	private Runnable restTimeRunnable = new SendBackRefreshRunnable(this);

	/**
	 * Static accessors give code outside the class access to private fields of a given instance.
	 */
	public static String getCallPhone(SendBack sb) {
		return sb.callPhone;
	}

	public static Data getData(SendBack sb) {
		return sb.data;
	}

	public static TextView getAddressView(SendBack sb) {
		return sb.addressView;
	}

	public static TextView getStateView(SendBack sb) {
		return sb.stateView;
	}

	public static TextView getBackView(SendBack sb) {
		return sb.backView;
	}

	public static int getRestTime(SendBack sb) {
		return sb.restTime;
	}

	public static void setRestTime(SendBack sb, int restTime) {
		sb.restTime = restTime;
	}

	public static String getCallAddress(SendBack sb) {
		return sb.callAddress;
	}

	public static void setCallAddress(SendBack sb, String callAddress) {
		sb.callAddress = callAddress;
	}

	public static StringBuffer getTipBuffer(SendBack sb) {
		return sb.tipBuffer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sendcall);
		DebugLog.logErrorTag("SendBack", "==================================onCreate");
		// startTime is used only to log how long onCreate took.
		startTime = System.currentTimeMillis();
		instance = this;
		ApplicationBase.getInstance().addActivity(this);
		initView();
		// Must follow initView, because it resizes views that initView looks up.
		setStyleByScreen();
		initData();
		DebugLog.logError("SendBack onCreate 耗时 :"
				+ (System.currentTimeMillis() - startTime));
	}

	private void initView() {
		nameView = (TextView) findViewById(R.id.call_name);
		numberView = (TextView) findViewById(R.id.call_number);
		stateView = (TextView) findViewById(R.id.call_state);
		addressView = (TextView) findViewById(R.id.call_address);

		tipView = (TextView) findViewById(R.id.text_random_tip);

		backView = (TextView) findViewById(R.id.back_tv);

		bottomBackLayout = (LinearLayout) findViewById(R.id.bottom_back_ll);
		bottomTipsLayout = (LinearLayout) findViewById(R.id.bottom_tips_ll);

		bottomBackLayout
				.setOnClickListener(new SendBackCancelListener(this));
	}

	private void setStyleByScreen() {
		// Screen size is cached statically in Data and measured only when the width is not yet
		// positive.
		if (Data.screenWidth <= 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Data.screenWidth = dm.widthPixels;
			Data.screenHeight = dm.heightPixels;
		}
		DebugLog.logErrorTag("SendBack", "setViewStyleByScreenWidth Data.screenWidth="
				+ Data.screenWidth);
		DebugLog.logErrorTag("SendBack", "setViewStyleByScreenWidth Data.screenHeight="
				+ Data.screenHeight);

		// Examples: a width of 720 gives sizes 30/22 and a 55 dp back bar, 480 gives 24/18/45, and
		// 240 gives 20/14/45.
		if (Data.screenWidth >= 720) {
			applyTextSizes(30, 22, 55);
		} else if (Data.screenWidth >= 320) {
			applyTextSizes(24, 18, 45);
		} else {
			applyTextSizes(20, 14, 45);
		}
	}

	private void applyTextSizes(float titleSize, float subtitleSize,
			float backHeightDp) {
		nameView.setTextSize(titleSize);
		numberView.setTextSize(titleSize);
		addressView.setTextSize(subtitleSize);
		stateView.setTextSize(subtitleSize);

		// Assumes the back bar sits in a LinearLayout; any other parent makes this cast throw.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomBackLayout.getLayoutParams();
		int height = ListViewUtils.dipToPx(this, backHeightDp);
		lp.height = height;
		bottomBackLayout.setLayoutParams(lp);
	}

	private void initData() {
		DebugLog.logErrorTag("SendBack", "initData");
		if (Data.username == null || Data.username.equals("")
				|| Data.passWord == null || Data.passWord.equals("")) {
			Data.loadSaveData(this);
		}

		Intent intent = this.getIntent();
		showName = intent.getStringExtra("SendBackName");
		callPhone = intent.getStringExtra("SendBackPhone");

		if (callPhone != null) {
			DebugLog.logErrorTag("SendBack", " initData showName=" + showName);
			DebugLog.logErrorTag("SendBack", " initData callPhone=" + callPhone);

			// The callback thread gets the number with the country code stripped, while the screen
			// shows the raw callPhone.
			callBack(Data.stripCountryCode(callPhone));
			startCallBackThread();
			// "80000" hides the address line, and showCallName shows it with the given name
			// instead of a contact lookup.
			if (callPhone.equals("80000")) {
				addressView.setVisibility(View.GONE);
			}
		}
		// showCallName dereferences callPhone, so it only runs when the SendBackPhone extra is present.
		if (callPhone != null) {
			showCallName();
		}

		tipBuffer = new StringBuffer();
		if (callPhone != null) {
			// The tip names the bound phone unless it is null, empty or "0", in which case it
			// names the username.
			if (Data.bindPhone == null || "".equals(Data.bindPhone)
					|| "0".equals(Data.bindPhone)) {
				tipBuffer.append("正在回拨").append(Data.username)
						.append(",请注意接听");
			} else {
				tipBuffer.append("正在回拨").append(Data.bindPhone)
						.append(",请注意接听");
			}
			// Works on a copy, so tipBuffer keeps the base text; with restTime 15 the view shows
			// the base followed by "(15)".
			StringBuffer buffer = new StringBuffer(tipBuffer.toString());
			stateView.setText(buffer.append("(").append(restTime).append(")"));
		}

		// Started whether or not a phone extra was given.
		CallTimerThread thread = new CallTimerThread();
		thread.start();

		initSwitchShow();
	}

	public class CallTimerThread extends Thread {
		CallTimerThread() {
		}

		/**
		 * Static bridge that lets CountdownTask reach the owning activity.
		 */
		public static SendBack getOuter(CallTimerThread thread) {
			return thread.getOwnerActivity();
		}

		@Override
		public void run() {
			try {
				timer = new Timer();
				CountdownTask timerTask = new CountdownTask(this);
				// First run after 1.2 s, then every 1.2 s on the Timer's own thread, so this
				// thread ends right after scheduling.
				timer.schedule(timerTask, 1200, 1200);
			} catch (Exception e) {
			}
		}

		private SendBack getOwnerActivity() {
			return SendBack.this;
		}
	}

	/**
	 * Cancels the timer if it was created; exceptions are printed.
	 */
	public void stopTimer() {
		try {
			if (timer != null) {
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void startCallBackThread() {
		new CallbackStatusThread(this).start();
	}

	void initSwitchShow() {
		DebugLog.logErrorTag("SendBack", "initSwitchShow");
		try {

			Random r = new Random();
			// With an empty list, nextInt(0) throws IllegalArgumentException, and the catch falls
			// back to the default tip.
			if (ApplicationBase.recentNumbers != null) {
				int n = ApplicationBase.recentNumbers.size();
				r.nextInt(n);
				int max = n - 0;
				int min = 0;
				// Truncating Math.random()*n gives an index from 0 to n-1; for example n = 5 and
				// 0.99 give 4.95, which becomes 4.
				int randomNum = (int) (min + Math.random() * (max - min));

				tipView.setText(ApplicationBase.recentNumbers.get(randomNum));
			} else {
				tipView.setText(CallUtils
						.getStringSafe(R.string.direct_dial_default_tips));
			}
		} catch (Exception e) {
			e.printStackTrace();
			tipView.setText(CallUtils
					.getStringSafe(R.string.direct_dial_default_tips));
		}
	}

	public static void callClearState(SendBack sb) {
		sb.clearState();
	}

	private void clearState() {

	}

	public static void callReleaseResources(SendBack sb) {
		sb.releaseResources();
	}

	private void releaseResources() {
		try {

		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Clears instance and cancels the timer, so CountdownTask stops firing after the screen is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		releaseResources();
		stopTimer();
		this.finish();
	}

	/**
	 * Creates data on first use and sets isPaused to false before the request thread starts.
	 */
	private void callBack(String strhm) {
		DebugLog.logErrorTag("SendBack", "callBack strhm=" + strhm);
		if (data == null) {
			data = new Data();
		}
		data.isPaused = false;
		new SendCallbackThread(this, strhm).start();
	}

	/**
	 * Prefers the local contact name; with no match the number line is hidden and the name from
	 * the Intent is shown.
	 */
	private void showCallName() {
		if (callPhone.equals("80000")) {
			nameView.setText(showName);
			numberView.setText(callPhone);
		} else {
			String localName = Data.findContactNameFromList(callPhone);
			if (localName == null) {
				numberView.setVisibility(View.GONE);
				nameView.setText(showName);
			} else {
				nameView.setText(localName);
				numberView.setText(callPhone);
			}
		}
	}

	public static void refreshRestTime(SendBack sendback) {
		sendback.updateTipText();
	}

	/**
	 * Example: restTime 7 shows the base followed by "(7)". At zero or below, a reset runnable is
	 * posted on mHandler after 1000 ms, and exceptions are ignored.
	 */
	private void updateTipText() {
		try {
			DebugLog.logErrorTag("SendBack", "resttime = " + restTime);
			if (tipBuffer == null || tipBuffer.length() == 0) {
				return;
			}
			if (restTime > 0) {
				StringBuffer buffer = new StringBuffer(tipBuffer.toString());
				stateView.setText(buffer.append("(").append(restTime).append(")"));
			} else {
				mHandler.postDelayed(new SendBackResetRunnable(this), 1000);
			}
		} catch (Exception ex) {

		}
	}

	public static Runnable getRestTimeRunnable(SendBack a) {
		return a.restTimeRunnable;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back and Home run the same teardown; Home also opens the launcher first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			instance = null;
			releaseResources();
			stopTimer();
			finish();
			result = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			Intent back = new Intent(Intent.ACTION_MAIN);
			back.addCategory(Intent.CATEGORY_HOME);
			startActivity(back);

			instance = null;
			releaseResources();
			stopTimer();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
