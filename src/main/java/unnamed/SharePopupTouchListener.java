/*
 * Touch handler for the full-screen share popup. It dismisses the popup when a finger lifts above
 * the top of the share content panel, and it consumes every touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mirera.androidzb.pad.R;

class SharePopupTouchListener implements View.OnTouchListener {
    final SharePopupWindow window;

    SharePopupTouchListener(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int height = window.contentView.findViewById(R.id.share_content_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: with the panel top at 600, a release at y 400 dismisses and a release at y
            // 700 keeps the popup open.
            if (y < height) {
                window.dismiss();

            }
        }
        return true;
    }
}
