/*
 * Dismisses CallUtils.smsTishiPopup, sets CallUtils.smsClosed, and saves it to the zb_info
 * preferences as smsIsClose so the closed state persists. An error while saving is printed and
 * ignored; the popup is closed and the flag is set either way.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

class SmsCloseClickListener implements View.OnClickListener {

    private final Activity activity;

    SmsCloseClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        CallUtils.smsTishiPopup.dismiss();
        CallUtils.smsClosed = true;
        try {
            final SharedPreferences.Editor editor = this.activity
                .getSharedPreferences("zb_info", 0).edit();
            editor.putBoolean("smsIsClose", CallUtils.smsClosed);
            editor.commit();
            // 记录保存的值
            DebugLog.logInfo("Newsmsmain  showTishi 保存smsIsClose的值="
                + CallUtils.smsClosed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
