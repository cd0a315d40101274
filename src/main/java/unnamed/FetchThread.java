/*
 * Background thread that requests a Newsmsjingdian page with the current page number and keyword,
 * handing over the activity's mHandler for the result.
 */
package unnamed;

import com.mirera.androidzb.Newsmsjingdian;

public class FetchThread extends Thread {
    final Newsmsjingdian activity;

    public FetchThread(Newsmsjingdian activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        ContactNetworkTask.getMsmCollect(this.activity.mHandler, this.activity, Newsmsjingdian.getCurrentPage(this.activity), this.activity.keyword);
    }
}
