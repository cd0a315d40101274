/*
 * Callback for the download-failure message dialog. On result 1 it exits the app only when the
 * server config update value is "2"; otherwise it does nothing.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

class ForceUpdateListener implements ResultCallback {
    final HomeMessageHandler handler;

    ForceUpdateListener(HomeMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int index, Object obj) {
        switch (index) {
            case 1:
                if (ServerConfigXmlHandler.update.equals("2"))
                    Data.exitApp(ApplicationBase.currentActivity);
                break;
        }
    }
}
