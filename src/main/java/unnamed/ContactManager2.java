/*
 * A lazily created singleton reloads the phone's contacts through DatabaseUtil and publishes them
 * into ContactFragment's two static lists. The contact list is published and announced by a first
 * broadcast. Phone numbers are filled in afterwards, copied into the second list and announced by
 * a second broadcast.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读取联系人数据.
 *
 */
public class ContactManager2 {
	public static ContactManager2 instance = null;

	private ContactManager2(){
	}

	public static ContactManager2 getInstance(){
		if(instance==null){
			instance = new ContactManager2();
		}
		return instance;
	}
	/**
	 * 刷新联系人列表.
	 */
	 public void refreshContacts(Context context){
	 	//读取手机本地联系人
	 	Log.e("readContacts1 ===", "readContacts1 start ===== ");
	 	 DatabaseUtil dbUtil = DatabaseUtil.getInstance();
	 	 List<HashMap<String, Object>> originalData = dbUtil.getSortedContactList(context);
	 	 if (originalData != null && originalData.size() > 0){
	 	 	if (ContactFragment.allContacts == null){
	 	 		ContactFragment.allContacts = new ArrayList<HashMap<String, Object>>();
	 	 	}
	 	 	ContactFragment.allContacts.clear();
	 	 	ContactFragment.allContacts.addAll(originalData);
	 	 } else {
	 	 	// With null or empty data both lists are cleared and only the first broadcast is sent.
	 	 	if (ContactFragment.allContacts != null){
	 	 		ContactFragment.allContacts.clear();
	 	 	}
	 	 	if (ContactFragment.contactList != null){
	 	 		ContactFragment.contactList.clear();
	 	 	}
	 	 }
	 	 dbUtil.sendContactReadFinishedBroadcast();
	 	 // Runs on every refresh, even when no contacts were read.
	 	 DatabaseUtil.initMapContactIdVersion(context);
	 	 if (originalData != null && originalData.size() > 0){
	 	    
	 	    // allContacts already holds these same map objects, so both lists end up sharing the
	 	    // maps passed here.
	 	    dbUtil.fillContactPhones(context, originalData);
	 	 	if (ContactFragment.contactList != null){
	 	 		ContactFragment.contactList.clear();
	 	 	} else {
	 	 		ContactFragment.contactList = new ArrayList<HashMap<String, Object>>();
	 	 	}
	 	 	ContactFragment.contactList.clear();
	 	 	ContactFragment.contactList.addAll(originalData);
	 	 	//发送通知，数据刷新完毕
	 	    dbUtil.sendPhoneReadFinishedBroadcast();
	 	 }
	 }

}
