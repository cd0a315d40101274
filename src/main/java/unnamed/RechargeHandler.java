/*
 * Handler that routes the fragment's messages by what: 1 refreshes the notice, 3 refreshes the
 * image whose URL is in obj, and 4 refreshes the xianhao products; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 充值中心消息处理Handler
 */
class RechargeHandler extends Handler {
	final RechargeProductsFragment thread;

	/**
	 * 充值中心消息处理Handler构造器
	 */
	RechargeHandler(RechargeProductsFragment mthread) {
		thread = mthread;
	}

	public void dispatchMessage(Message msg) {
		// Calling super first keeps posted Runnables and handleMessage working; the switch then
		// adds the custom routing.
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 1:
			// 刷新状态栏公告
			thread.reflushNotice();
			break;
		case 3:
			// 刷新网络图片
			if (msg.obj != null) {
				String imageUrl = (String) msg.obj;
				DebugLog.logErrorTag("RechargeProductsFragment", "dispatchMessage  refreshImageView");
				thread.refreshImageView(imageUrl);
			}
			break;
		case 4:
			// 刷新显号产品
			DebugLog.logErrorTag("RechargeProductsFragment", "dispatchMessage  刷新显号产品refreshXianHaoProduct");
			thread.refreshXianHaoProduct();
			break;
		default:
			break;
		}
	}
}
