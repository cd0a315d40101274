package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirera.androidzb.AlcAdCenter;

import java.util.HashMap;

/**
 * AlcAdCenter.handler: takes the announcements read by AdvertDbApi.queryAllAds (what 3, obj a
 * String[][] of time, id, state, title, content, url per row, or null when there are none) into
 * the list, or shows the empty state.
 */
public class AdCenterHandler extends Handler {
	final AlcAdCenter center;

	public AdCenterHandler(AlcAdCenter center) {
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 3 || center.adList == null) {
			return;
		}
		String[][] ads = (String[][]) msg.obj;
		center.adList.clear();
		if (ads != null) {
			for (int i = 0; i < ads.length; i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				for (int j = 0; j < AlcAdCenter.itemKeys.length; j++) {
					item.put(AlcAdCenter.itemKeys[j], ads[i][j] == null ? "" : ads[i][j]);
				}
				center.adList.add(item);
			}
		}
		if (center.adList.size() > 0) {
			AlcAdCenter.getLineLayout2(center).setVisibility(View.GONE);
			AlcAdCenter.getLineLayout3(center).setVisibility(View.VISIBLE);
		} else {
			// same empty state as AdRemoveCallback
			AlcAdCenter.getLineLayout2(center).setVisibility(View.VISIBLE);
			AlcAdCenter.getLineLayout3(center).setVisibility(View.GONE);
			AlcAdCenter.getProgressBar(center).setVisibility(View.GONE);
			AlcAdCenter.getLoadingText(center).setText("您当前没有公告");
		}
		AlcAdCenter.getLineLayout4(center).setVisibility(View.GONE);
		AlcAdCenter.refreshAdapter(center);
	}
}
