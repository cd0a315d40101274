package com.mirera.androidzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BoHaoContectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.HashMap;

import stubs.server.StandInServer;

import unnamed.CallUtils;
import unnamed.ContactFragment;

/** The contacts tab: browsing the phone's contacts, details, picking, cloud contacts and invites. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest extends AppTest {

	/** The phone's contacts provider: contacts with their numbers, at the ContactsContract paths the app uses. */
	public static class Phonebook extends ContentProvider {
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table contacts (_id integer primary key, display_name text, sort_key text)");
			db.execSQL("create table phones (_id integer primary key, contact_id integer, data1 text)");
			db.execSQL("create view data as select phones._id, contact_id, data1, display_name, sort_key, 1 data_version"
					+ " from phones join contacts on contacts._id = contact_id");
			db.execSQL("create view raw_contacts as select _id, _id contact_id, display_name display_name_primary,"
					+ " 1 version, 0 deleted from contacts");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
		}

		/** A raw contact is a new contact; a data row is its name or one of its numbers. */
		@Override
		public Uri insert(Uri uri, ContentValues v) {
			if ("raw_contacts".equals(uri.getPathSegments().get(0))) {
				return ContentUris.withAppendedId(uri, db.insert("contacts", "display_name", new ContentValues()));
			}
			String id = v.getAsString("raw_contact_id");
			if (v.getAsString("mimetype").endsWith("/name")) {
				db.execSQL("update contacts set display_name = ?, sort_key = ? where _id = ?",
						new Object[] { v.getAsString("data1"), v.getAsString("data1"), id });
				return uri;
			}
			return ContentUris.withAppendedId(uri, db.insert("phones", null, values("contact_id", id, "data1", v.getAsString("data1"))));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			db.delete("phones", "contact_id = ?", new String[] { uri.getLastPathSegment() });
			return db.delete("contacts", "_id = ?", new String[] { uri.getLastPathSegment() });
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/** Adds a contact; sortKey is what the system sorts by (pinyin for Chinese names). */
		static long add(String name, String sortKey, String... numbers) {
			long id = db.insert("contacts", null, values("display_name", name, "sort_key", sortKey));
			for (String n : numbers) db.insert("phones", null, values("contact_id", "" + id, "data1", n));
			return id;
		}

		static long count(String table) {
			return DatabaseUtils.longForQuery(db, "select count(*) from " + table, null);
		}
	}

	static ContentValues values(String... kv) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) v.put(kv[i], kv[i + 1]);
		return v;
	}

	@Before
	public void phone() {
		CallUtils.getSdkVersion();
		Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
	}

	/** Logs in as user and opens Home on the contacts tab, its list loaded from the phone. */
	private ContactFragment contactsTab(String user, int contacts) throws Exception {
		MessageJobsTest.login(user, user);
		HomeFragmentActivity home = open(new Intent(context(), HomeFragmentActivity.class).putExtra("SubModel", 1));
		ContactFragment tab = (ContactFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 1);
		assertTrue(waitFor(() -> tab.contactAdapter.getCount() == contacts && ContactFragment.contactList.size() == contacts
				&& !"".equals(ContactFragment.contactList.get(contacts - 1).get("PHONES"))));
		return tab;
	}

	@Test
	public void browsesSearchesAndActsOnPhoneContacts() throws Exception {
		Phonebook.add("张三", "zhang san", "13900000011");
		long lisi = Phonebook.add("李四", "li si", "13900000012", "01088880000");
		Phonebook.add("Alice", "Alice", "13900000013");
		for (int i = 10; i < 30; i++) Phonebook.add("Zoe" + i, "Zoe" + i, "139000001" + i);
		ContactFragment tab = contactsTab("13800000801", 23);
		assertEquals("Alice", ((HashMap<?, ?>) tab.contactAdapter.getItem(0)).get("NAME"));

		View sideBar = tab.getView().findViewById(R.id.sidrbar);
		float z = sideBar.getHeight() * 25.5f / 27;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, z, 0));
		waitFor(() -> true);
		assertEquals("Zoe10", ((HashMap<?, ?>) tab.contactListView.getItemAtPosition(tab.contactListView.getFirstVisiblePosition())).get("NAME"));

		tab.searchInput.setText("ls");
		assertTrue(waitFor(() -> tab.contactAdapter.getCount() == 1));
		assertEquals("李四", ((HashMap<?, ?>) tab.contactAdapter.getItem(0)).get("NAME"));
		tab.searchInput.setText("");
		assertTrue(waitFor(() -> tab.contactAdapter.getCount() == 23));

		int row = 21 + tab.contactListView.getHeaderViewsCount();
		tab.contactListView.getOnItemLongClickListener().onItemLongClick(tab.contactListView, null, row, row);
		MessageJobsTest.pick(1);
		MessageJobsTest.pick(0);
		Intent sms = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(Newsmstext.class.getName(), sms.getComponent().getClassName());
		assertEquals("13900000012", sms.getStringExtra("phone"));

		tab.contactListView.getOnItemLongClickListener().onItemLongClick(tab.contactListView, null, row, row);
		MessageJobsTest.pick(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		assertTrue(waitFor(() -> tab.contactAdapter.getCount() == 22));
		assertEquals(22, Phonebook.count("contacts"));
		assertEquals(0, Phonebook.count("phones where contact_id = " + lisi));
	}

	@Test
	public void addsAndEditsThroughTheSystemScreens() throws Exception {
		Phonebook.add("张三", "zhang san", "13900000021");
		ContactFragment tab = contactsTab("13800000802", 1);
		HomeFragmentActivity home = (HomeFragmentActivity) tab.getActivity();
		tab.getView().findViewById(R.id.contectadd).performClick();
		Intent insert = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		long id = Phonebook.add("王五", "wang wu", "13900000022");
		shadowOf(home).receiveResult(insert, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> tab.contactAdapter.getCount() == 2));

		tab.contactListView.performItemClick(null, 1, 1);
		Look_Contact look = open(nextStarted(home));
		look.findViewById(R.id.edit_contact).performClick();
		Intent edit = shadowOf(look).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("content://com.android.contacts/contacts/" + id, edit.getDataString());
		Phonebook.db.execSQL("update contacts set display_name = '王小五' where _id = " + id);
		shadowOf(look).receiveResult(edit, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> "王小五".equals(((TextView) look.findViewById(R.id.smstoptitle)).getText().toString())));
		assertTrue(waitFor(() -> "王小五".equals(((HashMap<?, ?>) tab.contactAdapter.getItem(0)).get("NAME"))));
	}

	@Test
	public void showsDetailsAndSharesTheAppBySms() throws Exception {
		Phonebook.add("李四", "li si", "13900000031", "01088880000");
		ContactFragment tab = contactsTab("13800000803", 1);
		tab.contactListView.performItemClick(null, 1, 1);
		Look_Contact look = open(nextStarted(tab.getActivity()));
		ViewGroup numbers = (ViewGroup) look.findViewById(R.id.phone_number_Ll);
		assertEquals(2, numbers.getChildCount());
		View mobile = numbers.getChildAt(0);
		assertEquals("13900000031", ((TextView) mobile.findViewById(R.id.call_number_tv)).getText().toString());

		mobile.findViewById(R.id.sms_img).performClick();
		assertEquals("13900000031", nextStarted(look).getStringExtra("phone"));
		mobile.findViewById(R.id.call_img).performClick();
		MessageJobsTest.pick(1); // 直拨, in the dial mode that asks each time
		assertEquals(CallingNewUI.class.getName(), nextStarted(look).getComponent().getClassName());

		look.findViewById(R.id.share_tv).performClick();
		MessageJobsTest.pick(1);
		Intent share = nextStarted(look);
		assertEquals(Intent.ACTION_SENDTO, share.getAction());
		assertEquals("smsto:01088880000", share.getDataString());
		assertTrue(share.getStringExtra("sms_body").length() > 0);
	}

	@Test
	public void picksAContactForAFamilyNumber() throws Exception {
		Phonebook.add("赵六", "zhao liu", "13900000041");
		contactsTab("13800000804", 1);
		DialQQListAddOrChange.mode = 0;
		DialQQListAddOrChange family = open(new Intent(context(), DialQQListAddOrChange.class).putExtra("isClick", "1"));
		EditText number = (EditText) family.findViewById(R.id.addqqedithm);
		float x = number.getWidth() - number.getPaddingRight() - 1;
		number.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 1, 0));
		Intent pickIntent = shadowOf(family).getNextStartedActivityForResult().intent;
		BoHaoContectActivity pick = open(pickIntent);
		ListView list = (ListView) pick.findViewById(R.id.listcontactsPhone);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertTrue(pick.isFinishing());
		shadowOf(family).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("13900000041", number.getText().toString());
	}

	@Test
	public void picksAContactWhileDialingAndCallsByThePhoneLine() throws Exception {
		Phonebook.add("孙七", "sun qi", "13900000042");
		contactsTab("13800000806", 1);
		BoHaoContectActivity pick = open(new Intent(context(), BoHaoContectActivity.class).putExtra("flag", "0"));
		ListView list = (ListView) pick.findViewById(R.id.listcontactsPhone);
		assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		assertEquals("手机拨打", ((HashMap<?, ?>) menu.getAdapter().getItem(2)).get("ItemTextB"));
		menu.performItemClick(null, 2, 2);
		Intent call = nextStarted(pick);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000042", call.getDataString());
	}

	@Test
	public void backsUpRestoresAndOpensCloudContacts() throws Exception {
		Phonebook.add("张三", "zhang san", "13900000051");
		ContactFragment tab = contactsTab("13800000805", 1);
		StandInServer.Account account = server.account("13800000805");
		account.contacts.add(new String[] { "9001", "王五", "13900000052", "" });
		tab.getView().findViewById(R.id.contectnet).performClick();
		Intent sync = nextStarted(tab.getActivity());
		ActivityController<ContactTongbu> screen = Robolectric.buildActivity(ContactTongbu.class, sync).setup();
		assertTrue(waitFor(() -> "1".equals(((TextView) screen.get().findViewById(R.id.tongbu_tv12)).getText().toString())));
		screen.get().findViewById(R.id.contact_beifeng).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		assertTrue(waitFor(() -> account.contacts.size() == 2));
		assertEquals("张三", account.contacts.get(1)[1]);
		assertEquals("13900000051", account.contacts.get(1)[2]);
		screen.pause().stop().destroy();

		ContactTongbu tongbu = open(sync);
		tongbu.findViewById(R.id.contact_download).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		assertTrue(waitFor(() -> Phonebook.count("data where display_name = '王五' and data1 = '13900000052'") == 1));
		assertEquals(2, Phonebook.count("contacts"));
		tongbu.findViewById(R.id.contact_look).performClick();
		assertEquals(ContactTongbuNetlook.class.getName(), nextStarted(tongbu).getComponent().getClassName());
	}

	@Test
	public void editsDeletesAndMessagesCloudContacts() throws Exception {
		String user = "13800000806";
		StandInServer.Account account = MessageJobsTest.login(user, user);
		account.contacts.add(new String[] { "9101", "孙七", "13900000061", "" });
		account.contacts.add(new String[] { "9102", "周八", "13900000062", "" });
		ContactTongbuNetlook cloud = open(new Intent(context(), ContactTongbuNetlook.class));
		ListView list = (ListView) cloud.findViewById(R.id.listnetcontact);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));

		tap(list, 1);
		MessageJobsTest.pick(2);
		View edit = ShadowDialog.getLatestDialog().findViewById(R.id.submit_update).getRootView();
		((EditText) edit.findViewById(R.id.edittextoldmm)).setText("孙小七");
		edit.findViewById(R.id.submit_update).performClick();
		assertTrue(waitFor(() -> "孙小七".equals(account.contacts.get(0)[1])));
		assertEquals("9101", server.last("modifcontact").get("ID"));
		assertTrue(waitFor(() -> "孙小七".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.inviteShowname)).getText().toString())));

		tap(list, 2);
		MessageJobsTest.pick(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		assertTrue(waitFor(() -> account.contacts.size() == 1 && list.getAdapter().getCount() == 2));

		tap(list, 1);
		MessageJobsTest.pick(1);
		assertEquals("13900000061", nextStarted(cloud).getStringExtra("phone"));
	}

	@Test
	public void invitesFriendsBySmsAndReportsTheResult() throws Exception {
		Phonebook.add("钱一", "qian yi", "13900000071");
		Phonebook.add("吴二", "wu er", "13900000072");
		ContactFragment tab = contactsTab("13800000807", 2);
		tab.getView().findViewById(R.id.btnInvite).performClick();
		ContactInviteUI invite = open(nextStarted(tab.getActivity()));
		ListView list = (ListView) invite.findViewById(R.id.listinvite);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		tap(list, 2);
		invite.findViewById(R.id.queding).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertTrue(waitFor(() -> sms.getLastSentTextMessageParams() != null));
		assertEquals("13900000071", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("分享一款优秀的手机网络电话"));
		ContentValues sent = shadowOf(invite.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals("13900000071", sent.getAsString("address"));
		assertEquals(Integer.valueOf(2), sent.getAsInteger("type"));

		Intent result = shadowOf(sms.getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
		invite.sendOrderedBroadcast(result, null, null, null, Activity.RESULT_OK, null, null);
		assertTrue(waitFor(() -> server.received("Smstauslist_api")));
		assertEquals("13900000071", server.last("Smstauslist_api").get("mobile"));
		assertEquals("1", server.last("Smstauslist_api").get("success"));
	}

	/** Taps row position of list (its real view, as the list's click listener reads it) and returns that view. */
	static View tap(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}
}
