/*
 * Runnable that calls loadSms on its fragment when posted to a handler.
 */
package unnamed;

/**
 * Runnable，获取短信列表
 */
class SmsLoadTask implements Runnable {
	
	final SmsFragment thread;

	/**
	 * 构造器
	 * 
	 * */
	SmsLoadTask(SmsFragment mthread) {
		thread = mthread;
	}

	public void run() {
		thread.loadSms();
	}
}
