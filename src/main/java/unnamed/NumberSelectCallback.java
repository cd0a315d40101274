/*
 * For action 0, removes the recipient whose number is String.valueOf(obj) and refreshes the
 * Newsmscreate state. Other actions are ignored.
 */
package unnamed;

import com.mirera.androidzb.Newsmscreate;

public class NumberSelectCallback implements ResultCallback {
    final Newsmscreate activity;

    public NumberSelectCallback(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public void onResult(int action, Object obj) {
        if (action == 0) {
            this.activity.removeRecipientByNumber(String.valueOf(obj));
            Newsmscreate.refreshState(this.activity);
        }
    }
}
