/*
 * Enables the area-code screen's OK button exactly while its watched field is non-empty,
 * re-evaluated on every text change; the before and after callbacks stay empty because only the
 * current length matters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.AreaCodeSettingActivity;

public class AreaCodeWatcher implements TextWatcher{
	
	final AreaCodeSettingActivity activity;
	
	public AreaCodeWatcher(AreaCodeSettingActivity activityRef) {
		this.activity = activityRef;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if( s.length() > 0 ){
			activity.okButton.setEnabled(true);
		}else{
			activity.okButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
