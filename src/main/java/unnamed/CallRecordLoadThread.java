package unnamed;

class CallRecordLoadThread extends Thread {
        final DialFragment dialFragment;
        CallRecordLoadThread(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public void run() {
            // Reloads old calls from the database on a worker thread, off the UI thread.
            dialFragment.loadOldCallsFromSql();
        }
    }
