package unnamed;

import java.util.List;

// Inner class: CallLogUpdateTask - shows matched calls on the main thread while there is dial input
class CallLogUpdateTask implements Runnable {
    final CallLogLoadListener owner;
    private final List calls;

    CallLogUpdateTask(CallLogLoadListener owner, List data) {
        this.owner = owner;
        this.calls = data;
    }

    @Override
    public void run() {
        // Results are dropped if the dial input was cleared before this task ran.
        if (owner.fragment.dialInput.getText().length() > 0) {
            owner.fragment.oldCallAdapter.setCalls(calls);
            // calls must not be null here. An empty result shows the guide; any match hides it.
            if (calls.size() <= 0) {
                DialFragment.showGuide();
            } else {
                DialFragment.hideGuide();
            }
        }
    }
};
