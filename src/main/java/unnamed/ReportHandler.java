/*
 * Runs on the looper of the thread that built its CallReporter, and clears upload flags in
 * CallPrefs when the reporter signals a successful send.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.bean.MaskTimeBean;
import com.mirera.androidzb.pad.R;

import java.util.List;

class ReportHandler extends Handler {
    final CallReporter owner;

    ReportHandler(CallReporter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // When the handling thread is interrupted the message is ignored and all flags stay set.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case CallReporter.MSG_CLEAR_DIAL_SETTING:
                    CallPrefs.getInstance().clearDialSettingNeedUpload(owner.context);
                    break;

                case CallReporter.MSG_MASK_SENT:
                    try {
                        List<MaskTimeBean> list = (List<MaskTimeBean>) msg.obj;
                        // A null or empty list returns early and skips super.handleMessage.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                MaskTimeBean bean = list.get(i);
                                // The guide name is the same resource CallPrefs.getMaskTimeBeans
                                // assigns. A bean whose name matches neither resource leaves every
                                // flag untouched.
                                if (owner.context.getString(R.string.newuser_guide_mask).equals(bean.getMaskName())) {
                                    owner.prefs.setUploadPending(owner.context, owner.prefs.DIAL_NEWBIE_GUIDE_NAME, false);
                                } else if (owner.context.getString(R.string.dial_mode_mask).equals(bean.getMaskName())) {
                                    owner.prefs.setUploadPending(owner.context, owner.prefs.DIAL_SETTING_NAME, false);
                                }
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case CallReporter.MSG_FIRST_CALL_SENT:
                    // Only the pending flag is cleared; FIRST_CALL_KEY stays true.
                    owner.prefs.setUploadPending(owner.context, owner.prefs.DIAL_NEWBIE_FIRST_CALL_STATUS_NAME, false);
                    break;

                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
