/*
 * Runs one SMS conversation screen. onCreate reads the contact name and phone from the launching
 * intent's extras, opens the Data and MsgStore databases, asks MsgStore to load the stored chat
 * for that phone into the handler, and wires the views. A send goes through sendMessage: it
 * appends an outgoing ChatMessage to messages, stores it, copies it into smsData, broadcasts its
 * status to the conversation list, and then posts the HTTP request through Data. Listener and
 * callback classes in another package reach this activity's private state through the static
 * get/set helpers. The SmsReceiver registered in onCreate reloads the chat when a broadcast names
 * the same phone, and onDestroy unregisters it.
 */
package com.mirera.androidzb;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.jpush.MyReceiver;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallUtils;
import unnamed.ChatMessage;
import unnamed.ChatMessageHandler;
import unnamed.CopyCallback;
import unnamed.DebugLog;
import unnamed.DismissDialogClickListener;
import unnamed.InputTextWatcher;
import unnamed.MessageDialogCallback;
import unnamed.MessageListAdapter2;
import unnamed.MsgStore;
import unnamed.ResendCallback;
import unnamed.SmsDictClickListener;
import unnamed.SmsFragment;
import unnamed.SmsScrollListener;
import unnamed.SmsSendClickListener;
import unnamed.SmsSignEditClickListener;
import unnamed.SmsSignSaveClickListener;
import unnamed.SmsSignTextWatcher;
import unnamed.SmsSignToggleClickListener;
import unnamed.SmsTemplateClickListener;

public class Newsmstext extends BaseActivity {

	/**
	 * Action the SmsReceiver listens for; a sender that wants this screen reloaded must also put
	 * the phone in the "phoneNumber" extra.
	 */
	public static final String ACTION_NAME = "Newsmstext.action";

	TextView tipText; //标题名
	/**
	 * Set to a ChatMessageHandler in the constructor. It is handed to MsgStore for chat loads
	 * (what 0) and to Data for the send request (what 2).
	 */
	public Handler handler;
	/**
	 * Created on demand by sendMessage if still null, so code reading it must allow null.
	 */
	public ArrayList<ChatMessage> messages; //全局变量，所有的聊天内容写在这里面
	TextView labelText1, labelText2, labelText3, labelText4; //右上角几个按钮
	LinearLayout labelLayout1, labelLayout2, labelLayout3, labelLayout4,
			labelLayout5;
	private TextView sendTopText, sendDownText, sendDownLeftText, countText,
			segmentText;

	private Data appData;
	public AutoCompleteTextView phoneInput;

	private ImageButton callButton, signButton;
	private EditText contentInput, signInput;
	private Button sendButton, saveSignButton;
	private ImageView emojiButton, sendDownLeftImage;
	public ListView chatList;

	/**
	 * Each static helper below only returns or assigns the named field of the given instance, so
	 * the caller must hold a live Newsmstext.
	 */
	public static MsgStore getListLoader(Newsmstext smswindow) {
		return smswindow.listLoader;
	}

	/**
	 * pendingMsg and isToCreate come from the "msg" and "istoCreate" extras. While isToCreate is
	 * "1", the next send uses pendingMsg as its text and does not append the signature.
	 */
	private String messageText, name, phone, signature, signEnabled, pendingMsg,
			isToCreate;

	public MessageListAdapter2 adapter;

	public static ImageButton getSignButton(Newsmstext smswindow) {
		return smswindow.signButton;
	}

	public static Data getData(Newsmstext smswindow) {
		return smswindow.appData;
	}

	public static Button getSignSaveButton(Newsmstext smswindow) {
		return smswindow.saveSignButton;
	}

	public static Button getSendButton(Newsmstext smswindow) {
		return smswindow.sendButton;
	}

	public static EditText getContentInput(Newsmstext smswindow) {
		return smswindow.contentInput;
	}

	public static EditText getSignInput(Newsmstext smswindow) {
		return smswindow.signInput;
	}

	public static String getSignEnabled(Newsmstext smswindow) {
		return smswindow.signEnabled;
	}

	public static void setSignEnabled(Newsmstext smswindow, String text) {
		smswindow.signEnabled = text;
	}

	public static String getSignature(Newsmstext smswindow) {
		return smswindow.signature;
	}

	public static void setSignature(Newsmstext smswindow, String text) {
		smswindow.signature = text;
	}

	public static String getMessageText(Newsmstext smswindow) {
		return smswindow.messageText;
	}

	public static void setMessageText(Newsmstext smswindow, String text) {
		smswindow.messageText = text;
	}

	public static ImageView getSendDownLeftImage(Newsmstext smswindow) {
		return smswindow.sendDownLeftImage;
	}

	public static TextView getSendDownLeftText(Newsmstext smswindow) {
		return smswindow.sendDownLeftText;
	}

	public static RelativeLayout getInputSignLayout(Newsmstext smswindow) {
		return smswindow.signLayout2;
	}

	public static RelativeLayout getSignLayout(Newsmstext smswindow) {
		return smswindow.signLayout1;
	}

	public static String getPhone(Newsmstext smswindow) {
		return smswindow.phone;
	}

	public static String getName(Newsmstext smswindow) {
		return smswindow.name;
	}

	/**
	 * The last sent message as a map keyed by SmsFragment.itemKeys. broadcastStatus sends this map
	 * to the list screen, so sendMessage fills it before any status is broadcast.
	 */
	private HashMap<String, Object> smsData = new HashMap<String, Object>();

	public static HashMap getSmsData(Newsmstext smswindow) {
		return smswindow.smsData;
	}

	public static void setSmsData(Newsmstext smswindow, HashMap sms) {
		smswindow.smsData = sms;
	}

	public RelativeLayout lineLayout2;
	public RelativeLayout lineLayout4;
	private RelativeLayout inputLayout, signLayout1, signLayout2;

	private MsgStore listLoader;

	private SmsReceiver smsReceiver;


	/**
	 * The handler is built at construction so it already exists when onCreate passes it to
	 * MsgStore.
	 */
	public Newsmstext() {
		this.handler = new ChatMessageHandler(this);
	}

	/**
	 * Does nothing while the adapter has not been set yet.
	 */
	public void notifyAdapter() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.smstextnew);

		// This registration is paired with unregisterReceiver in onDestroy. Android throws if a
		// receiver is unregistered without having been registered, so the two must stay balanced.
		smsReceiver = new SmsReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(smsReceiver, myIntentFilter);

		ApplicationBase.getInstance().addActivity(this);
		this.appData = new Data();
		this.appData.openDatabase(this);

		// Guarded so a MsgStore that already exists is not reopened.
		if (this.listLoader == null) {
			this.listLoader = new MsgStore();
			this.listLoader.openDb(this);
		}

		Intent intent = getIntent();
		// The launching intent must carry extras; a null bundle makes the reads below throw.
		Bundle bundle = intent.getExtras();
		this.name = bundle.getString("name");
		this.phone = bundle.getString("phone");

		this.pendingMsg = bundle.getString("msg");
		this.isToCreate = bundle.getString("istoCreate");

		// Trims the phone and drops inner spaces, so " 123 456 " becomes "123456". SmsReceiver
		// compares against this cleaned form.
		if (this.phone != null) {
			this.phone = this.phone.trim();
			this.phone = this.phone.replaceAll(" ", "");
		}

		// History is loaded only when both the logged-in username and the phone are non-empty;
		// otherwise the list stays empty until a send.
		if ((Data.username != null) && (!"".equals(Data.username))
				&& (this.phone != null) && (!"".equals(this.phone))) {
			// The handler is set before the load so the asynchronous result is delivered to this
			// screen with what 0.
			this.listLoader.setHandler(this.handler, 0); //异步取数据
			this.listLoader.loadChatByPhone(Data.username, this.phone); //数据库读取更新View里的东西
		}

		// Both values are read before initViews because initSignViews and updateCounts depend on
		// them.
		this.signature = CallUtils.getSignature(this);
		this.signEnabled = CallUtils.getSignatureState(this);

		initViews(this.name, this.phone);
	}

	public void onResume() {
		super.onResume();

		// Reloads saved credentials when either the username or the password is empty, because
		// sendMessage builds the request from Data.username and Data.passWord.
		if ((Data.username == null) || (Data.username.equals(""))
				|| (Data.passWord == null) || (Data.passWord.equals(""))) {
			Data.loadSaveData(this);
		}

		bindContentWatcher();
	}

	/**
	 * Only the back view reacts: it finishes with RESULT_OK. Any other id does nothing.
	 */
	public void OnClickBar(View paramView) {
		int id = paramView.getId();
		switch (id) {
		case R.id.back:
			setResult(RESULT_OK);
			finish();
		default:
			break;
		}
	}

	/**
	 * paramString1 is the contact name and paramString2 the phone, in the order onCreate passes
	 * them.
	 */
	private void initViews(String paramString1, String paramString2) {
		this.chatList = ((ListView) findViewById(R.id.listchat));
		this.sendTopText = ((TextView) findViewById(R.id.textsendtop));
		this.sendDownText = ((TextView) findViewById(R.id.textsenddown)); //对方号码
		this.callButton = ((ImageButton) findViewById(R.id.newsendcall));
		this.sendButton = ((Button) findViewById(R.id.smssend));
		this.lineLayout2 = (RelativeLayout) findViewById(R.id.linelayout2);
		this.lineLayout4 = (RelativeLayout) findViewById(R.id.linelayout4);
		this.inputLayout = (RelativeLayout) findViewById(R.id.sms_input_layout);

		// The whole input area is GONE (0x8) when the phone is exactly "80000" and VISIBLE
		// otherwise.
		if ("80000".equals(paramString2)) {
			this.inputLayout.setVisibility(0x8);
		} else {
			this.inputLayout.setVisibility(0x0);
		}

		this.countText = ((TextView) findViewById(R.id.smstextnums)); //字数
		this.segmentText = ((TextView) findViewById(R.id.smstextnums1)); //短信条数
		this.emojiButton = ((ImageView) findViewById(R.id.smsjindian));
		this.emojiButton.setOnClickListener(new SmsDictClickListener(this));

		this.contentInput = ((EditText) findViewById(R.id.editSmsContect)); //EditText输入框
		this.contentInput.setOnFocusChangeListener(new Newsmstext.FocusListener());
		this.chatList.setOnScrollListener(new SmsScrollListener(this));

		// An empty or null name hides the top line.
		if ((paramString1 == null) || ("".equals(paramString1))) {
			this.sendTopText.setVisibility(8);
		} else {
			this.sendTopText.setText(paramString1);
		}
		// When the phone equals the name, the phone is shown once as the title and the second line
		// is hidden. When the phone is null, neither line is touched here.
		if (paramString2 != null) {
			if (!(paramString2.equals(paramString1))) {
				this.sendDownText.setText(paramString2);
			} else {
				this.name = paramString2;
				this.sendTopText.setText(paramString2);
				this.sendDownText.setVisibility(8);
			}
		}


		// SmsTemplateClickListener receives the phone first and the name second, the reverse of
		// initViews' parameters.
		this.callButton
				.setOnClickListener(new SmsTemplateClickListener(this, paramString2,
						paramString1));
		bindSendButton();
		initSignViews();
		// Every call adds another InputTextWatcher without removing earlier ones; onResume calls
		// this again.
		bindContentWatcher();
	}

	private void initSignViews() {
		this.signButton = (ImageButton) findViewById(R.id.smsqianm);
		this.saveSignButton = ((Button) findViewById(R.id.smssaveqianm));
		this.sendDownLeftText = ((TextView) findViewById(R.id.textsenddownleft));
		this.sendDownLeftImage = ((ImageView) findViewById(R.id.imgsenddownleft));
		this.signInput = ((EditText) findViewById(R.id.editSmsqianm));
		this.signLayout1 = ((RelativeLayout) findViewById(R.id.relayout1));
		this.signLayout2 = ((RelativeLayout) findViewById(R.id.relayout2));

		// The sign icon shows its selected state only when the enabled flag is "1" and the
		// signature is non-empty. In that case the signature is also prefilled in signInput.
		if ("1".equals(this.signEnabled)) {
			if ((this.signature != null) && (!"".equals(this.signature))) {
				this.signButton.setImageResource(R.drawable.icon_sign_s);

				if (this.signature != null) {
					this.signInput.setText(this.signature);
					try {
						// The cursor goes just before a trailing "]": "abc]" (length 4) puts it at
						// 3. Otherwise it goes at the end. The catch keeps a failing setSelection
						// from stopping the rest of the view setup.
						if (this.signature.endsWith("]")) {
							this.signInput.setSelection(this.signature.length() - 1,
									this.signature.length() - 1);
						} else {
							this.signInput.setSelection(this.signature.length(),
									this.signature.length());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				this.signButton.setImageResource(R.drawable.icon_sign);
			}

		} else {
			this.signButton.setImageResource(R.drawable.icon_sign);
		}

		this.sendDownLeftImage.setOnClickListener(new SmsSignToggleClickListener(this));

		this.signInput.addTextChangedListener(new SmsSignTextWatcher(this));

		this.signButton.setOnClickListener(new SmsSignEditClickListener(this));

		this.saveSignButton.setOnClickListener(new SmsSignSaveClickListener(this));
		
		// On every view setup, which happens once per onCreate, this clears Flash.initialized and
		// broadcasts msgWhat 1 on the MireraService action.
		Flash.initialized = false;
		
		Intent intent = new Intent("com.mirera.androidzb.MireraService");
		intent.putExtra("msgWhat", 1);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	private void bindSendButton() {
		if (this.sendButton != null)
			this.sendButton.setOnClickListener(new SmsSendClickListener(this));
	}

	public static void callSendMessage(Newsmstext smswindow) {
		smswindow.sendMessage();
	}

	/**
	 * Sends the text in contentInput, or pendingMsg on a create launch. The message is shown and
	 * stored at once with status "3", and then either marked "0" when offline or handed to the
	 * HTTP request.
	 */
	private void sendMessage() {
		// On a create launch the passed text replaces whatever the user has typed.
		if (("1".equals(this.isToCreate)) && (this.pendingMsg != null)
				&& (this.contentInput != null)) {
			this.contentInput.setText(this.pendingMsg);
		}

		if (this.contentInput != null) {
			this.messageText = this.contentInput.getText().toString().trim();
		}

		// An empty or whitespace-only message returns without any effect.
		if ((this.messageText != null) && (!"".equals(this.messageText))
				&& (this.messageText.length() > 0)) {
			// Resetting isToCreate means only the first send uses the pending text unsigned. Later
			// sends read the signature from signInput, not from the stored preference, and append
			// it with no separator: "hi" plus "[sig]" gives "hi[sig]".
			if ("1".equals(this.isToCreate)) {
				this.isToCreate = "0";
			} else {
				this.signature = this.signInput.getText().toString().trim();
				if ((this.signature != null) && (!"".equals(this.signature))) {
					this.messageText = (this.messageText + this.signature);
				}
			}

			// Both values are URL-encoded as UTF-8. If encoding throws, msg stays "" and receive
			// stays the raw phone, which is the text "null" when the phone is null.
			String encodeMsg = "";
			String encodeReceive = String.valueOf(this.phone);
			try {
				encodeMsg = URLEncoder.encode(this.messageText, "UTF-8");
				if (this.phone != null) {
					encodeReceive = URLEncoder.encode(this.phone, "UTF-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The message is created with status "1". The value returned by getHint is the key
			// later passed to MsgStore.updateSendStatus.
			ChatMessage message = new ChatMessage("3", CallUtils
					.getCurrentTimeText(), this.messageText,
					R.layout.sms_out_css, currentTimestamp(), this.phone, "1");

			if (this.messages == null) {
				this.messages = new ArrayList();
			}
			// The message appears in the list immediately, before any network result.
			this.messages.add(message);

			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}

			if (this.listLoader != null) {
				this.listLoader.insertMsg(this.name, this.phone,
						message.getText(), message.getSubtitle(), "0", "1",
						"3", Data.username, message
								.getHint());
			}	
			
			// Mirrors the stored row for the list screen. Key index 9 holds the status, which
			// broadcastStatus then sets to "3".
			this.smsData.put(SmsFragment.itemKeys[0], this.name);
			this.smsData.put(SmsFragment.itemKeys[1], this.phone);
			this.smsData.put(SmsFragment.itemKeys[2], message.getText());
			this.smsData.put(SmsFragment.itemKeys[3], "");
			this.smsData.put(SmsFragment.itemKeys[4], "0");
			this.smsData.put(SmsFragment.itemKeys[5], "1");
			this.smsData.put(SmsFragment.itemKeys[6], message.getSubtitle());
			this.smsData.put(SmsFragment.itemKeys[7], currentTimestamp());
			this.smsData.put(SmsFragment.itemKeys[8], message.getHint());
			this.smsData.put(SmsFragment.itemKeys[9], "3");
			
			broadcastStatus("3");

			// When offline, a settings dialog is shown, the stored and in-memory status become
			// "0", and the list screen is told "0". No request is made.
			if (!Data.isNetworkConnected(this)) {
				CallUtils.showNetworkSettingDialog(this);
				if ((message != null) && (this.listLoader != null)) {
					this.listLoader.updateSendStatus(message.getHint(),
							"0");
				}

				message.setStatus("0");

				if (this.adapter != null)
					this.adapter.notifyDataSetChanged();	
				
				broadcastStatus("0");				

			} else {
				// isCanceled is cleared before the request starts. The pwd parameter is an MD5 hex
				// digest of a constant followed by the username and password. Both branches, with
				// or without a comma in the phone, build the same parameters. The reply reaches
				// the handler as what 2.
				this.appData.isCanceled = false;
				if ((this.phone != null) && (this.phone.indexOf(",") > -1)) {
					this.appData.extraParam = ("username="
							+ Data.username + "&pwd="
							+ Data.md5Hex("SALT_PLACEHOLDER" + Data.username + Data.passWord)
							+ "&receive=" + encodeReceive + "&msg="
							+ encodeMsg);

					this.appData.extraParam = CallUtils.appendPadParam(this,
							this.appData.extraParam);

					this.appData.startHttpWithExtra(this, this.handler, "/newinface/sendmsg.asp",
							2, this.appData.extraParam);
				} else {
					this.appData.extraParam = ("username="
							+ Data.username + "&pwd="
							+ Data.md5Hex("SALT_PLACEHOLDER" + Data.username + Data.passWord)
							+ "&receive=" + encodeReceive + "&msg="
							+ encodeMsg);

					this.appData.extraParam = CallUtils.appendPadParam(this,
							this.appData.extraParam);

					this.appData.startHttpWithExtra(this, this.handler, "/newinface/sendmsg.asp",
							2, this.appData.extraParam);
				}
			}

			// Clearing the input and pendingMsg keeps a later send from reusing this text.
			if (this.contentInput != null) {
				this.contentInput.setText("");
			}
			
			this.pendingMsg = "";			
		}
	}

	/**
	 * Writes the status into the shared smsData and broadcasts that map as a one-element list with
	 * tag 2 on the Newsmsmain action.
	 */
	public void broadcastStatus(String status) { //短信列表状态回调
		if (smsData != null) {
			this.smsData.put(SmsFragment.itemKeys[9], status);

			ArrayList<HashMap> smsList = new ArrayList<HashMap>();
			smsList.add(this.smsData);
			Intent intent = new Intent("com.mirera.androidzb.Newsmsmain");
			intent.putExtra("tag", 2);
			intent.putExtra("smsList", smsList);
			ApplicationBase.instance.sendBroadcast(intent);
		}
	}

	/**
	 * Wall-clock milliseconds as a decimal string. It is used both as the message time and as
	 * smsData key index 7.
	 */
	public static String currentTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	private void bindContentWatcher() {
		if (this.contentInput != null)
			this.contentInput.addTextChangedListener(new InputTextWatcher(this));
	}

	public static void callUpdateCounts(Newsmstext smswindow) {
		smswindow.updateCounts();
	}

	/**
	 * The length counts the signature whenever it is non-empty, whatever the enabled flag. Above
	 * 60 characters the segment count is ceil(length / 60) times the number of recipients.
	 * Example: 130 characters to 2 numbers gives 130/60 = 2 with remainder 10, so 3 segments times
	 * 2 = 6, and exactly 120 characters gives 2 times 2 = 4.
	 */
	private void updateCounts() {
		int countLen = 0;

		// Because of trim, input made only of spaces counts as empty and shows zero.
		String content = this.contentInput.getText().toString().trim();
		if ((content == null) || ("".equals(content))) {
			this.countText.setText("0字");
			this.segmentText.setText("0条短信");
		} else {
			if ((this.signature != null) && (!"".equals(this.signature)))
				countLen = content.length() + this.signature.length();
			else {
				countLen = content.length();
			}

			String[] phoneNum = null;
			int phoneNumB = 1;

			// The number of recipients is the count of comma-separated parts, so "a,b,c" gives 3.
			// Java's split drops trailing empty parts, so "a,b," gives 2.
			if ((this.phone != null)
					&& ((phoneNum = this.phone.split(",")) != null)
					&& (phoneNum.length > -1)) {
				phoneNumB = phoneNum.length;
			}

			if (phoneNumB < 1) {
				phoneNumB = 1;
			}

			// At 60 characters or fewer with an active signature, the count is one segment per
			// recipient. Without one, 45 characters to 2 numbers gives (0 + 1) times 2 = 2.
			if (countLen <= 60) {
				if (("1".equals(this.signEnabled))
						&& (this.signature != null)
						&& (!"".equals(this.signature))) {
					this.countText.setText("含签名" + countLen + "字");
					this.segmentText.setText(phoneNumB + "条短信");
				} else {
					this.countText.setText(countLen + "字");
					this.segmentText
							.setText((countLen / 60 + 1)
									* phoneNumB + "条短信");
				}

			} else {
				if (("1".equals(this.signEnabled))
						&& (this.signature != null)
						&& (!"".equals(this.signature))) {
					this.countText.setText("含签名" + countLen + "字");
				} else {
					this.countText.setText(countLen + "字");
				}

				if (countLen % 60 == 0)
					this.segmentText.setText((countLen / 60)
							* phoneNumB + "条短信");
				else
					this.segmentText.setText((countLen / 60 + 1)
							* phoneNumB + "条短信");
			}
		}
	}

	public static void showMessageDialog(Newsmstext smswindow, String strExtra) {
		smswindow.showMessage(strExtra);
	}

	private void showMessage(String strExtra) {
		CallUtils.showMessageDialogWithCallback(this, strExtra, null,
				new MessageDialogCallback(this));
	}

	/**
	 * While the content input has focus, the counters and emoji button are shown and its minimum
	 * height is twice the sign button's height plus 4. On losing focus they are hidden and the
	 * minimum height drops to one sign button height. The heights are 0 until layout has run.
	 */
	class FocusListener implements View.OnFocusChangeListener {//控制 SMSTEXTNUM 显示隐藏
		private FocusListener() {
		}

		public void onFocusChange(View paramView, boolean paramBoolean) {
			if (paramBoolean) {
				Newsmstext.this.countText.setVisibility(0x0);
				Newsmstext.this.segmentText.setVisibility(0x0);
				Newsmstext.this.emojiButton.setVisibility(0x0);
				Newsmstext.getContentInput(Newsmstext.this).setMinHeight(
						(Newsmstext.getSignButton(Newsmstext.this)
								.getHeight()
								* 2) + 4);
				Newsmstext.getContentInput(Newsmstext.this).requestFocus();
			} else {
				Newsmstext.this.countText.setVisibility(0x8);
				Newsmstext.this.segmentText.setVisibility(0x8);
				Newsmstext.this.emojiButton.setVisibility(8);
				Newsmstext.getContentInput(Newsmstext.this).setMinHeight(
						(Newsmstext.getSignButton(Newsmstext.this).getHeight()));
			}
		}
	}

	/**
	 * Shows a two-item choice list. The selection is handled by CopyCallback, which is bound to
	 * groupId.
	 */
	public void showCopyMenu(String title, int childPos,
			String groupId, String text) {
		String[] arrayOfString = {"复制", "取消" };

		CallUtils.showListDialog(this, getString(R.string.newdial_choice),
				arrayOfString, new CopyCallback(this, groupId), false);
	}

	/**
	 * ResendCallback receives childPos and groupId so it can act on the tapped message.
	 */
	public void showResendMenu(String title, int childPos, String groupId) {
		String[] arrayOfString = { "重发", "复制" };

		CallUtils.showListDialog(this, getString(R.string.newdial_choice),
				arrayOfString, new ResendCallback(this, childPos, groupId), true);
	}

	/**
	 * The dialog does not close on an outside touch. A null title keeps the layout's own text.
	 * BadTokenException is caught so that showing it after the activity window is gone only logs
	 * the error.
	 */
	public void showOkDialog(String strExtra, String title) {
		final Dialog dialog = new Dialog(this, R.style.dialogshow);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.showdialog_ok, null, false);

		Button button1 = (Button) contentView.findViewById(R.id.button_ok);
		TextView centerText = (TextView) contentView
				.findViewById(R.id.center_text);
		TextView textTitle = (TextView) contentView
				.findViewById(R.id.texttitle);
		if (title != null)
			textTitle.setText(title);

		centerText.setText(strExtra);

		button1.setOnClickListener(new DismissDialogClickListener(this, 
				dialog));
		try {
			dialog.setContentView(contentView);
			CallUtils.setFullScreenLayout(dialog.getWindow().getAttributes(), this);
			dialog.show();
			Data.setDialogMetrics(dialog, this);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back first closes the signature editor (signLayout2) and returns to signLayout1, returning
	 * false. Only when the editor is not shown does it finish with RESULT_OK and consume the key.
	 * Other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((this.signLayout2 != null)
					&& (this.signLayout1 != null)
					&& (this.signLayout2.isShown())) {
				this.signLayout1.setVisibility(0);
				this.signLayout2.setVisibility(8);
			} else {
				setResult(RESULT_OK);
				finish();
				state = true;
			}
		} else {
			state = super.onKeyDown(keyCode, event);
		}

		return state;
	}

	/**
	 * A result code of 0 (RESULT_CANCELED) returns early and skips the superclass call. Request 88
	 * places the "sms_content" extra into the input.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 0)
			return;
		if (requestCode == 88) {
			if (data != null) {
				String text = data.getStringExtra("sms_content");
				if (this.contentInput != null) {
					this.contentInput.setText(text);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy(){
		// After unregistering, a refresh broadcast is sent so other screens can update their SMS
		// tips.
		unregisterReceiver(smsReceiver);
		sendRefreshBroadcast();
		super.onDestroy();
	}
	
    /**
     * On ACTION_NAME it always clears notification 100001. It reloads the chat only when
     * "phoneNumber" exactly equals this screen's cleaned phone and MsgStore exists, and it resets
     * the handler first so results arrive with what 0.
     */
    class SmsReceiver extends BroadcastReceiver {    
        @Override    
        public void onReceive(Context context, Intent intent) {   
        	
            if(intent.getAction().equals(ACTION_NAME))  {
                DebugLog.logDebug(" 清除通知 ..... ");
            	MyReceiver.clear(100001);
                
                String num = intent.getStringExtra("phoneNumber");
                if(num != null && num.equals(getPhone(Newsmstext.this)) && getListLoader(Newsmstext.this) != null){
                    DebugLog.logDebug(" 刷新列表 ");
                	getListLoader(Newsmstext.this).setHandler(handler, 0); //异步取数据
            		getListLoader(Newsmstext.this).loadChatByPhone(Data.username, getPhone(Newsmstext.this)); //数据库读取更新View里的东西
                }
            }              
        }                      
    }         
    
    /**
     * The broadcast carries only the "sms_tips_refresh_action" action, with no extras.
     */
    private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction("sms_tips_refresh_action");
		sendBroadcast(intent);
	}
}
