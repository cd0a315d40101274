/*
 * Holds a request value, string array, argument array, handler and request code fixed at
 * construction. When the thread runs, it hands them unchanged to HttpUtils.postAsync, keeping that
 * call off the thread that starts it.
 */
package unnamed;

import android.os.Handler;

class ArrayCallThreadAlt extends Thread {
    private final String value;
    private final String[] values;
    private final Object[] args;
    private final Handler handler;
    private final int requestCode;

    ArrayCallThreadAlt(final String value, final String[] values, final Object[] args,
                       final Handler handler, final int requestCode) {
        this.value = value;
        this.values = values;
        this.args = args;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        HttpUtils.postAsync(this.value, this.values, this.args, this.handler, this.requestCode);
    }
}
