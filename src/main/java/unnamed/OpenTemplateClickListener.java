/*
 * Removes the letter popup view from the window if one is set, then opens Newsmsjingdian for a
 * result with request code 88.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.Newsmsjingdian;

public class OpenTemplateClickListener implements View.OnClickListener {
    final Newsmscreate activity;

    public OpenTemplateClickListener(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        // removeView throws when the view is not attached, so that failure is ignored and the
        // template screen still opens.
        try {
            if (this.activity.letterPopupView != null) {
                this.activity.getWindowManager().removeView(this.activity.letterPopupView);
            }
        } catch (Exception e) {
        }
        Intent intent_jd = new Intent();
        intent_jd.setClass(this.activity, Newsmsjingdian.class);
        // TemplatePickListener ends that screen with result code 88 and the chosen text in the
        // sms_content extra.
        this.activity.startActivityForResult(intent_jd, 88);
    }
}
