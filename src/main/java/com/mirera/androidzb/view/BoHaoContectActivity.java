/*
 * Shows the device contacts in a searchable list and lets the user pick a number or call, message
 * or delete a contact. onCreate registers a broadcast receiver, builds the views, then fills
 * contactList from a copy of ContactFragment.allContacts. One adapter serves both the list and the
 * search box. Item clicks either return a number to the caller, open a detail screen, or open an
 * options dialog. A number to call is cleaned by dialNumber and placeCall, which pick a dial mode
 * from Data.dialStyle and the network type and may add a local area code. dispatchCall then starts
 * the calling, call-back or SMS screen. Contact-change broadcasts become messages for mHandler,
 * and finish unregisters the receiver.
 */
package com.mirera.androidzb.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.Look_Contact;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.SendBack;
import com.mirera.androidzb.bean.ContactBean;
import com.mirera.androidzb.bean.LookContactPhoneBean;
import com.mirera.androidzb.pad.R;
import com.mirera.select.city.SideBar;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BalanceCheckCallback;
import unnamed.CallUtils;
import unnamed.CancelClickListener4;
import unnamed.ContactAdapter;
import unnamed.ContactFragment;
import unnamed.ContactItemClickListener6;
import unnamed.ContactItemLongClickListener3;
import unnamed.ContactMenuClickListener;
import unnamed.ContactOptionsClickListener;
import unnamed.ContactPickCallback;
import unnamed.ContactReloadCallback;
import unnamed.ContactReloadOnConfirmCallback;
import unnamed.ContactSelectCallback;
import unnamed.ContactSyncCallback;
import unnamed.DatabaseUtil;
import unnamed.DebugLog;
import unnamed.DialFragment;
import unnamed.DismissClickListener2;
import unnamed.FinishClickListener;
import unnamed.ListViewUtils;
import unnamed.PinyinHelper3;
import unnamed.SideBarLetterListener;
import unnamed.SimpleListAdapter;
import unnamed.BoHaoContactHandler;

/**
 * Listener and callback objects are built with this activity as their argument, and the static
 * ...For methods below let outside callers run its private operations.
 */
@SuppressLint("NewApi") public class BoHaoContectActivity extends BaseActivity {

    private TextView dialogTextView = null;
    private SideBar sideBar = null;

    public static boolean pendingCallFlag = false;

    public boolean pendingFlag;

    public String pendingNumber;

    public String fromActivity = null;
    public Intent intent = null;
    public PinyinHelper3 contactHelper ;
    /**
     * A copy of the shared contact snapshot, so removing rows here leaves
     * ContactFragment.allContacts unchanged; it stays null when the snapshot is empty at load
     * time.
     */
    public ArrayList<HashMap<String, Object>> contactList;
    public static final int MODE_CALL_NET=3;
    public static final int MODE_SEND_SMS = 4;
    public static final int MODE_DELETE_CONFIRM = 5;
    public static final int MODE_CHANGE_CONTACT = 6;
    public static final int MODE_ADD_CONTACT = 7;
    /**
     * Registered in onCreate and unregistered in finish, where it is then set to null.
     */
    public ContactActionReceiver contactReceive = null;
    public Data dataManager;
    public static boolean isSmsMode = false;
    public static boolean isDialMode = false;
    public ContactAdapter contactAdapter;
    public static int lastIndex;
    public HashMap<String, Object> itemMap;
    public String sendBackPhone;
    /**
     * Static, so it keeps the last number resolved by dialNumber or placeCall (with any added area
     * code) across instances.
     */
    public static String lastDialedNumber = "";
    public String lastContactName;
    public String lastContactId;
    public static String[][] contactArray;

    /**
     * Sent to mHandler when the "action_contact_read_finished" broadcast arrives, next to the
     * numeric index codes the receiver forwards.
     */
    private final int readFinishedWhat = 10001;

    /**
     * Gets the receiver's messages and code 11 from removeContactFromList, and is given this
     * activity to act on.
     */
    public Handler mHandler = new BoHaoContactHandler(this);

    /**
     * Read from the launching intent's "flag" extra in loadContactList, passed on to Look_Contact,
     * and exposed through getFlag.
     */
    private String flag;

    public BaseAnimListView contactListView;
    public TextView loadingText;
    public Button netButton;
    public Button addButton;
    public TextView topTitleText;
    public Button backButton;

    public View searchHeaderView;
    public AutoCompleteTextView searchEdit;

    public FrameLayout frameLayout;
    /**
     * Holds only the latest options dialog; each show...Dialog call replaces it and dialogView,
     * and releaseResources dismisses it.
     */
    public Dialog callDialog;
    //弹出框的按钮
    public ImageButton callImageButton;
    public ImageButton smsImageButton;
    public ImageButton deleteImageButton;
    public ImageButton backImageButton;
    public ListView dialogListView;
    public TextView dialogTitleText;
    public View dialogView;
    //弹出框的选项
    public ArrayList<HashMap<String, Object>> dialogItems;
    public HashMap<String, Object> tempItemMap;
    public SimpleListAdapter dialogAdapter;

    public static int lastSelectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contect);

        // The receiver is registered before the views exist, so a broadcast can reach mHandler
        // before the list is filled.
        contactReceive = new ContactActionReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(CONTACT_ACTION);
        filter.addAction("action_contact_read_finished");

        registerReceiver(contactReceive, filter);

        intent = getIntent();
        // CONTACT_KEY names the extra that tells which screen opened this one.
        fromActivity = intent.getStringExtra(CONTACT_KEY);
        contactHelper = new PinyinHelper3();
        dataManager = new Data();
        // The opened database is what dispatchCall checks before it logs a placed call.
        dataManager.openDatabase(this);

        // Order matters: bindListeners and loadContactList use the list view, search box and
        // loading text that initView looks up.
        initView();
        bindListeners();
        loadContactList();
    }


    //加载基本联系人
    private void loadContactList() {
        // This local intent hides the field of the same name.
        Intent intent = getIntent();
        if (null != intent) {
            flag = intent.getStringExtra("flag");
        }
        // Saved login data is reloaded only when the user name or password is missing.
        if (TextUtils.isEmpty(Data.username) || TextUtils.isEmpty(Data.passWord)) {
            Data.loadSaveData(this);
        }
        // A new list is used, so later removals change only this screen's copy and not the shared
        // list (the row maps are still shared).
        if (null != ContactFragment.allContacts && ContactFragment.allContacts.size() > 0) {
            contactList = new ArrayList<HashMap<String, Object>>();
            contactList.addAll(ContactFragment.allContacts);
        }
        // If the snapshot was empty on the first load, the adapter gets a null list here.
        contactAdapter = new ContactAdapter(this, contactList, COLUMN_KEYS);
        contactListView.setAdapter(contactAdapter);
        // The search box uses the same adapter, so its suggestions come from the same rows as the
        // list.
        searchEdit.setAdapter(contactAdapter);
        // With no contacts the list keeps its layout visibility and the loading text (already
        // visible from initView) changes to the no-contact message.
        if (null != contactList && contactList.size() > 0) {
            contactListView.setVisibility(View.VISIBLE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.contact_main_check_nocontact);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The screen size is re-read whenever the activity gets a new intent and whenever it
        // pauses.
        Data.loadScreenSize(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Data.loadScreenSize(this);
    }

    /**
     * Dismisses the last options dialog, drops its view's drawing cache, then runs the base
     * class's destroy logic.
     */
    public void releaseResources() {
        if (null != callDialog) {
            callDialog.dismiss();
        }
        if (null != dialogView) {
            dialogView.destroyDrawingCache();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The null check and reset stop a second finish call from unregistering again, which would
        // throw IllegalArgumentException.
        if (null != contactReceive) {
            unregisterReceiver(contactReceive);
            contactReceive = null;
        }
        super.finish();
    }

    private void initView() {
        contactListView = (BaseAnimListView) findViewById(R.id.listcontactsPhone);
        // A transparent cache color hint lets the list's background show while it scrolls.
        contactListView.setCacheColorHint(0);
        loadingText = (TextView) findViewById(R.id.conloading);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.invalidate();

        searchHeaderView = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        searchEdit = (AutoCompleteTextView) searchHeaderView.findViewById(R.id.autocomplete);
        // Suggestions start after the first typed character.
        searchEdit.setThreshold(1);
        searchEdit.setDropDownWidth(0);
        searchEdit.setHint("请输入拼音,姓名,号码搜索联系人");
        // The search box is a list header, so position 0 of the list view belongs to it and
        // contact rows start at position 1.
        contactListView.addHeaderView(searchHeaderView);

        netButton = (Button) findViewById(R.id.contectnet);
        addButton = (Button) findViewById(R.id.contectadd);
        backButton = (Button) findViewById(R.id.back);
        topTitleText = (TextView) findViewById(R.id.textsendtop);
        // Only the back button stays visible in the title bar.
        addButton.setVisibility(View.GONE);
        netButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        topTitleText.setText(R.string.dial_qqList_add_contect_title);

        backButton.setOnClickListener(new FinishClickListener(this));

        dialogTextView = (TextView) findViewById(R.id.dialog_txt);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // The side bar shows the touched letter in dialogTextView; SideBarLetterListener reacts
        // when the letter changes.
        sideBar.setTextView(dialogTextView);
        sideBar.setOnLetterChangeListener(new SideBarLetterListener(this));
    }

    private void bindListeners() {
        contactListView.setOnItemClickListener(new ContactItemClickListener6(this));
        contactListView.setOnItemLongClickListener(new ContactItemLongClickListener3(this));
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        try {
            // Only clearFocus is guarded. A null header still fails at getWindowToken, and that
            // ends in the catch block.
            if (null != searchHeaderView) {
                searchHeaderView.clearFocus();
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchHeaderView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showConfirmDialog() {
        // Shows the shared Data.msgText message; BalanceCheckCallback handles the dialog's
        // response.
        CallUtils.showMessageDialogWithCallback(this, Data.msgText,
                null, new BalanceCheckCallback(this));
    }

    // 显示列表框(设置打电话，发短信，删除等)
    private void handleItemClick(HashMap<String, Object> itemMap, boolean showMenu) {
        try {
            hideKeyboard();
            // COLUMN_KEYS[0] is NAME and [2] is ID; a missing key throws a NullPointerException,
            // which the outer catch only prints.
            String name = itemMap.get(COLUMN_KEYS[0]).toString();
            String id = itemMap.get(COLUMN_KEYS[2]).toString();
            // Numbers come from a fresh database lookup by id, not from the list row, so a deleted
            // contact shows the not-exist toast.
            ContactBean contactBean = DatabaseUtil.getInstance().getContactDetail(this, id);
            if (null == contactBean) {
                Toast.makeText(this, R.string.contact_phoneIsNotExist_tips,
                        Toast.LENGTH_LONG).show();
                return;
            }
            String phones = contactBean.getStrPhones();
            Log.e("Contact info", "Contact info name =" + name + " numbers = " + phones);

            DebugLog.logInfo("Contect selectItemInfo flag=" + flag);
            if (showMenu == false) {
                ArrayList<LookContactPhoneBean> lookContactPhoneBeans = new ArrayList<LookContactPhoneBean>();

                // 将phones分割加入到lookContactPhoneBeans
                ArrayList<String> phoneLists = Data.splitPhones(phones);
                // A contact with no numbers is silently ignored.
                if (null == phoneLists || phoneLists.size() == 0) {
                    return;
                }
                ArrayList<String> string_phones = phoneLists;
                for (int i = 0; i < string_phones.size(); i++) {
                    String phone = string_phones.get(i);
                    String phoneNumGuiShuDi = Data.getAreaName(phone);
                    LookContactPhoneBean lookContactPhoneBean1 = new LookContactPhoneBean();
                    lookContactPhoneBean1.setPhoneNum(phone);
                    lookContactPhoneBean1.setPhoneNumGuiShuDi(phoneNumGuiShuDi);
                    lookContactPhoneBean1.setContactName(name);
                    // Each number gets its area name, the contact name, a choose marker "2", and a
                    // type of "1" for mobile or "2" otherwise.
                    lookContactPhoneBean1.setIsChoosePhone("2");
                    // The mobile test runs on the normalized number, while the bean keeps the
                    // number as stored.
                    if (CallUtils.isMobile(CallUtils.normalizePhone(phone))) {
                        lookContactPhoneBean1.setPhoneType("1");
                    } else {
                        lookContactPhoneBean1.setPhoneType("2");
                    }
                    lookContactPhoneBeans.add(lookContactPhoneBean1);
                }
                Intent intent = new Intent();
                intent.putExtra("lookContactPhoneBeans", lookContactPhoneBeans);
                intent.putExtra("contactID", id);
                intent.putExtra("contactName", name);
                intent.putExtra("flag", flag);
                intent.setClass(this, Look_Contact.class);
                startActivity(intent);
            } else {
                // A dial style already set gives the three-item menu; with dialStyle 0 or less,
                // the five-item menu listing each dial mode is shown.
                if (Data.dialStyle > 0) {
                    showCallOptionsDialog(this, name, phones, id);      //已设置拨打方式，只展示拨打选项
                } else {
                    showSimpleCallDialog(this, name, phones, id);       //未设置拨打方式，展示各拨打方式
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通话选项框
    public void showCallOptionsDialog(Activity context, String name, String phones, String id) {
        // Each call builds a new dialog and replaces the callDialog, dialogView, dialogListView
        // and dialogItems fields.
        callDialog = new Dialog(context, R.style.mydialog);
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callDialog.setCanceledOnTouchOutside(true);
        dialogView = LayoutInflater.from(this).inflate(
                R.layout.showdialog_call_list_click, null, false);

        Button dialogClose = (Button) dialogView.findViewById(R.id.text_close);
        dialogClose.setOnClickListener(new CancelClickListener4(this));

        dialogListView = (ListView) dialogView.findViewById(R.id.dialoglist);
        dialogListView.setCacheColorHint(0);
        dialogItems = new ArrayList<HashMap<String, Object>>();
        dialogTitleText = (TextView) dialogView.findViewById(R.id.texttitle);
        // The title is the name followed by the raw phone string, e.g. name "Ann" and phones
        // "111|222" give "Ann(111|222)".
        dialogTitleText.setText(new StringBuilder(String.valueOf(name)).append("(").append(phones).append(")").toString());

        // 直接拨打电话
        itemMap = new HashMap<String, Object>();
        itemMap.put("ItemTextB", "拨打电话");
        itemMap.put("ItemTextS", "云呼可以给全球任意手机拨打电话");
        dialogItems.add(itemMap);

        // 发送短信
        itemMap = new HashMap<String, Object>();
        itemMap.put("ItemTextB", "发送短信");
        itemMap.put("ItemTextS", "云呼可以给全球任意手机发送短信");
        dialogItems.add(itemMap);

        // 删除该联系人
        itemMap = new HashMap<String, Object>();
        itemMap.put("ItemTextB", "删除该联系人");
        itemMap.put("ItemTextS", "");
        dialogItems.add(itemMap);

        dialogAdapter = new SimpleListAdapter(context, dialogItems,
                R.layout.showdialog_call_list_click_listview_item, new String[]{
                "ItemTextB", "ItemTextS"}, new int[]{R.id.textbig,
                R.id.textsmall});
        dialogListView.setAdapter(dialogAdapter);
        dialogListView.setVisibility(View.VISIBLE);
        // Runs after setAdapter, so the height helper sees all three rows.
        ListViewUtils.setListViewHeight(dialogListView);

        // The listener gets the raw phone string, name and id to act on the chosen row.
        dialogListView.setOnItemClickListener(new ContactMenuClickListener(this, phones, name, id));

        // A failure while setting content or showing is only printed, and the dialog may stay
        // hidden.
        try {
            callDialog.setContentView(dialogView);
            // Window attributes are changed before show, and Data.setDialogMetrics runs after it.
            CallUtils.setFullScreenLayout(callDialog.getWindow().getAttributes(), this);
            callDialog.show();
            Data.setDialogMetrics(callDialog, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通话选项框    (三个拨打方式选择项)
    public void showSimpleCallDialog(Activity context, String name, String phones, String id) {
        // Like showCallOptionsDialog, but the close button uses DismissClickListener2 and there
        // are five rows. Their order (call-back, direct, phone, SMS, delete) is what
        // ContactOptionsClickListener receives as positions.
        callDialog = new Dialog(context, R.style.mydialog);
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callDialog.setCanceledOnTouchOutside(true);
        dialogView = LayoutInflater.from(this).inflate(
                R.layout.showdialog_call_list_click, null, false);

        Button dialogClose = (Button) dialogView.findViewById(R.id.text_close);
        dialogClose.setOnClickListener(new DismissClickListener2(this));

        dialogListView = (ListView) dialogView.findViewById(R.id.dialoglist);
        dialogListView.setCacheColorHint(0);
        dialogItems = new ArrayList<HashMap<String, Object>>();
        dialogTitleText = (TextView) dialogView.findViewById(R.id.texttitle);
        dialogTitleText.setText(new StringBuilder(String.valueOf(name)).append("(").append(phones).append(")").toString());

        // 回拨
        itemMap = new HashMap<String, Object>();
        itemMap.put("ItemTextB", "云呼回拨");
        itemMap.put("ItemTextS", "网速慢请选用,通话质量好且流量少");
        dialogItems.add(itemMap);

        // 直拨
        itemMap = new HashMap<String, Object>();
        itemMap.put("ItemTextB", "云呼直拨");
        itemMap.put("ItemTextS", "Wifi/3G网络好请选用,资费少且接通率高");
        dialogItems.add(itemMap);

        // 手机拨打
        itemMap = new HashMap<String, Object>();
        itemMap.put("ItemTextB", "手机拨打");
        itemMap.put("ItemTextS", "");
        dialogItems.add(itemMap);

        // 发送短信
        itemMap = new HashMap<String, Object>();
        itemMap.put("ItemTextB", "发送短信");
        itemMap.put("ItemTextS", "云呼可以给全球任意手机发送短信");
        dialogItems.add(itemMap);

        // 删除该联系人
        itemMap = new HashMap<String, Object>();
        itemMap.put("ItemTextB", "删除该联系人");
        itemMap.put("ItemTextS", "");
        dialogItems.add(itemMap);

        dialogAdapter = new SimpleListAdapter(context, dialogItems,
                R.layout.showdialog_call_list_click_listview_item, new String[]{
                "ItemTextB", "ItemTextS"}, new int[]{R.id.textbig,
                R.id.textsmall});
        dialogListView.setAdapter(dialogAdapter);
        dialogListView.setVisibility(View.VISIBLE);
        ListViewUtils.setListViewHeight(dialogListView);

        dialogListView.setOnItemClickListener(new ContactOptionsClickListener(this, phones, name, id));

        try {
            callDialog.setContentView(dialogView);
            CallUtils.setFullScreenLayout(callDialog.getWindow().getAttributes(), this);
            callDialog.show();
            Data.setDialogMetrics(callDialog, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog(String name, String id) {
        // Prompt texts come from string resources. Only the id reaches ContactSyncCallback; the
        // name argument is not used in the body.
        CallUtils.showOkCancelDialog(this, getString(R.string.contact_main_dialog_delete),
                getString(R.string.more_cancel), getString(R.string.contact_main_dialog_tips),
                null, new ContactSyncCallback(this, id), null);
    }

    // 删除联系人
    private boolean deletePhoneContact(String id) {
        DebugLog.logError("Contect deletePhoneContact");
        boolean status = false;
        try {
            // 通过ID获取到通讯录URI
            Uri uri;
            // A non-numeric id throws NumberFormatException, which is caught, so the method
            // returns false.
            long ids = Long.parseLong(id);
            // Flash.launchFlag picks the legacy Contacts.People URI (values below 6) or the
            // ContactsContract URI (otherwise).
            if (Flash.launchFlag < 6)
                uri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, ids);
            else
                uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ids);
            // 删除通讯录
            int rows = getContentResolver().delete(uri, null, null);
            // True only when the provider reports at least one deleted row.
            status = (rows > 0);
            DebugLog.logError("Contect deletePhoneContact rows=" + rows);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * CONTACT_ACTION is the broadcast action the receiver handles, with an int "index" extra.
     */
    public static final String CONTACT_ACTION="com.valnerio.Contect";
    public static final String CONTACT_KEY = "fromActivityKey";
    public static final String FROM_FAMILY_PAGE = "fromFamilyPage";
    /**
     * Keys of each contact row map. This class reads only NAME (0) and ID (2); the adapter gets
     * the full array.
     */
    public static final String[] COLUMN_KEYS = {"NAME", "PHONES", "ID", "RAW", "SORTKEY", "PINYIN", "LETTERINDEX"};

    /**
     * 接收消息，刷新当前的联系人数量和列表信息
     */
    class ContactActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns a CONTACT_ACTION broadcast into a message whose what is the index extra. A
            // missing extra (the -1 default) sends nothing.
            if (intent.getAction().equals(CONTACT_ACTION)) {
                int index = intent.getIntExtra("index", -1);
                if (index != -1) {
                    Message msg = new Message();
                    msg.what = index;
                    // Indexes 13 and 4 carry no payload; any index not listed below is also sent
                    // with a null obj.
                    if (index == 13 || index == 4) {

                    } else if (index == 8 || index == 9 || index == 5) {
                        msg.obj = intent.getStringArrayExtra("addcon");
                    } else if (index == 7) {
                        msg.obj = intent.getStringArrayExtra("dellist");
                    } else if (index == 6) {
                        String[] deletes = intent.getStringArrayExtra("changedel");
                        String[] updates = intent.getStringArrayExtra("changecon");
                        // Index 6 packs two arrays in fixed order: deletes ("changedel") at
                        // position 0 and updates ("changecon") at 1.
                        ArrayList<String[]> alist = new ArrayList<String[]>();
                        alist.add(deletes);
                        alist.add(updates);
                        msg.obj = alist;
                    }

                    // Work is handed to mHandler instead of being done inside onReceive.
                    mHandler.sendMessage(msg);
                }
            } else if ("action_contact_read_finished".equals(intent.getAction())) {
                Message msg = new Message();
                msg.what = readFinishedWhat;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Returns the chosen number to the caller. One number finishes at once; several open a picker
     * handled by ContactPickCallback. For example "111|222" gives two entries and the picker,
     * while "111" gives one entry and an immediate result.
     */
    public void onContactItemClicked(HashMap<String, Object> itemMap) {
        String name = itemMap.get(COLUMN_KEYS[0]).toString();
        String phones = "";
        String id = itemMap.get(COLUMN_KEYS[2]).toString();
        ContactBean contactBean = DatabaseUtil.getInstance().getContactDetail(this, id);
        if (null == contactBean) {
            Toast.makeText(this, R.string.contact_phoneIsNotExist_tips, Toast.LENGTH_LONG).show();
            return;
        } else {
            phones = contactBean.getStrPhones();
        }

        ArrayList<String> phoneLists = splitPhones(phones);
        if (null == phoneLists || phoneLists.size() == 0) {
            return;
        }
        ArrayList<String> string_phones = phoneLists;
        if (string_phones.size() != 1) {
            String[] array = new String[string_phones.size()];
            for (int i = 0; i < string_phones.size(); i++)
                array[i] = string_phones.get(i);
            CallUtils.showListDialog(this, name, array,
                    new ContactPickCallback(this, string_phones), false);
        } else {
            // The number goes into the launching intent under "selectNumKey", and that same intent
            // is the result.
            intent.putExtra("selectNumKey", phones);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Null or empty input gives an empty list, and input without "|" gives one entry; otherwise
     * Data.split cuts it at "|".
     */
    private ArrayList<String> splitPhones(String phone) {
        ArrayList<String> numbers = new ArrayList<String>();
        if (phone == null || "".equals(phone)) {
            return numbers;
        }

        if (phone.indexOf("|") > -1) {
            String[] strs = Data.split(phone, "|");
            for (int i = 0; i < strs.length; i++) {
                numbers.add(strs[i]);
            }
        } else {
            numbers.add(phone);
        }

        return numbers;
    }

    /**
     * The static ...For helpers below give outside callers access to this activity's private
     * fields and methods.
     */
    public static String getFlag(BoHaoContectActivity contect){
        return contect.flag;
    }

    public static void showConfirmDialogFor(BoHaoContectActivity contect){
        contect.showConfirmDialog();
    }

    public static void handleItemClickFor(BoHaoContectActivity contect,HashMap<String, Object>itemMap,boolean flag){
        contect.handleItemClick(itemMap,flag);
    }

    /**
     * Opens the delete confirmation. Its second argument is what ContactSyncCallback receives as
     * the contact id.
     */
    public static void confirmDeleteFor(BoHaoContectActivity contect,String phone,String name){
        contect.showDeleteDialog(phone,name);
    }

    public static boolean deletePhoneContactFor(BoHaoContectActivity contect,String contactId){
        return contect.deletePhoneContact(contactId);
    }

    public static void removeContactFromListFor(BoHaoContectActivity contect,String contactId){
        contect.removeContactFromList(contactId);
    }

    /**
     * Searches by ID and removes only the first match. It sends code 11 to mHandler even if
     * nothing matched, but sends nothing for an empty id or a null list.
     */
    private void removeContactFromList(String contactId){
        if(!TextUtils.isEmpty(contactId)&&null!=contactList){
            for(int i=0;i<contactList.size();i++){
                // A row without an ID throws at toString; the catch skips that row and the loop
                // goes on.
                try{
                    HashMap<String,Object> item = contactList.get(i);
                    if(null!=item){
                        String id = item.get(COLUMN_KEYS[2]).toString();
                        if(null!=contactId && contactId.equals(id)){
                            try {
                                contactList.remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }

                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
            mHandler.sendEmptyMessage(11);
        }
    }

    // 发电话
    public void dialNumber(String number,String name,String number2,int callType) {
        if (number != null && !"".equals(number)) {
            // lastIndexOf must be above 0, so a string whose only "|" is the first character takes
            // the single-number branch.
            if (number.lastIndexOf("|") > 0) {
                String[] numbers = Data.split(number, "|");
                CallUtils.showListDialog(this, getString(R.string.newdial_choice),
                        numbers, new ContactSelectCallback(this, numbers, name, number2, callType), true);
            } else {
                lastDialedNumber = (Data.stripCountryCode(number.trim()));
                placeCall(name, lastDialedNumber, number2, callType);
            }
        } else {
            CallUtils.showMessageDialog(this, "您要操作的号码有误.", null);
        }
    }

    public static void placeCallFor(BoHaoContectActivity context,String name,String string,String string2,int i){
        context.placeCall(name, string, string2, i);
    }

    private void placeCall(String name,String number,String number2,int deskPhoneFlag) {
        // Spaces and "+" are removed, e.g. "+86 138" becomes "86138".
        String phone = number.replace(" ", "").replace("+", "");
        // A flag of 0 means "use the configured style". dialStyle 1 or 2 is used directly, and 3
        // picks 1 when the network type is below 2, else 2. Any other style leaves 0, which
        // dispatchCall ignores.
        if (deskPhoneFlag == 0) {
            if (Data.dialStyle == 1) {
                deskPhoneFlag = 1;
            } else if (Data.dialStyle == 2) {
                deskPhoneFlag = 2;
            } else if (Data.dialStyle == 3) {
                if (Data.getNetworkType(this) < 2) {
                    deskPhoneFlag = 1;
                } else {
                    deskPhoneFlag = 2;
                }
            }
        }
        // Flag 3 places a normal phone call through the system dialer with a tel: URI.
        if (deskPhoneFlag == 3 && phone != null && !"".equals(phone)) {//直接拨打
            Intent deskPhoneintent = new Intent(Intent.ACTION_CALL);
            deskPhoneintent.setData(Uri.parse("tel:" + phone));
            startActivity(deskPhoneintent);
        } else if (phone.startsWith("13") || phone.startsWith("14") || phone.startsWith("15")
                || phone.startsWith("18") || phone.startsWith("0")) {
            // Numbers shorter than 11 characters with these prefixes count as local. Flags above 3
            // reject them; otherwise the saved area code is prepended, e.g. area code "020" and
            // "1234567" give "0201234567".
            if (phone.length() < 11) {
                if (deskPhoneFlag > 3) {
                    CallUtils.showMessageDialog(this, "您要发送的号码["
                            + phone + "]有误.", null);
                } else {
                    String quhao = CallUtils.getDialQuhao(this);
                    if (quhao != null && !"".equals(quhao)) {
                        lastDialedNumber = (quhao + phone);
                        dispatchCall(deskPhoneFlag, name,lastDialedNumber);
                    } else {
                        // With no area code saved, the user is asked to set one, and
                        // ContactReloadCallback handles the answer.
                        CallUtils.showMessageDialogWithCallback(this, "您要拨打的号码是本地号码,请先设置本地区号.",
                                null, new ContactReloadCallback(this));
                    }
                }
            } else {
                // Only full-length numbers need a network check here; local and special numbers
                // are dispatched without it.
                if (!Data.isNetworkConnected(this)) {
                    CallUtils.showNetworkSettingDialog(this);
                } else {
                    dispatchCall(deskPhoneFlag,name,phone);
                }
            }
        } else {
            // Only flag 4 rejects special numbers, while the short-number branch above rejects
            // every flag above 3.
            if (CallUtils.isSpecialNumber(phone)) {
                if (deskPhoneFlag == 4) {
                    CallUtils.showMessageDialog(this,
                            "您要发送的号码[" + phone + "]有误.", null);
                } else {
                    String quhao = CallUtils.getDialQuhao(this);
                    if (quhao != null && !"".equals(quhao)) {
                        lastDialedNumber = (quhao + phone);
                        dispatchCall(deskPhoneFlag, name, lastDialedNumber);
                    } else {
                        CallUtils
                                .showMessageDialogWithCallback(this,
                                        "您要拨打的号码是本地号码,请先设置本地区号.", null,
                                        new ContactReloadOnConfirmCallback(this));
                    }
                }
            } else {
                // Numbers matching no rule show an error. Flags above 3 get the "send" wording;
                // others are told to add an area code to landline numbers.
                CallUtils.showMessageDialog(this, deskPhoneFlag > 3 ? ("您要发送的号码["
                                + phone + "]有误.") : "您要呼叫的号码[" + phone
                        + "]有误,固定电话前请加区号.", null);

            }
        }
    }

    /**
     * Flag 1 opens the calling screen, 2 the call-back screen, and 4 the SMS composer; any other
     * value does nothing.
     */
    public void dispatchCall(int i,String name,String phone){
        if (i == 1) {
            // The number "60000" is shown with a fixed service name instead of the contact name.
            if ("60000".equals(phone)) {
                CallingNewUI.showName = "云呼客服";
            } else {
                CallingNewUI.showName = name;
            }
            // CallingNewUI reads these static fields, so they are set before the screen starts.
            CallingNewUI.showNum = phone;
            CallingNewUI.backIndex = 0;
            CallUtils.startActivity(this, CallingNewUI.class);
            // The call is logged with type "4" only when the database was opened.
            if (dataManager.database != null)
                dataManager.addCallNum(this, phone, "4", phone);
        } else if (i == 2) {
            sendSms(name, phone);
        } else if(i == 4){
            HashMap<String,String> extras =new HashMap<String,String>();
            extras.put("name", name);
            extras.put("phone", phone);
            CallUtils.startActivityWithExtras(this, Newsmstext.class,extras, false);
        }
    }

    //回拨
    private void sendSms(String name, String phone) {
        // The search text is set only to a real name that differs from the number.
        if (name != null && !"".equals(name) && !name.equals(phone))
            DialFragment.searchText = name;
        // Despite its name, this method starts the SendBack call-back screen with name and phone
        // extras.
        sendBackPhone = phone;
        HashMap<String,String> extras =new HashMap<String,String>();
        extras.put("SendBackName", name);
        extras.put("SendBackPhone", phone);
        CallUtils.startContextActivityWithExtras(this, SendBack.class, extras);
    }

    /**
     * 按下返回键时的处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back press (repeat count 0) finishes; held-key repeats and other keys go
        // to the base onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Rebuilds the list from the shared snapshot, or clears it (creating it if null) and shows the
     * no-contact text. It needs contactAdapter, so it must not run before onCreate has finished.
     */
    public void refreshContactList() {
        if (null != ContactFragment.allContacts && ContactFragment.allContacts.size() > 0) {
            contactList = new ArrayList<HashMap<String, Object>>();
            contactList.addAll(ContactFragment.allContacts);
            contactListView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        } else {
            if (null == contactList) {
                contactList = new ArrayList<HashMap<String, Object>>();
            }
            contactList.clear();
            contactListView.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.contact_main_check_nocontact);
        }
        // The adapter always gets the current list, including the empty one.
        contactAdapter.setItems(contactList);
    }


}
