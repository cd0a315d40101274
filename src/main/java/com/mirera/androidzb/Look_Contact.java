/*
 * Shows one contact's phone numbers with call and SMS buttons, and optionally that contact's call
 * history, with the layout chosen by the "flag" intent extra. onCreate builds the views and
 * registers a broadcast receiver, then loadIntentData reads the extras. onResume calls
 * refreshView, which decides whether the edit button shows and redraws the phone rows. The
 * phoneBeans list is the shared state: setPhoneList rebuilds it, and renderPhoneList and
 * showSmsDialog read it. The receiver turns broadcasts into messages for mHandler and is
 * unregistered in onDestroy.
 */
package com.mirera.androidzb;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.bean.ContactBean;
import com.mirera.androidzb.bean.LookContactPhoneBean;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CallClickListener;
import unnamed.CallHistoryAdapter;
import unnamed.CallListAdapter;
import unnamed.CallRecordAdapter;
import unnamed.CallUtils;
import unnamed.ContactManager2;
import unnamed.DebugLog;
import unnamed.EditContactClickListener;
import unnamed.ListViewUtils;
import unnamed.LookContactHandler;
import unnamed.SmsClickListener;
import unnamed.SmsItemClickListener;
import unnamed.UserDbApi;

public class Look_Contact extends BaseActivity implements View.OnClickListener {
	/**
	 * Besides naming log output, this string is one of the two broadcast actions
	 * ContactReadReceiver listens for; broadcasts with it carry an int "tag" extra.
	 */
	public static final String TAG = "com.valnerio.Look_Contact";
	public LinearLayout phoneNumberLayout = null;
	public LinearLayout callHistoryLayout = null;
	public ListView callListView = null;
	public View dialogView;
	public Dialog smsDialog;
	public ListView dialogList;
	private CallHistoryAdapter callAdapter;
	private ArrayList<CallHistoryBean> callHistoryBeans;
	ArrayList<HashMap<String, Object>> callHistoryItems = null;
	private String flag;
	private Button editButton;
	public Intent intent;
	private String contactPhone = "";
	private String contactName = "";
	private String contactId = "";
	private ArrayList<LookContactPhoneBean> phoneBeans;
	String[] itemKeys = { "ItemcallType", "ItemShowTime", "ItemStartTime",
			"ItemTime", "ItemIsFrom" };
	/**
	 * The Message.what value posted to mHandler when the contact-read-finished broadcast arrives.
	 */
	private final int readFinishedWhat = 10001;
	int[] itemViewIds = { R.id.call_type_img, R.id.call_type_text,
			R.id.old_call_time, R.id.called_time };
	private LayoutInflater inflater;
	private UserDbApi contactSync;
	public CallRecordAdapter dataHolder;
	public Data data = null;
	/**
	 * One instance is shared by every phone row; each row passes its LookContactPhoneBean through
	 * the clicked view's tag.
	 */
	private View.OnClickListener phoneClickListener = new CallClickListener(this);
	private View.OnClickListener smsClickListener = new SmsClickListener(this);
	private TextView smsTopTitle;
	private TextView lookTitle;
	private TextView shareText;
	/**
	 * The request code that onActivityResult matches to start a contact reload.
	 */
	public static int listRequestCode = 100;
	public ContactReadReceiver contactReceiver;

	/**
	 * Gives classes outside this one read access to the private contactId.
	 */
	public static String getContactId(Look_Contact lookContact) {
		return lookContact.contactId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_contact);
		ApplicationBase.getInstance().addActivity(this);
		// Must run before loadIntentData, which writes into the views and into callAdapter that
		// initView creates.
		initView();
		intent = getIntent();
		DebugLog.logInfo("Look_Contact onCreate getData");
		loadIntentData();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is nulled after unregistering, so the receiver is unregistered only once.
		if (contactReceiver != null) {
			unregisterReceiver(contactReceiver);
			contactReceiver = null;
		}
	}

	/**
	 * Looks up the views, sets up the call-history adapter and opens both database helpers. The
	 * null checks mean the receiver, Data and UserDbApi are each created once per activity
	 * instance. Registration happens here, so broadcasts can arrive before the intent extras are
	 * loaded.
	 */
	private void initView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (contactReceiver == null) {
			contactReceiver = new ContactReadReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(TAG);
			intentFilter.addAction("action_contact_read_finished");
			registerReceiver(contactReceiver, intentFilter);
		}
		editButton = (Button) findViewById(R.id.edit_contact);
		smsTopTitle = (TextView) findViewById(R.id.smstoptitle);
		lookTitle = (TextView) findViewById(R.id.look_contact_title_tv);
		shareText = (TextView) findViewById(R.id.share_tv);
		phoneNumberLayout = (LinearLayout) findViewById(R.id.phone_number_Ll);
		callHistoryLayout = (LinearLayout) findViewById(R.id.call_history_ll);
		callListView = (ListView) findViewById(R.id.call_Lv);
		// The adapter starts with no calls; loadIntentData fills it only when flag is "1".
		callAdapter = new CallHistoryAdapter(this, null);
		callListView.setAdapter(callAdapter);
		if (data == null) {
			data = new Data();
			data.openDatabase(this);
		}
		if (contactSync == null) {
			contactSync = new UserDbApi();
			contactSync.openDatabase(this);
		}
	}

	/**
	 * Rebuilds every phone row from phoneBeans. removeAllViews comes first because this runs on
	 * each onResume and after each contact update, and rows would otherwise pile up. A null or
	 * empty list leaves the section blank, and null beans are skipped.
	 */
	private void renderPhoneList() {
		phoneNumberLayout.removeAllViews();
		if (phoneBeans != null && phoneBeans.size() > 0) {
			int numSize = phoneBeans.size();
			for (int i = 0; i < numSize; i++) {
				LookContactPhoneBean phoneBean = phoneBeans.get(i);
				if (phoneBean != null) {
					View phoneView = inflater.inflate(
							R.layout.look_contact_phone_row_view, null);
					LinearLayout guiShuDiLayout = (LinearLayout) phoneView
							.findViewById(R.id.left_number_gui_shu_di_ll);
					TextView phoneText = (TextView) phoneView
							.findViewById(R.id.call_number_tv);
					TextView guiShuDiText = (TextView) phoneView
							.findViewById(R.id.call_address_tv);
					ImageView smsImg = (ImageView) phoneView
							.findViewById(R.id.sms_img);
					ImageView callImg = (ImageView) phoneView
							.findViewById(R.id.call_img);
					String phoneNum = phoneBean.getPhoneNum();
					String phoneNumGuiShuDi = phoneBean.getPhoneNumGuiShuDi();
					String phoneType = phoneBean.getPhoneType();
					String isChoosePhone = phoneBean.getIsChoosePhone();
					// The blue highlight applies only when there is more than one number. For
					// example, with two beans and the first marked "1", the first number turns
					// blue; a single bean marked "1" keeps the default colour. "2" turns dark, and
					// any other value keeps the default colour.
					if ("1".equals(isChoosePhone)
							&& numSize > 1) {
						phoneText.setTextColor(getResources().getColor(
								R.color.blue));
					} else if ("2".equals(isChoosePhone)) {
						phoneText.setTextColor(getResources().getColor(
								R.color.dark));
					}
					// setPhoneList gives type "1" to numbers that CallUtils.isMobile accepts.
					// INVISIBLE hides the SMS icon but keeps its space, so the rows stay aligned.
					if ("1".equals(phoneType)) {
						smsImg.setVisibility(View.VISIBLE);
					} else if ("2".equals(phoneType)) {
						smsImg.setVisibility(View.INVISIBLE);
					}
					phoneText.setText(phoneNum);
					guiShuDiText.setText(phoneNumGuiShuDi);
					// Flag "2" is view-only, so both icons are removed and no listeners are
					// attached. Otherwise the bean is stored as the view's tag so the shared
					// listeners know which number was tapped.
					if ("2".equals(flag)) {
						callImg.setVisibility(View.GONE);
						smsImg.setVisibility(View.GONE);
					} else {
						callImg.setTag(phoneBean);
						guiShuDiLayout.setTag(phoneBean);
						smsImg.setTag(phoneBean);
						callImg.setOnClickListener(phoneClickListener);
						guiShuDiLayout.setOnClickListener(phoneClickListener);
						smsImg.setOnClickListener(smsClickListener);
					}
					phoneNumberLayout.addView(phoneView);
				}
			}
		}
	}

	/**
	 * Reads the contact's name, id, phone, flag and phone list from the current intent. It is
	 * called from onCreate and again from onNewIntent. Flag "1" shows the history and share link,
	 * "0" hides the history, and "2" hides both. Any other or missing flag leaves the title null
	 * and the visibilities as they were.
	 */
	private void loadIntentData() {
		DebugLog.logInfo("Look_Contact getData");
		contactName = intent.getStringExtra("contactName");
		phoneBeans = (ArrayList<LookContactPhoneBean>) intent
				.getSerializableExtra("lookContactPhoneBeans");
		contactId = intent.getStringExtra("contactID");
		contactPhone = intent.getStringExtra("contactPhone");
		flag = intent.getStringExtra("flag");
		String lookContactTitle = null;
		if ("1".equals(flag)) {
			callHistoryBeans = (ArrayList<CallHistoryBean>) intent
					.getSerializableExtra("callHistoryBeans");
			lookContactTitle = getResources().getString(
					R.string.look_contact_title1);
			callHistoryLayout.setVisibility(View.VISIBLE);
			callAdapter.setCalls(callHistoryBeans);
			shareText.setVisibility(View.VISIBLE);
		} else if ("0".equals(flag)) {
			lookContactTitle = getResources().getString(
					R.string.contact_xiang_qing_title);
			callHistoryLayout.setVisibility(View.GONE);
			shareText.setVisibility(View.VISIBLE);
		} else if ("2".equals(flag)) {
			lookContactTitle = getResources().getString(
					R.string.contact_xiang_qing_title);
			callHistoryLayout.setVisibility(View.GONE);
			shareText.setVisibility(View.GONE);
		}
		smsTopTitle.setText(contactName);
		lookTitle.setText(lookContactTitle);
		DebugLog.logInfo("Look_Contact getData flag=" + flag);
		DebugLog.logInfo("Look_Contact getData contactName=" + contactName);
		DebugLog.logInfo("Look_Contact getData contactPhone=" + contactPhone);
		DebugLog.logInfo("Look_Contact getData contactID=" + contactId);
	}

	/**
	 * Decides whether the contact can be edited, then redraws the phones. If contactId does not
	 * parse as an int (it may be null or non-numeric), the code asks Data.containsPhone about
	 * contactPhone instead. With flag "0", the id "42" shows the edit button, and the id "-3"
	 * hides it because containsPhone is never consulted. Flags "1" and "2" always hide it.
	 */
	private void refreshView() {
		DebugLog.logInfo("Look_Contact reflushView flag=" + flag);
		int contactIdInt = -1;
		boolean isContact = false;
		try {
			contactIdInt = Integer.parseInt(contactId);
		} catch (Exception e) {
			isContact = Data.containsPhone(contactPhone);
		}
		DebugLog.logInfo("Look_Contact reflushView iconid=" + contactIdInt);
		DebugLog.logInfo("Look_Contact reflushView isContact=" + isContact);
		if ("1".equals(flag)
				|| "2".equals(flag)) {
			editButton.setVisibility(View.GONE);
		} else {
			if (contactIdInt > -1
					|| isContact) {
				editButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.GONE);
			}
		}
		renderPhoneList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.logInfo("Look_Contact onNewIntent getData");
		this.intent = intent;
		loadIntentData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the system's edit screen (EditContactClickListener): the contacts are read again,
		// and their read-finished broadcast redraws this screen and the contact list.
		if (requestCode == listRequestCode) {
			new Thread() {
				@Override
				public void run() {
					ContactManager2.getInstance().refreshContacts(Look_Contact.this);
				}
			}.start();
		}
	}

	/**
	 * Only the back view is handled; it finishes the activity, and all other ids are ignored.
	 */
	public void OnClickBar(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Turns broadcasts into mHandler messages, so the follow-up work runs through
	 * LookContactHandler on the handler's thread. A TAG broadcast without a "tag" extra, or with
	 * -1, is dropped. Tag 2 also carries the "changeCon" string array as the message object.
	 */
	class ContactReadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionStr = intent.getAction();
			if (TAG.equals(actionStr)) {
				int tag = intent.getIntExtra("tag", -1);
				if (tag != -1) {
					Message msg = new Message();
					msg.what = tag;
					if (tag == 2) {
						String[] strShuzu1 = intent
								.getStringArrayExtra("changeCon");
						msg.obj = strShuzu1;
					}
					mHandler.sendMessage(msg);
				}
			} else if ("action_contact_read_finished".equals(actionStr)) {
				Message msg = mHandler.obtainMessage();
				msg.what = readFinishedWhat;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Lets code outside this class call the private showContact on a given instance.
	 */
	public static void showContactBean(Look_Contact lookContact,
			ContactBean contactBean) {
		lookContact.showContact(contactBean);
	}

	/**
	 * Replaces the title and phone rows with the bean's data. If the bean has no phones,
	 * setPhoneList leaves the previous phoneBeans in place, so the old rows are redrawn.
	 */
	private void showContact(ContactBean contactBean) {
		String name = contactBean.getName();
		List<String> phones = contactBean.getPhones();
		smsTopTitle.setText(name);
		setPhoneList(phones);
		renderPhoneList();
	}

	private void bindListeners() {
		shareText.setOnClickListener(this);
		View.OnClickListener addListener = new EditContactClickListener(this);
		editButton.setOnClickListener(addListener);
	}

	private void showAddedContact(String strShuzu[]) {
		DebugLog.logError("Look_Contact addContactShow strShuzu=" + strShuzu);
		if (strShuzu != null && strShuzu.length > 0) {
			try {
				String showName = strShuzu[0];
				String showPhones = strShuzu[1];
				contactId = strShuzu[2];
				DebugLog.logInfo("Look_Contact addContactShow contactName="
						+ showName);
				DebugLog.logInfo("Look_Contact addContactShow contactPhones="
						+ showPhones);
				smsTopTitle.setText(showName);
				setPhonesFromString(showPhones);
				DebugLog.logInfo("Look_Contact addContactShow reflushPhoneNumberLl lookContactPhoneBeans="
						+ phoneBeans);
				renderPhoneList();
				editButton.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setPhonesFromString(String showPhones) {
		if (showPhones != null && (!"".equals(showPhones))) {
			List<String> phones = Data.splitPhones(showPhones);
			setPhoneList(phones);
		}
	}

	/**
	 * Refills phoneBeans in place from raw numbers; null or empty input leaves the existing list
	 * untouched. Each number gets an area name from Data.getAreaName on its normalized form, is
	 * marked "2" (dark text in renderPhoneList), and is typed as mobile ("1") or other ("2"). If
	 * an exception is thrown partway, the list keeps only the beans added so far.
	 */
	private void setPhoneList(List<String> phones) {
		if (phones != null && phones.size() != 0) {
			if (phoneBeans == null) {
				phoneBeans = new ArrayList<LookContactPhoneBean>();
			} else if (phoneBeans.size() > 0) {
				phoneBeans.clear();
			}
			try {
				for (int i = 0; i < phones.size(); i++) {
					String num = phones.get(i);
					String numberGuiShuDi = Data.getAreaName(CallUtils
							.normalizePhone(num));
					LookContactPhoneBean lookContactPhoneBean = new LookContactPhoneBean();
					lookContactPhoneBean.setPhoneNum(num);
					lookContactPhoneBean.setPhoneNumGuiShuDi(numberGuiShuDi);
					lookContactPhoneBean.setContactName(contactName);
					lookContactPhoneBean.setIsChoosePhone("2");
					if (CallUtils.isMobile(CallUtils.normalizePhone(num))) {
						lookContactPhoneBean.setPhoneType("1");
					} else {
						lookContactPhoneBean.setPhoneType("2");
					}
					phoneBeans.add(lookContactPhoneBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void changeShow(String[] strs) {
		DebugLog.logInfo("Look_Contact changeShow  ");
		if (strs != null && strs.length > 0) {
			try {
				String showName = strs[0];
				String showPhones = strs[1];
				DebugLog.logInfo("Look_Contact changeShow contactName="
						+ showName);
				DebugLog.logInfo("Look_Contact changeShow contactPhones="
						+ showPhones);
				smsTopTitle.setText(showName);
				setPhonesFromString(showPhones);
				renderPhoneList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the share link and the dialog's close button, both of which register this activity
	 * as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_tv:

			DebugLog.logInfo("Look_Contact onClick短信分享 showSmsDialog");
			showSmsDialog(null, "");
			break;
		case R.id.text_close:
			if (smsDialog != null && smsDialog.isShowing()) {
				smsDialog.cancel();
			}
			break;
		}

	}

	/**
	 * Opens the system SMS composer addressed to number through an smsto: URI. The body is the
	 * "sms" share bean's description followed by its URL when ApplicationBase.shareBeans has that
	 * entry, or a fixed text otherwise.
	 */
	public void sendSms(Context context, String number, String msg) {
		DebugLog.logInfo("Look_Contact sendSmsWithBody  number=" + number);
		Intent sms = new Intent(Intent.ACTION_SENDTO);
		sms.setData(Uri.parse("smsto:" + number));
		StringBuffer sb = new StringBuffer();
		if (ApplicationBase.shareBeans != null
				&& ApplicationBase.shareBeans.get("sms") != null) {
			sb.append(ApplicationBase.shareBeans.get("sms")
					.getDesc());
			sb.append(ApplicationBase.shareBeans.get("sms")
					.getUrl());
		} else {
			sb.append("推荐一款简单好用的网络电话--飞语。通话质量好，"
					+ " 话费超便宜 。快下载试试吧http://www.feiyu.example/fx");
		}
		sms.putExtra("sms_body", sb.toString());
		context.startActivity(sms);
	}

	/**
	 * With one number, the SMS composer opens at once. With several, a dialog lists them for SMS
	 * sharing. With none, or a null list, nothing happens.
	 */
	public void showSmsDialog(String number, String msg) {
		DebugLog.logInfo("Look_Contact onClick短信分享 showSmsDialog lookContactPhoneBeans.size()="
				+ (phoneBeans == null ? 0 : phoneBeans.size()));
		if (phoneBeans != null && phoneBeans.size() != 0) {
			if (phoneBeans.size() == 1) {
				LookContactPhoneBean lookContactPhoneBean = phoneBeans.get(0);
				LookContactPhoneBean phoneBean = lookContactPhoneBean;
				if (phoneBean != null) {
					DebugLog.logInfo("Look_Contact onClick短信分享  sendSmsWithBody");
					sendSms(Look_Contact.this, phoneBean.getPhoneNum(), "");
				}
			} else {
				smsDialog = new Dialog(Look_Contact.this, R.style.mydialog);
				smsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				smsDialog.setCanceledOnTouchOutside(true);
				dialogView = LayoutInflater.from(Look_Contact.this).inflate(
						R.layout.showdialog_call_list_click, null, false);
				dialogList = (ListView) dialogView
						.findViewById(R.id.dialoglist);
				dialogList.setCacheColorHint(0);
				TextView dialogContactName = (TextView) dialogView
						.findViewById(R.id.texttitle);
				dialogContactName.setText("请选择短信分享号码");
				Button closeButton = (Button) dialogView
						.findViewById(R.id.text_close);
				closeButton.setOnClickListener(Look_Contact.this);
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < phoneBeans.size(); i++) {
					LookContactPhoneBean lookContactPhoneBean = phoneBeans
							.get(i);
					LookContactPhoneBean phoneBean = lookContactPhoneBean;
					if (phoneBean != null) {
						list.add(phoneBean.getPhoneNum());
					}
				}
				CallListAdapter adapter = new CallListAdapter(
						Look_Contact.this, list);
				dialogList.setAdapter(adapter);
				ListViewUtils.setListViewHeight(dialogList);
				dialogList.setOnItemClickListener(new SmsItemClickListener(
						this));
				// The window's layout attributes are adjusted before show(), and
				// Data.setDialogMetrics runs after it, on the dialog that is already showing. Any
				// exception is only printed, so the dialog may not appear.
				try {
					smsDialog.setContentView(dialogView);
					CallUtils.setFullScreenLayout(smsDialog.getWindow()
							.getAttributes(), this);
					smsDialog.show();
					Data.setDialogMetrics(smsDialog, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Built with this activity at field initialization; ContactReadReceiver sends every message
	 * here.
	 */
	Handler mHandler = new LookContactHandler(this);
}
