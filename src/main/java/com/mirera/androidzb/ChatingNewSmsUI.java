/*
 * Builds a contact picker for sending one SMS to many people. It reads ContactFragment.contactList
 * and turns each contact into one row per qualifying phone number, adds a header row for each
 * initial letter, sorts the rows and shows them in a ListView with a search box as its header.
 * onCreate must run initContactList, initView and initLetterPopup in that order, because the
 * letter index view reads contactLayout, which initView sets. Listener classes defined elsewhere
 * reach the screen's state (selection flag, touch position, index, current row) through the static
 * accessors at the bottom of the class.
 */
package com.mirera.androidzb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.ActionClickListener;
import unnamed.CallUtils;
import unnamed.ContactFragment;
import unnamed.ContactItemClickListener;
import unnamed.DebugLog;
import unnamed.InitialComparator;
import unnamed.PinyinHelper3;
import unnamed.SelectAllClickListener;
import unnamed.SendSmsClickListener;
import unnamed.SideIndexTouchListener;

/**
 * @desc 群发短信，选择联系人界面
 */
public class ChatingNewSmsUI extends BaseActivity {
    /**
     * Read by getView through isSelectAll when needRefresh is set, to pick the checkbox icon.
     */
    private boolean allChecked;// 全选标志
    private TextView letterText;// 字母显示
    private WindowManager windowManager;// 关联字母显示
    private View letterPopup;
    private float itemHeight;
    /**
     * The 27 index entries, A to Z plus "#", which is the bucket for names whose pinyin does not
     * start with a Latin letter; its length divides the space available to LetterIndexView.
     */
    private String letters[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};
    /**
     * Map keys of each row, parallel to columnIds: the key at index i is shown in the view with
     * the id at index i. CHECKED holds "0" or "1".
     */
    private final String columnKeys[] = {"NAME", "PHONE", "PINGYING", "IMG",
            "LETTER", "CHECKED"};
    private int columnIds[] = {R.id.inviteShowname, R.id.invitephone,
            R.id.invitepinyin, R.id.invitegou, R.id.inviteletter,
            R.id.inviteischecked};
    private float touchX;
    private float touchY;
    private int index;
    /**
     * Scratch row reused while building rows, and also readable and writable through
     * getCurrentItem and setCurrentItem.
     */
    private HashMap<String, Object> currentItem;
    private FrameLayout keywordPhoneLayout;
    private AutoCompleteTextView keywordInput;
    private ContactAdapter contactAdapter;
    private RelativeLayout contactLayout;
    private View.OnTouchListener touchListener = new SideIndexTouchListener(this);
    /**
     * Backing rows of the list, holding both header rows and contact rows; the adapter starts with
     * this same list object.
     */
    private ArrayList<HashMap<String, Object>> contacts;
    /**
     * Counts accepted phone numbers, not contacts: a contact with two qualifying numbers adds two.
     */
    private int contactCount;
    /**
     * Letters that already have a header row, so each letter gets exactly one header while rows
     * are built.
     */
    private Vector<String> letterSections = new Vector<String>();
    private PinyinHelper3 pinyinHelper;

    private View searchLayout;
    private Button confirmButton;
    private Button backButton;
    public boolean needRefresh = false;// 为true时按全选状态刷新勾选图标
    private LetterIndexView letterIndexView;

    private ListView contactList;
    private ImageButton rightImageButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, since the framework rejects window features requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chatingnewsms);
        ApplicationBase.getInstance().addActivity(this);
        initContactList();
        initView();
        initLetterPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载联系人列表
     */
    private void initContactList() {
        // 初始化联系人listView
        contactList = (ListView) this.findViewById(R.id.listinvite);
        // A cache colour hint of 0 (transparent) keeps the list background from being filled with
        // a solid colour while scrolling.
        contactList.setCacheColorHint(0);
        // 设置快速搜索输入框
        searchLayout = LayoutInflater.from(this).inflate(
                R.layout.search_layout, null);
        keywordInput = (AutoCompleteTextView) searchLayout
                .findViewById(R.id.autocomplete);
        // With threshold 1, filtering starts from the first typed character; the same adapter
        // backs the list, so typing narrows the list rows themselves.
        keywordInput.setThreshold(1);
        keywordInput.setDropDownWidth(0);
        // Adding the search box as a header view makes ListView positions one greater than indexes
        // into contacts.
        contactList.addHeaderView(searchLayout);
        if (contacts == null)
            contacts = new ArrayList<HashMap<String, Object>>();
        int n = 0;
        if (ContactFragment.contactList != null)
            n = ContactFragment.contactList.size();
        if (n > 0) {
            // 填充每一个字母下面的联系人
            if (pinyinHelper == null)
                pinyinHelper = new PinyinHelper3();
            String s = "#";
            for (int i = 0; i < n; i++) {
                String userName = ContactFragment.contactList.get(i)
                        .get(ContactFragment.CONTACT_KEYS[0]).toString();
                // A contact may hold several numbers joined by "|"; each one is checked on its
                // own.
                String[] userPhones = Data.split(
                        ContactFragment.contactList.get(i)
                                .get(ContactFragment.CONTACT_KEYS[1])
                                .toString(), "|");
                for (int j = 0; userPhones != null && j < userPhones.length; j++) {
                    // Numbers are normalized before the duplicate check, so two spellings of the
                    // same number collapse to one row.
                    String phone = CallUtils.normalizePhone(userPhones[j]);
                    boolean seted = false;
                    // Linear scan over all rows built so far, header rows included; header rows
                    // have an empty phone, so they never match a real number.
                    for (int k = 0; k < contacts.size(); k++) {
                        String userPhone = contacts.get(k)
                                .get(columnKeys[1]).toString();
                        if (userPhone != null && userPhone.equals(phone)) {
                            seted = true;
                            break;
                        }
                    }
                    // Keeps only numbers that are new, start with 13, 14, 15 or 18, and have at
                    // least 11 characters; for example "13800000000" passes and "0101234567" is
                    // dropped.
                    if (!seted
                            && (phone.startsWith("13")
                            || phone.startsWith("15")
                            || phone.startsWith("18") || phone
                            .startsWith("14"))
                            && phone.length() >= 11) {
                        contactCount++;
                        // i表示联系人，j表示这个联系人的多个号码
                        try {
                            // s is declared outside the loops, so if getPinyin throws, s keeps the
                            // pinyin of the previous accepted number, or "#" for the first.
                            s = pinyinHelper.getPinyin(userName, "\\n");
                        } catch (Exception ex) {
                        }

                        char ch = '#';
                        // Derives the section letter from the first pinyin character; for example
                        // 'z' becomes 25 after subtracting 'a', and 'Z' after adding 'A'. Digits,
                        // symbols and other scripts fall through to '#'. An empty s throws at
                        // charAt, which is caught, and ch stays '#'.
                        try {
                            ch = s.charAt(0);
                            if (ch < 'A' || ch > 'Z') {
                                if (ch >= 'a' && ch <= 'z') {
                                    ch = (char) (ch - 'a');
                                    ch = (char) (ch + 'A');
                                }
                            }
                            if (ch < 'A' || ch > 'Z') {
                                ch = '#';
                            }
                        } catch (Exception ex) {
                        }
                        String ucLetter = "#";
                        try {
                            ucLetter = ("" + ch);
                        } catch (Exception e) {
                        }
                        boolean exist = false;
                        String l = null;
                        for (int m = 0; m < letterSections.size(); m++) {
                            try {
                                l = letterSections.elementAt(m).toString();
                            } catch (Exception ex) {
                            }
                            if (l != null && l.equals(ucLetter)) {
                                exist = true;
                                break;
                            }
                        }
                        // The first number seen for a letter creates that letter's header row:
                        // empty NAME and PHONE, with the letter in both PINGYING and LETTER. An
                        // empty NAME is what marks the row as a header for isEnabled and getView.
                        if (!exist) {
                            letterSections.add(ucLetter);
                            currentItem = new HashMap<String, Object>();
                            currentItem.put(columnKeys[0], "");
                            currentItem.put(columnKeys[1], "");
                            currentItem.put(columnKeys[2], ucLetter);
                            currentItem.put(columnKeys[3], "");
                            currentItem.put(columnKeys[4], ucLetter);
                            currentItem.put(columnKeys[5], "0");// 0表示不选中，1表示选中
                            contacts.add(currentItem);
                        }
                        currentItem = new HashMap<String, Object>();
                        currentItem.put(columnKeys[0], userName);
                        currentItem.put(columnKeys[1], phone);
                        currentItem.put(columnKeys[2], s);
                        currentItem.put(columnKeys[3], "");
                        currentItem.put(columnKeys[4], ucLetter);
                        currentItem.put(columnKeys[5], "0");// 0表示不选中，1表示选中
                        contacts.add(currentItem);
                    }
                }
            }
        }
        // The adapter keeps a reference to contacts, so the sort on the next line also reorders
        // what the adapter shows, even though it runs after the adapter is built.
        contactAdapter = new ContactAdapter(this, contacts,
                R.layout.contact_invite_css, columnKeys, columnIds);
        Collections.sort(contacts, new InitialComparator(this));
        keywordInput.setHint("快速搜索");
        contactList.setAdapter(contactAdapter);
        contactList.setVisibility(View.VISIBLE);
        keywordInput.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(new ContactItemClickListener(this));
    }

    /**
     * 加载其他视图
     */
    private void initView() {
        // A failed lookup is swallowed; contactLayout then stays null, and LetterIndexView.onDraw
        // reads it later.
        try {
            contactLayout = (RelativeLayout) findViewById(R.id.relaoutcontact);
        } catch (Exception ex) {
        }

        confirmButton = (Button) findViewById(R.id.queding);
        confirmButton.setOnClickListener(new SendSmsClickListener(this));

        backButton = (Button) findViewById(R.id.fanhui);
        backButton.setOnClickListener(new ActionClickListener(this));

        rightImageButton = (ImageButton) findViewById(R.id.imgrigh);
        rightImageButton
                .setOnClickListener(new SelectAllClickListener(this));
    }

    /**
     * 增加索引条
     */
    private void initLetterPopup() {
        // Drops references to any earlier overlay and removes an existing popup from the window
        // manager first, so a repeated call does not stack overlays.
        if (windowManager != null) {
            windowManager = null;
        }
        if (letterText != null) {
            letterText = null;
        }
        try {
            if (letterPopup != null) {
                this.getWindowManager().removeView(letterPopup);
            }
        } catch (Exception ex) {
            DebugLog.logDebug(" --------chatingnewsms--initView--removeView--error==="
                    + ex.getMessage());
        }

        try {
            // The overlay cannot take focus or touches, so key and touch input pass through to the
            // list below. It is translucent and sized to its content.
            final WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflateOwn = LayoutInflater.from(this);
            letterPopup = inflateOwn
                    .inflate(R.layout.layout_letter, null);
            letterText = (TextView) letterPopup
                    .findViewById(R.id.lettertext);
            // Added invisible. Making it show is left to code outside this method.
            letterPopup.setVisibility(View.INVISIBLE);
            windowManager.addView(letterPopup, param);
        } catch (Exception ex) {
        }

        // Adds the letter index view to the side layout, with the touch listener on the layout
        // rather than on the view. Any failure here leaves the screen working with no side index.
        try {
            keywordPhoneLayout = (FrameLayout) findViewById(R.id.keyword_phone_layout);
            letterIndexView = new LetterIndexView(this);
            this.keywordPhoneLayout.addView(letterIndexView);
            keywordPhoneLayout.setOnTouchListener(touchListener);
        } catch (Exception ex) {
        }
    }

    /**
     * Renders both row kinds from one layout and filters rows for the search box; its own contacts
     * field can be swapped by its filter, while the activity's list stays complete.
     */
    public class ContactAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private ArrayList<HashMap<String, Object>> contacts;
        private int resource;
        private LayoutInflater inflater;
        public String[] keys;
        private int[] ids;
        private ViewHolder holder;
        private ContactFilter cachedFilter;

        public ContactAdapter(Context context,
                              ArrayList<HashMap<String, Object>> contacts, int resource,
                              String[] keys, int[] ids) {
            this.context = context;
            this.contacts = contacts;
            this.resource = resource;
            this.keys = keys;
            this.ids = ids;
        }

        /**
         * Header rows have an empty NAME and report false, so the list does not treat them as
         * clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return !contacts.get(position).get(keys[0]).equals("");
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        /**
         * The item id is simply the position, so ids are not stable across filtering.
         */
        @Override
        public long getItemId(int item) {
            return item;
        }

        /**
         * Reuses recycled rows through the ViewHolder in the row's tag. Each call first resets the
         * view to the contact layout, then switches to the header layout for empty-name rows, so a
         * recycled row never keeps its previous kind.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(resource, null, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) view.findViewById(ids[0]);
                holder.phoneText = (TextView) view.findViewById(ids[1]);
                holder.pinyinText = (TextView) view.findViewById(ids[2]);
                holder.checkBox = (TextView) view.findViewById(ids[3]);
                holder.letterText = (TextView) view.findViewById(ids[4]);
                holder.checkedText = (TextView) view.findViewById(ids[5]);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            view.setBackgroundResource(0);
            view.findViewById(R.id.letter_tv_invite).setVisibility(View.GONE);
            view.findViewById(R.id.letter_layout_invite).setVisibility(
                    View.VISIBLE);
            String userName = (String) contacts.get(position).get(keys[0]);
            if (userName != null && !userName.equals("")) {
                String isChecked = (String) contacts.get(position)
                        .get(keys[5]);
                String phones = (String) contacts.get(position).get(keys[1]);
                holder.nameText.setText((String) contacts.get(position).get(
                        keys[0]));
                holder.phoneText.setText(phones);
                holder.pinyinText.setText((String) contacts.get(position)
                        .get(keys[2]));
                holder.letterText.setText((String) contacts.get(position).get(
                        keys[4]));
                holder.checkedText.setText(isChecked);
                // The icon follows the row's own CHECKED value: "1" shows the chosen icon,
                // anything else, including null, shows the empty box.
                if (isChecked != null && isChecked.equals("1")) {
                    holder.checkBox
                            .setBackgroundResource(R.drawable.ico_choose);
                } else {
                    holder.checkBox
                            .setBackgroundResource(R.drawable.ico_checkbox);
                }
                // Child views are made non-focusable so they do not take the row's focus and block
                // the ListView's item clicks.
                holder.nameText.setFocusable(false);
                holder.phoneText.setFocusable(false);
                holder.checkBox.setFocusable(false);
                holder.pinyinText.setFocusable(false);
                holder.letterText.setFocusable(false);
                holder.checkedText.setFocusable(false);
                // When needRefresh is set, the select-all flag overrides the row's own CHECKED
                // icon. The flag is cleared after the first contact row drawn, so only that one
                // row is overridden.
                if (needRefresh) {
                    if (isSelectAll(ChatingNewSmsUI.this)) {
                        for (int i = 0; i < contacts.size(); i++) {
                            holder.checkBox
                                    .setBackgroundResource(R.drawable.ico_choose);
                        }
                    } else {
                        for (int i = 0; i < contacts.size(); i++) {
                            holder.checkBox
                                    .setBackgroundResource(R.drawable.ico_checkbox);
                        }
                    }
                }
                needRefresh = false;
            } else {
                view.findViewById(R.id.letter_tv_invite).setVisibility(
                        View.VISIBLE);
                view.findViewById(R.id.letter_layout_invite).setVisibility(
                        View.GONE);
                ((TextView) view.findViewById(R.id.letter_tv_invite))
                        .setText((String) contacts.get(position).get(keys[4]));
            }
            return view;
        }

        @Override
        public Filter getFilter() {
            // One filter is created lazily and reused, so its snapshot of the source rows survives
            // between searches.
            if (cachedFilter == null) {
                cachedFilter = new ContactFilter();
            }
            return cachedFilter;
        }

        class ContactFilter extends Filter {
            private ArrayList<Map<String, ?>> sourceContacts;

            private ContactFilter() {
            }

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The snapshot is taken on the first filtering and copies the adapter's rows at
                // that moment; later searches always filter this full snapshot, not the previous
                // result.
                if (sourceContacts == null) {
                    sourceContacts = new ArrayList<Map<String, ?>>(contacts);
                }
                // An empty or null query returns the whole snapshot, which restores the full list
                // when the search text is cleared.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<Map<String, ?>> list = sourceContacts;
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString();
                    ArrayList<Map<String, ?>> values = sourceContacts;
                    final int count = values.size();
                    final ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(
                            count);
                    for (int i = 0; i < count; i++) {
                        Map<String, ?> value = values.get(i);
                        if (value != null) {
                            // A row matches if the query occurs in its phone (case-insensitive),
                            // its name or its pinyin (both case-sensitive). Typing "A" can
                            // therefore also keep the "A" header row, whose pinyin is "A".
                            if (value.get(keys[1]).toString().toLowerCase()
                                    .indexOf(prefixString.toLowerCase()) > -1) {
                                newValues.add(value);
                            } else if (value.get(keys[0]).toString()
                                    .indexOf(prefixString) > -1) {
                                newValues.add(value);
                            } else if (value.get(keys[2]).toString()
                                    .indexOf(prefixString) > -1) {
                                newValues.add(value);
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Points the adapter at the result list; the activity's contacts list is a
                // different field and is unchanged, so findContactIndex still searches every row.
                if ((ArrayList<HashMap<String, Object>>) results.values != null) {
                    contacts = (ArrayList<HashMap<String, Object>>) results.values;
                    contactAdapter.notifyDataSetChanged();
                }
                // An empty result invalidates the data set instead of only notifying a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Side index strip; its draw pass only computes itemHeight, the per-letter height that
     * getLetterHeight exposes.
     */
    public class LetterIndexView extends View {
        Bitmap bitmap;
        /**
         * Read from the default display when the view is constructed, in pixels.
         */
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        public LetterIndexView(Context context, AttributeSet attr) {
            super(context, attr);
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.sx_text_s);
        }

        public LetterIndexView(Context context) {
            super(context);
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.sx_text_s);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.GRAY);
            // Computed once, on the first draw. All operands are ints, so the division truncates;
            // for example a screen of 1280, a layout of 100 and 27 letters give (1280 - 100 - 108)
            // / 27 = 1072 / 27 = 39.
            if (itemHeight == 0) {
                itemHeight = (screenHeight - contactLayout.getHeight() - 108)
                        / letters.length;
            }
        }
    }

    /**
     * Caches a row's child views in the row's tag so getView does not search for them again on
     * each reuse.
     */
    public final class ViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public TextView checkBox;
        public TextView pinyinText;
        public TextView letterText;
        public TextView checkedText;
    }

    /**
     * Static accessors that give listener classes outside this one read and write access to the
     * screen's private state.
     */
    public static String[] getIndexLetters(ChatingNewSmsUI instance) {
        return instance.letters;
    }

    public static String[] getMapKeys(ChatingNewSmsUI instance) {
        return instance.columnKeys;
    }

    public static int[] getItemViewIds(ChatingNewSmsUI instance) {
        return instance.columnIds;
    }

    public static ListView getListView(ChatingNewSmsUI instance) {
        return instance.contactList;
    }

    public static HashMap getCurrentItem(ChatingNewSmsUI instance) {
        return instance.currentItem;
    }

    public static void setCurrentItem(ChatingNewSmsUI instance,
                                      HashMap item) {
        instance.currentItem = item;
    }

    public static ArrayList<HashMap<String, Object>> getDataList(ChatingNewSmsUI instance) {
        return instance.contacts;
    }

    public static ContactAdapter getAdapter(
            ChatingNewSmsUI instance) {
        return instance.contactAdapter;
    }

    public static float getLetterHeight(ChatingNewSmsUI instance) {
        return instance.itemHeight;
    }

    public static TextView getOverlayText(ChatingNewSmsUI instance) {
        return instance.letterText;
    }

    public static View getOverlayView(ChatingNewSmsUI instance) {
        return instance.letterPopup;
    }

    public static FrameLayout getHighlightView(
            ChatingNewSmsUI instance) {
        return instance.keywordPhoneLayout;
    }

    public static LetterIndexView getSideBarView(
            ChatingNewSmsUI instance) {
        return instance.letterIndexView;
    }

    public static void setSelectAll(
            ChatingNewSmsUI instance, boolean checked) {
        instance.allChecked = checked;
    }

    public static boolean isSelectAll(
            ChatingNewSmsUI instance) {
        return instance.allChecked;
    }

    public static float getTouchX(
            ChatingNewSmsUI instance) {
        return instance.touchX;
    }

    public static void setTouchX(ChatingNewSmsUI instance,
                                 float x) {
        instance.touchX = x;
    }

    public static float getTouchY(
            ChatingNewSmsUI instance) {
        return instance.touchY;
    }

    public static void setTouchY(ChatingNewSmsUI instance,
                                 float y) {
        instance.touchY = y;
    }

    public static int getSelectedIndex(
            ChatingNewSmsUI instance) {
        return instance.index;
    }

    public static void setSelectedIndex(ChatingNewSmsUI instance,
                                int index) {
        instance.index = index;
    }

    public static int findItemByInitial(
            ChatingNewSmsUI instance, String keyword) {
        return instance.findContactIndex(keyword);
    }

    /**
     * Returns the first index in the activity's full row list whose LETTER equals keyword, or -1
     * if there is none or the list is empty. The result indexes contacts, not ListView positions,
     * which count the search header first.
     */
    private int findContactIndex(String keyword) {
        if (contacts != null && contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                Map data = (Map) contacts.get(i);
                if (data != null
                        && data.get(columnKeys[4]).toString()
                        .equals(keyword)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after a page broadcast, so the default handling that would finish the
        // activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CallUtils.sendPageBroadcast(this, 2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
