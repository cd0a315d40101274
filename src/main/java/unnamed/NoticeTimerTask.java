/*
 * Timer task that recomputes the fragment's remaining notice time from the notice end time and
 * sends message 1 to mHandler to refresh the notice.
 */
package unnamed;

import java.util.TimerTask;

class NoticeTimerTask extends TimerTask {
	final RechargeProductsFragment thread;

	/**
	 * 公告栏公告刷新定时触发器构造器
	 */
	NoticeTimerTask(RechargeProductsFragment mthread) {
		thread = mthread;
	}

	public void run() {
		thread.remainTime = DateUtils.remainingTime(thread.noticeBean.getEndtime());
		// Text notices refresh on every tick and stop the timer once no time remains; image
		// notices refresh only once, when time runs out.
		if ("text".equals(thread.noticeBean.getType())) {
			if ((thread.remainTime == null) || ("".equals(thread.remainTime))) {
				thread.noticeTimer.cancel();// 关闭定时器
			}
			// 刷新状态栏公告
			thread.mHandler.sendEmptyMessage(1);

		} else if ("image".equals(thread.noticeBean.getType())) {
			if ((thread.remainTime == null) || ("".equals(thread.remainTime))) {
				thread.noticeTimer.cancel();// 关闭定时器
				thread.mHandler.sendEmptyMessage(1);

			}
		}

	}
}
