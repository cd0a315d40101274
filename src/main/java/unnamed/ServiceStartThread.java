/*
 * On a background thread, opens the shared user database on first use and then inserts the current
 * contact list into it on every run.
 */
package unnamed;

import com.mirera.androidzb.MireraNewService;
import com.mirera.androidzb.ApplicationBase;

public class ServiceStartThread extends Thread
{
    @Override
    public void run()
    {
        if (MireraNewService.mDBOperations == null) {
            MireraNewService.mDBOperations = new UserDbApi();
            MireraNewService.mDBOperations.openDatabase(ApplicationBase.getInstance().getApplicationContext());
        }

        MireraNewService.mDBOperations.insertUsers(ContactFragment.contactList);
    }
}
