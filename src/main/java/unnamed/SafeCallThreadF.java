/*
 * Once started, calls HttpUtils.getStringAsync with the stored request value, handler and request
 * code. Any Exception it throws is caught and printed, so the thread exits normally.
 */
package unnamed;

import android.os.Handler;

class SafeCallThreadF extends Thread {
    private final String value;
    private final Handler handler;
    private final int requestCode;

    SafeCallThreadF(final String value, final Handler handler, final int requestCode) {
        this.value = value;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        try {
            HttpUtils.getStringAsync(this.value, this.handler, this.requestCode);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
