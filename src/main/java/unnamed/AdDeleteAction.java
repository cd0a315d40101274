/*
 * Reacts to a choice made on one announcement: choice 0 marks it read through the ad center, and
 * choice 1 asks for confirmation before an AdRemoveCallback removes it. The id, content and list
 * position are captured at construction and passed on unchanged.
 */
package unnamed;

import com.mirera.androidzb.AlcAdCenter;
import com.mirera.androidzb.pad.R;

public class AdDeleteAction implements ResultCallback
{
    final AlcAdCenter center;
    private final String adId;
    private final String adContent;
    private final int position;

    public AdDeleteAction(AlcAdCenter center, String adId, String adContent, int position)
    {
        this.center = center;
        this.adId = adId;
        this.adContent = adContent;
        this.position = position;
    }

    @Override
    public void onResult(int which, Object data)
    {
        switch(which) {
            case 0:
                this.center.markAdRead(this.adId, this.adContent, this.position);
                break;
            case 1:
                String confirmText = this.center.getString(R.string.sms_main_dialog_sure);
                String cancelText = this.center.getString(R.string.more_cancel);
                String message = "确定删除该公告内容吗?";
                // The callback gets this action so it can reach the ad center's list and views.
                CallUtils.showOkCancelDialog(this.center, confirmText, cancelText, message, null, new AdRemoveCallback(this, this.position, this.adId), null);
        }

    }
}
