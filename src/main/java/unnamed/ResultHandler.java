/*
 * Handles a fetched page for the Newsmsjingdian list. A response containing a <result> element is
 * parsed with the names count, msg and content, and any other response sets the loading state to
 * 1. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Newsmsjingdian;

public class ResultHandler extends Handler {
    final Newsmsjingdian activity;

    public ResultHandler(Newsmsjingdian activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String result = msg.obj.toString();
                if (result != null && result.indexOf("<result>") > -1) {
                    Newsmsjingdian.parseResponseFor(this.activity, result, "count", "msg", "content");
                    return;
                }
                Newsmsjingdian.setLoadingStateFor(this.activity, 1);
                return;
            default:
                return;
        }
    }
}
