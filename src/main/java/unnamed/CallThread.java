/*
 * Once started, calls HttpUtils.getStringAsync off the starting thread with a request value,
 * handler and request code captured at construction.
 */
package unnamed;

import android.os.Handler;

class CallThread extends Thread{
    private final String value;
    private final Handler handler;
    private final int requestCode;

    CallThread(String value, Handler handler, int requestCode) {
        this.value = value;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        HttpUtils.getStringAsync(value, handler, requestCode);
    }
}
