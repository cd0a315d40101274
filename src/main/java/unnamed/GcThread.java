package unnamed;

class GcThread extends Thread {
        final DialFragment dialFragment;
        GcThread(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public void run() {
            // This is only a hint to the runtime; running it on a separate thread keeps the call
            // off the UI thread.
            System.gc();
        }
    }
