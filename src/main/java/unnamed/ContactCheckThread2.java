package unnamed;

import com.mirera.androidzb.view.DoctorActivity;

/**
 * Counts the phone's contacts into okCount, then sends message 3 (contact check done).
 */
public class ContactCheckThread2 extends Thread {
    final DoctorActivity activity;
    public ContactCheckThread2(DoctorActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void run(){
         activity.okCount = DoctorActivity.getContactCount(activity);
         activity.mHandler.sendEmptyMessage(3);
    }
}
