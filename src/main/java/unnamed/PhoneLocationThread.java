package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;

// Inner class: PhoneLocationThread - background thread for call location lookup
class PhoneLocationThread extends Thread {
    final DialFragment fragment;

    PhoneLocationThread(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Message 20 is still sent when the list is null or empty, so the handler's completion
        // path always runs.
        if (DialFragment.allCallBeans == null || DialFragment.allCallBeans.size() == 0) {
            fragment.mHandler.sendEmptyMessage(20);
            return;
        }
        try {
            // n is read once. If the shared static list shrinks meanwhile, the exception is caught
            // and message 20 is not sent.
            for (int i = 0, n = DialFragment.allCallBeans.size(); i < n; i++) {
                CallHistoryBean bean = DialFragment.allCallBeans.get(i);
                if (bean != null) {
                    String type = bean.getCallType();
                    // Call types "4" and "5" get no location lookup.
                    if (!"4".equals(type) && !"5".equals(type)) {
                        String phone = CallUtils.normalizePhone(bean.getCallNum());
                        // Beans are updated in place from this background thread.
                        bean.setCallNumGuiShuDi(Data.getAreaName(phone));
                    }
                }
            }
            fragment.mHandler.sendEmptyMessage(20);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};
