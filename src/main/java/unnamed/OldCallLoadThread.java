package unnamed;

class OldCallLoadThread extends Thread {
        final DialFragment dialFragment;
        OldCallLoadThread(DialFragment fragment0) {
            dialFragment = fragment0;
        }
        @Override
        public void run() {
            // Reads call history on a worker thread and reports back through mHandler.
            DatabaseUtil.loadCallHistory(dialFragment.getActivity(), dialFragment.mHandler, 6);
        }
    }
