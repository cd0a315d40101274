/*
 * After the find password dialog closes, opens Alc only when the dialog reports 1 and the shared
 * Data.retVal is "0".
 */
package unnamed;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.Data;

class FindPasswordResultCallback implements ResultCallback {

	final FindPasswordHandler parent;

	FindPasswordResultCallback(FindPasswordHandler findHandler) {
		this.parent = findHandler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (resultCode == 1 && Data.retVal.equals("0")) {
			CallUtils.startActivity(parent.activity, Alc.class);
		}
	}
}
