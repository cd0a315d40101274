/*
 * Runs as the launch screen: it starts the background service, makes sure a home shortcut and the
 * phone database exist, records a first-start event for users with no saved credentials, and reads
 * screen size and a device identifier into static fields. While AppConfig.pluginInstalling is set,
 * a notice dialog is shown and the init thread is held back, and the dialog's listeners can call
 * relaunchApp. Otherwise every onResume and onRestart starts a FlashRetryThread. The public
 * fields, such as loadProgress, timer and isRunning, and the static entries relaunchApp and
 * forwardToNextActivity let that thread, FlashMessageHandler and the listeners act on this
 * activity.
 */
package com.mirera.androidzb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.mirera.androidzb.bean.UserEventBean;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.GuideActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.AppConfig;
import unnamed.CallUtils;
import unnamed.DateUtils;
import unnamed.DatabaseUtil;
import unnamed.DebugLog;
import unnamed.DeviceUtils;
import unnamed.ErrorReporter2;
import unnamed.FlashBackListener;
import unnamed.FlashCloseClickListener;
import unnamed.FlashMessageHandler;
import unnamed.FlashRetryThread;
import unnamed.NoticeDialog;
import unnamed.PhoneDb;
import unnamed.PhoneUtils;
import unnamed.ServerSelector;

public class Flash extends InstrumentedActivity {
	public Handler handler = new FlashMessageHandler(this);
	public int loadProgress;
	public Timer timer = null;
	public boolean isRunning = false;
	public ServerSelector syncHelper = null;
	private TelephonyManager telephonyManager = null;
	private NoticeDialog noticeDialog = null;
	public static boolean initialized;
    /**
     * Empty until initData reads it, and replaced by a random fallback when the platform supplies
     * none.
     */
    public static String deviceId = "";
    public TextView loadingText;
	private final static int DELAY_MS = 400;
	public static int launchFlag = 0;
    public Intent intent;
    public boolean hasStarted;

    private String pendingUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		loadingText = (TextView) this.findViewById(R.id.textload);
		DebugLog.logError("Flash","onCreate initData");
		initData();
	}

	/**
	 * Loads the saved credentials into Data.username and Data.passWord as a side effect, then
	 * reports a new user only when both are null or empty; a saved username with no password does
	 * not count as new.
	 */
	private boolean isNewUser2() {
		boolean result = false;
		try {
			SharedPreferences prefs = this.getSharedPreferences("zb_info",
					Activity.MODE_PRIVATE);
			Data.username = prefs.getString("userName", null);
			Data.passWord = prefs.getString("passWord", null);

		} catch (Exception e) {
			DebugLog.logDebug("=========data.getSaveData=523======e=" + e.getMessage());
		}
		DebugLog.logError("Flash", "isNewUser Data.username="+Data.username);
		DebugLog.logError("Flash", "isNewUser Data.password="+Data.passWord);
		if ((Data.username == null || "".equals(Data.username))
				&& (Data.passWord == null || "".equals(Data.passWord))) {
			result = true;
		}
		return result;
	}

	private void saveFirstStart() {
		// isNewUser2 runs twice here, once for the log line and once for the branch, and re-reads
		// the preferences each time.
		DebugLog.logError("Flash", "saveFirstStart isNewUser()="+isNewUser2());
		if (isNewUser2()) {
			// The firstStart preference and the startup event are written only for users with no
			// saved credentials.
			ApplicationBase.loginChecked = true;
			SharedPreferences sp = this.getSharedPreferences("zb_info",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("firstStart", true);
			editor.commit(); // 提交
			DebugLog.logError("Flash", "saveFirstStart ApplicationBase.firstStart="+ApplicationBase.loginChecked);
			
			UserEventBean userEventBean = new UserEventBean("启动页",DateUtils.currentTimeSeconds());
			List<UserEventBean> userEvents = ApplicationBase.userActiveCount.getEvents();
			// The event list is created lazily and stored back on userActiveCount, so later events
			// are added to the same list.
			if(userEvents==null){
				userEvents = new ArrayList<UserEventBean>();
				ApplicationBase.userActiveCount.setEvents(userEvents);
			}
			userEvents.add(userEventBean);
		} else {
			ApplicationBase.loginChecked = false;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		startService(new Intent(this, MireraService.class));

		if (!DeviceUtils.hasShortcut(this)) {
			DeviceUtils.createShortcut(this);
		}
		
		ApplicationBase.getInstance().addActivity(this);
		PhoneDb.ensureDbCopied();

		// Besides recording the first start, this loads the saved credentials into Data through
		// isNewUser2.
		saveFirstStart();

		PhoneUtils.getPhoneNumber(this);
		CallUtils.getSdkVersion();
		
		try {
			DisplayMetrics dm = getApplicationContext().getResources()
					.getDisplayMetrics();
			Data.screenWidth = dm.widthPixels;
			Data.screenHeight = dm.heightPixels;
			telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw a SecurityException without the phone-state permission; the
			// catch then leaves deviceId as it was.
			deviceId = telephonyManager.getDeviceId();
			// no device id available: fall back to a random one
			if (deviceId == null || "".equals(deviceId)) {
				// r lies in 100000..999999: Math.random()*9+1 is in [1,10), and multiplying by
				// 100000 gives [100000,1000000); a random value of 0.5 yields 550000.
				int r=(int)((Math.random()*9+1)*100000);
				deviceId = "a_exampleapp"+r;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showNoticeDialog();

		DatabaseUtil.queryCallLog(this);
	}
	
	private void showNoticeDialog(){
		// The notice appears only in this state, and onResume and onRestart then skip the init
		// thread, so the dialog's listeners have to move the flow on.
		if(AppConfig.pluginInstalling){
			noticeDialog = new NoticeDialog(Flash.this);
			noticeDialog.setOnBackListener(new FlashBackListener(this));
			noticeDialog.setOnCloseClickListener(new FlashCloseClickListener(this));
			noticeDialog.show();
			Data.setDialogMetrics(noticeDialog, this);
		}
	}
	
	public static void relaunchApp(Flash rootAc){
		rootAc.restartApp();
		
	}
	
	private void restartApp(){

		if(noticeDialog!=null){
			noticeDialog.dismiss();
		}
		// The flag is toggled rather than cleared, so a second call sets it again.
		AppConfig.pluginInstalling = !AppConfig.pluginInstalling;
		PhoneUtils.launchApp(Flash.this,
				"com.valnerio.androidzb");
	}

	@Override
	protected void onRestart() {
		DebugLog.logError("Flash onRestart");
		super.onRestart();
		// A restart re-runs the init thread only when no plugin notice is pending.
		if(!AppConfig.pluginInstalling){
			DebugLog.logError("Flash onRestart initApp");
			startInitThread();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Unlike the other screens, this one reloads the credentials unconditionally on every
		// resume.
		Data.loadSaveData(Flash.this);
		if(!AppConfig.pluginInstalling){
			startInitThread();
		}
	}
	
	private void startInitThread(){
    	new FlashRetryThread(Flash.this).start();
	}
	/**
	 * 指向下一个页面
	 */
	public static void forwardToNextActivity(Flash rootAc){
		rootAc.doForwardActivity();
	}
	
	private void doForwardActivity() {
		DebugLog.logError("=================Flash doForwardActivity");
		// intent is a public field, so an intent set earlier is reused here and only its target
		// class and flags are replaced.
		if (intent == null) {
			intent = new Intent();
		}
		// 预览页面
		if (!CallUtils.getAppVersion(this).equals(ErrorReporter2.getInstance().getSavedVersion(this))) {
			intent.setClass(this, GuideActivity.class);
		} else if (Data.username != null && !Data.username.equals("")
				&& Data.passWord != null && !Data.passWord.equals("")
				&& "0".equals(Data.autoLoad)) {
			HomeFragmentActivity.defaultTab = 0;
			intent.setClass(this, HomeFragmentActivity.class);
		} else if (!TextUtils.isEmpty(Data.username) && TextUtils.isEmpty(Data.passWord)) {
			intent.setClass(this, Alc.class);
		} else {
			intent.setClass(this, GuideActivity.class);
		}
		
		BootReceiver.bootHandled = false;
		// CLEAR_TOP removes any activities above an existing instance of the target, and finish()
		// takes this screen off the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public static String getPendingUrl(Flash obj){
		return obj.pendingUrl;
	}

}
