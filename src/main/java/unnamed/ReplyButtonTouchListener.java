/*
 * Drives the reply button of the SMS bottom bar, whose role follows the activity's shared
 * menuShown flag. ACTION_DOWN paints the pressed look for the current role. ACTION_UP restores the
 * normal look and then either opens the quick-reply box or, in the confirm-remove state, resets
 * both buttons' icons and labels and deletes the current message.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.SmsReceiveActivity;
import com.mirera.androidzb.pad.R;

public class ReplyButtonTouchListener implements View.OnTouchListener {
    final SmsReceiveActivity activity;

    public ReplyButtonTouchListener(SmsReceiveActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Action 0 is ACTION_DOWN and 1 is ACTION_UP. Each ACTION_UP flips menuShown.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            SmsReceiveActivity.getReplyLabel(this.activity).setTextColor(-1);
            // When menuShown is true the reply press icon is shown; when it is false, the
            // remove-confirm icon is shown on a red background.
            if (this.activity.menuShown) {
                SmsReceiveActivity.getReplyIcon(this.activity).setImageResource(R.drawable.smsimgreply_press);
                view.setBackgroundResource(R.color.dialog_menu_close_s);
            } else {
                SmsReceiveActivity.getReplyIcon(this.activity).setImageResource(R.drawable.icon_clears_log);
                view.setBackgroundResource(R.color.redbg);
            }
        } else if (motionEvent.getAction() == 1) {
            SmsReceiveActivity.getReplyLabel(this.activity).setTextColor(-16777216);
            view.setBackgroundResource(R.color.dialog_bottom_bg);
            if (this.activity.menuShown) {
                // Visibility 0 is VISIBLE and 8 is GONE. "快速回复" opens the reply box in place of
                // the menu.
                SmsReceiveActivity.getEditReplyLayout(this.activity).setVisibility(0);
                SmsReceiveActivity.getBottomMenuLayout(this.activity).setVisibility(8);
                // The flag is cleared here, so the next ACTION_UP on this button takes the delete
                // branch.
                this.activity.menuShown = false;
            } else {
                // "确认移除" restores the normal labels, then deletes the current message, passing
                // the current page's id.
                SmsReceiveActivity.getClearIcon(this.activity).setImageResource(R.drawable.icon_clear_log);
                SmsReceiveActivity.getClearLabel(this.activity).setText("移除");
                SmsReceiveActivity.getReplyIcon(this.activity).setImageResource(R.drawable.smsimgreply);
                SmsReceiveActivity.getReplyLabel(this.activity).setText("快速回复");
                // The flag is set back to true before deleteSms, so the labels and the flag are
                // already in their normal state when the delete runs.
                this.activity.menuShown = true;
                // The page id is read from viewFlipper's current child, so the flipper must have a
                // current view at this point.
                SmsReceiveActivity.deleteSms(this.activity, SmsReceiveActivity.getCurrentSmsId(this.activity), this.activity.viewFlipper.getCurrentView().getId());
            }
        }
        // Returns true for every action, including moves, so the view's own touch handling and any
        // click listener never run.
        return true;
    }
}
