/*
 * Click listener that hides the soft keyboard on the Backpass page it was built for, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Backpass;

public class BackpassButtonListener implements View.OnClickListener {
	final Backpass page;

	public BackpassButtonListener(Backpass page) {
		super();
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.hideKeyboard();
	}
}
