/*
 * Starts the diagnosis network check by fetching a fixed public page asynchronously. The reply is
 * tagged with code 2, which DoctorHandler records as the network outcome.
 */
package unnamed;

import com.mirera.androidzb.view.DoctorActivity;

public class DoctorNetworkCheckThread extends Thread {
    final DoctorActivity activity;
    public DoctorNetworkCheckThread(DoctorActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void run(){
         HttpUtils.getStringAsync("http://www.baidu.com", activity.mHandler, 2);
    }
}
