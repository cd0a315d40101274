/*
 * Drives the diagnosis steps on the thread of the handler's Looper. Network results arrive as
 * codes 1 and 2, the finished contact check as 3, a sent report as 4, and dot animation frames as
 * 5. Each network outcome is recorded before the contact check starts, so the steps stay in order.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.DoctorActivity;

public class DoctorHandler extends Handler {
    final DoctorActivity activity;

    public DoctorHandler(DoctorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null code 1 result restarts the network check instead of moving on.
                if(msg.obj != null){
                    Log.i("DoctorActivity", msg.obj.toString());
                    DoctorActivity.onNetworkCheckDone(activity, 0);
                    activity.startContactCheck();
                }else{
                    activity.startNetworkCheck();
                }
                break;
                
             case 2:
                 // Code 2 always goes on to the contact check. A reply records outcome 1 and no
                 // reply records outcome 2.
                 if(msg.obj != null){
                     Log.i("DoctorActivity", msg.obj.toString());
                     DoctorActivity.onNetworkCheckDone(activity, 1);
                 }else{
                     DoctorActivity.onNetworkCheckDone(activity, 2);
                 }
                 activity.startContactCheck();
                 break;
                 
             case 3:      
                 DoctorActivity.onContactCheckDone(activity);
                 break;
                 
             case 4:
                 // Code 4 is posted after the report upload returns, so the progress dialog closes
                 // before the success dialog opens.
                 CallUtils.dismissProgressDialog();
                 CallUtils.showMessageDialogNoTitle(activity, activity.getString(R.string.doctor_errorReport_sendSuccess_tips),
                         activity.getString(R.string.doctor_errorReport_sendSuccess_title), null);
                 break;
                 
             case 5:
                 if(msg.obj != null)
                     DoctorActivity.getChangeText(activity).setText(msg.obj.toString());
                 break;
        }
        super.handleMessage(msg);
    }
}
