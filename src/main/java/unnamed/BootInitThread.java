/*
 * On its own thread, reloads saved data into Data when the username or password is null or empty.
 * It then asks the BootReceiver to start or restart its service with the receiver's app context,
 * so the loading always finishes first.
 */
package unnamed;

import com.mirera.androidzb.BootReceiver;
import com.mirera.androidzb.Data;

public class BootInitThread extends Thread {
    final BootReceiver receiver;

    public BootInitThread(BootReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void run() {
        System.gc();
        if (Data.username == null || Data.username.equals("") || 
            Data.passWord == null || Data.passWord.equals("")) {
            Data.loadSaveData(BootReceiver.getAppContext(this.receiver));
        }
        this.receiver.startOrRestartService(BootReceiver.getAppContext(this.receiver));
    }
}
