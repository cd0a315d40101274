/*
 * Runnable that shows the message-screen tips popup through CallUtils.showSmsTishi, sized from
 * Data.screenWidth and anchored to the R.id.SmsMainRoot view.
 */
package unnamed;

import android.view.Gravity;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

/**
 * 短信提示信息
 */
class SmsTipsTask implements Runnable {
	final SmsFragment thread;

	/**
	 * 构造器
	 * 
	 * */
	SmsTipsTask(SmsFragment mthread) {
		thread = mthread;
	}

	public void run() {
		CallUtils.showSmsTishi(thread.getActivity(), Data.screenWidth, 100, R.id.SmsMainRoot,
				Gravity.BOTTOM, 0, Gravity.TOP | Gravity.RIGHT,
				CallUtils.getResString(R.string.sms_main_show_tips_content), 0xffff0000, true);
	}
}
