/*
 * Consumes the delete key in the country code field whenever it would erase the field's first
 * character; every other key and every other delete falls through to default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.RegisterStep1Activity;

public class CountryCodeKeyListener3
  implements View.OnKeyListener
{
    /**
     * 外部类对象
     */
    final RegisterStep1Activity activity;
    
    public CountryCodeKeyListener3(RegisterStep1Activity a){
    	this.activity = a;
    }

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		boolean flag = false;
	    if (keyCode == KeyEvent.KEYCODE_DEL)
	    {
	      String str = ((EditText)activity.findViewById(R.id.edit_country_code)).getText().toString();
	      int cursorCount = ((EditText)activity.findViewById(R.id.edit_country_code)).getSelectionStart();
	      
	      // With "86" and the cursor at 1, delete is blocked; with the cursor at 2, it removes the
	      // 6.
	      if (str.length() == 1 || (str.length() > 1 && cursorCount == 1)){
	        flag = true;
	      }
	      
	    }
	    
	    return flag;
	}

}
