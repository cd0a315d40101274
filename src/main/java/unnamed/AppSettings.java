package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in zb_info. StartupSyncThread records here that the phone's contacts changed
 * since the last run.
 */
public class AppSettings {

	public static final String CONTACTS_CHANGED_KEY = "contactsChanged";

	private static AppSettings instance = null;

	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		prefs = context.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
	}

	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettings(context.getApplicationContext());
		}
		return instance;
	}

	public void setContactsChanged(boolean changed) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(CONTACTS_CHANGED_KEY, changed);
		editor.commit();
	}
}
