package com.mirera.androidzb;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import unnamed.BackupClickListener;
import unnamed.CallUtils;
import unnamed.ContactCreateThread;
import unnamed.ContactFragment;
import unnamed.ContactNetworkTask;
import unnamed.ContactSyncThread;
import unnamed.ContactTongbuHandler;
import unnamed.HttpUtils;
import unnamed.NetlookClickListener;
import unnamed.RestoreClickListener;
import unnamed.SyncCancelListener;
import unnamed.SyncConfirmListener;
import unnamed.SyncTimeoutTask;

/**
 * 联系人同步: backs the phone's contacts up to the server (one form post of all contacts), restores
 * the server's contacts into the phone (those the phone lacks), and opens the cloud contact list.
 */
public class ContactTongbu extends BaseActivity {

	/** True while server contacts are being written into the phone. */
	public static boolean syncing;
	/** "1" while a backup or restore request is under way; SyncTimeoutTask resets it to "0". */
	public static String syncState = "0";
	/** A backup or restore request blocks another one for this long, in milliseconds. */
	private static final long SYNC_TIMEOUT = 30000;

	public Handler mHandler = new ContactTongbuHandler(this);
	/** Set once the server contacts have been restored, so a second restore is ignored. */
	public boolean isServerLoaded;

	private Data data;
	private int currentIndex;
	private List<HashMap<String, Object>> newContacts;
	private TextView savedCountView;
	private TextView countView;
	private TextView countLabel;
	private Dialog progressDialog;
	private Timer syncTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_tongbu);
		data = new Data();
		ApplicationBase.getInstance().addActivity(this);

		savedCountView = (TextView) findViewById(R.id.tongbu_tv11);
		countView = (TextView) findViewById(R.id.tongbu_tv12);
		countLabel = (TextView) findViewById(R.id.text_beifeng);
		findViewById(R.id.contact_beifeng).setOnClickListener(new BackupClickListener(this));
		findViewById(R.id.contact_download).setOnClickListener(new RestoreClickListener(this));
		findViewById(R.id.contact_look).setOnClickListener(new NetlookClickListener(this));

		savedCountView.setText(String.valueOf(ContactFragment.contactList == null ? 0
				: ContactFragment.contactList.size()));
		if (Data.isNetworkConnected(this)) {
			loadServerCount();
		}
	}

	/**
	 * Asks the server for its contact count (displaycontact with no page); the reply reaches
	 * mHandler as what=2 with the body in msg.obj.
	 */
	private void loadServerCount() {
		if (Data.url == null || "".equals(Data.url)) {
			Data.url = Data.getDefaultServerUrl();
		}
		String pwd = Data.md5Hex("#&$%#@$SDFG" + Data.username + Data.passWord);
		final String url = Data.url + CallUtils.appendPadParam(this, "/newinface/displaycontact.asp?username="
				+ Data.username + "&pwd=" + pwd + "&pagtotal=0&pags=1");
		new Thread() {
			@Override
			public void run() {
				HttpUtils.getStringAsync(url, mHandler, 2);
			}
		}.start();
	}

	/**
	 * Asks to confirm a backup (0) or a restore (any other value).
	 */
	public void showConfirm(int i, String message) {
		progressDialog = new Dialog(this, R.style.dialogshow);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.showdialog_ok_cancel, null, false);
		((TextView) view.findViewById(R.id.center_text)).setText(message);
		((Button) view.findViewById(R.id.ok_bt)).setOnClickListener(new SyncConfirmListener(this, i));
		((Button) view.findViewById(R.id.cancel_bt)).setOnClickListener(new SyncCancelListener(this));
		try {
			progressDialog.setContentView(view);
			CallUtils.setFullScreenLayout(progressDialog.getWindow().getAttributes(), this);
			progressDialog.show();
			Data.setDialogMetrics(progressDialog, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a request unless one is under way, and arms the timer that frees the state again.
	 */
	private boolean beginSync() {
		if ("1".equals(syncState)) {
			return false;
		}
		syncState = "1";
		syncTimer = new Timer();
		syncTimer.schedule(new SyncTimeoutTask(this), SYNC_TIMEOUT);
		return true;
	}

	/**
	 * 备份: posts every loaded phone contact to the server's contact script (modifcontact, which
	 * also edits one cloud contact) as the form field strmxl,
	 * &lt;contacts&gt;&lt;contact&gt;&lt;name/&gt;&lt;mobile/&gt;&lt;phone/&gt;&lt;/contact&gt;...; the reply comes
	 * back as what=0.
	 */
	private void backup() {
		if (!beginSync()) {
			return;
		}
		StringBuffer xml = new StringBuffer("<contacts>");
		int len = ContactFragment.contactList == null ? 0 : ContactFragment.contactList.size();
		for (int i = 0; i < len; i++) {
			HashMap<String, Object> item = ContactFragment.contactList.get(i);
			Object name = item.get(ContactFragment.CONTACT_KEYS[0]);
			Object phones = item.get(ContactFragment.CONTACT_KEYS[1]);
			if (phones == null || "".equals(phones.toString().trim())) {
				continue;
			}
			String[] numbers = Data.split(phones.toString(), "|");
			xml.append("<contact><name>").append(TextUtils.htmlEncode(name == null ? "" : name.toString()))
					.append("</name><mobile>").append(TextUtils.htmlEncode(numbers[0].trim()))
					.append("</mobile><phone>")
					.append(numbers.length > 1 ? TextUtils.htmlEncode(numbers[1].trim()) : "")
					.append("</phone></contact>");
		}
		xml.append("</contacts>");
		CallUtils.showProgressDialog(this, "正在备份联系人...", false);
		data.isPaused = false;
		data.startHttpWithTwoParams(this, mHandler, CallUtils.appendPadParam(this, "/newinface/modifcontact.asp"), 0,
				Data.username, Data.md5Hex("#$sdg234@#" + Data.username + Data.passWord), xml.toString());
	}

	/**
	 * 恢复: fetches all server contacts; the reply comes back as what=1, then onSyncDone.
	 */
	private void restore() {
		if (!beginSync()) {
			return;
		}
		CallUtils.showProgressDialog(this, "正在获取云端联系人...", false);
		ContactNetworkTask.getContactsAll(mHandler, this, 1, data);
	}

	/**
	 * The server contacts are parsed into ContactFragment.sortKeys: writes those the phone lacks
	 * into it on ContactSyncThread, which ends with what=4.
	 */
	public void onSyncDone() {
		if (ContactFragment.sortKeys == null || ContactFragment.sortKeys.length == 0) {
			Toast.makeText(this, "云端联系人数据为空", Toast.LENGTH_LONG).show();
			return;
		}
		isServerLoaded = true;
		newContacts = new ArrayList<HashMap<String, Object>>();
		CallUtils.showProgressDialog(this, "正在保存联系人...", false);
		new ContactSyncThread(this).start();
	}

	/**
	 * Writes one server contact into the phone through the legacy provider (before Android 2.0).
	 */
	public void uploadContact(String name, String phone, String phone2) {
		new ContactCreateThread(this, name, TextUtils.isEmpty(phone) ? phone2 : phone).run();
		addNewContact(name, phone, phone2);
	}

	/**
	 * Writes one server contact into the phone through ContactsContract: a raw contact with its
	 * name, the mobile number and the second number.
	 */
	public void uploadContactSafe(String name, String phone, String phone2) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		String[] numbers = { phone, phone2 };
		int[] types = { ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME };
		for (int i = 0; i < numbers.length; i++) {
			if (!TextUtils.isEmpty(numbers[i])) {
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, numbers[i])
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, types[i]).build());
			}
		}
		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			addNewContact(name, phone, phone2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps a written contact in the form of ContactFragment.contactList, to be merged into it.
	 */
	private void addNewContact(String name, String phone, String phone2) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put(ContactFragment.CONTACT_KEYS[0], name);
		item.put(ContactFragment.CONTACT_KEYS[1], TextUtils.isEmpty(phone2) ? phone : phone + " | " + phone2);
		newContacts.add(item);
	}

	@Override
	protected void onDestroy() {
		if (syncTimer != null) {
			syncTimer.cancel();
			syncTimer = null;
			syncState = "0";
		}
		super.onDestroy();
	}

	public static void startBackup(ContactTongbu tongbu) {
		tongbu.backup();
	}

	public static void startRestore(ContactTongbu tongbu) {
		tongbu.restore();
	}

	public static Data getCallback(ContactTongbu tongbu) {
		return tongbu.data;
	}

	public static int getCurrentIndex(ContactTongbu tongbu) {
		return tongbu.currentIndex;
	}

	public static void setCurrentIndex(ContactTongbu tongbu, int currentIndex) {
		tongbu.currentIndex = currentIndex;
	}

	public static List<HashMap<String, Object>> getNewContacts(ContactTongbu tongbu) {
		return tongbu.newContacts;
	}

	public static TextView getSavedCountView(ContactTongbu tongbu) {
		return tongbu.savedCountView;
	}

	public static TextView getCountView(ContactTongbu tongbu) {
		return tongbu.countView;
	}

	public static TextView getCountLabel(ContactTongbu tongbu) {
		return tongbu.countLabel;
	}

	public static Dialog getProgressDialog(ContactTongbu tongbu) {
		return tongbu.progressDialog;
	}

	public static Timer getSyncTimer(ContactTongbu tongbu) {
		return tongbu.syncTimer;
	}

	public static void setSyncTimer(ContactTongbu tongbu, Timer syncTimer) {
		tongbu.syncTimer = syncTimer;
	}
}
