/*
 * Loads the next page when one remains, switches the more button to a loading label and colour,
 * and shows the download progress. On the last page the click does nothing.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmsjingdian;

public class LoadMoreClickListener implements View.OnClickListener {
    final Newsmsjingdian activity;

    public LoadMoreClickListener(Newsmsjingdian activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        // The page counter is raised before loading, so page 2 of 5 requests page 3.
        if (Newsmsjingdian.getCurrentPage(this.activity) < Newsmsjingdian.getPageCount(this.activity)) {
            Newsmsjingdian.setCurrentPage(this.activity, Newsmsjingdian.getCurrentPage(this.activity) + 1);
            Newsmsjingdian.loadPageFor(this.activity, Newsmsjingdian.getCurrentPage(this.activity));
            Newsmsjingdian.getMoreButton(this.activity).setText("正在获取短信...");
            Newsmsjingdian.getDownloadProgress(this.activity).setVisibility(0);
            Newsmsjingdian.getMoreButton(this.activity).setTextColor(-4559083);
        }
    }
}
