package unnamed;

import com.mirera.androidzb.view.DoctorActivity;

/**
 * The first diagnostics step: fetches the server's test file; the reply goes to the screen's
 * handler as message 1.
 */
public class SimCheckThread extends Thread {
    final DoctorActivity activity;
    public SimCheckThread(DoctorActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void run(){
         HttpUtils.getStringAsync(activity.testFilePath, activity.mHandler, 1);
    }
}
