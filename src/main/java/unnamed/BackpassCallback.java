/*
 * Dialog callback for Backpass: when the result tag is 1 and Data.retVal is "0", it opens Alc from
 * the handler's page.
 */
package unnamed;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.Data;

class BackpassCallback implements ResultCallback {
    final BackpassHandler handler;
    BackpassCallback(BackpassHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int tag, Object extra) {
        if (tag == 1 && Data.retVal.equals("0")) {
            CallUtils.startActivity(this.handler.page, Alc.class);
        }
    }
}
