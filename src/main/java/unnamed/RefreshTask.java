/*
 * Runnable that calls requestTips on the fragment; SmsHandler posts it when an unread list arrives
 * empty.
 */
package unnamed;

class RefreshTask implements Runnable {
    final SmsFragment fragment;

    RefreshTask(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.requestTips();
    }
}
