package com.mirera.androidzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

import unnamed.MsgStore;
import unnamed.SmsFragment;

/** The messages tab: the inbox the service fills, sending through the server, composing, templates. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTest {

	/** An account on the stand-in (mobile "" = none bound), logged in with the given extra zb_info prefs. */
	static StandInServer.Account login(String user, String mobile, String... prefs) {
		StandInServer.Account account = server.addAccount(user, "pw", mobile);
		for (int i = 0; i < prefs.length; i += 2) prefs().edit().putString(prefs[i], prefs[i + 1]).commit();
		storeLogin(user, "pw");
		return account;
	}

	private SmsFragment smsTab(HomeFragmentActivity home) {
		return (SmsFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 2);
	}

	@Test
	public void inboxIsFilledByTheServiceAndOpensTheConversation() throws Exception {
		String user = "13800000701";
		login(user, user);
		server.messages.add(new String[] { "701", "13900000001", user, "晚上一起吃饭", "2024-05-06 18:30:00", "0" });
		Robolectric.buildService(MireraService.class).create().startCommand(0, 1);
		assertTrue(waitFor(() -> server.received("readmsgreceive") && user.equals(server.last("readmsgreceive").get("username"))));
		MsgStore store = new MsgStore();
		store.openDb(context());
		assertEquals(1, store.countUnread(user));

		// A tab seen before lists the stored messages; a first view lists those the server still answers.
		context().getSharedPreferences("zb_gg_info", 0).edit().putString("readsms", "1").commit();
		HomeFragmentActivity home = open(new Intent(context(), HomeFragmentActivity.class).putExtra("SubModel", 0));
		assertEquals(View.VISIBLE, home.findViewById(R.id.img_new_sms_id).getVisibility());
		home.viewPager.setCurrentItem(2);
		SmsFragment sms = smsTab(home);
		assertTrue(waitFor(() -> sms.smsList != null && sms.smsList.size() == 1));
		assertEquals("晚上一起吃饭", sms.smsList.get(0).get("ItemMsg"));
		View row = sms.listView.getAdapter().getView(1, null, sms.listView);
		sms.listView.performItemClick(row, 1, 1);
		Intent next = nextStarted(home);
		assertEquals(Newsmstext.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000001", next.getStringExtra("phone"));

		sms.listView.getOnItemLongClickListener().onItemLongClick(sms.listView, row, 1, 1);
		pick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		assertTrue(waitFor(() -> server.received("rmvmsg")));
		assertEquals("13900000001", server.last("rmvmsg").get("number"));
		assertTrue(sms.smsList.isEmpty());
		assertEquals(0, store.countUnread(user));
		assertTrue(waitFor(() -> server.messages.stream().noneMatch(m -> m[2].equals(user))));
	}

	/** Each start runs the message service, which fetches the server's messages: a confirmed one is not stored again. */
	@Test
	public void aServerMessageIsStoredOnceOverTwoStarts() throws Exception {
		String user = "13800000707";
		login(user, user);
		server.messages.add(new String[] { "707", "13900000008", user, "收到请回复", "2024-05-07 09:00:00", "0" });
		for (int start = 1; start <= 2; start++) {
			Robolectric.buildService(MireraService.class).create().startCommand(0, 1);
			final long fetches = start;
			assertTrue(waitFor(() -> server.requests().stream()
					.filter(r -> r.path.endsWith("/msgreceive.asp") && user.equals(r.get("username"))).count() == fetches));
			settle();
		}
		MsgStore store = new MsgStore();
		store.openDb(context());
		android.database.Cursor c = store.db.rawQuery("select count(*) from newsmsmsg where username=?", new String[] { user });
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
	}

	/** Newsmstext for a conversation with phone, as its starters open it. */
	private Newsmstext conversation(String phone, String... extra) throws Exception {
		Intent intent = new Intent(context(), Newsmstext.class).putExtra("name", phone).putExtra("phone", phone);
		for (int i = 0; i < extra.length; i += 2) intent.putExtra(extra[i], extra[i + 1]);
		Newsmstext text = open(intent);
		waitFor(() -> true);
		return text;
	}

	private static String sendStatus(String user, String text) {
		MsgStore store = new MsgStore();
		store.openDb(context());
		android.database.Cursor c = store.db.rawQuery("select statussend from newsmsmsg where username=? and message=?",
				new String[] { user, text });
		String status = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return status;
	}

	@Test
	public void sendsThroughTheServerWithTheSavedSignature() throws Exception {
		String user = "13800000702";
		login(user, user, "QIANMING", "[小王]", "QIANMINGState", "1");
		Newsmstext text = conversation("13900000002");
		((EditText) text.findViewById(R.id.editSmsContect)).setText("明天见");
		text.findViewById(R.id.smssend).performClick();
		assertTrue(waitFor(() -> "1".equals(sendStatus(user, "明天见[小王]"))));
		StandInServer.Request sent = server.last("sendmsg");
		assertEquals("13900000002", sent.get("receive"));
		assertEquals("明天见[小王]", sent.get("msg"));
	}

	@Test
	public void anUnboundAccountIsPromptedAndResendsAfterBinding() throws Exception {
		String user = "13800000703";
		StandInServer.Account account = login(user, "");
		Newsmstext text = conversation("13900000003");
		text.findViewById(R.id.smssend).performClick();
		waitFor(() -> true);
		assertFalse("an empty message is not sent", server.received("sendmsg") && user.equals(server.last("sendmsg").get("username")));

		((EditText) text.findViewById(R.id.editSmsContect)).setText("在吗");
		text.findViewById(R.id.smssend).performClick();
		assertTrue(waitFor(() -> "0".equals(sendStatus(user, "在吗"))));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("请先绑定手机号码再发送留言", ((TextView) prompt.findViewById(R.id.center_text)).getText().toString());

		account.mobile = user;
		View bubble = text.chatList.getAdapter().getView(0, null, text.chatList);
		bubble.findViewById(R.id.msg_text).performLongClick();
		pick(0);
		assertTrue(waitFor(() -> "1".equals(sendStatus(user, "在吗"))));
		assertEquals(user, server.messages.get(server.messages.size() - 1)[1]);
	}

	@Test
	public void composesToTypedNumbersAndSends() throws Exception {
		String user = "13800000704";
		login(user, user);
		HomeFragmentActivity home = open(new Intent(context(), HomeFragmentActivity.class).putExtra("SubModel", 2));
		waitFor(() -> true);
		home.viewPager.setCurrentItem(2);
		smsTab(home).getView().findViewById(R.id.smstopnewsms).performClick();
		Newsmscreate create = open(nextStarted(home));

		((EditText) create.findViewById(R.id.editSmsContect)).setText("周末聚会");
		create.findViewById(R.id.smssend).performClick();
		assertEquals("短信接收号码为空.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(create).getNextStartedActivity());

		((EditText) create.findViewById(R.id.editSmsCon)).setText("13900000004,13900000005");
		((EditText) create.findViewById(R.id.editSmsContect)).setText("周末聚会");
		create.findViewById(R.id.smssend).performClick();
		Intent next = nextStarted(create);
		assertEquals("13900000004,13900000005", next.getStringExtra("phone"));
		open(next);
		assertTrue(waitFor(() -> "1".equals(sendStatus(user, "周末聚会"))));
		assertEquals("13900000004,13900000005", server.last("sendmsg").get("receive"));
	}

	@Test
	public void aTemplateFillsTheText() throws Exception {
		String user = "13800000705";
		login(user, user);
		Newsmstext text = conversation("13900000006");
		text.findViewById(R.id.smsjindian).performClick();
		Intent pickIntent = shadowOf(text).getNextStartedActivityForResult().intent;
		Newsmsjingdian templates = open(pickIntent);
		assertTrue(waitFor(() -> templates.smsList != null && templates.smsList.size() == 3));
		templates.listChat.performItemClick(null, 1, 1);
		assertTrue(templates.isFinishing());
		shadowOf(text).receiveResult(pickIntent, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
		assertEquals("生日快乐,天天开心!", ((EditText) text.findViewById(R.id.editSmsContect)).getText().toString());
	}

	@Test
	public void aPhoneSmsOpensTheReplyPopup() throws Exception {
		String user = "13800000706";
		login(user, user, "iscloseshowSms", "1");
		HomeFragmentActivity home = open(new Intent(context(), HomeFragmentActivity.class));
		RoboCursor inbox = new RoboCursor();
		inbox.setColumnNames(Arrays.asList("_id", "address", "person", "body", "date", "type", "read"));
		inbox.setResults(new Object[][] { { "41", "13900000007", null, "到了吗", Long.valueOf(System.currentTimeMillis()), "1", "0" } });
		ContentResolver resolver = home.getContentResolver();
		shadowOf(resolver).setCursor(Uri.parse("content://sms/inbox"), inbox);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		resolver.notifyChange(Uri.parse("content://sms/inbox"), null);
		SmsReceiveActivity popup = open(nextStarted(home));
		assertEquals("13900000007", ((TextView) popup.findViewById(R.id.currentphone)).getText().toString());

		((EditText) popup.findViewById(R.id.editreply)).setText("马上到");
		popup.findViewById(R.id.btnreply_alitong).performClick();
		Intent viaApp = nextStarted(popup);
		assertEquals(Newsmstext.class.getName(), viaApp.getComponent().getClassName());
		assertEquals("马上到", viaApp.getStringExtra("msg"));

		popup.findViewById(R.id.btnreply_phone).performClick();
		assertTrue(waitFor(() -> !shadowOf(resolver).getInsertStatements().isEmpty()));
		ContentValues sent = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
		assertEquals("13900000007", sent.getAsString("address"));
		assertEquals("马上到", sent.getAsString("body"));
	}

	/** Picks item index of the list dialog shown last. */
	static void pick(int index) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
