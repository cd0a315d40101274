package com.mirera.androidzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.AccountInfoActivity;
import com.mirera.androidzb.view.AreaCodeSettingActivity;
import com.mirera.androidzb.view.CallLogActivity;
import com.mirera.androidzb.view.DialSettingActivity;
import com.mirera.androidzb.view.DialTypeActivity;
import com.mirera.androidzb.view.QuXianActivateActivity;
import com.mirera.androidzb.view.QueryExpensesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.CallManager2;
import unnamed.ContactFragment;
import unnamed.HangupMonitorThread;

/** The calling jobs, each from the screen where a user starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends AppTest {
	private HomeFragmentActivity home;

	/** Logs user in (an account of the stand-in with money and a bound phone) and loads the saved settings. */
	private static StandInServer.Account login(String user) {
		StandInServer.Account a = server.account(user);
		if (a == null) a = server.addAccount(user, "secret", user);
		a.balance = "10.00";
		// calls go direct unless the test has chosen another dial mode
		prefs().edit().putInt("dialStyle", prefs().getInt("dialStyle", 1)).commit();
		storeLogin(user, "secret");
		// the app's statics outlive a test's application (and its files)
		unnamed.CallUtils.callData = null;
		unnamed.CallReporter.instance = null;
		return a;
	}

	/** Home's dial tab, logged in as user. */
	private View dialPad(String user) throws Exception {
		login(user);
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Fragment dial = (Fragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 0);
		waitFor(() -> dial.getView() != null);
		return dial.getView();
	}

	private static void type(View pad, String digits) {
		int[] keys = { R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7,
				R.id.num8, R.id.num9 };
		for (char c : digits.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
	}

	/** Presses and releases the call button, which acts on touch. */
	private static void pressCall(View pad) throws Exception {
		View v = pad.findViewById(R.id.dialcall);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		waitFor(() -> true);
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : ((TextView) d.findViewById(R.id.center_text)).getText().toString();
	}

	private static void clickDialogOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
	}

	/** call_type of the app's own record of number (table OCZB), or null. */
	private static String recordKind(String number) {
		SQLiteDatabase db = context().openOrCreateDatabase("myzb.db", Context.MODE_PRIVATE, null);
		try (Cursor c = db.rawQuery("SELECT call_type FROM OCZB WHERE numberzb=?", new String[] { number })) {
			return c.moveToLast() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	private static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		waitFor(() -> true);
	}

	@Test
	public void dialPadTonesTheKeysAndStartsADirectCall() throws Exception {
		prefs().edit().putInt("dialStyle", 0).commit(); // ask each time
		View pad = dialPad("13800000001");
		int tones = ShadowToneGenerator.getPlayedTones().size();
		pad.findViewById(R.id.num0).performLongClick();
		type(pad, "442071234567");
		waitFor(() -> true);
		assertEquals("+442071234567", ((EditText) pad.findViewById(R.id.dailnumber)).getText().toString());
		assertEquals(12, ShadowToneGenerator.getPlayedTones().size() - tones);
		pressCall(pad);
		MessageJobsTest.pick(1); // 直拨
		Intent next = nextStarted(home);
		assertEquals(CallingNewUI.class.getName(), next.getComponent().getClassName());
		assertEquals("00442071234567", CallingNewUI.showNum);
		assertEquals("4", recordKind("+442071234567"));
	}

	@Test
	public void dialPadRefusesWrongNumbersAsksForTheAreaCodeAndCallsLandlines() throws Exception {
		View pad = dialPad("13800000001");
		type(pad, "12");
		pressCall(pad);
		assertEquals(context().getString(R.string.newdial_right_phone), dialogText());
		clickDialogOk();
		pad.findViewById(R.id.delete_ibtn).performLongClick();
		type(pad, "62345678");
		pressCall(pad);
		assertEquals(context().getString(R.string.newdial_setCode_tips), dialogText());
		pad.findViewById(R.id.delete_ibtn).performLongClick();
		type(pad, "112");
		pressCall(pad);
		Intent emergency = shadowOf(home).getNextStartedActivity();
		assertEquals("com.android.phone.EmergencyDialer", emergency.getComponent().getClassName());
		assertEquals("tel:112", emergency.getDataString());
		pad.findViewById(R.id.delete_ibtn).performLongClick();
		type(pad, "02187654321");
		pressCall(pad);
		assertEquals(CallingNewUI.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("02187654321", CallingNewUI.showNum);
	}

	@Test
	public void directCallRunsItsVoiceAndKeysAndHangsUp() throws Exception {
		Robolectric.setupContentProvider(ContactJobsTest.Phonebook.class, ContactsContract.AUTHORITY);
		ContactJobsTest.Phonebook.add("张三", "zhang san", "13912345678");
		View pad = dialPad("13800000002");
		assertTrue(waitFor(() -> ContactFragment.contactList != null && ContactFragment.contactList.size() == 1));
		type(pad, "13912345678");
		pressCall(pad);
		final int[] played = new int[1];
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played[0] += data.length);
		CallingNewUI call = open(nextStarted(home));
		assertEquals("张三", ((TextView) call.findViewById(R.id.call_name)).getText().toString());
		assertEquals(View.VISIBLE, call.findViewById(R.id.call_number).getVisibility());
		TextView state = (TextView) call.findViewById(R.id.call_state);
		assertTrue(waitFor(() -> state.getText().toString().matches("00:00:0[1-9]")));
		assertEquals("008613912345678", server.last("tcp:MakeCall").get("CalledNumber"));
		assertTrue(waitFor(() -> played[0] > 0));
		click(call, R.id.bottom_jingyin);
		assertTrue(call.findViewById(R.id.bottom_jingyin).isSelected());
		click(call, R.id.bottom_mianti);
		assertTrue(call.findViewById(R.id.bottom_mianti).isSelected());
		click(call, R.id.bottom_bohaopan);
		click(call, R.id.small_btn_5);
		assertTrue(waitFor(() -> server.received("tcp:DTMF")));
		assertEquals("5", server.last("tcp:DTMF").get("Char"));
		call.onPause();
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(7107));
		((ApplicationBase) context()).newbieGuideSigned = true;
		click(call, R.id.callover);
		assertTrue(waitFor(() -> server.received("tcp:Hungup")));
		Intent back = nextStarted(call);
		assertEquals(HomeFragmentActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(call.isFinishing());
		assertTrue(waitFor(() -> server.received("newcall.asp")));
		assertEquals("13912345678", server.last("newcall.asp").get("called"));
	}

	@Test
	public void aLateStopOfTheLastCallLeavesTheNextCallAlone() throws Exception {
		View pad = dialPad("13800000011");
		type(pad, "13912345678");
		pressCall(pad);
		CallingNewUI first = open(nextStarted(home));
		assertTrue(waitFor(() -> ((TextView) first.findViewById(R.id.call_state)).getText().toString().startsWith("00:00:0")));
		// one of the hang-up's stops, made as it happens, that runs only after the next call has started
		Thread late = new HangupMonitorThread(first);
		click(first, R.id.callover);
		assertTrue(waitFor(CallJobsTest::hangUpsEnded));
		while (shadowOf(first).getNextStartedActivity() != null); // Home, as each hang-up path opens it
		pressCall(pad);
		CallingNewUI second = open(nextStarted(home));
		assertTrue(waitFor(() -> ((TextView) second.findViewById(R.id.call_state)).getText().toString().startsWith("00:00:0")));
		late.start();
		late.join();
		assertTrue(CallManager2.connected);
		final int[] played = new int[1];
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played[0] += data.length);
		assertTrue(waitFor(() -> played[0] > 0));
		click(second, R.id.callover);
		assertTrue(waitFor(CallJobsTest::hangUpsEnded));
	}

	/** True once no hang-up thread of the app is running: each call's voice and socket are freed. */
	private static boolean hangUpsEnded() {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HangupMonitorThread);
	}

	@Test
	public void callWithoutMoneyIsRefusedAndOffersRecharge() throws Exception {
		View pad = dialPad("13800000003");
		server.account("13800000003").balance = "0.00";
		type(pad, "13912345678");
		pressCall(pad);
		CallingNewUI call = open(nextStarted(home));
		TextView state = (TextView) call.findViewById(R.id.call_state);
		assertTrue(waitFor(() -> state.getText().toString().startsWith("呼叫拒绝")));
		assertTrue(state.getText().toString().contains("余额"));
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void callBackFromTheSystemCallIntentAndAutoAnswer() throws Exception {
		StandInServer.Account a = login("13800000004");
		a.mobile = "13700000004";
		prefs().edit().putInt("dialStyle", 0).putString("bindphone", a.mobile).putString("isAutoAnswer", "0").commit();
		Data.loadSaveData(context());
		CallWaiting waiting = Robolectric.buildActivity(CallWaiting.class,
				new Intent(Intent.ACTION_CALL, Uri.parse("tel:13912345670"))).setup().get();
		ListView choice = (ListView) waiting.findViewById(R.id.dialoglist);
		choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0);
		Intent next = nextStarted(waiting);
		assertEquals(SendBack.class.getName(), next.getComponent().getClassName());
		assertEquals("5", recordKind("13912345670"));
		SendBack back = open(next);
		assertTrue(waitFor(() -> server.received("sendcallbackm.asp")));
		StandInServer.Request r = server.last("sendcallbackm.asp");
		assertEquals("13800000004", r.get("username"));
		assertEquals("13700000004", r.get("phone1"));
		assertEquals("13912345670", r.get("phone2"));
		assertTrue(waitFor(() -> "返回等待".equals(((TextView) back.findViewById(R.id.back_tv)).getText().toString())));
		assertTrue(((TextView) back.findViewById(R.id.call_state)).getText().toString().startsWith("正在回拨13700000004"));
		// the server rings the user's phone: the app's watcher answers it with the headset key
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "075500000000");
		waitFor(() -> true);
		boolean answered = false;
		for (Intent i : shadowOf((android.app.Application) context()).getBroadcastIntents())
			answered |= Intent.ACTION_MEDIA_BUTTON.equals(i.getAction());
		assertTrue(answered);
		assertTrue(back.isFinishing());
	}

	@Test
	public void systemCallIntentFollowsTheDialMode() throws Exception {
		login("13800000005");
		prefs().edit().putInt("dialStyle", 1).commit();
		Data.loadSaveData(context());
		CallWaiting direct = Robolectric.buildActivity(CallWaiting.class,
				new Intent(Intent.ACTION_CALL, Uri.parse("tel:13912345671"))).setup().get();
		assertEquals(CallingNewUI.class.getName(), nextStarted(direct).getComponent().getClassName());
		prefs().edit().putInt("dialStyle", 2).commit();
		Data.loadSaveData(context());
		CallWaiting back = Robolectric.buildActivity(CallWaiting.class,
				new Intent(Intent.ACTION_CALL, Uri.parse("tel:13912345672"))).setup().get();
		assertEquals(SendBack.class.getName(), nextStarted(back).getComponent().getClassName());
	}

	@Test
	public void dialSettingsStoreModeAreaCodeAndSwitches() throws Exception {
		login("13800000006");
		DialSettingActivity settings = Robolectric.buildActivity(DialSettingActivity.class).setup().get();
		click(settings, R.id.realativelayout3);
		DialTypeActivity type = open(nextStarted(settings));
		click(type, R.id.realativelayout5);
		assertEquals(2, prefs().getInt("dialStyle", -1));
		click(settings, R.id.realativelayout4);
		AreaCodeSettingActivity area = open(nextStarted(settings));
		EditText code = (EditText) area.findViewById(R.id.area_code_edit1);
		code.setText("01");
		click(area, R.id.area_code_ok_btn);
		assertEquals(context().getString(R.string.more_area_code_error), dialogText());
		code.setText("755");
		click(area, R.id.area_code_ok_btn);
		assertEquals("区号请以数字0开头", ShadowToast.getTextOfLatestToast());
		code.setText("0755");
		click(area, R.id.area_code_ok_btn);
		assertTrue(area.isFinishing());
		((CheckBox) settings.findViewById(R.id.switch_back_dial_auto_answer)).setChecked(true);
		((CheckBox) settings.findViewById(R.id.switch_direct_vibration)).setChecked(false);
		assertEquals("0", prefs().getString("isAutoAnswer", ""));
		assertTrue(prefs().getBoolean("isCallVibrate", false));
		// the keypad now calls back, and a short local number gets the area code
		View pad = dialPad("13800000006");
		type(pad, "62345678");
		pressCall(pad);
		Intent back = nextStarted(home);
		assertEquals(SendBack.class.getName(), back.getComponent().getClassName());
		assertEquals("075562345678", back.getStringExtra("SendBackPhone"));
	}

	@Test
	public void callerIdTrialThenHidingTheNumber() throws Exception {
		StandInServer.Account a = login("13800000007");
		AccountInfoData.displayNumbe_status = "1";
		DialSettingActivity settings = Robolectric.buildActivity(DialSettingActivity.class).setup().get();
		click(settings, R.id.switch_show_mobile_number_status);
		QuXianActivateActivity trial = open(nextStarted(settings));
		click(trial, R.id.quxian_activate_get_auth_code_btn);
		assertTrue(waitFor(() -> StandInServer.lastCode("13800000007") != null));
		((EditText) trial.findViewById(R.id.quxian_activate_input_auth_code_et)).setText(StandInServer.lastCode("13800000007"));
		click(trial, R.id.quxian_activate_auth_btn);
		assertTrue(waitFor(() -> "2".equals(a.displayStatus)));
		assertTrue(waitFor(() -> "2".equals(AccountInfoData.displayNumbe_status)));
		settings = Robolectric.buildActivity(DialSettingActivity.class).setup().get();
		click(settings, R.id.switch_show_mobile_number);
		assertTrue(waitFor(() -> server.received("setDisplayNumber.asp")));
		assertTrue(waitFor(() -> prefs().getInt("isShowNumber", -1) == 0));
		assertEquals(0, a.displayHidden);
	}

	@Test
	public void familyNumbersAreListedAddedAndCalled() throws Exception {
		StandInServer.Account a = login("13800000008");
		a.family.add("13911111111");
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // the account details have come
		click(info, R.id.realativelayout7);
		assertTrue(waitFor(() -> server.received("getfriendm")));
		DialQQList list = open(nextStarted(info));
		ListView rows = list.qqListView;
		assertEquals(1, rows.getAdapter().getCount() - 1);
		rows.findViewById(R.id.addbutton).performClick();
		DialQQListAddOrChange add = open(nextStarted(list));
		add.numberEditText.setText("13922222222");
		click(add, R.id.queding);
		assertTrue(waitFor(() -> a.family.contains("13922222222")));
	}

	@Test
	public void serverCallRecordsAndRatesPages() throws Exception {
		login("13800000009");
		CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class).setup().get();
		WebView web = (WebView) log.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://" + server.hostSetting() + "/NewInface/calllog.asp?username=13800000009"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ailiao://copypast|13912345678");
		ClipboardManager clip = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("13912345678", clip.getText().toString());
		QueryExpensesActivity rates = Robolectric.buildActivity(QueryExpensesActivity.class).setup().get();
		url = shadowOf((WebView) rates.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://" + server.hostSetting() + "/mini/sys/SearchRate.asp?username=13800000009"));
	}

	@Test
	public void hotlineAndCallHistoryRowsCall() throws Exception {
		View pad = dialPad("13800000010");
		home.viewPager.setCurrentItem(4);
		Fragment more = (Fragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 4);
		waitFor(() -> more.getView() != null);
		more.getView().findViewById(R.id.hot_line).performClick();
		assertEquals(CallingNewUI.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("80000", CallingNewUI.showNum);
		pad = dialPad("13800000010");
		ListView history = (ListView) pad.findViewById(R.id.dialoldcalllist);
		assertTrue(waitFor(() -> history.getAdapter().getCount() > 0));
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		assertEquals(CallingNewUI.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("80000", CallingNewUI.showNum);
	}
}
