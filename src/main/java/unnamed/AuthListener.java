/*
 * Receives the outcome of a social-platform authorization started for sharing and passes it on to
 * the ShareHelper that created it, showing a toast at each stage. A successful authorization goes
 * on to post the share. An error, or an authorization that returns no user id, records result code
 * 3 and resets the platform flag.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirera.androidzb.pad.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AuthListener implements SocializeListeners.UMAuthListener {

    private final SHARE_MEDIA media;
    private final Activity activity;
    final ShareHelper controller;

    AuthListener(ShareHelper controller, Activity activity, SHARE_MEDIA media) {
        this.controller = controller;
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Toast.makeText(activity, activity.getString(R.string.authority_error), Toast.LENGTH_SHORT).show();
        // The result is recorded against the media given at construction, while the flag reset
        // uses the platform reported by the callback.
        controller.recordShareResult(activity, media, 3);
        controller.resetFlag(platform);
    }

    /**
     * Cancellation records no result and leaves the flag as it is.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
            // Success needs a non-null bundle whose "uid" is non-empty; for example, a bundle with
            // uid "" goes to the failure branch.
            String uid = value != null ? value.getString("uid") : null;
            if (value != null && !TextUtils.isEmpty(uid)) {
                DebugLog.logInfo("doOauthVerifyShare authority_success");
                Toast.makeText(activity, R.string.authority_success, Toast.LENGTH_SHORT).show();
                controller.postShare(activity, media);
            } else {
                DebugLog.logInfo("doOauthVerifyShare authority_failer");
                controller.recordShareResult(activity, media, 3);
                controller.resetFlag(platform);
                Toast.makeText(activity, R.string.authority_failer, Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        DebugLog.logInfo("doOauthVerifyShare authority");
        Toast.makeText(activity, activity.getString(R.string.authority_start), Toast.LENGTH_SHORT).show();
    }

}
