package unnamed;

class FreeMemoryThread extends Thread {
        final DialFragment dialFragment;
        FreeMemoryThread(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public void run() {
            // This is only a hint to the runtime; running it on a separate thread keeps the call
            // off the UI thread.
            System.gc();
        }
    }
