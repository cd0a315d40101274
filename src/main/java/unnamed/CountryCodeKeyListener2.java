/*
 * Key listener on the country code field. It consumes the delete key whenever deleting would
 * remove the leading plus sign, so the field keeps its prefix.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

/**
 * 国家代号输入框键盘监听器
 *
 */
public class CountryCodeKeyListener2 implements View.OnKeyListener{
	final PhoneNumberAuthenticateActivity activity;
	
	public CountryCodeKeyListener2(PhoneNumberAuthenticateActivity activity) {
		this.activity=activity;
	}

	/*
	 **********
	 * 拦截删除键，防止删掉开头的+号
	 **********
	 */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean deleteFlag = false;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The field is looked up through the activity again rather than taken from v.
            String text = ((EditText) activity
                    .findViewById(R.id.phone_number_authenticate_input_country_code_et))
                    .getText().toString();
            int selectionStart = ((EditText) activity
                    .findViewById(R.id.phone_number_authenticate_input_country_code_et))
                    .getSelectionStart();
            // A field with a single character is taken to hold just the sign, so any delete is
            // swallowed.
            if (text.length() == 1) {
                deleteFlag = true;
            } else if (text.length() > 1) {
                // 光标前为+才处于删除状态
                if (selectionStart == 1) {
                    // With the cursor right after the first character, as in +86 with the cursor
                    // at 1, a delete would remove that first character.
                    deleteFlag = true;
                }
            }
        }

        // Returning true tells Android the key was handled, so the field never receives it.
        // Returning false, including for every other key, lets normal editing go ahead.
        return deleteFlag;

    }

}
