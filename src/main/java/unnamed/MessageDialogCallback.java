package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmstext;

public class MessageDialogCallback implements ResultCallback {
    final Newsmstext activity;

    public MessageDialogCallback(Newsmstext activity2) {
        this.activity = activity2;
    }

    @Override
    public void onResult(int action, Object obj) {
        if (action == 1 && Data.msgText != null && Data.msgText.indexOf("余额") > -1) {
            CallUtils.sendPageBroadcast(this.activity, 3);
        }
    }
}
