/*
 * Umeng social client listener that only logs whether the activity is already authorized for the
 * chosen share platform, once at start and once on completion. The status code and entity passed
 * to onComplete are ignored.
 */
package unnamed;

import com.mirera.androidzb.view.RecommendShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareAuthListener implements SocializeListeners.SocializeClientListener {
	
	/**
	 * 外部类对象
	 */
	final RecommendShareActivity activity;
	// 传递的值分享的平台
	private final SHARE_MEDIA media;
	
	public ShareAuthListener(RecommendShareActivity activity, SHARE_MEDIA share_Media) {
		this.activity = activity;
		this.media = share_Media;
	}

	public void onStart() {

		DebugLog.logInfo("onStart 是否授权=" + UMInfoAgent.isOauthed(activity, media));
	}

	public void onComplete(int s, SocializeEntity entity) {
		
		DebugLog.logInfo("onComplete 是否授权=" + UMInfoAgent.isOauthed(activity, media));
	}

}
