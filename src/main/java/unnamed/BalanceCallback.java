/*
 * On button 1, if Data.msgText contains "余额", starts the home page from the DialQQList activity
 * with 3; other buttons or texts do nothing.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.DialQQList;

public class BalanceCallback implements ResultCallback {

    final DialQQList dialList;

    public BalanceCallback(DialQQList qList) {
        this.dialList = qList;
    }

    @Override
    public void onResult(int whichButton, Object object) {
        if (whichButton == 1) {
            if (Data.msgText != null
                    && Data.msgText.indexOf("余额") > -1) {
                CallUtils.startHomePage(dialList,3);

            }
        }
    }
}
