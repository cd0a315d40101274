/*
 * Orders CallHistoryBean records newest first by comparing their call times.
 */
package unnamed;

import com.mirera.androidzb.bean.CallHistoryBean;

import java.util.Comparator;

// Inner class: CallTimeComparator - sorts call history by call time (descending)
class CallTimeComparator implements Comparator {
    final DialFragment fragment;

    CallTimeComparator(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareCallTime((CallHistoryBean) a, (CallHistoryBean) b);
    }

    public int compareCallTime(CallHistoryBean a, CallHistoryBean b) {
        // Swapping the operands reverses the natural order of call times, so later calls sort
        // first.
        return b.getCallTime().compareTo(a.getCallTime());
    }
};
