package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.SelectCountryCodeActivity;

/**
 * The country row of the phone login: opens the country picker, which returns the choice to the
 * login screen (countryPickTarget 1, action_is_selected).
 */
public class Layout2ClickListener implements View.OnClickListener {

	final Alc alc;

	public Layout2ClickListener(Alc alc) {
		this.alc = alc;
	}

	@Override
	public void onClick(View v) {
		Data.countryPickTarget = 1;
		alc.startActivity(new Intent(alc, SelectCountryCodeActivity.class));
	}
}
