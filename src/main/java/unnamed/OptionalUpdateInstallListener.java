/*
 * Result callback passed as the second listener of the install-confirm dialog. On result 2 it
 * exits the app only if the server config update value is "2".
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

class OptionalUpdateInstallListener implements ResultCallback {
    final HomeMessageHandler handler;

    OptionalUpdateInstallListener(HomeMessageHandler handler) {
        this.handler = handler;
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
