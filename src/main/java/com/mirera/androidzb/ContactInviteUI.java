package com.mirera.androidzb;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallUtils;
import unnamed.ContactListAdapter;
import unnamed.ContactLoadThread;
import unnamed.DialogCancelListener;
import unnamed.InviteAddListener;
import unnamed.InviteButtonListener;
import unnamed.InviteHandler;
import unnamed.InviteItemClickListener;
import unnamed.InviteSideIndexTouchListener;
import unnamed.PinyinHelper3;
import unnamed.SearchTextWatcher;
import unnamed.SelectAllListener;
import unnamed.ShareClickListener;
import unnamed.SmsSender;

/**
 * 邀请好友: lists the phone's mobile numbers (all selected at first), lets the user pick, search and
 * add numbers, then sends the share SMS to the selected ones.
 */
public class ContactInviteUI extends BaseActivity {

	/** Letters of the side index, top to bottom. */
	public static String[] indexLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public ContactListAdapter adapter;
	public int selectedCount;
	public boolean skipToggle;
	public boolean allSelectedTouched;
	public Handler handler = new InviteHandler(this);
	public ListView contactListView;
	public View emptyView;

	/** Entry keys: 0 name, 1 phone, 2 pinyin, 3 check image, 4 initial, 5 selected flag, 6 location. */
	private final String[] keys = { "NAME", "PHONE", "PINGYING", "IMG", "LETTER", "CHECKED", "ADDRESS" };
	private final int[] itemViewIds = { R.id.inviteShowname, R.id.invitephone, R.id.invitepinyin,
			R.id.invitegou, R.id.inviteletter, R.id.inviteischecked, R.id.address_select };
	private ArrayList<HashMap<String, Object>> inviteList;
	private HashMap<String, Object> currentItem;
	private PinyinHelper3 pinyinHelper;
	private int contactCount;
	private ArrayList<String> selectedPhones;
	/** Numbers picked by hand, joined by ';'. */
	private String selectedNames = "";
	/** Entries start selected, so the select-all button starts as "取消全部". */
	private boolean allSelected = true;
	private AutoCompleteTextView searchBox;
	private View searchHint;
	private Button confirmButton;
	private Button selectAllButton;
	private FrameLayout highlightView;
	private View sideBarView;
	private View overlayView;
	private TextView overlayText;
	private float letterHeight;
	private float touchX;
	private float touchY;
	private int selectedIndex;
	private SmsSender smsSender = new SmsSender();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactinvite);
		ApplicationBase.getInstance().addActivity(this);

		contactListView = (ListView) findViewById(R.id.listinvite);
		contactListView.setCacheColorHint(0);
		emptyView = findViewById(R.id.conloading);
		// The search box is the list header, so list positions are one above the adapter's.
		View searchLayout = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
		searchBox = (AutoCompleteTextView) searchLayout.findViewById(R.id.autocomplete);
		searchBox.setThreshold(1);
		searchBox.setDropDownWidth(0);
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		contactListView.addHeaderView(searchLayout);
		contactListView.setOnItemClickListener(new InviteItemClickListener(this));
		searchHint = findViewById(R.id.search_text);

		confirmButton = (Button) findViewById(R.id.queding);
		confirmButton.setOnClickListener(new InviteButtonListener(this));
		selectAllButton = (Button) findViewById(R.id.select_all);
		selectAllButton.setOnClickListener(new SelectAllListener(this));
		findViewById(R.id.addbutton).setOnClickListener(new AddNumberClickListener());

		highlightView = (FrameLayout) findViewById(R.id.keyword_phone_layout);
		sideBarView = findViewById(R.id.slideBar);
		highlightView.setOnTouchListener(new InviteSideIndexTouchListener(this));
		addOverlay();

		new ContactLoadThread(this).start();
		// The sent invites' results (SmsSender's broadcast) are reported to the server while this screen is open.
		smsSender.register(this);
	}

	/**
	 * Adds the big letter shown while the side index is touched, as a window that takes no touch.
	 */
	private void addOverlay() {
		try {
			WindowManager.LayoutParams param = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			overlayView = LayoutInflater.from(this).inflate(R.layout.layout_letter, null);
			overlayText = (TextView) overlayView.findViewById(R.id.lettertext);
			overlayView.setVisibility(View.INVISIBLE);
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(overlayView, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each letter owns an equal band of the side index.
		if (sideBarView != null && sideBarView.getHeight() > 0) {
			letterHeight = (float) sideBarView.getHeight() / indexLetters.length;
		}
	}

	@Override
	protected void onDestroy() {
		smsSender.unregister(this);
		try {
			if (overlayView != null) {
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 添加号码: asks for a mobile number to add to the list.
	 */
	private void showAddDialog() {
		Dialog dialog = new Dialog(this, R.style.dialogshow);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.showdialog_add, null, false);
		((TextView) view.findViewById(R.id.texttitle)).setText("添加分享号码");
		EditText input = (EditText) view.findViewById(R.id.newname);
		view.findViewById(R.id.add_button).setOnClickListener(new InviteAddListener(this, input, dialog));
		view.findViewById(R.id.back_button).setOnClickListener(new DialogCancelListener(this, dialog));
		try {
			dialog.setContentView(view);
			CallUtils.setFullScreenLayout(dialog.getWindow().getAttributes(), this);
			dialog.show();
			Data.setDialogMetrics(dialog, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class AddNumberClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showAddDialog();
		}
	}

	/**
	 * 确定: shares with the selected numbers.
	 */
	public static void submitInvite(ContactInviteUI ui) {
		new ShareClickListener(ui).onClick(ui.confirmButton);
	}

	/**
	 * Index of the first entry under the given initial, or -1.
	 */
	public static int findItemByInitial(ContactInviteUI ui, String letter) {
		if (ui.inviteList != null) {
			for (int i = 0; i < ui.inviteList.size(); i++) {
				if (letter.equals(ui.inviteList.get(i).get(ui.keys[4]))) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Number of entries flagged selected.
	 */
	public static int getSelectedCount(ContactInviteUI ui) {
		int count = 0;
		for (int i = 0; ui.inviteList != null && i < ui.inviteList.size(); i++) {
			if ("1".equals(ui.inviteList.get(i).get(ui.keys[5]))) {
				count++;
			}
		}
		return count;
	}

	public static String[] getKeys(ContactInviteUI ui) {
		return ui.keys;
	}

	public static String[] getMapKeys(ContactInviteUI ui) {
		return ui.keys;
	}

	public static int[] getItemViewIds(ContactInviteUI ui) {
		return ui.itemViewIds;
	}

	public static ArrayList<HashMap<String, Object>> getInviteList(ContactInviteUI ui) {
		return ui.inviteList;
	}

	public static ArrayList<HashMap<String, Object>> getContactData(ContactInviteUI ui) {
		return ui.inviteList;
	}

	public static void setInviteList(ContactInviteUI ui, ArrayList<HashMap<String, Object>> inviteList) {
		ui.inviteList = inviteList;
	}

	public static HashMap<String, Object> getCurrentItem(ContactInviteUI ui) {
		return ui.currentItem;
	}

	public static void setCurrentItem(ContactInviteUI ui, HashMap<String, Object> currentItem) {
		ui.currentItem = currentItem;
	}

	public static PinyinHelper3 getPinyinHelper(ContactInviteUI ui) {
		return ui.pinyinHelper;
	}

	public static void setPinyinHelper(ContactInviteUI ui, PinyinHelper3 pinyinHelper) {
		ui.pinyinHelper = pinyinHelper;
	}

	public static int getContactCount(ContactInviteUI ui) {
		return ui.contactCount;
	}

	public static void setContactCount(ContactInviteUI ui, int contactCount) {
		ui.contactCount = contactCount;
	}

	public static ArrayList<String> getSelectedPhones(ContactInviteUI ui) {
		return ui.selectedPhones;
	}

	public static void setSelectedPhones(ContactInviteUI ui, ArrayList<String> selectedPhones) {
		ui.selectedPhones = selectedPhones;
	}

	public static String getSelectedNames(ContactInviteUI ui) {
		return ui.selectedNames;
	}

	public static void setSelectedNames(ContactInviteUI ui, String selectedNames) {
		ui.selectedNames = selectedNames;
	}

	public static boolean isAllSelected(ContactInviteUI ui) {
		return ui.allSelected;
	}

	public static void setAllSelected(ContactInviteUI ui, boolean allSelected) {
		ui.allSelected = allSelected;
	}

	public static ListView getListView(ContactInviteUI ui) {
		return ui.contactListView;
	}

	public static AutoCompleteTextView getSearchBox(ContactInviteUI ui) {
		return ui.searchBox;
	}

	public static AutoCompleteTextView getHintView(ContactInviteUI ui) {
		return ui.searchBox;
	}

	public static View getSearchHint(ContactInviteUI ui) {
		return ui.searchHint;
	}

	public static Button getConfirmButton(ContactInviteUI ui) {
		return ui.confirmButton;
	}

	public static Button getSelectAllButton(ContactInviteUI ui) {
		return ui.selectAllButton;
	}

	public static FrameLayout getHighlightView(ContactInviteUI ui) {
		return ui.highlightView;
	}

	public static View getSideBarView(ContactInviteUI ui) {
		return ui.sideBarView;
	}

	public static View getOverlayView(ContactInviteUI ui) {
		return ui.overlayView;
	}

	public static TextView getOverlayText(ContactInviteUI ui) {
		return ui.overlayText;
	}

	public static float getLetterHeight(ContactInviteUI ui) {
		return ui.letterHeight;
	}

	public static float getTouchX(ContactInviteUI ui) {
		return ui.touchX;
	}

	public static void setTouchX(ContactInviteUI ui, float touchX) {
		ui.touchX = touchX;
	}

	public static float getTouchY(ContactInviteUI ui) {
		return ui.touchY;
	}

	public static void setTouchY(ContactInviteUI ui, float touchY) {
		ui.touchY = touchY;
	}

	public static int getSelectedIndex(ContactInviteUI ui) {
		return ui.selectedIndex;
	}

	public static void setSelectedIndex(ContactInviteUI ui, int selectedIndex) {
		ui.selectedIndex = selectedIndex;
	}
}
