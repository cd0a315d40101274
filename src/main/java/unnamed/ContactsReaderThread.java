/*
 * A thread that keeps the handler that starts it and, when run, only writes one fixed line to the
 * error log.
 */
package unnamed;

class ContactsReaderThread extends Thread {
    final SmsMessageHandler handler;

    ContactsReaderThread(SmsMessageHandler smsMessageHandler) {
        this.handler = smsMessageHandler;
    }

    @Override
    public void run() {
        DebugLog.logError("MireraService  mHandler handleMessage readContacts1");
    }
}
