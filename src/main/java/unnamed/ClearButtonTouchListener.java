package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.SmsReceiveActivity;
import com.mirera.androidzb.pad.R;

public class ClearButtonTouchListener implements View.OnTouchListener {
    final SmsReceiveActivity activity;

    public ClearButtonTouchListener(SmsReceiveActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Action 0 is ACTION_DOWN and 1 is ACTION_UP. On down, menuShown picks the pressed icon and
     * colour. On up, the default look returns and the bottom bar is rebuilt.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            SmsReceiveActivity.getClearLabel(this.activity).setTextColor(-1);
            if (this.activity.menuShown) {
                SmsReceiveActivity.getClearIcon(this.activity).setImageResource(R.drawable.icon_clears_log);
                view.setBackgroundResource(R.color.read_gb);
            } else {
                SmsReceiveActivity.getClearIcon(this.activity).setImageResource(R.drawable.dial_call_close_s);
                view.setBackgroundResource(R.color.dialog_menu_close_s);
            }
        } else if (motionEvent.getAction() == 1) {
            SmsReceiveActivity.getClearLabel(this.activity).setTextColor(-16777216);
            view.setBackgroundResource(R.color.dialog_bottom_bg);
            SmsReceiveActivity.toggleBottomMenu(this.activity);
        }
        // Returning true consumes the whole gesture, so no click listener on this view fires.
        return true;
    }
}
