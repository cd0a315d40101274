/*
 * Shows the phone numbers held in the static phoneNumbers array, each labelled with the contact
 * name that lookupContactName finds for it, with a footer button that opens the add screen through
 * OpenAddClickListener. onCreate builds the list, footer and QqListAdapter, and onResume then
 * fills the adapter, so updateList depends on initView having run first. The static helpers let
 * DialQQListHandler and the listeners reach the private handler, the selected number and the
 * refresh and fetch steps. Name lookup scans ContactFragment.contactList when it is loaded and
 * otherwise queries the system contacts provider.
 */
package com.mirera.androidzb;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BalanceCallback;
import unnamed.CallUtils;
import unnamed.ContactActionListener;
import unnamed.ContactFragment;
import unnamed.DialQQListHandler;
import unnamed.DebugLog;
import unnamed.OpenAddClickListener;
import unnamed.QqListAdapter;

public class DialQQList extends BaseActivity {
	Button addButton;
	public final int typeCode = 8;
	public final int typeCodeAlt = 9;
	/**
	 * Static, so the numbers outlive any one instance of this screen; updateList reads the array
	 * on every resume, and a null or empty array gives an empty list.
	 */
	public static String[] phoneNumbers;
	
	public Data data;
	public ListView qqListView;
	QqListAdapter contactAdapter;
	private HashMap<String, Object> itemMap;
	private ArrayList<HashMap<String, Object>> itemsWithNames;
	private Dialog dialog;
	private String selectedNumber;
	private View footerView;
	ArrayList<HashMap<String, String>> listItems;
    private ListView listView;
	private View rootView;
	HashMap<String, String> itemData;
	private SimpleAdapter simpleAdapter;
	private TextView tipView;
	private Handler mHandler = new DialQQListHandler(this);
	
	/**
	 * Static accessor so code outside this class can read the private selectedNumber.
	 */
	public static String getSelectedNumber(DialQQList list) {
		return list.selectedNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qqlist);		
		ApplicationBase.getInstance().addActivity(this);
		data = new Data();
	    data.openDatabase(this);
	    initView();
		// bindAddButton must come after initView, because it looks up the button inside
		// footerView, which initView inflates.
		bindAddButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Saved credentials are reloaded only when the username or password in the static Data
		// fields is null or empty.
		if(Data.username==null||Data.username.equals("")||Data.passWord==null||Data.passWord.equals("")){
			Data.loadSaveData(this);
		}
		DebugLog.logInfo("DialQQList onResume updateList");
		// The list is rebuilt on every resume, so changes made to phoneNumbers while another
		// screen was showing appear on return.
		updateList();
	}

	public static Handler getHandler(DialQQList list) {
		return list.mHandler;
	}

	public static void startFetchContacts(DialQQList list) {
		list.fetchContacts();
	}

	private void fetchContacts()
	{
		// The message text comes from Data.msgText, and the BalanceCallback holding this activity
		// handles the dialog's outcome.
		CallUtils.showMessageDialogWithCallback(this, Data.msgText, null, new BalanceCallback(this));
	}

	public static void refreshList(DialQQList list) {
		list.updateList();
	}
	
   private void updateList(){
		
		// A new list object is built on each call rather than clearing the old one, and the
		// adapter is handed that new list.
		listItems = new ArrayList<HashMap<String, String>>();
		if (phoneNumbers != null && phoneNumbers.length > 0) {
			for (int i = 0; i < phoneNumbers.length; i++) {
				itemData = new HashMap<String, String>();
				String itemNumber = phoneNumbers[i];
				// Each number costs one lookup; when ContactFragment.contactList is loaded, that
				// is a full scan of the contacts for every number.
				String itemNameStr = lookupContactName(itemNumber);
				
				DebugLog.logInfo("DialQQList updateList getContactByName itemNumber="+itemNumber);
				DebugLog.logInfo("DialQQList updateList getContactByName itemNameStr="+itemNameStr);		
				// Position labels are 1-based: the first entry gets "1、" and the third gets "3、".
				itemData.put("ItemNum", (i+1)+"、");
				// A found name is wrapped in parentheses, for example "(Home)"; with no match the
				// name cell is empty but the number still shows.
				if(itemNameStr!=null&&!"".equals(itemNameStr)){
					itemData.put("ItemMobile", itemNumber);
					itemData.put("ItemName", "("+itemNameStr+")");
				}else{
					itemData.put("ItemMobile", itemNumber);
					itemData.put("ItemName", "");
				}
				listItems.add(itemData);
			}
		}

		// contactAdapter is created in initView, which onCreate runs before onResume, so it is
		// non-null here.
		contactAdapter.updateData(listItems);
		if(qqListView!=null){
			qqListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Click handler for the title bar; only the back button is handled, and it just closes this
	 * screen.
	 */
	public void OnClickBar(View v){
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	private void bindAddButton(){
		addButton = (Button) footerView.findViewById(R.id.addbutton);
		addButton.setOnClickListener(new OpenAddClickListener(this));
	}

    /**
     * 初始化控件信息
     */
    private void initView() {
        qqListView = (ListView) findViewById(R.id.listqqhm);
        // A cache colour hint of 0 means the list does not use a solid cached background while
        // scrolling.
        qqListView.setCacheColorHint(0);
        
        footerView = LayoutInflater.from(this).inflate(R.layout.qqbutton, null);
		// The footer is added before setAdapter, which older platform versions require for footer
		// views.
		qqListView.addFooterView(footerView);
		// listItems is still null at this point; the adapter gets real rows only when updateList
		// calls updateData.
		contactAdapter = new QqListAdapter(this, listItems, new ContactActionListener(this));
        qqListView.setAdapter(contactAdapter);
    }
    
    @SuppressLint("NewApi")
    public static String lookupContactName(String phoneNum) {
    	// An empty string, not null, is returned when nothing matches, so callers can test it with
    	// equals("").
    	String contact = "";
        if (TextUtils.isEmpty(phoneNum)) {
            return contact;
        }
        
        // The in-memory contact list is preferred whenever it is loaded; the contacts provider is
        // queried only when it is null.
        if (null != ContactFragment.contactList) {
    		int len = ContactFragment.contactList.size();
            for (int i=0; i<len; i++) {
            	try {
            		// Keys 0 and 1 of CONTACT_KEYS are read as the name and the phone entry of
            		// each contact map.
            		Object nameObj = ContactFragment.contactList.get(i).get(ContactFragment.CONTACT_KEYS[0]);
                	Object phoneObj = ContactFragment.contactList.get(i).get(ContactFragment.CONTACT_KEYS[1]);
                	String name = "", phone = "";
                	if (nameObj != null) {
                		name = nameObj.toString();
                	}
                	if (phoneObj != null) {
                		phone = phoneObj.toString();
                	}
                	if (phone != null) {
                		// A contact with several numbers stores them joined by "|", as in
                		// "123|456"; each part is normalized and trimmed before it is compared.
                		if(phone.indexOf("|")>-1){
                			String[] str=phone.split("\\|");
                			for(int k=0;k<str.length;k++){
                				// There is no break, so if several contacts match, the last one in
                				// the list wins.
                				if(CallUtils.normalizePhone(str[k]).trim().equals(CallUtils.normalizePhone(phoneNum).trim())){
                					contact = name;
                				}
                			}
                		}else if (CallUtils.normalizePhone(phone).equals(CallUtils.normalizePhone(phoneNum))) {
    	            	contact = name;
    	            }
                	}
                	
            	} catch (Exception e) {
            		// An entry that throws is logged and skipped, so one bad map does not stop the
            		// scan.
            		e.printStackTrace();
            	}
            }
        } else {
        	// Matches only rows whose data1 equals phoneNum exactly, without the normalization
        	// used above, and takes the display name of the first row.
        	Cursor cursor = ApplicationBase.instance.getContentResolver().query(
            		ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,"data1=?", new String[]{ phoneNum }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex("display_name");
                    contact = cursor.getString(nameIndex);
                }
                cursor.close();
            }
        }
        
        return contact;
    }
    
    /**
     * Callback for a selection, receiving a type code together with the chosen number.
     */
    public interface ItemSelectedListener {
    	void onItemSelected (int typeCode, String selectedNumber);
    }
}
