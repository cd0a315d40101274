/*
 * Runs the new-SMS screen: a recipient field, a searchable contact list with an alphabet side bar,
 * a message body with a signature, and live character and message counters. onCreate reads the
 * signature settings, wires widgets to listener objects that are given this activity, registers a
 * receiver for the contact-read broadcast, and starts ContactListThread. Contact rows are HashMaps
 * keyed by columnKeys. The adapter's filter writes its result into filteredContacts, which
 * addRecipient, removeRecipientByNumber, openContactPicker and findContactPosition then read and
 * edit in place. Chosen contacts go into selectedRecipients as "Number"/"Name" maps and are pushed
 * to the ContactSelect view. The static accessors near the end expose private fields to those
 * listener classes.
 */
package com.mirera.androidzb;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.control.ContactSelect;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AddPhoneNumberClickListener;
import unnamed.BackspaceKeyListener;
import unnamed.CallUtils;
import unnamed.CheckboxToggleClickListener;
import unnamed.ClearButtonTextWatcher;
import unnamed.ClearTextClickListener;
import unnamed.ContactItemClickListener3;
import unnamed.ContactListThread;
import unnamed.ContactsRefreshClickListener;
import unnamed.DeleteSelectedClickListener;
import unnamed.DialFragment;
import unnamed.DialNumberInput;
import unnamed.DialogCancelClickListener;
import unnamed.EditToggleClickListener;
import unnamed.IndexTouchListener;
import unnamed.ItemSelectClickListener;
import unnamed.ListScrollListener;
import unnamed.NewsmsContactHandler;
import unnamed.NumberSelectCallback;
import unnamed.OpenTemplateClickListener;
import unnamed.PhoneDb;
import unnamed.PinyinHelper3;
import unnamed.ContactFragment;
import unnamed.RecipientTextWatcher;
import unnamed.ReloadClickListener;
import unnamed.ResultCallback;
import unnamed.SaveClickListener;
import unnamed.SelectItemListener;
import unnamed.SendButtonTextWatcher;
import unnamed.SendClickListener;
import unnamed.ToggleTextWatcher;
import unnamed.UserDbApi;

public class Newsmscreate extends BaseActivity
{
	/**
	 * Reset to -1 each time a LetterIndexView is constructed.
	 */
	public int touchedIndex;
	/**
	 * Cleared on every onResume and set true only when addRecipient adds a recipient.
	 */
	public boolean recipientsChanged;
	public ResultCallback recipientListener = null;
	/**
	 * ContactReadReceiver sends it message 1 when the contact-read broadcast arrives.
	 */
	public Handler uiHandler = new NewsmsContactHandler(this);
	/**
	 * Written by ContactFilter.performFiltering, which sets it to "" for an empty constraint.
	 * getView highlights matches only while it is non-empty.
	 */
	public String searchKeyword;
	public float touchX;
	/**
	 * Rows currently shown by the adapter. publishResults replaces it with each filter result.
	 * Those rows are the same map objects that the filter's snapshot holds, so an edit made
	 * through this list also shows in later filter runs.
	 */
	public ArrayList<HashMap<String, Object>> filteredContacts;
	/**
	 * Matched to row views by index in getView: name, number, pinyin, selection text, checkbox
	 * image and location. Slot 4 is an ImageView here, while columnKeys[4] holds match positions.
	 */
	public int[] adapterViewIds = new int[]
	{ R.id.conNamePhone, R.id.conMobilePhone,
			R.id.conMobilePinyin, R.id.conSelected,
			R.id.conImage, R.id.conGuishudi };
	public ContactAdapter dialogAdapter;
	/**
	 * Row keys by index: 0 name, 1 number, 2 pinyin (used by the letter lookup and pinyin
	 * matching), 3 selection flag "1" or "0", 4 list of matched character positions in the name, 5
	 * location text.
	 */
	public static final String[] columnKeys = new String[]
	{ "ItemName", "ItemPhone", "ItemPinyin",
			"Itemselcted", "LETTERINDEX", "ItemGuishu" };
	private Dialog contactDialog;
	private ImageButton addContactButton;
	private ImageButton lookupButton;
	private Button sendButton;
	private ImageButton signatureButton;
	private Button saveSignatureButton;
	private EditText contentEdit;
	private EditText recipientEdit;
	public AutoCompleteTextView searchInput;
	public  View searchHeaderView;
	public ImageView clearImage;
	public ListView contactListView;
	public ContactAdapter contactAdapter;
	/**
	 * Each entry is a map with keys "Number" and "Name". addRecipient hands this same list to
	 * contactSelectView after every change.
	 */
	public final ArrayList<HashMap<String, Object>> selectedRecipients = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rebuilt by openContactPicker from the dialog rows and exposed through getItems.
	 */
	private ArrayList<HashMap<String, Object>> recipientList;
	private ArrayList<String> pendingList;
	/**
	 * Rows shown in the recipient-review dialog: selected contact rows plus one row per typed
	 * number.
	 */
	private ArrayList<HashMap<String, Object>> dialogContacts;

	private ContactSelect contactSelectView;
	public DialNumberInput smsDraftStore;
	private ImageView sendArrowImage;
	private ImageView contactArrowImage;
	/**
	 * Signature text loaded in onCreate. updateCounts adds its length whenever it is non-empty.
	 */
	private String signatureText;
	private String savedSignature;
	/**
	 * "1" means the signature is switched on. Any other value, including null, counts as off.
	 */
	private String signatureEnabled;
	/**
	 * When empty, addRecipient fills it from contactNumberDraft.
	 */
	private String recipientDraft;
	private String contactNumberDraft;
	public int index;
	private View dialogView;
	private TextView charCountText;
	private TextView smsCountText;
	private RelativeLayout signatureEditLayout;
	private RelativeLayout signatureHintLayout;
	private RelativeLayout lineLayoutTop;
	private RelativeLayout lineLayoutBottom;
	public UserDbApi dataHelper;
	public PinyinHelper3 pinyinHelper = new PinyinHelper3();
	private TextView signatureHintText;
	private Button closeButton;
	private EditText signatureEdit;
	public String lastInput = "";
	public LetterIndexView letterIndexView;
	public View letterPopupView;
	public TextView letterPopup;
	public FrameLayout keywordLayout;
	/**
	 * Pixel height of one side-bar letter. It is computed lazily on the first draw, and 0 means
	 * not yet computed.
	 */
	private float letterHeight;
	/**
	 * Chooses the highlighted or normal side-bar background on screens at least 800 pixels tall.
	 */
	private boolean sideBarHighlighted;
	/**
	 * 28 entries drawn top to bottom: an empty first slot, A to Z, then "#". letterHeight is
	 * derived from this count.
	 */
	public String[] sideBarLetters = new String[] { "", "A", "B",	"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M","N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X","Y", "Z", "#" };

	/**
	 * Assigned to contactSelectView.listener in addRecipient, just before the recipient list is
	 * pushed to the view.
	 */
	ResultCallback contactSelectCallback = new NumberSelectCallback(this);
	private ListView dialogListView;
	private View.OnTouchListener sideBarTouchListener = new IndexTouchListener(this);
	public float touchY;

	/**
	 * Static and overwritten with the index view's width on every onDraw. It is used to centre
	 * each letter.
	 */
	public static int viewWidth;
	private ContactReadReceiver readReceiver = null;

	/**
	 * Builds the screen in a fixed order. The signature fields are read before initView because
	 * initSignatureView uses them to pick the icon and prefill the text. The receiver is
	 * registered before loadContacts starts the loader thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.smscreatenew);

		ApplicationBase.getInstance().addActivity(this);

		smsDraftStore = new DialNumberInput();

		signatureText = CallUtils.getSignature(Newsmscreate.this);
		signatureEnabled = CallUtils.getSignatureState(Newsmscreate.this);

		initView();

		// Registered here and unregistered in onDestroy. It is created once per activity instance.
		readReceiver = new ContactReadReceiver();
		IntentFilter filter = new IntentFilter();

		filter.addAction("action_contact_phone_read_finished");
		registerReceiver(readReceiver, filter);

		loadContacts();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Saved login data is reloaded only when the username or password held in Data is null or
		// empty. Screen size is reloaded on every resume.
		if (Data.username == null || Data.username.equals("")
				|| Data.passWord == null || Data.passWord.equals(""))
		{
			Data.loadSaveData(Newsmscreate.this);
		}
		Data.loadScreenSize(Newsmscreate.this);
		recipientsChanged = false;
	}

	@Override
	protected void onDestroy()
	{
		// Releases the progress dialog and view references, and drops the receiver registered in
		// onCreate before the activity is torn down.
		CallUtils.dismissProgressDialog();
		letterPopup = null;
		letterPopupView = null;
		keywordLayout = null;
		letterIndexView = null;
		contactDialog = null;
		contactDialog = null;
		dialogView = null;
		dialogListView = null;
		unregisterReceiver(readReceiver);

		super.onDestroy();
	}

	/**
	 * Both drafts start empty, then widgets are looked up and each is bound to its listener
	 * object. setSendListener, initSignatureView, setListListeners and setContentWatcher run last,
	 * after every field they touch has been assigned.
	 */
	private void initView()
	{
		recipientDraft = "";
		contactNumberDraft = "";

		contactListView = (ListView) findViewById(R.id.listaddcon);
		addContactButton = (ImageButton) findViewById(R.id.newcreateCon);
		lookupButton = (ImageButton) findViewById(R.id.newcreatelook);
		sendButton = (Button) findViewById(R.id.smssend);
		contentEdit = (EditText) findViewById(R.id.editSmsContect);
		contentEdit.setOnFocusChangeListener(new ContentFocusListener());
		charCountText = (TextView) findViewById(R.id.smstextnums);
		smsCountText = (TextView) findViewById(R.id.smstextnums1);

		recipientEdit = (EditText) findViewById(R.id.editSmsCon);
		recipientEdit.requestFocus();
		recipientEdit.setOnFocusChangeListener(new RecipientFocusListener());
		recipientEdit.setOnKeyListener(new BackspaceKeyListener(this));

		contactSelectView = (ContactSelect) findViewById(R.id.contact_addlist);
		recipientEdit.addTextChangedListener(new RecipientTextWatcher(this));

		contactArrowImage = (ImageView) findViewById(R.id.smsjindian);
		contactArrowImage
				.setOnClickListener(new OpenTemplateClickListener(this));

		// The search box is a header row of contactListView, so every list position is one more
		// than the matching index in filteredContacts.
		searchHeaderView = LayoutInflater.from(this).inflate(
				R.layout.search_layout, null);
		searchInput = (AutoCompleteTextView) searchHeaderView
				.findViewById(R.id.autocomplete);

		clearImage = (ImageView) searchHeaderView.findViewById(R.id.imgclear);

		// AutoCompleteTextView applies a threshold of 1 when given 0 or less. The drop-down width
		// is set to 0 pixels.
		searchInput.setThreshold(0);
		searchInput.setDropDownWidth(0);
		contactListView.addHeaderView(searchHeaderView);

		searchInput.addTextChangedListener(new ClearButtonTextWatcher(this));

		clearImage.setOnClickListener(new ClearTextClickListener(this));
		lineLayoutTop = (RelativeLayout) findViewById(R.id.linelayout2);
		lineLayoutBottom = (RelativeLayout) findViewById(R.id.linelayout3);

		lookupButton.setOnClickListener(new ReloadClickListener(this));

		addContactButton.setOnClickListener(new ContactsRefreshClickListener(
				this));
		setSendListener();

		initSignatureView();
		setListListeners();

		setContentWatcher();

	}

	/**
	 * Static entry point for listener classes. It opens the manual add-number dialog on ctx.
	 */
	public static void refreshContacts(Newsmscreate ctx)
	{
		ctx.showAddRecipientDialog();
	}

	/**
	 * Builds a dialog that ignores touches outside it. Confirm goes to AddPhoneNumberClickListener
	 * with the input field and the dialog, and cancel goes to DialogCancelClickListener.
	 */
	private void showAddRecipientDialog()
	{

		final Dialog dlg = new Dialog(Newsmscreate.this,
				R.style.dialogshow);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setCanceledOnTouchOutside(false);
		View dialogContent = LayoutInflater.from(Newsmscreate.this)
				.inflate(R.layout.showdialog_add, null, false);
		Button btnConfirm = (Button) dialogContent
				.findViewById(R.id.add_button);
		Button btnCancel = (Button) dialogContent
				.findViewById(R.id.back_button);
		TextView lblTitle = (TextView) dialogContent
				.findViewById(R.id.texttitle);
		final EditText inputEdit = (EditText) dialogContent
				.findViewById(R.id.newname);
		lblTitle.setText("添加短信接收号码");
		btnConfirm.setOnClickListener(new AddPhoneNumberClickListener(this,
				inputEdit, dlg));
		btnCancel.setOnClickListener(new DialogCancelClickListener(this, dlg));
		try
		{
			// Content is set before the layout attributes are adjusted and the dialog is shown.
			// Data.setDialogMetrics runs after show. Any exception is only printed, so the dialog
			// may not appear.
			dlg.setContentView(dialogContent);
			CallUtils.setFullScreenLayout(dlg.getWindow().getAttributes(),
					Newsmscreate.this);
			dlg.show();
			Data.setDialogMetrics(dlg, Newsmscreate.this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initSignatureView()
	{
		// 签名设置
		signatureButton = (ImageButton) findViewById(R.id.smsqianm);
		saveSignatureButton = (Button) findViewById(R.id.smssaveqianm);
		signatureHintText = (TextView) findViewById(R.id.textsenddownleft);
		sendArrowImage = (ImageView) findViewById(R.id.imgsenddownleft);

		signatureEdit = (EditText) findViewById(R.id.editSmsqianm);
		signatureHintLayout = (RelativeLayout) findViewById(R.id.relayout1);
		signatureEditLayout = (RelativeLayout) findViewById(R.id.relayout2);

		// The selected icon appears only when the signature is switched on and its text is
		// non-empty. Every other combination shows the plain icon.
		if ("1".equals(signatureEnabled))
		{
			if (signatureText != null && !"".equals(signatureText))
			{
				signatureButton
						.setImageResource(R.drawable.icon_sign_s);
				if (signatureText != null)
				{
					signatureEdit.setText(signatureText);
					try
					{
						// The caret goes just before a trailing "]", otherwise at the end. For
						// example, "[abc]" has length 5, so the caret lands at 4, between "c" and
						// "]".
						if (signatureText.endsWith("]"))
						{
							signatureEdit.setSelection(
									signatureText.length() - 1,
									signatureText.length() - 1);
						}
						else
						{
							signatureEdit.setSelection(
									signatureText.length(),
									signatureText.length());
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				signatureButton.setImageResource(R.drawable.icon_sign);
			}
		}
		else
		{
			signatureButton.setImageResource(R.drawable.icon_sign);
		}

		sendArrowImage.setOnClickListener(new CheckboxToggleClickListener(this));
		signatureEdit.addTextChangedListener(new ToggleTextWatcher(this));
		signatureButton.setOnClickListener(new EditToggleClickListener(this));
		saveSignatureButton.setOnClickListener(new SaveClickListener(this));
	}

	/**
	 * Null check guards against the layout lacking the send button.
	 */
	private void setSendListener()
	{
		if (sendButton != null)
		{
			sendButton.setOnClickListener(new SendClickListener(this));
		}
	}

	private void setContentWatcher()
	{
		if (contentEdit != null)
		{
			contentEdit.addTextChangedListener(new SendButtonTextWatcher(this));
		}
	}

	/**
	 * Static entry point so listener classes can refresh the counters on ctx.
	 */
	public static void refreshState(Newsmscreate ctx)
	{
		ctx.updateCounts();
	}

	/**
	 * Counts recipients as the size of selectedRecipients plus each non-empty comma-separated part
	 * of the recipient field. It then charges one message per 60 characters, rounded up, for each
	 * recipient.
	 */
	private void updateCounts()
	{
		int contactCount = 0;
		int contentLength = 0;
		String contentText = "";
		String recipientText = "";
		if (selectedRecipients != null)
		{
			contactCount = selectedRecipients.size();
		}

		if (contentEdit != null)
		{
			contentText = contentEdit.getText().toString().trim();
		}

		if (recipientEdit != null)
		{
			recipientText = recipientEdit.getText().toString().trim();
		}
		// Splitting "a,,b" gives an empty middle part, which the loop skips.
		String[] phoneNumbers = null;
		if (recipientText != null && !"".equals(recipientText))
		{
			phoneNumbers = recipientText.split(",");
			if (phoneNumbers != null)
			{
				for (int i = 0; i < phoneNumbers.length; i++)
				{
					if (phoneNumbers[i] != null && !"".equals(phoneNumbers[i]))
					{
						contactCount++;
					}
				}
			}

		}
		// With no message body, both labels show zero regardless of how many recipients there are.
		if (contentText != null && !"".equals(contentText))
		{
			if (signatureText != null && !"".equals(signatureText))
			{
				// The signature length is added whenever signature text exists, even when the
				// signature is switched off. Only the "含签名" label depends on signatureEnabled.
				contentLength = contentText.length() + signatureText.length();
			}
			else
			{
				contentLength = contentText.length();
			}

			// Up to 60 characters is one message per recipient, so the message count equals
			// contactCount.
			if (contentLength <= 60)
			{
				if ("1".equals(signatureEnabled) && signatureText != null
						&& !"".equals(signatureText))
				{
					charCountText.setText("含签名" + contentLength + "字");
				}
				else
				{
					charCountText.setText(contentLength + "字");
				}
				smsCountText.setText(contactCount + "条短信");
			}
			else
			{
				if ("1".equals(signatureEnabled) && signatureText != null
						&& !"".equals(signatureText))
				{
					charCountText.setText("含签名" + contentLength + "字");
				}
				else
				{
					charCountText.setText(contentLength + "字");
				}
				// Ceiling of contentLength / 60 times recipients. For example, 3 recipients and
				// 120 characters give 3 × 2 = 6, while 130 characters give 130 / 60 + 1 = 3 parts,
				// so 9.
				if (contentLength % 60 == 0)
				{
					smsCountText.setText((contactCount * (contentLength / 60))
							+ "条短信");
				}
				else
				{
					smsCountText
							.setText((contactCount * (contentLength / 60 + 1))
									+ "条短信");
				}

			}
		}
		else
		{
			charCountText.setText("0字");
			smsCountText.setText("0条短信");
		}

	}

	/**
	 * Static entry point that builds the side bar and letter popup on ctx.
	 */
	public static void prepareListData(Newsmscreate ctx)
	{
		ctx.showLetterIndex();
	}

	/**
	 * Builds the floating letter popup and the alphabet side bar. Any earlier popup window is
	 * removed first.
	 */
	private void showLetterIndex()
	{
		try
		{
			// removeView throws if the view is not attached, so that case is caught and ignored.
			if (letterPopupView != null)
			{
				try
				{
					getWindowManager().removeView(letterPopupView);
				}
				catch (Exception e)
				{

				}
			}

			// The popup sizes to its content and does not take focus or touches, so the list
			// underneath still gets all input.
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);

			letterPopupView = LayoutInflater.from(this).inflate(
					R.layout.layout_letter, null);
			letterPopup = (TextView) letterPopupView
					.findViewById(R.id.lettertext);

			// popup for letter
			letterPopupView.setVisibility(View.INVISIBLE);
			// The popup starts invisible and is shown elsewhere.
			getWindowManager().addView(letterPopupView, windowParams);
			keywordLayout = (FrameLayout) findViewById(R.id.keyword_phone_layout);

			// Below 800 pixels the background is set once here. At 800 or more, onDraw sets it on
			// every draw.
			if (Data.screenHeight < 800)
			{
				keywordLayout
						.setBackgroundResource(R.drawable.contact_list_scroll_normal);
			}

			// Each call adds a fresh LetterIndexView to keywordLayout and routes the layout's
			// touches to sideBarTouchListener.
			letterIndexView = new LetterIndexView(this);
			keywordLayout.addView(letterIndexView);
			keywordLayout.setOnTouchListener(sideBarTouchListener);
			keywordLayout.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Static entry point returning the filteredContacts index of the first row whose pinyin starts
	 * with filter.
	 */
	public static int findIndexForLetter(Newsmscreate ctx, String filter)
	{
		return ctx.findContactPosition(filter);
	}

	/**
	 * Linear scan that returns -1 when the list is null or nothing matches. With pinyin values
	 * "AN", "BAI", "BEN" and filter "B", it returns 1. The result indexes filteredContacts, not
	 * the list, which has an extra header row.
	 */
	private int findContactPosition(String filter)
	{
		int result = -1;
		if (filteredContacts != null)
		{
			int length = filteredContacts.size();
			for (int i = 0; i < length; i++)
			{
				Map map = filteredContacts.get(i);
				if (map != null)
				{
					String letter = map.get(columnKeys[2]).toString();
					if (letter.startsWith(filter))
					{
						result = i;
						break;
					}
				}
			}
		}
		return result;

	}

	/**
	 * Each call starts a new ContactListThread.
	 */
	public void loadContacts()
	{
		new ContactListThread(this).start();
	}

	private void setListListeners()
	{
		contactListView.setOnItemClickListener(new ContactItemClickListener3(
				this));
		contactListView.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * Static entry point for listener classes. It adds or deselects a contact on ctx.
	 */
	public static void openItem(Newsmscreate ctx, String name,
			String alias, String number, String pinyin, String type,
			String location, int index)
	{
		ctx.addRecipient(name, alias, number, pinyin, type, location, index);
	}

	/**
	 * Accepts only numbers of at least 11 characters starting with 13, 14, 15, 18 or 00; anything
	 * else gets a toast. For example, "13800000000" passes, while "17000000000" and a 10-digit
	 * number do not. The check uses number, while alias is the value stored and shown. A type of
	 * "1" deselects the contact, and any other type adds it.
	 */
	private void addRecipient(String name, String alias, String number,
			String pinyin, String type, String location, int index)
	{
		if (number.length() < 11
				|| !(number.startsWith("13") || number.startsWith("00")
						|| number.startsWith("15") || number.startsWith("18") || number
							.startsWith("14")))
		{
			showSendFailedToast();
		}
		else
		{
			HashMap<String, Object> contact = new HashMap<String, Object>();
			contact.put(columnKeys[0], name);
			contact.put(columnKeys[1], alias);

			contact.put(columnKeys[2], pinyin);

			// Net effect: when recipientDraft is empty and contactNumberDraft is not,
			// recipientDraft takes contactNumberDraft's value.
			if ((recipientDraft != null && !"".equals(recipientDraft))
					|| (contactNumberDraft != null && !""
							.equals(contactNumberDraft)))
			{
				if (recipientDraft == null || "".equals(recipientDraft))
				{
					recipientDraft = contactNumberDraft;
				}
			}

			// Read before selectedRecipients changes. An empty field together with an empty list
			// restores the hint and hides lookupButton.
			String text = recipientEdit.getText().toString().trim();

			// Deselect path: removes entries whose "Number" equals alias and marks the row "0".
			if ("1".equals(type))
			{
				if (selectedRecipients != null)
				{
					for (int i = 0; i < selectedRecipients.size(); i++)
					{
						if (selectedRecipients.get(i).get("Number")
								.equals(alias))
						{
							selectedRecipients.remove(i);
							if (selectedRecipients.size() < 1
									&& "".equals(text) && lookupButton != null)
							{
								lookupButton.setVisibility(View.GONE);
								recipientEdit.setHint("请输入对方手机号码");
							}

						}
					}
				}

				contact.put(columnKeys[3], "0");
			}
			else
			{
				// Select path: appends a new entry without checking for duplicates, shows
				// lookupButton, clears the hint and marks the row "1".
				HashMap<String, Object> recipient = new HashMap<String, Object>();
				recipient.put("Number", alias);
				recipient.put("Name", name);
				selectedRecipients.add(recipient);

				if (lookupButton != null)
				{
					lookupButton.setVisibility(View.VISIBLE);
					recipientEdit.setHint("");
				}
				contact.put(columnKeys[3], "1");
				recipientsChanged = true;
			}

			// The callback is assigned again before each setContacts call.
			contactSelectView.listener = contactSelectCallback;

			contactSelectView.setContacts(selectedRecipients);

			contact.put(columnKeys[4], "");

			contact.put(columnKeys[5], location);

			try
			{
				recipientEdit.setSelection(recipientEdit.getText().length(),
						recipientEdit.getText().length());
				// The list has the search box as header row 0, so list position index maps to row
				// index - 1 here. The row map is updated in place, so the filter's full list sees
				// the change too, and the LETTERINDEX column is reset to "". An out-of-range index
				// is caught below, but by then selectedRecipients has already changed.
				filteredContacts.get(index - 1).putAll(contact);

				if (contactAdapter != null)
				{
					contactAdapter.notifyDataSetChanged();
				}

				updateCounts();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Removes the first selectedRecipients entry whose "Number" equals number and refreshes the
	 * counters. It then clears the selection flag on the first filteredContacts row with that
	 * number. number must be non-null because equals is called on it.
	 */
	public void removeRecipientByNumber(String number)
	{
		String text = recipientEdit.getText().toString().trim();
		if (selectedRecipients != null)
		{
			for (int i = 0; i < selectedRecipients.size(); i++)
			{
				if (number.equals(selectedRecipients.get(i).get("Number")))
				{
					selectedRecipients.remove(i);

					updateCounts();

					if (selectedRecipients.size() < 1
							&& "".equals(text)
							&& lookupButton != null)
					{
						lookupButton.setVisibility(View.GONE);
						recipientEdit.setHint("请输入对方手机号码");
					}
					break;
				}
			}
		}
		// The row is modified in place, so set(i, contact) writes the same map back. The adapter
		// is refreshed after the flag changes.
		if (filteredContacts != null)
		{
			for (int i = 0; i < filteredContacts.size(); i++)
			{
				HashMap<String, Object> contact = filteredContacts.get(i);
				if (contact != null)
				{
					if (number.equals(contact.get(columnKeys[1])))
					{
						contact.put(columnKeys[3], "0");
						filteredContacts.set(i, contact);
						if (contactAdapter != null)
						{
							contactAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		}
	}

	private void showSendFailedToast()
	{
		Toast.makeText(Newsmscreate.this,
				"抱歉,无法向该号码发送短信.", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Static entry point for listener classes. It asks the user which of a contact's numbers to
	 * use.
	 */
	public static void openItemWithChoices(Newsmscreate ctx, String name,
			String alias, String type, String pinyin, String location,
			int position, String[] numbers)
	{
		ctx.showNumberChoice(name, alias, type, pinyin, location, position,
				numbers);
	}

	/**
	 * The chooser appears only for two or more numbers. A null array or a single number does
	 * nothing here. The pick goes to SelectItemListener along with all the contact details.
	 */
	private void showNumberChoice(String name, String alias, String type,
			String pinyin, String location, int position, String[] numbers)
	{
		if (numbers != null)
		{
			if (numbers.length >= 2)
			{
				CallUtils.showListDialog(
						Newsmscreate.this,
						getString(R.string.newdial_choice),
						numbers,
						new SelectItemListener(this, numbers, name, alias, type,
								pinyin, location, position), true);
			}

		}
	}

	/**
	 * Opens a review dialog of current recipients: selected contact rows plus rows built from
	 * typed numbers. Touching outside the dialog cancels it. activity is used only when sizing the
	 * dialog after show.
	 */
	public void openContactPicker(Activity activity)
	{

		contactDialog = new Dialog(Newsmscreate.this,
				R.style.dialogshow);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contactDialog.setCanceledOnTouchOutside(true);
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.showdialog_call_list_click, null, false);
		dialogListView = (ListView) dialogView.findViewById(R.id.dialoglist);
		dialogListView.setCacheColorHint(0);

		// Rebuilt on every open, so the dialog never keeps rows from a previous opening.
		dialogContacts = new ArrayList<HashMap<String, Object>>();

		TextView lblTitle = (TextView) dialogView.findViewById(R.id.texttitle);
		closeButton = (Button) dialogView.findViewById(R.id.text_close);
		closeButton.setText(getString(R.string.sms_main_dialog_sure));

		// selectedRecipients is final and never null, so rows are gathered only when
		// filteredContacts exists. The same map objects as the main list are added.
		if (selectedRecipients != null && filteredContacts != null)
		{
			int length = filteredContacts.size();
			for (int i = 0; i < length; i++)
			{
				HashMap map = (HashMap) filteredContacts.get(i);
				if (map != null)
				{
					String select = (String) map.get(columnKeys[3]).toString();
					if ("1".equals(select) && dialogContacts != null)
					{
						dialogContacts.add(map);
					}
				}
			}
		}
		// Each non-empty comma-separated typed number becomes a new row marked "1", with an empty
		// pinyin value and an empty position value.
		String includedNumbers = recipientEdit.getText().toString().trim();

		if (!"".equals(includedNumbers) && includedNumbers != null)
		{
			String[] parts = includedNumbers.split(",");
			for (int i = 0; i < parts.length; i++)
			{
				if (parts[i] != null && !"".equals(parts[i]))
				{
					String name = Data.findContactName(parts[i]);
					HashMap<String, Object> value = new HashMap<String, Object>();
					value.put(columnKeys[0], name);
					value.put(columnKeys[1], parts[i]);
					value.put(columnKeys[2], "");
					value.put(columnKeys[3], "1");
					value.put(columnKeys[4], "");
					// Numbers starting with "00" get the carrier from PhoneDb.lookupForeign. Other
					// numbers get CallUtils.getPhoneLocation.
					if (parts[i].startsWith("00"))
					{
						PhoneDb.LookupResult location = PhoneDb
								.lookupForeign(parts[i]);
						value.put(columnKeys[5], location.carrier);
					}
					else
					{

						value.put(columnKeys[5], CallUtils
								.getPhoneLocation(parts[i]));
					}
					if (dialogContacts != null)
					{
						dialogContacts.add(value);
					}
				}

			}

		}
		// Adds "Name", "Number" and "Select" keys to every dialog row. Contact rows are shared
		// with filteredContacts, so those keys also appear in the main list's maps. recipientList
		// holds the same maps.
		if (dialogContacts != null)
		{
			lblTitle.setText("收信人(" + dialogContacts.size() + ")");
			recipientList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < dialogContacts.size(); i++)
			{
				HashMap map = (HashMap) dialogContacts.get(i);
				map.put("Name", map.get(columnKeys[0]));
				map.put("Number", map.get(columnKeys[1]));
				map.put("Select", "1");
				recipientList.add(map);
			}
			// The dialog adapter is a ContactAdapter, so its filter would also write into
			// filteredContacts.
			dialogAdapter = new ContactAdapter(Newsmscreate.this, dialogContacts,
					R.layout.smsnewphoneslook_list_css, columnKeys,
					adapterViewIds);
		}
		if (dialogListView != null)
		{
			dialogListView.setAdapter(dialogAdapter);
			dialogListView.setVisibility(View.VISIBLE);
		}
		dialogListView.setOnItemClickListener(new ItemSelectClickListener(this));

		// The close button is labelled with the confirm string and handled by
		// DeleteSelectedClickListener.
		closeButton.setOnClickListener(new DeleteSelectedClickListener(this));

		try
		{
			contactDialog.setContentView(dialogView);
			CallUtils.setFullScreenLayout(contactDialog.getWindow()
					.getAttributes(), Newsmscreate.this);
			contactDialog.show();
			// Sized after show with factors 0.8 and 0.5 against activity.
			Data.setDialogMetricsScaled(contactDialog, 0.8f, 0.5f, activity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the contact-read broadcast to uiHandler as message 1. Other actions are ignored.
	 */
	class ContactReadReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action
					.equals("action_contact_phone_read_finished"))
			{
				uiHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * A result code of 0 (Activity.RESULT_CANCELED) returns early, skipping super. For request
	 * code 88, the "sms_content" extra replaces the message body.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		 if (resultCode == 0)
	    {
	      return;
	    }
	    if (requestCode == 88)
	    {
	      if (data != null)
	      {
	        String text = data.getStringExtra("sms_content");
	        if (contentEdit != null) {
	          contentEdit.setText(text);
	        }
	      }
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back first closes the signature editor if it is showing, returning false without calling
	 * super. Otherwise it removes the letter popup window and finishes. All other keys go to
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (signatureEditLayout != null && signatureHintLayout != null)
			{
				if (signatureEditLayout.isShown())
				{
					signatureHintLayout.setVisibility(View.VISIBLE);
					signatureEditLayout.setVisibility(View.GONE);
				}
				else
				{
					// removeView throws IllegalArgumentException when the popup is not attached,
					// which is caught so finish still runs.
					try
					{
						if (letterPopupView != null)
						{
							getWindowManager().removeView(letterPopupView);
						}
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					finish();
					ret = true;
				}
			}
			else
			{
				try
				{
					if (letterPopupView != null)
					{
						getWindowManager().removeView(letterPopupView);
					}
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				finish();
				ret = true;
			}

		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

	}

	/**
	 * List adapter over row maps that can filter itself. items starts as the list given to the
	 * constructor and is replaced by each filter result.
	 */
	public class ContactAdapter extends BaseAdapter implements Filterable
	{

		private ArrayList<HashMap<String, Object>> items;
		private Context context;
		private LayoutInflater inflater;
		private int resource;

		public String[] columnKeys;
		private int[] viewIds;
		private ContactFilter contactFilter;

		/**
		 * Rows with an empty or missing number are disabled. A lookup exception leaves number as
		 * "", so the row is disabled too.
		 */
		@Override
		public boolean isEnabled(int position)
		{

			String number = "";
			try
			{
				number = items.get(position).get(columnKeys[1]).toString()
						.trim();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (number.equals(""))
			{
				return false;
			}
			else
			{
				return true;
			}

		}

		public ContactAdapter(Context context,
				ArrayList<HashMap<String, Object>> items, int resource,
				String[] columnKeys, int[] ids)
		{
			this.context = context;
			this.items = items;
			this.resource = resource;
			this.columnKeys = columnKeys;
			this.viewIds = ids;

		}

		public int getCount()
		{
			return items.size();
		}

		public Object getItem(int position)
		{
			return items.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses row views through a ViewHolder stored in the view's tag. It sets the checkbox
		 * from the "1" flag and highlights search matches in the colour R.color.pipeiPhone. Any
		 * exception while binding is printed and the view is returned as it is.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(resource, null, false);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(viewIds[0]);
				holder.numberText = (TextView) convertView
						.findViewById(viewIds[1]);
				holder.pinyinText = (TextView) convertView
						.findViewById(viewIds[2]);
				holder.selectedText = (TextView) convertView
						.findViewById(viewIds[3]);
				holder.checkImage = (ImageView) convertView
						.findViewById(viewIds[4]);
				holder.regionText = (TextView) convertView
						.findViewById(viewIds[5]);
				convertView.setTag(holder);

			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			try
			{
				String name = "";
				String alias = "";
				String selContact = "";

				Object showName = items.get(position).get(columnKeys[0]);
				Object showNumber = items.get(position).get(columnKeys[1]);
				Object selected = items.get(position).get(columnKeys[3]);
				if (showName != null)
				{
					name = showName.toString();
				}
				if (showNumber != null)
				{
					alias = showNumber.toString();
				}
				if (selected != null)
				{
					selContact = selected.toString();
				}

				if ("1".equals(selContact))
				{
					holder.checkImage
							.setBackgroundResource(R.drawable.checkbox_checked);
				}
				else
				{
					holder.checkImage
							.setBackgroundResource(R.drawable.checkbox_unchecked);
				}

				// Match priority: a name substring (any case), then a number substring, then
				// pinyin match positions. For keyword "nn" and name "Anna", namePos is 1 and "nn"
				// at 1 to 3 is coloured.
				if (searchKeyword != null && !searchKeyword.equals(""))
				{
					if (alias != null && !alias.equals(""))
					{
						int namePos = name.toLowerCase().indexOf(searchKeyword.toLowerCase());

						if (namePos == -1)
						{
							// Second attempt with both strings upper-cased after the lower-case
							// search fails.
							namePos = name.toUpperCase().indexOf(
									searchKeyword.toUpperCase());
						}
						int numPos = alias.indexOf(searchKeyword);
						if (namePos > -1)
						{
							SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
									name);
							int length = searchKeyword.length();
							ForegroundColorSpan highlight = new ForegroundColorSpan(
									getResources()
											.getColor(R.color.pipeiPhone));
							spanBuilder.setSpan(highlight, namePos, namePos
									+ length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							holder.nameText.setText(spanBuilder);
							holder.numberText.setText(alias);
						}
						else if (numPos > -1)
						{
							SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
									alias);
							int length = searchKeyword.length();
							ForegroundColorSpan highlight = new ForegroundColorSpan(
									getResources()
											.getColor(R.color.pipeiPhone));

							spanBuilder.setSpan(highlight, numPos, numPos
									+ length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							holder.numberText.setText(spanBuilder);
							holder.nameText.setText(name);

						}
						else
						{
							// The positions come from columnKeys[4], filled in by the filter. Each
							// position colours one character of the name.
							try
							{
								if (contactFilter != null
										&& contactFilter.matchPositions != null)
								{
									ArrayList<Integer> positions = (ArrayList<Integer>) items
											.get(position).get(columnKeys[4]);

									SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
											name);
									if (positions != null)
									{
										for (Integer pos : positions)
										{
											spanBuilder
													.setSpan(
															new ForegroundColorSpan(
																	getResources()
																			.getColor(
																					R.color.pipeiPhone)),
															pos, pos + 1,
															Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
										}

									}
									holder.nameText.setText(spanBuilder);
									holder.numberText.setText(alias);
								}
								else
								{
									holder.numberText.setText(alias);
									holder.nameText.setText(name);

								}
							}
							catch (Exception e2)
							{
								e2.printStackTrace();
							}

						}
					}

				}
				else
				{

					holder.nameText.setText(name);
					holder.numberText.setText(alias);
				}
				// Pinyin and location values are required. A missing value throws inside the outer
				// try and leaves the rest of the row unbound.
				holder.pinyinText.setText(items.get(position)
						.get(columnKeys[2]).toString());
				holder.selectedText.setText(selContact);
				holder.regionText.setText(items.get(position)
						.get(columnKeys[5]).toString());

				// Child views are made non-focusable so the ListView row receives item clicks.
				holder.nameText.setFocusable(false);
				holder.numberText.setFocusable(false);
				holder.pinyinText.setFocusable(false);
				holder.selectedText.setFocusable(false);
				holder.checkImage.setFocusable(false);
				holder.regionText.setFocusable(false);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Holds the six child views of one row so getView avoids repeated findViewById.
		 */
		public class ViewHolder
		{
			public TextView nameText;
			public TextView numberText;
			public TextView pinyinText;
			public TextView selectedText;
			public ImageView checkImage;
			public TextView regionText;
		}

		/**
		 * Created once per adapter and reused for every filter call.
		 */
		public Filter getFilter()
		{
			if (contactFilter == null)
			{
				contactFilter = new ContactFilter();
			}
			return contactFilter;
		}

		/**
		 * Filter runs performFiltering on a worker thread and publishResults on the main thread.
		 * Both write activity fields: searchKeyword, and filteredContacts through publishResults.
		 */
		class ContactFilter extends Filter
		{
			/**
			 * Character codes of the upper-cased keyword, used for pinyin matching. It stays null
			 * when conversion fails.
			 */
			public ArrayList<ArrayList<Integer>> matchPositions = null;
			/**
			 * Snapshot of items taken on the first filter call. Every later filter works from it,
			 * not from the current result.
			 */
			private ArrayList<Map<String, Object>> originalList;

			private ContactFilter()
			{

			}

			/**
			 * An empty constraint returns the whole snapshot. Otherwise rows with a number are
			 * kept when the name or number contains the keyword, or when the pinyin matches.
			 */
			protected FilterResults performFiltering(CharSequence constraint)
			{

				// The previous result is dropped before each run, so a failed conversion leaves
				// only substring matching.
				if (matchPositions != null)
				{
					matchPositions.clear();
				}
				matchPositions = null;

				FilterResults result = new FilterResults();
				if (originalList == null)
				{
					originalList = new ArrayList<Map<String, Object>>(items);
				}
				if (constraint == null || constraint.length() == 0)
				{
					searchKeyword = "";
					ArrayList<Map<String, Object>> list = originalList;
					result.values = list;
					result.count = list.size();
				}
				else
				{

					searchKeyword = constraint.toString();
					try
					{
						matchPositions = ContactFragment
								.toAsciiCodes(searchKeyword
										.toUpperCase());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					ArrayList<Map<String, Object>> list = originalList;

					int count = list.size();
					final ArrayList<Map<String, Object>> newValues = new ArrayList<Map<String, Object>>(
							count);

					Map contactItem;
					String number;
					ArrayList<Integer> piniyas = null;

					// insert positions for pinyin matches, grouped by match rank
					int nameSearch = 0;
					int phoneSearch = 0;
					int contactCount = 0;
					int otherCount = 0;
					String pinyin;
					// Name or number substring matches are appended at the end. Pinyin matches are
					// inserted at group boundaries that count only pinyin rows, so all pinyin
					// matches come before substring matches.
					for (int i = 0; i < count; i++)
					{
						contactItem = list.get(i);
						if (contactItem != null)
						{
							number = contactItem.get(columnKeys[1]).toString();

							// Rows with an empty number never appear in a non-empty search.
							if (!"".equals(number))
							{
								int nameIndex = -1;
								int numberIndex = -1;

								if (searchKeyword != null
										&& !"".equals(searchKeyword))
								{

									nameIndex = contactItem.get(columnKeys[0])
											.toString().toLowerCase().indexOf(
													searchKeyword
															.toLowerCase());
									numberIndex = contactItem
											.get(columnKeys[1]).toString()
											.indexOf(searchKeyword);

								}

								if (nameIndex == -1)
								{
									nameIndex = contactItem.get(columnKeys[0])
											.toString().toUpperCase().indexOf(
													searchKeyword
															.toUpperCase());

								}

								if (nameIndex > -1)
								{
									newValues.add(contactItem);
								}

								else if (numberIndex > -1)
								{
									newValues.add(contactItem);
								}
								else
								{
									if (matchPositions != null)
									{
										pinyin = (String) contactItem
												.get(columnKeys[2]).toString();

										// matchDigitSequence returns null for no match, or an
										// array of rank and positions. The positions are saved in
										// columnKeys[4] for getView.
										Object obj[] = DialFragment
												.matchDigitSequence(pinyin,
														matchPositions);

										if (obj != null)
										{

											try
											{
												piniyas = (ArrayList<Integer>) obj[1];
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
											contactItem.put(columnKeys[4],
													piniyas);

											// Each rank is inserted at the start of its group, so
											// later rows come first within a rank. Trace:
											// substring row A gives [A]; then B at rank 1 is
											// inserted at 0, giving [B,A]; then C at rank 0 is
											// inserted at 0, giving [C,B,A].
											if (obj[0].equals(0))
											{
												newValues.add(0, contactItem);

												nameSearch = nameSearch + 1;
												phoneSearch = phoneSearch + 1;
												otherCount = otherCount + 1;
												contactCount = contactCount + 1;

											}
											else if (obj[0].equals(1))
											{
												newValues.add(nameSearch,
														contactItem);

												phoneSearch = phoneSearch + 1;
												otherCount = otherCount + 1;
												contactCount = contactCount + 1;

											}
											else if (obj[0].equals(2))
											{
												newValues.add(phoneSearch,
														contactItem);

												otherCount = otherCount + 1;
												contactCount = contactCount + 1;

											}
											else if (obj[0].equals(3))
											{
												newValues.add(contactCount,
														contactItem);

												otherCount = otherCount + 1;
											}
											else
											{
												newValues.add(otherCount,
														contactItem);
											}

										}

									}
								}

							}

						}

					}

					result.values = newValues;
					result.count = newValues.size();

				}
				return result;
			}

			/**
			 * Installs the result as both items and filteredContacts, whichever adapter ran the
			 * filter. A non-empty result notifies a data change, and an empty one invalidates the
			 * list.
			 */
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint,
					FilterResults results)
			{

				if ((ArrayList<HashMap<String, Object>>) results.values != null)
				{

					items = (ArrayList<HashMap<String, Object>>) results.values;
					// contactAdapter is also notified, since filteredContacts backs the main list.
					filteredContacts = items;
					if (contactAdapter != null)
					{
						contactAdapter.notifyDataSetChanged();
					}
				}

				if (results.count > 0)
				{
					notifyDataSetChanged();
				}
				else
				{
					notifyDataSetInvalidated();
				}
			}

		}

	}

	/**
	 * On gaining focus it hides the counters and the arrow, shrinks the body to a 42-pixel minimum
	 * height and requests focus for the recipient field. Losing focus changes nothing.
	 */
	class RecipientFocusListener implements View.OnFocusChangeListener
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			 if(hasFocus)
	         {
	        	 getCharCountText(Newsmscreate.this).setVisibility(View.GONE);
	 	         getSmsCountText(Newsmscreate.this).setVisibility(View.GONE);
	 	         contactArrowImage.setVisibility(View.GONE);
	 	         getContentEdit(Newsmscreate.this).setMinHeight(42);
	 	        getPhoneInput(Newsmscreate.this).requestFocus();
	         }	
		}

		private RecipientFocusListener()
		{

		}

	}

	/**
	 * Gaining focus shows the counters and the arrow. It sets the body's minimum height to twice
	 * the signature button height plus 4, so a 48-pixel button gives 100. Losing focus hides them
	 * and uses one button height.
	 */
	class ContentFocusListener implements View.OnFocusChangeListener
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (hasFocus)
			{
				getCharCountText(Newsmscreate.this).setVisibility(View.VISIBLE);
				getSmsCountText(Newsmscreate.this).setVisibility(View.VISIBLE);
				contactArrowImage.setVisibility(View.VISIBLE);
				getContentEdit(Newsmscreate.this).setMinHeight(
						getSignatureButton(Newsmscreate.this).getHeight() * 2 + 4);
				getContentEdit(Newsmscreate.this).requestFocus();
			}
			else
			{
				getCharCountText(Newsmscreate.this).setVisibility(View.GONE);
				getSmsCountText(Newsmscreate.this).setVisibility(View.GONE);
				contactArrowImage.setVisibility(View.GONE);
				getContentEdit(Newsmscreate.this).setMinHeight(
						getSignatureButton(Newsmscreate.this).getHeight());
			}
		}

		private ContentFocusListener()
		{

		}

	}

	/**
	 * Static accessors let listener classes taking this activity read and write its private
	 * fields. Each name is paired with a specific field, listed in the following comments.
	 */
	public static Dialog getMenuDialog(Newsmscreate ctx)
	{
		return ctx.contactDialog;
	}

	public static ArrayList getSourceList(Newsmscreate ctx)
	{
		return ctx.dialogContacts;
	}

	public static void setTouchActive(Newsmscreate ctx, boolean value)
	{
		ctx.sideBarHighlighted = value;
	}

	public static float getLetterHeight(Newsmscreate ctx)
	{
		return ctx.letterHeight;
	}

	/**
	 * Returns lookupButton.
	 */
	public static ImageButton getClearButton(Newsmscreate ctx)
	{
		return ctx.lookupButton;
	}

	public static ImageButton getSignatureButton(Newsmscreate ctx)
	{
		return ctx.signatureButton;
	}

	public static Button getSignButton(Newsmscreate ctx)
	{
		return ctx.saveSignatureButton;
	}

	public static Button getSendButton(Newsmscreate ctx)
	{
		return ctx.sendButton;
	}

	public static EditText getContentEdit(Newsmscreate ctx)
	{
		return ctx.contentEdit;
	}

	public static EditText getSignInput(Newsmscreate ctx)
	{
		return ctx.signatureEdit;
	}

	public static String getSignEnabled(Newsmscreate ctx)
	{
		return ctx.signatureEnabled;
	}

	public static void setSignEnabled(Newsmscreate ctx, String value)
	{
		ctx.signatureEnabled = value;
	}

	public static String getSignature(Newsmscreate ctx)
	{
		return ctx.signatureText;
	}

	public static void setSignature(Newsmscreate ctx, String value)
	{
		ctx.signatureText = value;
	}

	/**
	 * getMessage and setMessage read and write savedSignature.
	 */
	public static String getMessage(Newsmscreate ctx)
	{
		return ctx.savedSignature;
	}

	public static void setMessage(Newsmscreate ctx, String value)
	{
		ctx.savedSignature = value;
	}

	public static ImageView getCheckBox(Newsmscreate ctx)
	{
		return ctx.sendArrowImage;
	}

	public static TextView getToggleText(Newsmscreate ctx)
	{
		return ctx.signatureHintText;
	}

	public static TextView getCharCountText(Newsmscreate ctx)
	{
		return ctx.charCountText;
	}

	public static TextView getSmsCountText(Newsmscreate ctx)
	{
		return ctx.smsCountText;
	}

	public static RelativeLayout getSignEditLayout(Newsmscreate ctx)
	{
		return ctx.signatureEditLayout;
	}

	public static RelativeLayout getSignDisplayView(Newsmscreate ctx)
	{
		return ctx.signatureHintLayout;
	}

	/**
	 * getLoadingView returns lineLayoutTop, and getContentView returns lineLayoutBottom.
	 */
	public static RelativeLayout getLoadingView(Newsmscreate ctx)
	{
		return ctx.lineLayoutTop;
	}

	public static RelativeLayout getContentView(Newsmscreate ctx)
	{
		return ctx.lineLayoutBottom;
	}

	/**
	 * getName and setRecipients both access recipientDraft, while getRecipients and
	 * setPhoneNumbers access contactNumberDraft.
	 */
	public static String getName(Newsmscreate ctx)
	{
		return ctx.recipientDraft;
	}

	public static void setRecipients(Newsmscreate ctx, String value)
	{
		ctx.recipientDraft = value;
	}

	public static void setPhoneNumbers(Newsmscreate ctx, String value)
	{
		ctx.contactNumberDraft = value;
	}

	public static String getRecipients(Newsmscreate ctx)
	{
		return ctx.contactNumberDraft;
	}

	public static ArrayList getPhoneSet(Newsmscreate ctx)
	{
		return ctx.pendingList;
	}

	public static void setPhoneSet(Newsmscreate ctx, ArrayList list)
	{
		ctx.pendingList = list;
	}

	public static ContactSelect getSelectCallback(Newsmscreate ctx)
	{
		return ctx.contactSelectView;
	}

	public static EditText getPhoneInput(Newsmscreate ctx)
	{
		return ctx.recipientEdit;
	}

	public static ArrayList<HashMap<String, Object>> getItems(Newsmscreate ctx)
	{
		return ctx.recipientList;
	}

	/**
	 * Side bar that draws sideBarLetters in a vertical column, one letterHeight per entry. It
	 * draws only on screens at least 800 pixels tall.
	 */
	public class LetterIndexView extends View
	{
		public float textWidth;
		public int screenHeight;

		public LetterIndexView(Context context)
		{
			super(context);
			touchedIndex = -1;
			// Display height, read once when the view is constructed.
			screenHeight = Newsmscreate.this.getWindowManager().getDefaultDisplay().getHeight();
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(-7829368);
			// Screens of at least 1080 by 1776 pixels get size 30 text, and all others get 22.
			if (Data.screenWidth >= 1080 && Data.screenHeight >= 1776)
			{

				paint.setTextSize(30);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}
			else
			{
				paint.setTextSize(22);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}

			Newsmscreate.viewWidth = getWidth();
			if (getLetterHeight(Newsmscreate.this) == 0)
			{
				// Integer division before the float conversion: a 840-pixel view over 28 letters
				// gives 30. A view shorter than 28 pixels gives 0, which falls back to the font
				// height, ceil(descent − top).
				letterHeight = (getHeight() / sideBarLetters.length);
				if (getLetterHeight(Newsmscreate.this) == 0)
				{
					try
					{
						Paint.FontMetrics fm = paint.getFontMetrics();
						letterHeight = (float) Math.ceil(fm.descent - fm.top);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			// Below 800 pixels nothing is drawn here, and the background stays as showLetterIndex
			// set it.
			if (Data.screenHeight >= 800)
			{
				if (sideBarHighlighted)
				{
					if (keywordLayout != null)
					{
						keywordLayout
								.setBackgroundResource(R.drawable.con_listnew_s);
					}
				}
				else
				{
					if (keywordLayout != null)
					{
						keywordLayout
								.setBackgroundResource(R.drawable.con_listnew);
					}
				}

				for (int i = 0; i < sideBarLetters.length; i++)
				{
					textWidth = paint.measureText(sideBarLetters[i]);
					if (getLetterHeight(Newsmscreate.this) > 0)
					{
						// Letter i sits on baseline letterHeight × (i + 1) − 1, centred
						// horizontally with a 2-pixel shift. For example, width 40 and text width
						// 12 give x = 16.
						canvas.drawText(
								sideBarLetters[i],
								(viewWidth - textWidth) / 2 + 2,
								getLetterHeight(Newsmscreate.this) * (i + 1) - 1,
								paint);
					}
					else
					{
						// Reached only when letterHeight is still 0. It then uses integer
						// arithmetic on i alone.
						canvas.drawText(sideBarLetters[i],
								(viewWidth - textWidth) / 2 + 2, (i + 1) * 2
										/ 3 - 1, paint);
					}
				}
			}

		}
	}

}
