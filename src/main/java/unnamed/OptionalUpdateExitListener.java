/*
 * Dialog result callback for the home activity. On result 2 it exits the app only when the server
 * config update value is "2"; every other result is ignored.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.fragment.HomeFragmentActivity;

public class OptionalUpdateExitListener implements ResultCallback {
    final HomeFragmentActivity activity;

    public OptionalUpdateExitListener(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int index, Object obj) {
        switch (index) {
            case 2:
                if (ServerConfigXmlHandler.update.equals("2"))
                    Data.exitApp(ApplicationBase.currentActivity);
                break;
        }
    }
}
