/*
 * Uploads an error report with argument "1" and only then posts code 4. DoctorHandler then closes
 * the progress dialog and shows the success message.
 */
package unnamed;

import com.mirera.androidzb.view.DoctorActivity;

 public class DoctorSendReportRunnable implements Runnable {
    final DoctorActivity activity;
    public DoctorSendReportRunnable(DoctorActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void run(){
      activity.reportError("1");
      activity.mHandler.sendEmptyMessage(4);
    }
 }
