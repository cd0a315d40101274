/*
 * Loads and shows recharge face values. Code 1 parses the XML reply into the shared
 * Charge.rechargeConfig, hides the loader and shows the values. Code 2 reloads and code 3
 * redisplays.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirera.androidzb.Charge;
import com.mirera.androidzb.view.FaceValueActivity;

public class FaceValueHandler extends Handler {
	final FaceValueActivity activity;

	public FaceValueHandler(FaceValueActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// The default dispatch runs first, so any posted callback or handleMessage finishes before
		// these cases.
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 1:
			Charge.rechargeConfig = DeviceUtils.parsePlaylistXml(msg.obj.toString());
			activity.loadingLayout.setVisibility(View.GONE);
			FaceValueActivity.showFaceValues(activity);
			break;
		case 2:
			FaceValueActivity.loadDataAsync(activity);
			break;
		case 3:
			FaceValueActivity.showFaceValues(activity);
			break;
		}
	}
}
