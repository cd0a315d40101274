/*
 * Shows the device's contacts as a searchable, letter-indexed list and turns taps on them into
 * calls, message screens, callback requests or deletions. onCreateView wires the views and the
 * adapter, registers a broadcast receiver and starts a background read through ContactManager2.
 * The receiver turns read-finished and change broadcasts into messages for mHandler. The list data
 * lives in the static allContacts and contactList, which every instance shares, and the adapter is
 * bound to allContacts. A short click opens Look_Contact with the contact's numbers, and a long
 * click opens a dialog whose rows are handled by DialogItemClickListener2, which is given this
 * fragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.MireraService;
import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.Look_Contact;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.SendBack;
import com.mirera.androidzb.bean.ContactBean;
import com.mirera.androidzb.bean.LookContactPhoneBean;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseAnimListView;
import com.mirera.select.city.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class ContactFragment extends Fragment implements
		ActionCallback {

	/**
	 * Keys of each contact map, also handed to ContactAdapter; index 0 (NAME) and index 2 (ID) are
	 * the ones read here, in onContactClicked and deleteContactById.
	 */
	public static final String[] CONTACT_KEYS = new String[] { "NAME", "PHONES",
		"ID", "RAW", "SORTKEY", "PINYIN", "LETTERINDEX" };

	/**
	 * Static list shared with allContacts; deleteContactById removes the same index from both, so
	 * the two must hold the same contact at the same position. The footer is shown only while this
	 * list is non-empty.
	 */
	public static List<HashMap<String, Object>> contactList = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Set by operateNumber after trimming and rewriting a leading "+", and by dealCallbackPhone
	 * before a call.
	 */
	public static String lastDialedNumber = "";

	public static boolean isSyncing;
	public static boolean hasPermission;
	public static boolean contactsLoaded;
	public static String[][] sortKeys;
	/** 联系人的数据集合 用来进行搜索 就是文本框删选的地方*/
	public static List<HashMap<String, Object>> allContacts = new ArrayList<HashMap<String, Object>>();
	public static int scrollPosition;
	/**
	 * Values of callMode/callType; MODE_SMS routes to Newsmstext, and dealPhone and
	 * dealCallbackPhone treat any value above 3 as a message when picking error text.
	 */
	public static final int MODE_CALL_NORMAL = 3;
	public static final int MODE_SMS = 4;
	public static final int MODE_CALL_BACK = 5;
	public static final int MODE_CONTACT_CHANGE = 6;
	public static final int MODE_CONTACT_DELETE = 7;
	public View searchView;
	public ImageButton voiceButton;
	public ImageButton dialButton;
	public ImageButton backButton;
	public ImageButton clearButton;
	public TextView callTypeTitle;
	public ArrayList<HashMap<String, Object>> callTypeItems;
	public ArrayList<HashMap<String, Object>> searchResults;
	public SimpleListAdapter callTypeAdapter;
	public HashMap<String, Object> callTypeItem;
	private TextView dialogText = null;
	private SideBar sideBar = null;
	public UserDbApi userDb;
	public ListView callTypeList;
	public Button netButton;
	private View footerView;
	public PinyinHelper3 dataManager;
	public AutoCompleteTextView searchInput;
	public ListView contactListView;
	public Dialog callTypeDialog;
	private FrameLayout keywordLayout = null;
	public ContactReceiver contactReceiver = null;
	public ContactAdapter contactAdapter;
	/**
	 * Created at field initialisation so the receiver and CallUtils.callPhone can post to it as
	 * soon as the view exists.
	 */
	public Handler mHandler = new ContactMessageHandler(this);
	public View callTypeView;
	public TextView loadingText;
	public Button addButton;
	private Button inviteButton;
	public Data data;
	/**联系人显示的标志位*/
	public static int contactShowIndex;
	private boolean pendingRefresh;
	long lastClickTime = 0;
	public boolean isListVisible;

	/**
	 * ACTION_CONTACT_CALL carries an int "index" extra that becomes the handler message's what;
	 * ACTION_CONTACT_READ_FINISHED leads to MSG_CONTACT_REFRESH.
	 */
	public final static String ACTION_CONTACT_CALL = "com.valnerio.Contect";
	public final static int MSG_CONTACT_REFRESH = 500;
	public final static int MSG_CONTACT_UPDATE = 501;
	public final static String ACTION_CONTACT_READ_FINISHED = "action_contact_read_finished";
	public final static String ACTION_CONTACT_PHONE_READ_FINISHED = "action_contact_phone_read_finished";
	public final static String EXTRA_CONTACT_REFRESH_KEY = "contact_refresh_key";

	private String pendingAction = "";
	private String contactName = "";
	private String pendingCallNumber = "";
	public String pendingPhone;
	public String pendingSavePhone;
	public String pendingName;
	public String backCallPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		View v = inflater.inflate(R.layout.contect, container, false);
		// Order matters: setupListeners and initData both use contactListView and loadingText set
		// here, and the load starts last so its broadcast finds the receiver already registered.
		findViews(v);
		setupListeners();
		DebugLog.logError("==========================contact  onCreate initData");
		initData();
		// Reads contacts off the main thread; the task's onPostExecute does nothing, so the screen
		// is not refreshed by the task itself.
		new ContactLoadTask(getActivity()).execute();
		return v;
	}

	private void initData() {
		DebugLog.logError("========================Contect  initData");
		//当 第一次 进入联系人 没有联系人 后台读取完 刷新ｕｉ
		if (contactReceiver == null) {
			// Registering only while the field is null keeps the receiver registered at most once;
			// onDestroy unregisters it and resets the field.
			contactReceiver = new ContactReceiver();
			//注册 广播
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_CONTACT_CALL);
			intentFilter.addAction(ACTION_CONTACT_READ_FINISHED);
			getActivity().registerReceiver(contactReceiver, intentFilter);

		}
		dataManager = new PinyinHelper3();
		data = new Data();
		// This Data instance is reused by showBackCall, which creates one only if this step has
		// not run.
		data.openDatabase(getActivity());
		/**判断联系人的集合是否为null 或者没有联系人*/
		if (allContacts != null && allContacts.size() > 0) {
			// 当有数据时隐藏 “没有据”
			showContactList();
		} else {
			// 没有联系人
			if (contactListView != null && !contactListView.isShown()) {
				contactListView.setVisibility(View.GONE);
			}
			if (loadingText != null) {
				loadingText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void clearPlaceholder() {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Data.loadScreenSize(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Screen size is reloaded on every resume; saved login data is reloaded only when the
		// username or password is null or empty.
		Data.loadScreenSize(getActivity());
		if (Data.username == null || "".equals(Data.username) || Data.passWord == null
				|| "".equals(Data.passWord)) {
			Data.loadSaveData(getActivity());
		}
		DebugLog.logError("=================================contact  onResume");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the system's new-contact screen (AddContactClickListener): the list is read again.
		if (requestCode == 2) {
			MireraService.pendingContent = "0";
			// Only reads the contacts again; the UI follows through the receiver, not through the
			// task.
			new ContactLoadTask(getActivity()).execute();
		}
	}

	@Override
	public void onDestroy() {
		if (contactReceiver != null) {
			// Unregistering happens before super.onDestroy while getActivity() still returns the
			// activity; clearing the field lets a later initData register again.
			getActivity().unregisterReceiver(contactReceiver);
			contactReceiver = null;
		}
		super.onDestroy();
	}

	private void findViews(View v) {
		contactListView = (ListView) v.findViewById(R.id.listcontactsPhone);
		keywordLayout = (FrameLayout) v.findViewById(R.id.keyword_phone_layout);
		// 父布局回到顶部
		keywordLayout.setOnClickListener(new ScrollToTopClickListener(this));

		loadingText = (TextView) v.findViewById(R.id.conloading);
		// The loading text stays visible until showContactList or setListVisibility(0) hides it.
		loadingText.setVisibility(View.VISIBLE);
		loadingText.invalidate();
		// 搜索框布局
		searchView = LayoutInflater.from(getActivity()).inflate(
				R.layout.search_layout, null);
		// 底部邀请布局
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.invite_layout, null);
		searchInput = (AutoCompleteTextView) searchView
				.findViewById(R.id.autocomplete);
		// 搜索框的构造
		searchInput.setThreshold(1);
		searchInput.setDropDownWidth(0);
		if (allContacts != null) {
			searchInput.setHint(getString(R.string.contact_search_num_tips, Integer
					.toString(allContacts.size())));
		}
		// Header and footer are added before setAdapter, which older platform versions require.
		contactListView.addHeaderView(searchView);
		contactListView.addFooterView(footerView);
		// 联系人列表的适配器
		contactAdapter = new ContactAdapter(getActivity(), allContacts,
				CONTACT_KEYS);
		contactListView.setAdapter(contactAdapter);
		searchInput.setAdapter(contactAdapter);
		inviteButton = (Button) footerView.findViewById(R.id.btnInvite);
		netButton = (Button) v.findViewById(R.id.contectnet);
		addButton = (Button) v.findViewById(R.id.contectadd);
		// 字母滑动查找的布局
		dialogText = (TextView) v.findViewById(R.id.dialog_txt);
		sideBar = (SideBar) v.findViewById(R.id.sidrbar);
		sideBar.setTextView(dialogText);
		sideBar.setOnLetterChangeListener(new SideBarListener(this));
		// 隐藏邀请好友，标签
		if (CallUtils.isTablet(getActivity())) {
			footerView.setVisibility(View.GONE);
			inviteButton.setVisibility(View.GONE);
		}

		// 邀请监听事件
		inviteButton.setOnClickListener(new InviteClickListener(this));
		// 网络获取联系人的按钮
		netButton.setOnClickListener(new SyncClickListener(this));
		//添加联系人按钮
		addButton.setOnClickListener(new AddContactClickListener(this));
	}

	private void setupListeners() {
		// listView 事件的监听  item listView 长短按点击事件
		contactListView.setOnItemClickListener(new ContactItemClickListener5(this));
		contactListView.setOnItemLongClickListener(new ContactItemLongClickListener2(this));
	}

	public void showList() {
		DebugLog.logError("contact  onResume showList contactShowIndex="
				+ contactShowIndex);
		// Nothing happens unless contactShowIndex is 0; then the list is refreshed only if
		// contactList has entries, but the progress dialog is dismissed either way.
		if (contactShowIndex != 0) {
		} else {
			if (contactList != null && contactList.size() > 0) {

				DebugLog.logError("contact  onResume showList mHandler.post(mLoadingCons)");
				showContactList();
			}
			CallUtils.dismissProgressDialog();
		}
	}

	private void hideKeyboard() {
		try {
			// Focus is cleared and the soft keyboard hidden with the search view's window token;
			// any exception, such as a detached fragment, is only printed.
			if (searchView != null) {
				searchView.clearFocus();
			}
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchView.getWindowToken(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void checkPermissionAndRefresh() {
		// Shows Data.msgText with a BalanceListener built on this fragment as the callback.
		CallUtils.showMessageDialogWithCallback(getActivity(), Data.msgText, null,
				new BalanceListener(this));
	}

	public void setListVisibility(int index) {
		// Index 0 shows the list and hides the message; 1 hides the list and shows the no-contact
		// text; any other value changes nothing.
		if (index == 0) {
			if (contactListView != null) {
				contactListView.setVisibility(View.VISIBLE);
			}
			if (loadingText != null) {
				loadingText.setVisibility(View.GONE);
			}
		} else if (index == 1) {
			if (contactListView != null) {
				contactListView.setVisibility(View.GONE);
			}
			if (loadingText != null) {
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText(R.string.contact_main_check_nocontact);
			}
		}
	}

	final void showContactList() {
		// Updates the hint with the contact count (120 contacts give a hint formatted with "120")
		// and shows list and footer; an exception, for instance when views are not yet found, is
		// only printed.
		try {
			if (allContacts != null) {
				searchInput.setHint(getString(R.string.contact_search_num_tips, Integer
						.toString(allContacts.size())));
			}
			String keyword = searchInput.getText().toString();
			footerView.setVisibility(View.VISIBLE);
			contactListView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
			contactAdapter.setItems(allContacts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshPhoneList(String[] strings1, String[] strings2) {
		DebugLog.logInfo("Contect changePhoneList修改联系人后的处理");
		// Redraws only when both arrays are non-null and allContacts is non-empty; the arrays'
		// contents are not read, so the list data must already be updated elsewhere.
		if (strings1 != null && strings2 != null) {
			// 第一次进入联系人的 activity 情况是读出 所有的联系人
			if (allContacts != null && allContacts.size() != 0) {
				try {
					contactAdapter.notifyDataSetChanged();
					if (footerView != null) {
						if (contactList != null && contactList.size() > 0) {
							footerView.setVisibility(View.VISIBLE);
						} else {
							footerView.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}	
	/**
	 * 
	 * @param list  要跟新的联系人
	 */
	private void refreshAfterChange(ArrayList<String[]> list) {
		// Same pattern as refreshPhoneList: the argument is only checked for null, the adapter is
		// told to redraw, and the footer follows whether contactList is empty.
		if (list != null) {
			// 第一次进入联系人的 activity 情况是读出 所有的联系人
			if (allContacts != null && allContacts.size() != 0) {
				int count = allContacts.size();
				int listCount = list.size();
				try {
					contactAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (contactList != null && contactList.size() > 0) {
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.GONE);
				}
			}
		}
	}

	final void afterPhoneDeleted(String[] delList) {
		DebugLog.logError("Contect delPhoneList");
		// Redraws after a deletion under the same conditions; the removed ids are not used to
		// change the lists here.
		if (delList != null) {
			// 第一次進入聯系人頁面讀出聯系人
			if (allContacts != null && allContacts.size() != 0) {
				int count = allContacts.size();
				try {
					contactAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (contactList != null && contactList.size() > 0) {
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.GONE);
				}
			}
		}
	}

	void onContactClicked(HashMap<String, Object> item,
			boolean isOnLongClick) {
		// 正在通话时返回到通话界面
		if (CallManager2.callState > 0) {
			CallUtils.startActivity(getActivity(), CallingNewUI.class);
		} else {
			hideKeyboard();
			Object name = item.get(CONTACT_KEYS[0]);
			Object id = item.get(CONTACT_KEYS[2]);
			if (name != null && id != null) {
				String strname = name.toString();
				String contactid = id.toString();
				// The contact's numbers come fresh from the database by id rather than from the
				// list map; a missing record shows a toast and nothing else.
				ContactBean detail = DatabaseUtil.getInstance()
						.getContactDetail(getActivity(), contactid);
				if (detail == null) {
					Toast.makeText(getActivity(), R.string.contact_phoneIsNotExist_tips,
							Toast.LENGTH_LONG).show();
				} else {
					String countTemp = detail.getStrPhones();
					Log.e("Contact info", "Contact info name =" + strname + " numbers = "
							+ countTemp);
					// 长按显示对话框
					if (isOnLongClick) {
						showContactActionDialog(getActivity(), strname, countTemp,
								contactid);
					} else{ //跳转到Look_Contact界面
						ArrayList<LookContactPhoneBean> list = new ArrayList<LookContactPhoneBean>();
						LookContactPhoneBean lookContactPhoneBean;
						//根据保存联系人时所用分隔符分割
						ArrayList<String> phones = Data.splitPhones(countTemp);
						if (phones != null && phones.size() != 0) {
							for (int i = 0; i < phones.size(); i++) {
								String phone = phones.get(i);
								// The normalized number is used for the area lookup and the mobile
								// check, while the bean keeps the number as stored.
								String loc = Data.getAreaName(CallUtils.normalizePhone(phone));
								lookContactPhoneBean = new LookContactPhoneBean();
								lookContactPhoneBean.setPhoneNum(phone); //不带分隔符的回传
								lookContactPhoneBean.setPhoneNumGuiShuDi(loc);
								lookContactPhoneBean.setContactName(strname);
								lookContactPhoneBean.setIsChoosePhone("2");
								// Phone type becomes "1" for a number that CallUtils.isMobile
								// accepts and "2" otherwise.
								if(CallUtils.isMobile(CallUtils.normalizePhone(phone))){
									lookContactPhoneBean.setPhoneType("1");
								}else{
									lookContactPhoneBean.setPhoneType("2");
								}
								list.add(lookContactPhoneBean);
							}	
							Intent intent = new Intent();
							// The bean list travels as a Serializable extra, so
							// LookContactPhoneBean must be serializable for the intent to be
							// built.
							intent.putExtra("lookContactPhoneBeans", list);
							intent.putExtra("contactID", contactid);
							intent.putExtra("contactName", strname);
							intent.putExtra("flag", "0");
							intent.setClass(getActivity(), Look_Contact.class);
							startActivity(intent);
						}
					}
				}
			}
		}
	}

	public void showContactActionDialog(Activity context, String name, String numbers,
			String contactid) {
		DebugLog.logInfo("ContactTongbuNetlook  showCallType");
		callTypeDialog = new Dialog(context, R.style.mydialog);
		callTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		callTypeDialog.setCanceledOnTouchOutside(true);
		callTypeView = LayoutInflater.from(getActivity()).inflate(
				R.layout.showdialog_call_list_click, null, false);
		Button closeButton = (Button) callTypeView
				.findViewById(R.id.text_close);
		closeButton.setOnClickListener(new CancelClickListener3(this));
		callTypeList = (ListView) callTypeView.findViewById(R.id.dialoglist);
		callTypeList.setCacheColorHint(0);
		// Rows are added in a fixed order, call at position 0, message at 1, delete at 2, each
		// with ItemTextB and ItemTextS mapped to textbig and textsmall.
		callTypeItems = new ArrayList<HashMap<String, Object>>();
		// 标题 显示姓名 电话号码
		callTypeTitle = (TextView) callTypeView.findViewById(R.id.texttitle);
		callTypeTitle.setText(name + "(" + numbers + ")");
		// 弹出框第一个listView 的item
		callTypeItem = new HashMap<String, Object>();

		callTypeItem.put("ItemTextB",getString(R.string.contact_main_to_call));
		// 拨打提示文字
		callTypeItem.put("ItemTextS", getString(R.string.contact_main_toCall_tips));
		callTypeItems.add(callTypeItem);
		// second item
		callTypeItem = new HashMap<String, Object>();
		callTypeItem.put("ItemTextB", getString(R.string.contact_main_to_msg));
		// 短信提示文字
		callTypeItem.put("ItemTextS", getString(R.string.contact_main_toMsg_tips));
		callTypeItems.add(callTypeItem);
		callTypeItem = new HashMap<String, Object>();
		
		callTypeItem.put("ItemTextB", getString(R.string.contact_main_delete_onebady));
		callTypeItem.put("ItemTextS", "");

		callTypeItems.add(callTypeItem);
		// 给dialog 的list设置适配器
		callTypeAdapter = new SimpleListAdapter(context,
				callTypeItems, R.layout.showdialog_call_list_click_listview_item,
				new String[] { "ItemTextB", "ItemTextS" }, new int[] {
						R.id.textbig, R.id.textsmall });
		callTypeList.setAdapter(callTypeAdapter);

		callTypeList.setVisibility(View.VISIBLE);
		ListViewUtils.setListViewHeight(callTypeList);
		// The click listener is given the raw numbers string, name and id, so row handling does
		// not read the dialog's views.
		callTypeList.setOnItemClickListener(new DialogItemClickListener2(
				this, numbers, name, contactid));
		try {
			// Content is set before show and metrics are applied after it; a failure, for example
			// with a finishing activity, is only printed.
			callTypeDialog.setContentView(callTypeView);
			CallUtils.setFullScreenLayout(
					callTypeDialog.getWindow().getAttributes(), getActivity());
			callTypeDialog.show();
			Data.setDialogMetrics(callTypeDialog, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	// Onclick 和  longClick会处理
	public void operateNumber(String numberGroup, String name, String savePhone, int callMode) {
		DebugLog.logInfo("OperateNumber number=" + numberGroup);
		DebugLog.logInfo("OperateNumber name=" + name);
		// Spaces are removed before any check, so "  " becomes empty and shows the phone-error
		// dialog.
		numberGroup = numberGroup.replace(" ", "");
		//号码 为null或者为空
		if (numberGroup == null || "".equals(numberGroup)) {
			CallUtils.showMessageDialog(getActivity(), getString(R.string.contact_main_phone_error), null);
		} else {
			// 一个号码组 多个号码的情况
			if (numberGroup.lastIndexOf("|") > 0) {
				//存在多个. 按照分隔符拆分此字符串
				String[] numberArray = Data.split(numberGroup, "|");
				CallUtils.showListDialog(getActivity(), getString(R.string.newdial_choice),
						numberArray, new PhoneSelectListener(this, numberArray,
								name, savePhone, callMode), true);
			} else {
				// 只有一个号码
				lastDialedNumber = numberGroup.trim();
				//去掉号码前后空格, 以+开头的号码改为00开头
				String tempDialNum = lastDialedNumber;

				// A leading "+" becomes "00": "+123" is dialed as "00123", while tempDialNum keeps
				// "+123" and is passed on as the last argument.
				if (lastDialedNumber.startsWith("+")) {
					tempDialNum = lastDialedNumber;
					lastDialedNumber = "00" + lastDialedNumber.substring(1, lastDialedNumber.length());//截取字符串
				}
				checkNumber(name, lastDialedNumber, savePhone, callMode, tempDialNum);
			}
		}
	}

	//  ext为假呼或者 正确号码  点击联系人中的电话按钮
	final void checkNumber(String name, String ext, String savePhone, int callMode, String tempDialNum) {
		DebugLog.logInfo("CheckNumber strName=" + name);
		DebugLog.logInfo("CheckNumber strPhone=" + ext);
		DebugLog.logInfo("CheckNumber savePhone=" + tempDialNum);
		//判断网络的连接状态
		if (!Data.isNetworkConnected(getActivity())) {
			CallUtils.showNetworkSettingDialog(getActivity());
		} else if (callMode == MODE_SMS) {
			HashMap<String, String> extras = new HashMap<String, String>();
			extras.put("name", name);
			extras.put("phone", ext);
			CallUtils.startActivityWithExtras(getActivity(), Newsmstext.class, extras, false);
		} else {
			// Calls pass tempDialNum, the number as written before the "+" rewrite, along with the
			// dialed number ext.
			CallUtils.callPhone(getActivity(), name, ext, mHandler, 0, tempDialNum);
		}
	}
	/**
	 * 改变了 CallType类型
	 * @param selectIndex
	 */
	private int resolveCallType(int selectIndex) {
		//重新判断拨打方式
		if (selectIndex == 0) { //判断呼叫的模式
			if (Data.dialStyle == 1) {
				selectIndex = 1;
			} else if (Data.dialStyle == 2) {
				selectIndex = 2;
			} else if (Data.dialStyle == 3) {
				if (Data.getNetworkType(getActivity()) < 2) {
					selectIndex = 1;
				} else {
					selectIndex = 2;
				}
			}
		}
		return selectIndex;
	}

	/**
	 * 
	 * @param name 名字
	 * @param callType 类型 4为短信
	 * @param phone
	 * @param savePhone
	 */
	private void dealPhone(String name, int callType, String phone, String savePhone) {
		DebugLog.logInfo("dealPhone strName=" + name);
		DebugLog.logInfo("dealPhone strPhone=" + phone);
		DebugLog.logInfo("dealPhone savePhone=" + savePhone);
		//判断字符串长度是否合法
		if (phone.length() < 11) {
			String lastStr;
			if (callType > 3) {
				lastStr = getString(R.string.contact_main_sendPhone_error, phone);
			} else {
				lastStr = getString(R.string.contact_main_callPhone_error, phone);
			}
			CallUtils.showMessageDialog(getActivity(), lastStr, null);
		} else if (!Data.isNetworkConnected(getActivity())) {
			CallUtils.showNetworkSettingDialog(getActivity());
		} else if (callType == MODE_SMS) { 
			HashMap<String, String> extras = new HashMap<String, String>();
			extras.put("name", name);
			extras.put("phone", phone);
			CallUtils.startActivityWithExtras(getActivity(), Newsmstext.class, extras, false);
		} else {
			CallUtils.callPhone(getActivity(), name, phone, mHandler, 0, savePhone);
		}
	}

	/** 座机模式 是否可以拨打号码  type=4 为短信*/
	private void dealCallbackPhone(String name, int callType, String phone, String savePhone) {
		DebugLog.logInfo("dealZuoJi strName=" + name);
		DebugLog.logInfo("dealZuoJi strPhone=" + phone);
		DebugLog.logInfo("dealZuoJi savePhone=" + savePhone);
		// Only numbers that CallUtils.isSpecialNumber accepts can go further; messages to them are
		// always refused.
		if (CallUtils.isSpecialNumber(phone)) { //特殊的电话号码
			if (callType == MODE_SMS) {
				String msg = getString(R.string.contact_main_sendPhone_error, phone);
				CallUtils.showMessageDialog(getActivity(), msg, null);
			} else {
				String dialCaller = CallUtils.getDialQuhao(getActivity());
				// Calls need a local area code from getDialQuhao; when it is missing a dialog to
				// set it is shown instead of dialing.
				if (dialCaller == null || "".equals(dialCaller)) {
					CallUtils.showLocalAreaCodeDialog(getActivity());
				} else {
					lastDialedNumber = phone;
					CallUtils.callPhone(getActivity(), name, lastDialedNumber, mHandler, 0, savePhone);
				}
			}
		}else {
			String tips;
			if (callType > 3) {
				tips = getString(R.string.contact_main_sendPhone_error, phone);
			} else {
				// Calls to other numbers are refused with text asking for an area code.
				tips = getString(R.string.contact_main_callPhone_error_addCode, phone);
			}
			CallUtils.showMessageDialog(getActivity(), tips, null);
		}
	}

	/**
	 * 删除本地联系人的操作
	 * @param id
	 * @return
	 */
	final boolean deletePhoneContact(String id) {
		DebugLog.logError("Contect deletePhoneContact");
		boolean success = false;
		try {
			// A non-numeric id throws NumberFormatException, which is caught, so the method
			// returns false.
			long uid = Long.parseLong(id);
			Uri uri = null;
			// 不同版本调用不同的uri
			if (Flash.launchFlag < 6) {
				uri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, uid);
			} else {
				uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, uid);
			}
			int result = getActivity().getContentResolver().delete(uri, null, null);
			// True only when the resolver reports at least one deleted row.
			success = result > 0 ? true : false;
			DebugLog.logError("Contect deletePhoneContact rows=" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	final void confirmDeleteContact(String id, final String savePhone) {
		// OK/cancel dialog; the confirm action goes to a ContactSyncListener built with this
		// fragment and savePhone.
		CallUtils.showOkCancelDialog(getActivity(),
				getString(R.string.contact_main_dialog_delete),
				getString(R.string.more_cancel),
				getString(R.string.contact_main_dialog_tips), null,
				new ContactSyncListener(this, savePhone), null);
	}

	final void deleteContactById(String contactId) {
		// An empty or null id does nothing, and with an empty contactList no database or list
		// change happens.
		if (!TextUtils.isEmpty(contactId)) {
			if (contactList != null && allContacts != null) {

				int contactSize = contactList.size();
				if (contactSize > 0) {
					// The user database is opened lazily on first deletion and kept in userDb for
					// later calls.
					if (userDb == null) {
						userDb = new UserDbApi();
						userDb.openDatabase(getActivity());
					}
					try {
						// A database failure is logged and the in-memory lists are still updated.
						userDb.deleteUser(contactId);
					} catch (Exception e1) {
						e1.printStackTrace();
						DebugLog
								.logErrorTag("AliLog", "--------------contact"
										+ "----3400-----dbUser.insertUser="
										+ "=========ERROR==========");
					}
					for (int i = 0; i < contactSize; i++) {

						try {
							HashMap<String, Object> item = contactList.get(i);
							if (item != null) {
								// A map without an ID throws here; the surrounding catch skips
								// that entry and the search continues.
								String itemid = item.get(CONTACT_KEYS[2]).toString();
								if (contactId != null && contactId.equals(itemid)) {
									try {
										contactList.remove(i);
										allContacts.remove(i);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Only the first matching entry is removed, and stopping here
									// avoids reading shifted indices after the removal.
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(11);
				}
				// Set whenever both lists exist, even when contactList was empty.
				MireraService.pendingContent = "0";
			}
		}
	}

	final void showBackCall(String name, String phone, String savePhone) {
		// The dial screen's search text is set only to a real name, not empty and not equal to the
		// number itself.
		if (name != null && !"".equals(name) && !name.equals(phone)) {
			DialFragment.searchText = name;
		}
		backCallPhone = phone;
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("SendBackName", name);
		extras.put("SendBackPhone", phone);
		if (data == null) {
			data = new Data();
		}
		DebugLog.logInfo("Contect showBackCall  addCallNum");
		// The number is recorded with type "5" and savePhone before the callback screen opens.
		data.addCallNum(getActivity(), phone, "5", savePhone);
		CallUtils.startContextActivityWithExtras(getActivity(),
				SendBack.class, extras);
	}

	public static ArrayList<ArrayList<Integer>> toAsciiCodes(String sequence) {
		// Any '1', '0', '*' or '#' makes the result null; a null sequence throws.
		if (sequence.indexOf("1") > -1 || sequence.indexOf("0") > -1
				||sequence.indexOf("*")>-1||sequence.indexOf("#")>-1) {
			return null;
		}
		char[] code = sequence.toCharArray();
		ArrayList<ArrayList<Integer>> codeList = new ArrayList<ArrayList<Integer>>(sequence
				.length());
		// Each character gets its own list, so the result is as long as the input: "AB" gives
		// [[65],[66]], the letters' char codes, while '2' or a lowercase letter gives an empty
		// list.
		for (int i = 0; i < code.length; i++) {
			ArrayList<Integer> keyCodes = new ArrayList<Integer>(3);
			switch (code[i]) {
			case 'A':
				keyCodes.add(65);
				break;
			case 'B':
				keyCodes.add(66);
				break;
			case 'C':
				keyCodes.add(67);
				break;
			case 'D':
				keyCodes.add(68);
				break;
			case 'E':
				keyCodes.add(69);
				break;
			case 'F':
				keyCodes.add(70);
				break;
			case 'G':
				keyCodes.add(71);
				break;
			case 'H':
				keyCodes.add(72);
				break;
			case 'I':
				keyCodes.add(73);
				break;
			case 'J':
				keyCodes.add(74);
				break;
			case 'K':
				keyCodes.add(75);
				break;
			case 'L':
				keyCodes.add(76);
				break;
			case 'M':
				keyCodes.add(77);
				break;
			case 'N':
				keyCodes.add(78);
				break;
			case 'O':
				keyCodes.add(79);
				break;
			case 'P':
				keyCodes.add(80);
				break;
			case 'Q':
				keyCodes.add(81);
				break;
			case 'R':
				keyCodes.add(82);
				break;
			case 'S':
				keyCodes.add(83);
				break;
			case 'T':
				keyCodes.add(84);
				break;
			case 'U':
				keyCodes.add(85);
				break;
			case 'V':
				keyCodes.add(86);
				break;
			case 'W':
				keyCodes.add(87);
				break;
			case 'X':
				keyCodes.add(88);
				break;
			case 'Y':
				keyCodes.add(89);
				break;
			case 'Z':
				keyCodes.add(90);
				break;
			}
			codeList.add(keyCodes);
		}
		return codeList;
	}

	private void loadContactsAsync(String[] operate) {
		// Starts a SaveContactThread with the operation array only when contactList exists.
		if (contactList != null) {
			new SaveContactThread(this, operate).start();
		}
	}
	
	/**
	 * Inner class, so it holds the fragment; doInBackground only asks ContactManager2 to read the
	 * contacts, and onPostExecute adds nothing.
	 */
	class ContactLoadTask extends AsyncTask<Void, Void, Void> {
		Context context = null;
		List<HashMap<String, Object>>	contacts = null;
		
		public ContactLoadTask(Context mContext) {
			context = mContext;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			//读取所有联系人信息和电话号码
			ContactManager2.getInstance().refreshContacts(context);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	class ContactReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			DebugLog.logError("Contect MyContectReceiver action=" + action);
			// 操作本操纵联系人的时候需要广播刷新ｕｉ
			if (ACTION_CONTACT_CALL.equals(action)) {
				int index = intent.getIntExtra("index", -1);
				DebugLog.logError("Contect MyContectReceiver index=" + index);
				// A missing "index" extra defaults to -1 and the broadcast is dropped.
				if (index != -1) {
					Message msg = new Message();
					msg.what = index;
					// Indexes 13 and 4 send a message with no payload; any index not listed also
					// sends what alone.
					if (index == 13 || index == 4) { //读取成功最后一段   和没有联系人
					} else if (index == 8 || index == 9 || index == 5) { //修改联系人广播
						String[] addcon = intent.getStringArrayExtra("addcon");
						msg.obj = addcon;
					} else if (index == 7) { //删除联系人
						String[] dellist = intent.getStringArrayExtra("dellist");
						msg.obj = dellist;
						DebugLog.logError("Contect MyContectReceiver dellist="
								+ dellist);
					} else if (index == 6) { //改变联系人
						// For a change, the deleted ids go first and the added ones second in the
						// list, so the handler must read them in that order.
						String[] dellist = intent.getStringArrayExtra("changedel");
						String[] addList = intent.getStringArrayExtra("changecon");
						ArrayList<String[]> objList = new ArrayList<String[]>();
						objList.add(dellist);
						objList.add(addList);
						msg.obj = objList;
					}

					DebugLog.logError("Contect MyContectReceiver sendMessage what="
							+ index);
					mHandler.sendMessage(msg);
				}
			} else if (ACTION_CONTACT_READ_FINISHED.equals(action)) {
				//联系人读取通知刷新UI
				Log.e("readContacts1 ===", "联系人刷新通知  arrayListPhone.size()===== "
						+ allContacts.size());
				// Read completion only asks the handler to refresh; the data itself is already in
				// the static lists.
				mHandler.sendEmptyMessage(MSG_CONTACT_REFRESH);
			}
		}
	}

	@Override
	public void animateChildren(int position) {
		// These animation callbacks do nothing unless the list view is a BaseAnimListView, to
		// which they are passed on unchanged.
		if (contactListView instanceof BaseAnimListView) {
			((BaseAnimListView) contactListView).animateChildren(position);
		}
	}

	@Override
	public void animateChildrenScaled(float scale, int scrollTop, int listHeight) {
		if (contactListView instanceof BaseAnimListView) {
			((BaseAnimListView) contactListView).animateChildrenScaled(scale, scrollTop, listHeight);
		}
	}

	@Override
	public void animateChildrenWithCount(int mode, int delay) {
		if (contactListView instanceof BaseAnimListView) {
			((BaseAnimListView) contactListView).animateChildrenWithCount(mode, delay);
		}
	}
}
