/*
 * Captures a request value, handler and request code at construction, then, once started, passes
 * them to HttpUtils.getStringAsync on this separate thread.
 */
package unnamed;

import android.os.Handler;

class CallThreadAlt extends Thread {
    private final String value;
    private final Handler handler;
    private final int requestCode;

    CallThreadAlt(final String value, final Handler handler, final int requestCode) {
        this.value = value;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        HttpUtils.getStringAsync(this.value, this.handler, this.requestCode);
    }
}
