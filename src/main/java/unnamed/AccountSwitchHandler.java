/*
 * Routes main-thread messages for the account switch screen: only code 1 is acted on, by calling
 * onSwitchResult, and every other code reaches the base Handler, whose default handleMessage does
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.view.AccountSwitchActivity;

public class AccountSwitchHandler extends Handler{

	final AccountSwitchActivity activity;

    public AccountSwitchHandler(final AccountSwitchActivity displaycontact) {
            activity = displaycontact;
    }

    @Override
    public void handleMessage(Message msg) {

            switch (msg.what) {
            case 1:
            	activity.onSwitchResult();
            	break;
            default:
                    break;
            }
            super.handleMessage(msg);
    }

}
