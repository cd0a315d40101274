/*
 * Opens the home page with argument 4. MoreFragment.sharedRequestCount is set to 2 first, so the
 * value is in place before the home page starts.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.view.FaceValueActivity;

public class FaceValueRechargeClickListener implements View.OnClickListener {
	final FaceValueActivity activity;
	
    public FaceValueRechargeClickListener(FaceValueActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onClick(View arg0) {
        MoreFragment.sharedRequestCount = 2;
		CallUtils.startHomePage(activity, 4);
	}

}
