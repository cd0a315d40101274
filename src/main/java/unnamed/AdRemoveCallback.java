/*
 * Runs after a deletion is confirmed: it removes the announcement from the ad center's list,
 * deletes it through the ad loader, switches the screen to its empty state when nothing is left,
 * and refreshes the adapter.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.AlcAdCenter;

class AdRemoveCallback implements ResultCallback
{
    final AdDeleteAction action;
    private final int position;
    private final String adId;

    AdRemoveCallback(AdDeleteAction action, int position, String adId)
    {
        this.action = action;
        this.position = position;
        this.adId = adId;
    }

    @Override
    public void onResult(int which, Object data)
    {
        try {
            if (this.action.center.adList != null) {
                // The which argument is reused as the list index: position 3 removes index 2,
                // while position 0 or 1 both remove index 0.
                which = 0;
                if (this.position > 0) {
                    which = this.position - 1;
                }

                try {
                    this.action.center.adList.remove(which);
                    // The loader delete is skipped when the id is null or empty, and also when
                    // remove threw, since both share one try.
                    if (AlcAdCenter.getAdLoader(this.action.center) != null && this.adId != null && !"".equals(this.adId)) {
                        AlcAdCenter.getAdLoader(this.action.center).deleteAd(this.adId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // show the empty state once no announcements are left
                if (this.action.center.adList.size() < 1 && AlcAdCenter.getLineLayout2(this.action.center) != null && AlcAdCenter.getLineLayout3(this.action.center) != null) {
                    if (AlcAdCenter.getLineLayout2(this.action.center) != null) {
                        AlcAdCenter.getLineLayout2(this.action.center).setVisibility(View.VISIBLE);
                    }

                    if (AlcAdCenter.getLineLayout3(this.action.center) != null) {
                        AlcAdCenter.getLineLayout3(this.action.center).setVisibility(View.GONE);
                    }

                    if (AlcAdCenter.getProgressBar(this.action.center) != null) {
                        AlcAdCenter.getProgressBar(this.action.center).setVisibility(View.GONE);
                    }

                    if (AlcAdCenter.getLoadingText(this.action.center) != null) {
                        AlcAdCenter.getLoadingText(this.action.center).setText("您当前没有公告");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is refreshed even when the list is null or a step above threw.
        AlcAdCenter.refreshAdapter(this.action.center);
    }
}
