package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirera.androidzb.bean.DoctorErrorBean;

/**
 * Local store of the pending self-check (doctor) report, of the app version whose guide was
 * shown and of the SMS tip's closed flag. The report and the guide version have preference files
 * of their own, so clearing the report after a submission, or zb_info at log-out, leaves the
 * others alone.
 */
public class ErrorReporter2 {

	public static final String DOCTOR_PREFS_NAME = "doctor_error_log";
	public static final String SUBMIT_NUM_KEY = "doctor_submitNum_key";
	public static final String CATEGORY_KEY = "doctor_category_key";
	public static final String CTIME_KEY = "doctor_ctime_key";
	public static final String CONTENT_KEY = "doctor_content_key";
	public static final String NETTYPE_KEY = "doctor_nettype_key";

	public static final String APP_PREFS_NAME = "zb_info";
	public static final String GUIDE_PREFS_NAME = "guide_info";
	public static final String GUIDE_VERSION_KEY = "guideVersion";
	public static final String SMS_CLOSED_KEY = "smsIsClose";

	private static ErrorReporter2 instance = null;

	private ErrorReporter2() {
	}

	public static synchronized ErrorReporter2 getInstance() {
		if (instance == null) {
			instance = new ErrorReporter2();
		}
		return instance;
	}

	/**
	 * The preferences holding the pending report; submitNum -1 (absent) means none.
	 */
	public SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(DOCTOR_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the report, replacing any earlier one, so it is sent at the next start with network.
	 */
	public void save(Context context, DoctorErrorBean bean) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt(SUBMIT_NUM_KEY, bean.getSubmitNum());
		editor.putString(CATEGORY_KEY, bean.getCategory());
		editor.putString(CTIME_KEY, bean.getCtime());
		editor.putString(CONTENT_KEY, bean.getContent());
		editor.putString(NETTYPE_KEY, bean.getNetwork_type());
		editor.commit();
	}

	/**
	 * Records the version whose guide pages have been shown.
	 */
	public void init(Context context, String version) {
		SharedPreferences.Editor editor = context.getSharedPreferences(GUIDE_PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(GUIDE_VERSION_KEY, version);
		editor.commit();
	}

	/**
	 * The version saved by init, "" before the guide was ever shown.
	 */
	public String getSavedVersion(Context context) {
		return context.getSharedPreferences(GUIDE_PREFS_NAME, Context.MODE_PRIVATE).getString(GUIDE_VERSION_KEY, "");
	}

	/**
	 * True once the user closed the SMS tip (SmsCloseClickListener saves the flag).
	 */
	public boolean isSmsChannelClosed(Context context) {
		return context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE).getBoolean(SMS_CLOSED_KEY, false);
	}
}
