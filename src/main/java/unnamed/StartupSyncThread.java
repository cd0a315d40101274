/*
 * Checks through DatabaseUtil whether contacts changed. Only when ContactFragment has not loaded
 * contacts and BootReceiver.bootHandled is false does a nonzero result set the contacts-changed
 * setting, refresh ContactManager2 and reload phone names.
 */
package unnamed;

import com.mirera.androidzb.MireraService;
import com.mirera.androidzb.BootReceiver;

public class StartupSyncThread extends Thread {

	final MireraService service;

	public StartupSyncThread(MireraService s){
		this.service=s;
	}
	
	@Override
	public void run() {
		// The check runs before the flag test, so it is made even when nothing below acts on it.
		int changed = DatabaseUtil.isContactChanged(this.service);
		if (!ContactFragment.contactsLoaded && !BootReceiver.bootHandled) {
			if (changed != 0) {
				AppSettings.getInstance(this.service).setContactsChanged(true);
				ContactManager2.getInstance().refreshContacts(this.service);
				DatabaseUtil.getInstance().loadPhoneNames(this.service);
			}
		}

	}

}
