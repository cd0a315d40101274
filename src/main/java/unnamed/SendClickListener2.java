/*
 * Sends a quick reply to the number fixed at construction. After saving the draft, it posts code 1
 * with the number to the activity's handler, where SmsReplyHandler starts the insert thread. It
 * then moves the flipper on from the current page and swaps the reply box back for the bottom
 * menu.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.SmsReceiveActivity;

public class SendClickListener2 implements View.OnClickListener {
    final SmsReceiveActivity activity;
    private final String number;

    public SendClickListener2(SmsReceiveActivity activity2, String number2) {
        this.activity = activity2;
        this.number = number2;
    }

    public void onClick(View view) {
        if (SmsReceiveActivity.getInputField(this.activity) != null) {
            SmsReceiveActivity.saveDraft(this.activity, SmsReceiveActivity.getInputField(this.activity).getText().toString().trim());
        }
        // Null or empty content, or a null or empty number, ends the method here with the
        // empty-content toast, shown with duration 1, which is LENGTH_LONG.
        if (SmsReceiveActivity.getMessageContent(this.activity) == null || SmsReceiveActivity.getMessageContent(this.activity).length() <= 0 || this.number == null || this.number.length() <= 0) {
            Toast.makeText(this.activity, "发送的内容为空", 1).show();
            return;
        }
        Message mMsg = new Message();
        mMsg.what = 1;
        mMsg.obj = this.number;
        this.activity.mHandler.sendMessage(mMsg);
        if (this.activity.viewFlipper != null) {
            // navigateAfterRemove receives the current page's id and the flipper's child count
            // before the layouts are switched.
            this.activity.navigateAfterRemove(this.activity.viewFlipper.getCurrentView().getId(), this.activity.viewFlipper.getChildCount());
            SmsReceiveActivity.getEditReplyLayout(this.activity).setVisibility(8);
            SmsReceiveActivity.getBottomMenuLayout(this.activity).setVisibility(0);
            // menuShown is forced to false before toggleBottomMenu, so the toggle always starts
            // from the same state.
            this.activity.menuShown = false;
            SmsReceiveActivity.toggleBottomMenu(this.activity);
            return;
        }
        // When there is no flipper, the activity is finished instead.
        this.activity.finish();
    }
}
