/*
 * Watches the country code field. With fewer than two characters it shows the choose-country
 * prompt, disables authentication and posts message 2 to the activity's handler. Otherwise it
 * strips the plus sign and starts a CountryLookupThread. That thread matches the digits against
 * the activity's code list off the UI thread and reports back through handler messages 1 or 2.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

/**
 * 国家代号文本改变监听器
 *
 */
public class CountryCodeWatcher2 implements TextWatcher{
	
	final PhoneNumberAuthenticateActivity activity;
	
	public CountryCodeWatcher2(PhoneNumberAuthenticateActivity activity) {
		this.activity=activity;
	}

	/*
	 **********
	 *国家代号变化,当长度为2以上时，输入合法性检查
	 **********
	 */
    public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Every plus sign is removed, so +86 becomes 86 for the lookup.
		String countrycodeNumber = s.toString().replace(Data.plusSign,"");
        try {
            // 首先判断要输入的是否为合法国家号
            if (s.length() < 2) {
                // statusText is written before the message is posted because the handler copies it
                // into the country label.
                activity.statusText = activity.chooseCountryHint;
                PhoneNumberAuthenticateActivity.setAuthEnabled(activity, false);
                activity.mHandler.sendEmptyMessage(2);
            } else {
				// The length check counts the plus sign, so +8 is already looked up as 8. A new
				// thread starts on every qualifying edit.
				new CountryLookupThread(this, countrycodeNumber).start();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public void afterTextChanged(Editable s) {
		
	}
    
}
