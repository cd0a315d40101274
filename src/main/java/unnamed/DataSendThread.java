/*
 * Once started, calls Data.startHttpWeixin with a context and value captured at construction, so
 * that call runs off the starting thread.
 */
package unnamed;

import android.content.Context;

import com.mirera.androidzb.Data;

class DataSendThread extends Thread {
    private final Data data;
    private final Context context;
    private final String value;

    DataSendThread(final Data data, final Context context, final String value) {
        this.data = data;
        this.context = context;
        this.value = value;
    }

    @Override
    public void run() {
        this.data.startHttpWeixin(this.context, this.value);
    }
}
