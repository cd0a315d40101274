/*
 * Runs HttpUtils.getJsonAsync off the calling thread for one method name, expecting a
 * CommonReturnBean and passing along the handler and message code it was given.
 */
package unnamed;

import android.os.Handler;

import com.mirera.androidzb.bean.CommonReturnBean;

class BeanRequestThread extends Thread {
	
	private final String method;
	
	private final Handler handler;
	
	private final int messageWhat;

	BeanRequestThread(String method,Handler handler,int messageWhat){
		super();
		this.method = method;
		this.handler = handler;
		this.messageWhat = messageWhat;
	}
	
	@Override
	public void run() {
		HttpUtils.getJsonAsync(method,
				CommonReturnBean.class, handler, messageWhat);
	}
}
