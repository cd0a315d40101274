/*
 * Captures a Data instance, context, handler, value and request code. Once started, it passes the
 * value through CallUtils.appendPadParam and calls Data.startHttp with the result, all off the
 * starting thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.mirera.androidzb.Data;

class DataCallThreadB extends Thread {
    private final Data data;
    private final Context context;
    private final Handler handler;
    private final String value;
    private final int requestCode;

    DataCallThreadB(final Data data, final Context context, final Handler handler,
                    final String value, final int requestCode) {
        this.data = data;
        this.context = context;
        this.handler = handler;
        this.value = value;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        this.data.startHttp(this.context, this.handler,
                CallUtils.appendPadParam(this.context, this.value), this.requestCode);
    }
}
