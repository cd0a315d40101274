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
		int changed = ContactChecker.isContactChanged(this.service);
		if (!ContactsCache.contactsLoaded && !BootReceiver.bootHandled) {
			if (changed != 0) {
				AppSettings.getInstance(this.service).setContactsChanged(true);
				ContactsManager.getInstance().refreshContacts(this.service);
				ContactChecker.getInstance().loadPhoneNames(this.service);
			}
		}

	}

}
