/*
 * Keeps the account switch screen's confirm button enabled only while both the account field and
 * the password field hold text; it watches the account field and reads the password field's
 * current text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.AccountSwitchActivity;

public class AccountNameWatcher implements TextWatcher{
	
	final AccountSwitchActivity activity;
	
	public AccountNameWatcher(AccountSwitchActivity activityRef) {
		this.activity = activityRef;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if( s.length() > 0 && activity.passwordEdit.getText().length() > 0 ){
			activity.confirmButton.setEnabled(true);
		}else{
			activity.confirmButton.setEnabled(false);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}			
	@Override
	public void afterTextChanged(Editable s) {}
	
}
