/*
 * Sends the password-recovery request on a background thread. The query carries the number saved
 * by PhoneNumberClickListener and Data.md5Hex of a fixed prefix joined to that number. The page's
 * mHandler and tag 1 are passed along, and BackpassHandler handles the reply as message 1.
 */
package unnamed;

import com.mirera.androidzb.Backpass;
import com.mirera.androidzb.Data;

public class FindPasswordThread extends Thread {
	final Backpass page;
	public FindPasswordThread(Backpass page) {
		super();
		this.page = page;
	}
	@Override
	public void run() {
       // 请求参数：手机号码及其加盐摘要
       String param = "/newinface/findpassm_pre.asp?number=" + this.page.savedState
                       + "&pwd="
                       + Data.md5Hex("SALT_PLACEHOLDER" + this.page.savedState);

       this.page.dataStore.startHttp(this.page, this.page.mHandler, CallUtils.appendPadParam(this.page, param),
               1);
	}
}
