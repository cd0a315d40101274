/*
 * Opens a recharge screen for the clicked item, whose view tag holds its channel index as text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.Charge;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.FaceValueActivity;
import com.mirera.androidzb.view.RechargeActivity;

/**
 * Listens for recharge/purchase item clicks
 */
public class RechargeItemClickListener implements ViewClickListener {

	private final Charge charge;

	public RechargeItemClickListener(Charge charge) {
		super();
		this.charge = charge;
	}


	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The tag must be non-null and parse as an integer, or a runtime exception is thrown. For
		// example, tag "2" gives index 2.
		int index = Integer.parseInt(v.getTag().toString());

		Intent intent = new Intent();
		intent.putExtra("channleIndex", index);

		switch (index) {
			// Only index 2 goes to RechargeActivity, and every other index goes to
			// FaceValueActivity with faceIndex -1.
			case 2:
				intent.setClass(charge, RechargeActivity.class);
				break;
			default:
				intent.putExtra("faceIndex", -1);
				intent.setClass(charge, FaceValueActivity.class);
				break;
		}
		charge.startActivity(intent);
		// Called right after startActivity so the slide animations apply to this transition.
		charge.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
	}
}
