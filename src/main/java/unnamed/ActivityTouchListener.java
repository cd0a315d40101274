package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.SmsReceiveActivity;

public class ActivityTouchListener implements View.OnTouchListener {
    final SmsReceiveActivity activity;

    public ActivityTouchListener(SmsReceiveActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Forwards every touch to gestureDetector. Its return value decides whether the event is consumed.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
