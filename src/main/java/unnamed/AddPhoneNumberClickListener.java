/*
 * Checks a phone number typed into a dialog and, if it passes, adds a contact row for it to the
 * top of the owning Newsmscreate's filtered contact list. It then refreshes the adapter and closes
 * the dialog. The row is a map keyed by Newsmscreate.columnKeys and holds the looked-up contact
 * name, the number, three fixed placeholder values and a location or carrier label.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmscreate;

import java.util.HashMap;

public class AddPhoneNumberClickListener implements View.OnClickListener {
	final Newsmscreate owner;
	private final EditText numberEdit;
	private final Dialog dialog;
	
	public AddPhoneNumberClickListener(Newsmscreate newsmscreate, EditText editText, Dialog dialog)
	{
		this.owner = newsmscreate;
		this.numberEdit = editText;
		this.dialog = dialog;
	}
	
  public void onClick(View view)
  {
    // The text is trimmed before any check, so an input of only spaces counts as empty and gets
    // the 11-digit prompt.
    String s = numberEdit.getText().toString().trim();
    if ((s == null) || ("".equals(s))){
      Toast.makeText(owner, "请输入11位的手机号码.", Toast.LENGTH_LONG).show();
	}else if (s.length() < 11){
      Toast.makeText(owner, "请输入11位的手机号码.", Toast.LENGTH_LONG).show();
	}else if ((!s.startsWith("13")) && (!s.startsWith("14")) && (!s.startsWith("15")) && (!s.startsWith("18"))){
      Toast.makeText(owner, "请输入正确的手机号码.", Toast.LENGTH_LONG).show();
	}else{
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put(Newsmscreate.columnKeys[0], Data.findContactName(s));
      map.put(Newsmscreate.columnKeys[1], s);
      map.put(Newsmscreate.columnKeys[2], "");
      map.put(Newsmscreate.columnKeys[3], "0");
      map.put(Newsmscreate.columnKeys[4], "");
      if (s.startsWith("00"))
      {
        PhoneDb.LookupResult lookupResult = PhoneDb.lookupForeign(s);
        if (lookupResult != null)
          map.put(Newsmscreate.columnKeys[5], lookupResult.carrier);
      }
      else if ("80000".equals(s))
      {
        map.put(Newsmscreate.columnKeys[5], "阿里通客服");
      }
      else
      {
        map.put(Newsmscreate.columnKeys[5], CallUtils.getPhoneLocation(s));
      }
	  
      // Index 0 puts the new number first in the list, and the adapter is notified so the row
      // appears without reloading.
      if (owner.filteredContacts != null)
        owner.filteredContacts.add(0, map);
      if (owner.contactAdapter != null)
        owner.contactAdapter.notifyDataSetChanged();
      // Exceptions from cancel are only logged, so the row stays added even if the dialog fails to
      // close.
      try
      {
        dialog.cancel();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
