/*
 * Animates the diagnosis screen's waiting dots. While the check runs, every 500 ms it posts
 * message 5 with one to three dots to the activity handler and advances a shared progress counter.
 */
package unnamed;

import android.os.Message;

import com.mirera.androidzb.view.DoctorActivity;

public class DoctorDotsAnimationThread extends Thread {
    final DoctorActivity activity;
    public DoctorDotsAnimationThread(DoctorActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void run() {
        while(DoctorActivity.isChecking(activity)) {
            Message msg = new Message();
            msg.what = 5;
            if(DoctorActivity.getProgress(activity) == 1){
                msg.obj = "·";
            }else if(DoctorActivity.getProgress(activity) == 2){
                msg.obj = "··";
            }else if(DoctorActivity.getProgress(activity) == 3){
                msg.obj = "···";
            }else{
                msg.obj = "·";
            }
            activity.mHandler.sendMessage(msg);
            // Trace: progress 3 sends three dots and becomes 4. Progress 4 sends one dot, resets
            // to 0 and becomes 1, which sends one dot again.
            if (DoctorActivity.getProgress(activity) > 3) {
                DoctorActivity.setProgress(activity, 0);
            }
            DoctorActivity.setProgress(activity, DoctorActivity.getProgress(activity) + 1);
            try {
                // An interrupt is only logged. The loop ends only when isChecking turns false.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
