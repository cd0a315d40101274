/*
 * Sends the callback request on a background thread: records the start time, builds a form body
 * from account, bound phone, target number, a digest of username and password, and platform, and
 * posts it to the default server. A non-null reply is parsed into the screen's Data and message 0
 * is sent.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.SendBack;

public class SendCallbackThread extends Thread
{
	final SendBack sendBack;
	private final String targetPhone;
	
	public SendCallbackThread(SendBack sendBack, String num) {
	super();
	this.sendBack = sendBack;
	this.targetPhone = num;
}
	@Override
	public void run() {
		Data.callbackStartTime = System.currentTimeMillis();
		
		String url = "username="+Data.username+"&phone1="+Data.bindPhone+"&phone2="+targetPhone+"&pwd="+
		Data.md5Hex(Data.username+"YOUR_PWD_SALT"+Data.passWord)+
		"&platform="+Data.platformName;
		
		HttpPostHelper sender = new HttpPostHelper();
		DebugLog.logErrorTag("SendBack", " callBack 向服务器发送回拨请求");
		String retValue = sender.post(1,
				Data.getDefaultServerUrl() + "/newinface/sendcallbackm.asp",
				CallUtils.appendPadParam(sendBack,url), null, 0);
		// When the post returns null no message is sent, so the screen keeps its current state.
		if(retValue!=null){
			SendBack.getData(sendBack).parseBackString(retValue);
			sendBack.mHandler.sendEmptyMessage(0);
		}
	}
}
