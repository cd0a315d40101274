package unnamed;

import com.mirera.androidzb.bean.CallHistoryBean;

import java.util.List;

// Inner class: CallLogLoadListener - posts loaded call log records to the main thread
class CallLogLoadListener implements CallLogSearchListener {
    final DialFragment fragment;
    private long startTime;

    CallLogLoadListener(DialFragment fragment) {
        this.fragment = fragment;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onCallLogLoaded(String dialType, long time, List<CallHistoryBean> data) {
        // Posted to mainHandler so the adapter is updated on that handler's thread. dialType and
        // time are not used.
        fragment.mainHandler.post(new CallLogUpdateTask(this, data));
    }
};
