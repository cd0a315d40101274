/*
 * Click handler that opens the pay result through the Charge screen it was built with and ignores
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Charge;

public class TitleClickListener implements View.OnClickListener {

	private final Charge charge;

	public TitleClickListener(Charge charge) {
		super();
		this.charge = charge;
	}

	@Override
	public void onClick(View v) {
		charge.openPayResult();
	}
}
