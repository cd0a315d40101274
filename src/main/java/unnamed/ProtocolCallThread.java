/*
 * Posts one protocol call off the calling thread. It sends the paired names and values to
 * HttpUtils.postForString and passes the response text to JsonUtils.parseRechargeJson with the
 * handler and message code.
 */
package unnamed;

import android.os.Handler;

class ProtocolCallThread extends Thread {
	
	private final String method;
	
	private final String[] paramNames;
	
	private final Object[] paramValues;
	
	private final Handler handler;
	
	private final int messageWhat;

	ProtocolCallThread(String method,String[] paramNames,Object[] paramValues,Handler handler,int messageWhat){
		super();
		this.method = method;
		this.paramNames = paramNames;
		this.paramValues = paramValues;
		this.handler = handler;
		this.messageWhat = messageWhat;
	}
	
	@Override
	public void run() {
		// Any exception from the post or the parse is printed and ends the thread.
		try {
			String jsonStr = HttpUtils.postForString(method,paramNames, paramValues);
			DebugLog.logErrorTag("ProtocolInterface", "================================"+
					"JsonUtils.convertJsonToBean");
			JsonUtils.parseRechargeJson(jsonStr, handler, messageWhat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
