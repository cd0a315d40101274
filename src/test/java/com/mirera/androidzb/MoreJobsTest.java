package com.mirera.androidzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.lim.LimActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.AboutActivity;
import com.mirera.androidzb.view.ArticleActivity;
import com.mirera.androidzb.view.BrowseActivity;
import com.mirera.androidzb.view.DoctorActivity;
import com.mirera.androidzb.view.FeedbackActivity;
import com.mirera.androidzb.view.RecommendShareActivity;
import com.mirera.androidzb.view.RegisterStep1Activity;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import unnamed.ApkDownloadThread;
import unnamed.AppConfig;
import unnamed.DialFragment;
import unnamed.ErrorReporter2;
import unnamed.NotificationPageLauncher;
import unnamed.ServerConfigXmlHandler;

/** The More tab's jobs, each from the row or screen where a user starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest extends AppTest {
	static final String USER = "13700000010";
	HomeFragmentActivity home;

	/** The phone's contacts: one contact, which Robolectric's phone lacks. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id" });
			c.addRow(new Object[] { 1 });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void login() {
		server.addAccount(USER, "secret", USER);
		storeLogin(USER, "secret");
		ApkDownloadThread.saveDir = Environment.getExternalStorageDirectory() + "/mirera/";
	}

	@After
	public void noRelease() {
		server.release = null;
		ServerConfigXmlHandler.update = "";
		ServerConfigXmlHandler.adShow = null;
		// set by the doctor tests: its pictures spin forever, which Robolectric's animation runner never ends
		ShadowView.setUseRealViewAnimations(false);
	}

	/** Home on its More tab; returns the tab's view. */
	private View more() throws Exception {
		home = open(new Intent(context(), HomeFragmentActivity.class).putExtra("SubModel", 4));
		final Fragment f = (Fragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 4);
		assertTrue(waitFor(() -> f.getView() != null));
		return f.getView();
	}

	/** Taps a row of the More tab and opens the screen it starts. */
	private <T extends Activity> T row(int id) throws Exception {
		more().findViewById(id).performClick();
		return open(nextStarted(home));
	}

	/** The latest dialog, once it shows a text that contains part. */
	static Dialog dialog(final String part) throws Exception {
		assertTrue("dialog " + part, waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			TextView t = d == null ? null : (TextView) d.findViewById(R.id.center_text);
			return t != null && d.isShowing() && t.getText().toString().contains(part);
		}));
		return ShadowDialog.getLatestDialog();
	}

	private static String toast() throws Exception {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void shareTheAppBySmsAndLinkWhileSocialSharesAreCancelled() throws Exception {
		RecommendShareActivity share = row(R.id.realativelayout2);
		assertEquals(1, prefs().getInt("ShareIsClick", -1));
		assertTrue(waitFor(() -> ApplicationBase.shareBeans != null && ApplicationBase.shareBeans.get("sms") != null));
		String text = ApplicationBase.shareBeans.get("sms").getDesc() + ApplicationBase.shareBeans.get("sms").getUrl();

		share.findViewById(R.id.realativelayout7).performClick();
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals(text, sms.getStringExtra("sms_body"));

		share.findViewById(R.id.realativelayout8).performClick();
		dialog("");
		assertEquals(text, ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		share.findViewById(R.id.realativelayout2).performClick();
		share.findViewById(R.id.realativelayout4).performClick();
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		FeedbackActivity feedback = row(R.id.realativelayout7);
		((EditText) feedback.findViewById(R.id.feedback_edit1)).setText("12345678");
		((EditText) feedback.findViewById(R.id.feedback_edit2)).setText("通话有回声");
		assertTrue(feedback.commitButton.isEnabled());
		feedback.findViewById(R.id.bug_commit).performClick();
		assertTrue(waitFor(feedback::isFinishing));
		Map<String, String> sent = server.feedback.get(server.feedback.size() - 1);
		assertEquals(USER, sent.get("username"));
		assertEquals("12345678", sent.get("qq"));
		assertEquals("通话有回声", sent.get("describe"));
		assertEquals("谢谢您的反馈", toast());
	}

	@Test
	public void emptyOrShortFeedbackIsRefusedBeforeSending() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		int sent = server.feedback.size();
		feedback.findViewById(R.id.bug_commit).performClick();
		dialog("请输入正确的联系方式");
		((EditText) feedback.findViewById(R.id.feedback_edit1)).setText("12345678");
		assertFalse(feedback.commitButton.isEnabled());
		((EditText) feedback.findViewById(R.id.feedback_edit2)).setText("a");
		feedback.findViewById(R.id.bug_commit).performClick();
		dialog("提交的内容太短");
		assertEquals(sent, server.feedback.size());
	}

	@Test
	public void helpOpensTheServersHelpPage() throws Exception {
		AboutActivity about = row(R.id.realativelayout8);
		about.findViewById(R.id.realativelayout3).performClick();
		HelpWeb help = open(nextStarted(about));
		assertEquals(Data.getDefaultServerUrl() + "/mini/help/index_new.asp#q1", shadowOf(help.webView).getLastLoadedUrl());
	}

	@Test
	public void termsOpenFromTheRegistration() throws Exception {
		RegisterStep1Activity register = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
		register.findViewById(R.id.text_article).performClick();
		ArticleActivity article = open(nextStarted(register));
		assertTrue(shadowOf(ArticleActivity.getWebView(article)).getLastLoadedUrl().endsWith("/mob/rule.asp"));
	}

	@Test
	public void rateOpensTheStorePage() throws Exception {
		more().findViewById(R.id.realativelayout6).performClick();
		Intent market = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + context().getPackageName(), market.getDataString());
	}

	@Test
	public void aboutChecksTheVersionDownloadsAndInstalls() throws Exception {
		AboutActivity about = row(R.id.realativelayout8);
		about.findViewById(R.id.realativelayout2).performClick();
		assertEquals("您当前是最新版本.", toast());

		server.release = "2.0";
		about.findViewById(R.id.realativelayout2).performClick();
		dialog("新版本 V2.0\n修复已知问题").findViewById(R.id.ok_bt).performClick();
		Intent install = nextStarted(about);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(install.getData().getPath()).length());
	}

	@Test
	public void homeOffersTheUpgradeFoundByTheServerProbe() throws Exception {
		server.release = "2.0";
		DialFragment.updateTipShown = false;
		ActivityController<HomeFragmentActivity> c = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		AppConfig.lastLocalIp = "0.0.0.0";
		c.pause().resume();
		dialog("新版本 V2.0").findViewById(R.id.ok_bt).performClick();
		dialog("确定要安装最新版本").findViewById(R.id.ok_bt).performClick();
		Intent install = shadowOf(ApplicationBase.getInstance()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void doctorChecksTheServerAndContactsThenLeadsToFeedback() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ShadowView.setUseRealViewAnimations(true);
		DoctorActivity doctor = row(R.id.realativelayout9);
		final TextView suggestion = (TextView) doctor.findViewById(R.id.suggestion_btn);
		assertTrue(waitFor(() -> suggestion.getVisibility() == View.VISIBLE));
		assertTrue(server.received("/test.txt"));
		assertEquals(doctor.getString(R.string.doctor_suggestion), suggestion.getText().toString());
		assertEquals(doctor.getString(R.string.doctor_result_ok_tips),
				((TextView) doctor.findViewById(R.id.doctor_tips_logo_txt)).getText().toString());
		suggestion.performClick();
		assertEquals(FeedbackActivity.class.getName(), nextStarted(doctor).getComponent().getClassName());
	}

	@Test
	public void doctorErrorReportIsSentToSelfcheckOnTheNextHomeStart() throws Exception {
		ShadowView.setUseRealViewAnimations(true);
		final DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class).setup().get();
		final TextView report = (TextView) doctor.findViewById(R.id.btn_cancel);
		assertTrue(waitFor(() -> doctor.findViewById(R.id.restart_check_btn).getVisibility() == View.VISIBLE));
		// The outside check answers while the server does not: what the check thread reports then.
		doctor.mHandler.obtainMessage(2, "<html></html>").sendToTarget();
		assertTrue(waitFor(() -> doctor.getString(R.string.doctor_error_report).equals(report.getText().toString())));
		report.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		dialog(doctor.getString(R.string.doctor_errorReport_sendSuccess_tips));
		assertEquals("1", ErrorReporter2.getInstance().getPrefs(context()).getString(ErrorReporter2.CATEGORY_KEY, ""));

		int reports = server.reports.size();
		open(new Intent(context(), HomeFragmentActivity.class));
		assertTrue(waitFor(() -> server.reports.size() > reports));
		assertEquals("1", server.reports.get(reports).get("category"));
		assertEquals(USER, server.reports.get(reports).get("username"));
		assertTrue(waitFor(() -> ErrorReporter2.getInstance().getPrefs(context()).getInt(ErrorReporter2.SUBMIT_NUM_KEY, -1) == -1));
	}

	@Test
	public void makeMoneyWallOpensFromItsRowWhenTheServerListsTheChannel() throws Exception {
		ServerConfigXmlHandler.adShow = AppConfig.channelId;
		View tab = more();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.realativelayout1).getVisibility());
		tab.findViewById(R.id.realativelayout1).performClick();
		LimActivity wall = open(nextStarted(home));
		assertFalse(wall.isFinishing());
	}

	@Test
	public void newNoticeIsNotifiedReadAndDeletedInTheNoticeCenter() throws Exception {
		server.notices.add(new String[] { "充值优惠", "充100送20" });
		MireraService.notificationManager = null;
		ServiceController<MireraService> service = Robolectric.buildService(MireraService.class).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> shadowOf(nm).getNotification(7105) != null));
		Notification n = shadowOf(nm).getNotification(7105);
		AlcAdCenter center = open(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(waitFor(() -> center.adList.size() == 1));
		assertEquals("充值优惠", center.adList.get(0).get("ItemTitle"));

		center.adListView.performItemClick(null, 0, 0);
		WebView page = AlcAdCenter.getWebView(center);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Data.getDefaultServerUrl() + "/newinface/shownews.asp?username=" + USER));
		assertTrue(url, url.endsWith("&id=" + server.notices.size()));
		assertEquals("1", center.adList.get(0).get("ItemState"));

		center.adListView.getOnItemLongClickListener().onItemLongClick(center.adListView, null, 0, 0);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, 1, 1);
		dialog("确定删除该公告内容吗").findViewById(R.id.ok_bt).performClick();
		assertEquals(0, center.adList.size());

		((NotificationPageLauncher) shadowOf(page).getJavascriptInterface("mirera")).finishAndNotify();
		assertTrue(center.isFinishing());
		service.destroy();
	}

	@Test
	public void browserAddsTheAccountAndSharesThePageInfo() throws Exception {
		home = open(new Intent(context(), HomeFragmentActivity.class));
		String page = Data.getDefaultServerUrl() + "/mini/help/index_new.asp";
		// what a tap on the recharge tab's notice link does
		unnamed.ShareHelper.openUrl(home, page);
		BrowseActivity browser = open(nextStarted(home));
		assertTrue(shadowOf(browser.webView).getLastLoadedUrl().startsWith(page + "?username="));

		// the page's script hands its source to the bridge (Robolectric runs no script)
		Object bridge = shadowOf(browser.webView).getJavascriptInterface("local_obj");
		java.lang.reflect.Method show = bridge.getClass().getMethod("showSource", String.class);
		show.setAccessible(true);
		show.invoke(bridge, "<head><title>帮助</title><sharetitle>话费帮助</sharetitle><shareUrl>" + page + "</shareUrl></head>");
		assertTrue(waitFor(() -> browser.moreImage.getVisibility() == View.VISIBLE));
		browser.moreImage.performClick();
		View popup = shadowOf(ApplicationBase.getInstance()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.browser_copy_txt).performClick();
		assertEquals(browser.webView.getUrl(), ((ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}
}
