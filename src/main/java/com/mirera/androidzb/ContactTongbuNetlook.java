/*
 * Shows a contact list fetched by ContactNetworkTask as a searchable, letter-indexed list, and
 * offers calling, texting, editing or deleting one contact. onCreate builds the views and starts
 * the network task with this activity's ContactSyncHandler. refreshContactList then turns the rows
 * of ContactFragment.sortKeys into maps keyed by columnKeys, sorts them, and binds one
 * ContactNetlookAdapter to both the list and the search box. setClick turns a row view into an
 * option dialog whose listener calls back into dialing, editing and deleting, and the helper
 * listeners reach private state through the static accessors near the end. Edits depend on call
 * order: the new name and numbers must be stored with setContactName, setPhone and setPhoneExtra
 * before updateContactByIdFor applies them to the matching row.
 */
package com.mirera.androidzb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.ContactCancelClickListener;
import unnamed.ContactEditChoiceListener;
import unnamed.ContactFragment;
import unnamed.ContactIndexTouchListener;
import unnamed.ContactItemClickListener2;
import unnamed.ContactItemLongClickListener;
import unnamed.ContactNameComparator;
import unnamed.ContactNetlookAdapter;
import unnamed.ContactOptionClickListener;
import unnamed.ContactSaveClickListener;
import unnamed.ContactSyncHandler;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.DialogCancelListener2;
import unnamed.ListViewUtils;
import unnamed.PhoneDb;
import unnamed.PinyinHelper3;
import unnamed.ContactNetworkTask;
import unnamed.SimpleListAdapter;

public class ContactTongbuNetlook extends BaseActivity {

    /**
     * New display name for an edited contact, set through setContactName and read only by
     * updateContactById; setClick declares a local of the same name that hides it.
     */
    private String contactName;
    /**
     * New first and optional second number for an edited contact; updateContactById stores them as
     * "phone | phoneExtra" when phoneExtra is non-empty, otherwise phone alone.
     */
    private String phone, phoneExtra;
    private Dialog changeDialog;
    /**
     * Most recent number prepared for dialing; dialOrSend stores it trimmed with a leading "+"
     * turned into "00", and dialOrSend2 overwrites it for special numbers.
     */
    public String lastNumber = "";
    private ListView contactListView;
    public ContactNetlookAdapter contactAdapter;
    /**
     * Rows shown in the list, one map per contact keyed by columnKeys; fillContactList clears and
     * refills this same instance, so the adapter built on it stays bound across refreshes.
     */
    private ArrayList<HashMap<String, Object>> contactList;
    public TextView dialogTitle;
    /**
     * Reused for each of the four option rows while showCallType fills callItems.
     */
    public HashMap<String, Object> item;
    public ArrayList<HashMap<String, Object>> callItems;
    public SimpleListAdapter dialogAdapter;
    /**
     * Read only by the log line in removeContactById; the id actually removed is that method's
     * parameter.
     */
    private String deleteId;
    private LinearLayout loadingLayout;
    public RelativeLayout contentLayout;
    private RelativeLayout titleLayout;
    private TextView letterText;
    private View letterView;
    private View searchView;
    private AutoCompleteTextView searchInput;
    private Data data;
    private PinyinHelper3 pinyinHelper;
    public Dialog callDialog;
    private ContactTongbuNetlook.SideLetterBar letterBar;
    /**
     * Selected position, read and written only through getSelectedIndex and setSelectedIndex.
     */
    private int index;
    private float startTouchY, lastTouchY;
    /**
     * Height of the letter bar; 0 means not yet measured, and SideLetterBar.onDraw fills it on the
     * first draw that yields a positive value.
     */
    private float barHeight;
    /**
     * Twenty-eight index entries: an empty first slot, A to Z, then "#"; the length is the divisor
     * for itemHeight.
     */
    private String[] indexLetters = {"", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#"};
    private WindowManager windowManager;
    private FrameLayout keywordLayout;
    /**
     * Height of one index slot, computed once from the list height in SideLetterBar.onDraw.
     */
    private float itemHeight;
    public View dialogView;
    public ListView dialogList;
    /**
     * Counts, across every fillContactList run, the contacts that had at least one number; it is
     * only ever incremented.
     */
    private int validCount;
    /**
     * Map keys for each row; index 3 holds the index letter, 4 the location or carrier text and 5
     * the contact id, and each position pairs with the same position in viewIds.
     */
    private final String[] columnKeys = new String[] {
            "NAME", "PHONE", "PINGYING",
            "LETTER", "ADDRESS", "NETID"};
    /**
     * View ids matching columnKeys position by position, so the adapter writes NAME into
     * inviteShowname and so on; setClick reads back positions 0, 1 and 5.
     */
    private int[] viewIds = {R.id.inviteShowname, R.id.invitephone,
            R.id.invitepinyin, R.id.inviteletter, R.id.address_select,
            R.id.invitecontactid};

    /**
     * Reused reference to the row map being built in the current fillContactList iteration.
     */
    private HashMap<String, Object> contactMap;

    /**
     * Attached to keywordLayout, not to the letter bar itself, in setupLetterBar.
     */
    private OnTouchListener touchListener = new ContactIndexTouchListener(this);
    /**
     * Passed to the contact fetch and to every CallUtils.callPhone call made here.
     */
    public Handler handler = new ContactSyncHandler(this);

    /**
     * The no-title feature must be requested before setContentView, and initViews must run after
     * it so findViewById can find the layout's views; setupLetterBar comes last because the bar
     * reads contactListView when it draws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_tongbunetlook);
        data = new Data();
        ApplicationBase.getInstance().addActivity(this);
        initViews();
        setupLetterBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saved credentials are reloaded only when the username or password held in Data is null
        // or empty.
        if (Data.username == null || Data.username.equals("")
                || Data.passWord == null || Data.passWord.equals("")) {
            Data.loadSaveData(ContactTongbuNetlook.this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // letterView lives in its own window added through WindowManager, outside this layout, so
        // it is hidden explicitly when the activity is paused.
        try {
            if (letterText != null)
                letterText.setVisibility(View.GONE);
            if (letterView != null)
                letterView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Data.loadScreenSize(ContactTongbuNetlook.this);
    }

    private void initViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.layoutload);
        contentLayout = (RelativeLayout) findViewById(R.id.layout1);
        contactListView = (ListView) findViewById(R.id.listnetcontact);
        // A cache colour hint of 0 (transparent) on the list.
        contactListView.setCacheColorHint(0);
        // The loading layout shows until fillContactList finds rows and swaps the visibility.
        switchLoadingView(0);
        LayoutInflater inflater = LayoutInflater.from(this);
        searchView = inflater.inflate(R.layout.search_layout, null);
        searchInput = (AutoCompleteTextView) searchView
                .findViewById(R.id.autocomplete);
        // Suggestions start after one typed character.
        searchInput.setThreshold(1);
        searchInput.setDropDownWidth(0);
        searchInput.setHint("请输入拼音,姓名,号码搜索联系人");
        // The search box becomes the list's first row, so list positions are one higher than
        // contactList indexes; it is added here before any adapter is set, which older Android
        // releases require for header views.
        contactListView.addHeaderView(searchView);
        // Only starts the fetch; rows appear later when refreshContactList runs.
        loadContactList();
        bindListeners();
    }

    private void bindListeners() {
        if (contactListView != null) {
            contactListView
                    .setOnItemClickListener(new ContactItemClickListener2(this));
            contactListView
                    .setOnItemLongClickListener(new ContactItemLongClickListener(this));
        }
    }

    /**
     * The row view must come from the adapter's contact_invite_css layout, since name, phone and
     * id are read back from the views at viewIds 0, 1 and 5 rather than from contactList.
     */
    public void setClick(View v) {
        DebugLog.logInfo("ContactTongbuNetlook  setClick");
        String contactName = ((TextView) v.findViewById(viewIds[0])).getText()
                .toString();
        String phone = ((TextView) v.findViewById(viewIds[1])).getText()
                .toString();
        String contactId = ((TextView) v.findViewById(viewIds[5])).getText()
                .toString();
        DebugLog.logInfo("ContactTongbuNetlook  setClick showCallType");
        showCallType(
                ContactTongbuNetlook.this, contactName, phone, contactId, 0);
    }

    /**
     * Builds a new dialog on every call, each time replacing callDialog, dialogView, dialogList
     * and callItems.
     */
    public void showCallType(final Activity activity, String nameC, String phoneC,
                             final String idC, long idLoong) {
        DebugLog.logInfo("ContactTongbuNetlook  showCallType");
        callDialog = new Dialog(activity, R.style.mydialog);
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callDialog.setCanceledOnTouchOutside(true);
        final String localName = nameC;
        final String localPhone = phoneC;
        dialogView = LayoutInflater.from(this).inflate(
                R.layout.showdialog_call_list_click, null, false);
        final Button canelButton = (Button) dialogView
                .findViewById(R.id.text_close);
        canelButton.setOnClickListener(new DialogCancelListener2(this));
        dialogList = (ListView) dialogView.findViewById(R.id.dialoglist);
        dialogList.setCacheColorHint(0);
        // Rows are added in a fixed order, so list positions 0 to 3 are call, SMS, edit and
        // delete.
        callItems = new ArrayList<HashMap<String, Object>>();
        dialogTitle = (TextView) dialogView.findViewById(R.id.texttitle);
        dialogTitle.setText(nameC + "(" + phoneC + ")");

        item = new HashMap<String, Object>();
        item.put("ItemTextB", "拨打电话");
        item.put("ItemTextS", "示例应用可以给全球任意手机拨打电话");
        callItems.add(item);

        item = new HashMap<String, Object>();
        item.put("ItemTextB", "发送短信");
        item.put("ItemTextS", "示例应用可以给全球任意手机发送短信");
        callItems.add(item);

        item = new HashMap<String, Object>();
        item.put("ItemTextB", "修改该联系人");
        item.put("ItemTextS", "");
        callItems.add(item);

        item = new HashMap<String, Object>();
        item.put("ItemTextB", "删除该联系人");
        item.put("ItemTextS", "");
        callItems.add(item);

        dialogAdapter = new SimpleListAdapter(
                activity, callItems, R.layout.showdialog_call_list_click_listview_item,
                new String[]{"ItemTextB", "ItemTextS"}, new int[]{
                R.id.textbig, R.id.textsmall});
        dialogList.setAdapter(dialogAdapter);
        dialogList.setVisibility(View.VISIBLE);
        ListViewUtils.setListViewHeight(dialogList);
        // The listener receives the number, name and id captured here.
        dialogList.setOnItemClickListener(new ContactOptionClickListener(this,
                localPhone, localName, idC));
        // Layout params are adjusted after setContentView and before show, and setDialogMetrics
        // runs once the dialog is showing; if any step throws, the trace is printed and the dialog
        // may not appear.
        try {
            callDialog.setContentView(dialogView);
            WindowManager.LayoutParams lp = callDialog.getWindow()
                    .getAttributes();
            CallUtils.setFullScreenLayout(lp, ContactTongbuNetlook.this);
            callDialog.show();
            Data.setDialogMetrics(callDialog, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dialOrSend(String phoneNumber, String name,
                           String contact_id, int clickType) {
        // A null or empty number stops here with an error message and nothing is dialed.
        if (phoneNumber == null || "".equals(phoneNumber)) {
            CallUtils.showMessageDialog(ContactTongbuNetlook.this, "您要操作的号码有误.",
                    null);
            return;
        }
        // A "|" past the first character marks a row holding two numbers, such as "13800000000 |
        // 01012345678"; the user picks one from a list and ContactEditChoiceListener gets the
        // split array, name, id and clickType.
        if (phoneNumber.lastIndexOf("|") > 0) {
            String[] numArrays = Data.split(phoneNumber, "|");
            CallUtils.showListDialog(ContactTongbuNetlook.this,
                    getString(R.string.newdial_choice), numArrays,
                    new ContactEditChoiceListener(ContactTongbuNetlook.this,
                            numArrays, name, contact_id, clickType), true);
            return;
        }

        this.lastNumber = phoneNumber.trim();

        // strMessage keeps the trimmed number as typed; for "+8613812345678" lastNumber becomes
        // "008613812345678" while strMessage stays "+8613812345678".
        String strMessage = this.lastNumber;
        if (this.lastNumber.startsWith("+")) {
            strMessage = this.lastNumber;
            this.lastNumber = ("00" + this.lastNumber.substring(1,
                    this.lastNumber.length()));
        }
        dialOrSend2(name, this.lastNumber, contact_id, clickType, strMessage);
    }

    /**
     * tag 0 means the mode is picked from Data.dialStyle, tag 4 opens Newsmstext, and any other
     * tag ends in CallUtils.callPhone, which is not passed the tag.
     */
    private void dialOrSend2(final String username, final String phone,
                             String contact_id, int tag, String strMessage) {
        // dialStyle 1 or 2 is used as the tag directly; dialStyle 3 gives 1 when the network type
        // is below 2 and 2 otherwise; any other style leaves tag at 0, which still reaches
        // callPhone.
        if (tag == 0) {
            if (Data.dialStyle == 1)
                tag = 1;
            else if (Data.dialStyle == 2)
                tag = 2;
            else if (Data.dialStyle == 3) {
                int netType = Data.getNetworkType(ContactTongbuNetlook.this);
                if (netType < 2)
                    tag = 1;
                else
                    tag = 2;
            }
        }
        // Numbers starting 13, 14, 15, 18 or 0, including "00" international forms from
        // dialOrSend, need at least 11 digits; "0101234567" has 10 and gets the error message.
        if ((phone.startsWith("13")) || (phone.startsWith("14"))
                || (phone.startsWith("15")) || (phone.startsWith("18"))
                || (phone.startsWith("0"))) {
            if (phone.length() < 11) {
                // Tags above 3 use the "send" wording, others the "call" wording.
                CallUtils.showMessageDialog(ContactTongbuNetlook.this, tag > 3 ?
                        "您要发送的号码[" + phone + "]有误." : "您要呼叫的号码[" + phone + "]有误.", null);
            } else {
                // Both the SMS screen and the call require a connected network; otherwise the
                // network settings dialog appears instead.
                if (!Data.isNetworkConnected(ContactTongbuNetlook.this)) {
                    CallUtils.showNetworkSettingDialog(ContactTongbuNetlook.this);
                } else if (tag == 4) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", username);
                    map.put("phone", phone);
                    CallUtils.startActivityWithExtras(ContactTongbuNetlook.this,
                            Newsmstext.class, map, false);
                } else {
                    CallUtils.callPhone(ContactTongbuNetlook.this, username, phone,
                            handler, 0, strMessage);
                }
            }
        } else if (CallUtils.isSpecialNumber(phone)) {
            if (tag == 4) {
                CallUtils.showMessageDialog(ContactTongbuNetlook.this, "您要发送的号码[" + phone + "]有误.",
                        null);
            } else {
                String str = CallUtils.getDialQuhao(ContactTongbuNetlook.this);
                if ((str != null) && (!"".equals(str))) {
                    this.lastNumber = phone;
                    CallUtils.callPhone(ContactTongbuNetlook.this, username,
                            this.lastNumber,
                            handler, 0, strMessage);
                } else {
                    CallUtils.showLocalAreaCodeDialog(ContactTongbuNetlook.this);
                }
            }
        } else {
            // Any other number is rejected; the call wording asks for an area code before a
            // landline.
            CallUtils.showMessageDialog(ContactTongbuNetlook.this, tag > 3 ?
                    "您要发送的号码[" + phone + "]有误."
                    : "您要呼叫的号码[" + phone + "]有误,固定电话前请加区号.", null);
        }
    }

    private void loadContactList() {
        // Mode 0 and the shared Data object go to the fetch, which reports through handler.
        ContactNetworkTask.getContactsMedium(handler, ContactTongbuNetlook.this,
                0,
                data);
    }

    public void getChangeList(String name, String phone, String pinying,
                              String contactId) {
        // Without a contact id there is nothing to save against, so no dialog opens.
        if (contactId == null || "".equals(contactId)) {
            return;
        }

        changeDialog = new Dialog(this, R.style.dialogshow);
        changeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the option dialog, a touch outside does not close this one, so only the two
        // buttons end it.
        changeDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(
                R.layout.showdialog_changnetcontact, null, false);
        final Button changeButton = (Button) view
                .findViewById(R.id.submit_update);
        final Button canelButton = (Button) view.findViewById(R.id.reset_bt);
        final EditText etName = (EditText) view
                .findViewById(R.id.edittextoldmm);
        final EditText etPhone = (EditText) view
                .findViewById(R.id.edittextnewmm);
        final EditText etPingying = (EditText) view
                .findViewById(R.id.edittextnewmmqr);
        // Null values leave a field empty instead of showing "null".
        if (name != null) {
            etName.setText(name);
        }
        if (phone != null) {
            etPhone.setText(phone);
        }
        if (pinying != null) {
            etPingying.setText(pinying);
        }
        // The save listener gets the EditText views themselves, so it sees whatever is typed at
        // click time, plus the contact id.
        changeButton.setOnClickListener(new ContactSaveClickListener(this,
                etName, etPhone, etPingying, contactId));
        canelButton.setOnClickListener(new ContactCancelClickListener(this));

        try {
            changeDialog.setContentView(view);
            WindowManager.LayoutParams lp = changeDialog.getWindow()
                    .getAttributes();
            CallUtils.setFullScreenLayout(lp, ContactTongbuNetlook.this);
            changeDialog.show();
            Data.setDialogMetrics(changeDialog, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public entry point for rebuilding the list from ContactFragment.sortKeys.
     */
    public void refreshContactList() {
        fillContactList();
    }

    private void fillContactList() {
        // Clearing and notifying first keeps an existing adapter from showing rows that are about
        // to be rebuilt.
        if (contactList == null) {
            contactList = new ArrayList<HashMap<String, Object>>();
        } else {
            contactList.clear();
            if (contactAdapter != null)
                contactAdapter.notifyDataSetChanged();
        }
        int len = 0;
        // Each sortKeys row is read as id at 0, name at 1, first number at 2 and second number at
        // 3.
        if (ContactFragment.sortKeys != null) {
            len = ContactFragment.sortKeys.length;
        }
        // With no rows, the list stays empty and the adapter and visibility code below is skipped,
        // so the current views remain on screen.
        if (len > 0) {
            if (pinyinHelper == null)
                pinyinHelper = new PinyinHelper3();
            String strNumber;
            // Declared outside the loop, so if getPinyin throws for a contact, that contact keeps
            // the previous contact's pinyin, or "#" for the first.
            String strPingying = "#";
            for (int i = 0; i < len; i++) {
                if (ContactFragment.sortKeys[i][2] == null) {
                    strNumber = "";
                } else {
                    strNumber = ContactFragment.sortKeys[i][2];
                }
                // Numbers merge as "first | second"; a row with only the second number uses it
                // alone, and a row with neither is skipped.
                if (ContactFragment.sortKeys[i][3] != null &&
                        !"".equals(ContactFragment.sortKeys[i][3])) {
                    if ("".equals(strNumber)) {
                        strNumber = ContactFragment.sortKeys[i][3];
                    } else {
                        strNumber += (" | " + ContactFragment.sortKeys[i][3]);
                    }
                }

                if (strNumber == null || "".equals(strNumber)) {
                    continue;
                }
                validCount++;
                try {
                    strPingying = pinyinHelper.getPinyin(
                            ContactFragment.sortKeys[i][1], "\\n");
                } catch (Exception ee) {
                }
                // index letter: first pinyin letter in upper case, '#' otherwise
                int chars = '#';
                try {
                    // Lowercase letters shift to uppercase, so 'z' becomes 'Z'; digits, other
                    // symbols and an empty string (which makes charAt throw) all leave '#'.
                    chars = strPingying.charAt(0);
                    if (chars >= 'a' && chars <= 'z') {
                        chars = (char) (chars - 'a');
                        chars = (char) (chars + 'A');
                    }
                    if (chars < 'A' || chars > 'Z') {
                        chars = '#';
                    }
                } catch (Exception ee) {

                }
                String str = "#";
                try {
                    str = "" + (char) chars;
                } catch (Exception eee) {
                    str = "#";
                }
                contactMap = new HashMap<String, Object>();
                contactMap.put(columnKeys[0], ContactFragment.sortKeys[i][1]);
                contactMap.put(columnKeys[1], strNumber);
                contactMap.put(columnKeys[2], strPingying);
                contactMap.put(columnKeys[3], str);
                // Rows holding two numbers get an empty location; single numbers starting "00"
                // show the foreign lookup's carrier, "80000" gets a fixed label, and the rest use
                // CallUtils.getPhoneLocation.
                if (strNumber != null && strNumber.indexOf("|") > -1) {
                    contactMap.put(columnKeys[4], "");
                } else {
                    if (strNumber.startsWith("00")) {
                        PhoneDb.LookupResult lr = PhoneDb
                                .lookupForeign(strNumber);
                        contactMap.put(columnKeys[4], lr.carrier);
                    } else if (strNumber.equals("80000")) {
                        contactMap.put(columnKeys[4], "示例应用客服");
                    } else {
                        contactMap.put(columnKeys[4], CallUtils.getPhoneLocation(strNumber));
                    }
                }
                contactMap.put(columnKeys[5], ContactFragment.sortKeys[i][0]);
                contactList.add(contactMap);
            }
        }

        // Sorting runs even when the list is empty, where it has no effect.
        Collections.sort(contactList, new ContactNameComparator(this));

        if (contactList != null && contactList.size() > 0) {
            // The adapter is created once on this same list instance; later refreshes reuse it and
            // only set it again.
            if (contactAdapter == null) {
                contactAdapter = new ContactNetlookAdapter(
                        ContactTongbuNetlook.this, contactList,
                        R.layout.contact_invite_css, columnKeys, viewIds);
            }

            try {
                // Same visibility result as switchLoadingView(1).
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // AutoCompleteTextView takes only an adapter that is both a ListAdapter and
                // Filterable, so the contact adapter serves the search box as well as the list.
                searchInput.setAdapter(contactAdapter);
                contactListView.setAdapter(contactAdapter);
                contactListView.setVisibility(View.VISIBLE);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    private void setupLetterBar() {
        // Only drops the old references; a previously added letter view is not removed from the
        // window manager here.
        if (windowManager != null)
            windowManager = null;
        if (letterText != null)
            letterText = null;
        try {
            // The overlay wraps its content, cannot take focus or touches, so touches pass through
            // to the activity, and has a translucent pixel format.
            LayoutParams param = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            letterView = LayoutInflater.from(this).inflate(
                    R.layout.layout_letter, null);
            letterText = (TextView) letterView.findViewById(R.id.lettertext);
            // Added invisible; onPause later sets it to GONE.
            letterView.setVisibility(View.INVISIBLE);
            windowManager.addView(letterView, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            keywordLayout = (FrameLayout) findViewById(R.id.keyword_phone_layout);
            // The bar draws nothing itself; its onDraw only measures barHeight and itemHeight.
            letterBar = new SideLetterBar(this);
            keywordLayout.addView(letterBar);
            keywordLayout.setOnTouchListener(touchListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, compares num with each row's LETTER value and returns the first matching
     * contactList index or -1; "C" finds the first row indexed under C, and callers targeting
     * ListView positions must add 1 for the search header.
     */
    private int findIndexByPhone(String num) {
        int index = -1;
        if (contactList != null && contactList.size() > 0) {
            int len = contactList.size();
            for (int i = 0; i < len; i++) {
                Map<?, ?> map = (Map<?, ?>) contactList.get(i);
                if (map == null)
                    continue;
                // A row without a LETTER entry makes toString throw, and that exception is not
                // caught here.
                String phone = map.get(columnKeys[3])
                        .toString();
                if (phone.equals(num)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Static accessors and forwarders for the helper classes built with this activity.
     */
    public static Data getData(ContactTongbuNetlook n) { return n.data; }
    /**
     * These accessors hand private fields and methods to the listener and handler classes built
     * with this activity.
     */
    public static void setData(ContactTongbuNetlook n, Data d) { n.data = d; }
    public static String getDeleteId(ContactTongbuNetlook n) { return n.deleteId; }
    public static void setDeleteId(ContactTongbuNetlook n, String s) { n.deleteId = s; }
    public static void setContactName(ContactTongbuNetlook n, String s) { n.contactName = s; }
    public static void setPhone(ContactTongbuNetlook n, String s) { n.phone = s; }
    public static void setPhoneExtra(ContactTongbuNetlook n, String s) { n.phoneExtra = s; }
    public static Dialog getChangeDialog(ContactTongbuNetlook n) { return n.changeDialog; }
    public static String[] getColumnKeys(ContactTongbuNetlook n) { return n.columnKeys; }
    public static ListView getContactListView(ContactTongbuNetlook n) { return n.contactListView; }
    public static String[] getIndexLetters(ContactTongbuNetlook n) { return n.indexLetters; }
    public static float getItemHeight(ContactTongbuNetlook n) { return n.itemHeight; }
    public static FrameLayout getKeywordLayout(ContactTongbuNetlook n) { return n.keywordLayout; }
    public static float getLastTouchY(ContactTongbuNetlook n) { return n.lastTouchY; }
    public static void setLastTouchY(ContactTongbuNetlook n, float y) { n.lastTouchY = y; }
    public static float getStartTouchY(ContactTongbuNetlook n) { return n.startTouchY; }
    public static void setStartTouchY(ContactTongbuNetlook n, float y) { n.startTouchY = y; }
    public static SideLetterBar getLetterBar(ContactTongbuNetlook n) { return n.letterBar; }
    public static TextView getLetterText(ContactTongbuNetlook n) { return n.letterText; }
    public static View getLetterView(ContactTongbuNetlook n) { return n.letterView; }
    public static int getSelectedIndex(ContactTongbuNetlook n) { return n.index; }
    public static void setSelectedIndex(ContactTongbuNetlook n, int i) { n.index = i; }
    public static void deleteContactFor(ContactTongbuNetlook n, String id) { n.removeContactById(id); }
    public static void updateContactByIdFor(ContactTongbuNetlook n, String id) { n.updateContactById(id); }
    /**
     * Calls dialOrSend2 directly, skipping dialOrSend's empty check, "|" split and "+" to "00"
     * rewrite; a null number throws at the first startsWith.
     */
    public static void dialOrSendFor(ContactTongbuNetlook n, String name, String num, String cid, int type, String msg) { n.dialOrSend2(name, num, cid, type, msg); }
    /**
     * Forwards to the letter lookup in findIndexByPhone, not to a phone search.
     */
    public static int findContactIndexFor(ContactTongbuNetlook n, String letter) { return n.findIndexByPhone(letter); }
    public static void handleItemClickFor(ContactTongbuNetlook n, View v) { n.setClick(v); }
    public static void refreshContacts(ContactTongbuNetlook n) { n.refreshContactList(); }
    public static void switchLoadingViewFor(ContactTongbuNetlook n, int i) { n.switchLoadingView(i); }
    public static void showEditDialogFor(ContactTongbuNetlook n, String name, String phone, String extra, String id) { n.getChangeList(name, phone, extra, id); }

    /**
     * Inner class sharing the activity's barHeight, itemHeight, titleLayout, contactListView and
     * indexLetters.
     */
    public class SideLetterBar extends View {
        Bitmap letterBitmap;
        int screenHeight;
        /**
         * An int field with no assignment in this class, so it keeps Java's default of 0.
         */
        int bottomInset;

        public SideLetterBar(Context context) {
            super(context);
            // Captures the default display height once, when the bar is built.
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        }

        public SideLetterBar(Context context, AttributeSet attr) {
            super(context, attr);
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // barHeight is recomputed on each draw until positive; without titleLayout it falls
            // back to 420.
            if (barHeight <= 0) {
                if (titleLayout != null) {
                    barHeight = screenHeight - titleLayout.getHeight() - bottomInset;
                } else {
                    barHeight = 420;
                }
            }
            if (itemHeight == 0) {
                // Integer division before the float assignment: a 1000-pixel list over 28 slots
                // gives 35, not 35.71; while the list is not yet laid out the result is 0 and is
                // retried on the next draw.
                itemHeight = contactListView.getHeight()
                        / indexLetters.length;
            }
        }
    }

    private void switchLoadingView(int num) {
        // 0 shows the loading layout; any other value shows the content.
        if (num == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the row whose NETID equals strDelID and rewrites it from the contactName, phone and
     * phoneExtra fields, so those must be set first.
     */
    private void updateContactById(String strDelID) {
        if (strDelID == null || contactList == null
                || contactList.size() == 0) {
            return;
        }
        int len = contactList.size();
        for (int i = 0; i < len; i++) {
            HashMap<String, Object> array;
            String strID;
            try {
                array = contactList.get(i);
                // A row without an id throws on toString and is skipped after logging.
                strID = array.get(columnKeys[5])
                        .toString();
            } catch (Exception e) {
                CallUtils.logInfo("====arrayList.remove(array.get===e="
                        + e.getMessage());
                continue;
            }
            if (strID != null && strID.equals(strDelID)) {
                try {
                    if (pinyinHelper == null)
                        pinyinHelper = new PinyinHelper3();
                    String strPingying = null;
                    try {
                        strPingying = pinyinHelper.getPinyin(contactName, "\\n");
                    } catch (Exception ee) {
                        // If pinyin fails, an empty string is stored, and the empty first
                        // character then yields the "#" index letter.
                        strPingying = "";
                    }
                    int chars = '#';
                    try {
                        chars = strPingying.charAt(0);
                        if (chars >= 'a' && chars <= 'z') {
                            chars = (char) (chars - 'a');
                            chars = (char) (chars + 'A');
                        }
                        if (chars < 'A' || chars > 'Z') {
                            chars = '#';
                        }
                    } catch (Exception ee) {

                    }
                    String str = "#";
                    try {
                        str = "" + (char) chars;
                    } catch (Exception eee) {
                        str = "#";
                    }
                    array.put(columnKeys[0], contactName);
                    array.put(columnKeys[2], strPingying);
                    array.put(columnKeys[3], str);
                    // Same number and location rules as fillContactList: two numbers give an empty
                    // location, "00" numbers use the foreign carrier, "80000" the fixed label.
                    if (phoneExtra != null && !"".equals(phoneExtra)) {
                        array.put(columnKeys[1], phone + " | " + phoneExtra);
                        array.put(columnKeys[4], "");
                    } else {
                        array.put(columnKeys[1], phone);
                        // A null phone throws here; the catch logs it and, with no break reached,
                        // the loop goes on to later rows.
                        if (phone.startsWith("00")) {
                            PhoneDb.LookupResult lr = PhoneDb
                                    .lookupForeign(phone);
                            array.put(columnKeys[4], lr.carrier);
                        } else if (phone.equals("80000")) {
                            array.put(columnKeys[4], "示例应用客服");
                        } else {
                            array.put(columnKeys[4], CallUtils.getPhoneLocation(phone));
                        }
                    }
                    array.put(columnKeys[5], strID);
                    // The map was changed in place, so set stores the same object; the list is not
                    // re-sorted, so a renamed contact keeps its position.
                    contactList.set(i, array);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    CallUtils.logInfo("======arrayList.remove====e=" + e.getMessage());
                }
            }
        }
        try {
            if (contactAdapter != null)
                contactAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    private void removeContactById(String strDelID) {
        // Logs the deleteId field, which can differ from strDelID.
        CallUtils.logInfo("    strDelID==" + deleteId);
        if (strDelID == null || contactList == null
                || contactList.size() == 0) {
            return;
        }
        int len = contactList.size();
        for (int i = 0; i < len; i++) {

            try {
                HashMap<String, Object> array = contactList.get(i);
                String strID = array.get(columnKeys[5])
                        .toString();
                if (strID != null && strID.equals(strDelID)) {
                    try {
                        // Breaking right after the removal avoids reading past the shortened list
                        // with the old length.
                        contactList.remove(array);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        CallUtils.logInfo("======arrayList.remove====e="
                                + e.getMessage());
                    }
                }
            } catch (Exception e) {
                CallUtils.logInfo("====arrayList.remove(array.get===e="
                        + e.getMessage());
            }

        }
        try {
            // If no adapter exists yet this throws, and the exception is printed and swallowed.
            contactAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity directly and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has the public void method taking a View that a layout's android:onClick attribute needs;
     * only the view with id back does anything.
     */
    public void OnClickBar(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }
}
