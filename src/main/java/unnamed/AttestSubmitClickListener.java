/*
 * Click listener for the verification screen that only hides the soft keyboard and submits nothing
 * itself.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.PhoneAttestUI;

public class AttestSubmitClickListener implements View.OnClickListener {
	final PhoneAttestUI activity;
	
	
	public AttestSubmitClickListener(PhoneAttestUI activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView)
	{
		activity.hideKeyboard();
	}
}
