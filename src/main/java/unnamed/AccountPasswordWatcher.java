/*
 * Mirrors the account-name watcher for the password field: on every password edit the confirm
 * button is enabled only if both this text and the account field are non-empty, so the button
 * stays correct whichever field changes last.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.AccountSwitchActivity;

public class AccountPasswordWatcher implements TextWatcher{
	
	final AccountSwitchActivity activity;
	
	public AccountPasswordWatcher(AccountSwitchActivity activityRef) {
		this.activity = activityRef;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if( s.length() > 0 && activity.accountEdit.getText().length() > 0 ){
			activity.confirmButton.setEnabled(true);
		}else{
			activity.confirmButton.setEnabled(false);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
	@Override
	public void afterTextChanged(Editable s) {}
}
