/*
 * Persists call-flow flags and records in several SharedPreferences files, one file per concern
 * (newbie guide sign, newbie guide mask, dial setting, first-call status), and reads them back for
 * upload. Writers such as saveMaskRecord, saveDialSetting and saveFirstCall store the data
 * together with an upload-pending flag. The readers and getMaskTimeBeans turn stored values into
 * beans for the reporter, and setUploadPending clears the flag once a send succeeds. Key constants
 * are shared across files, so the file name passed to getPrefs is what keeps, for example, the
 * guide's IS_SHOW_KEY apart from the dial setting's.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CalledFirstBean;
import com.mirera.androidzb.bean.MaskTimeBean;
import com.mirera.androidzb.bean.UserEventBean;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.List;

public class CallPrefs {
    public static CallPrefs instance = null;

    /**
     * Threshold for isDialSettingShown: with a stored call count of 2 the setting counts as shown,
     * while with 3 or more the answer depends on IS_SHOW_KEY alone.
     */
    public final int maxCallCount = 3;

    private CallPrefs() {
    }

    public static CallPrefs getInstance() {
        if (instance == null) {
            instance = new CallPrefs();
        }
        return instance;
    }

    /**
     * These generic keys are reused inside several preference files, and each file holds its own
     * copy, so a value only means something together with the file name it was read from.
     */
    public static final String USERNAME_KEY = "username_key";
    public static final String FIRST_CALL_KEY = "first_call_key";
    public static final String UPLOAD_PENDING_KEY = "isUpload_key";
    public static final String IS_SHOW_KEY = "isShow_key";
    public static final String CURRENT_TIME_KEY = "currentTime_key";


    //newbie guide sign
    public static final String NEWBIE_GUIDE_SIGN_NAME = "newbie_guide_sign_name";
    public static final String NEWBIE_GUIDE_SIGN_KEY = "newbie_guide_sign_key";

    //dial newbie guide mask show status
    public static final String DIAL_NEWBIE_GUIDE_NAME = "dial_newbie_guide_name";
    public static final String MASK_SHOW_TIME_KEY = "mask_show_time_key";
    public static final String DIAL_NEWBIE_GUIDE_SHOW_TIME_KEY = "dial_newbie_guide_showTime_key";
    //dial setting status
    public static final String DIAL_SETTING_NAME = "dial_setting_name";
    public static final String DIAL_SETTING_CALL_NUM_KEY = "dial_setting_callNum_key";
    public static final String DIAL_SETTING_NEED_UPLOAD_KEY = "dial_setting_isneedupload_key";
    public static final String DIAL_SETTING_MODE_TYPE_KEY = "dial_setting_modetype_key";
    //save the first call status
    public static final String DIAL_NEWBIE_FIRST_CALL_STATUS_NAME = "dial_newbie_firstCall_status_name";
    public static final String CALLED_KEY = "called_key";
    public static final String CALL_STATUS_KEY = "call_status_key";
    public static final String NETTYPE_KEY = "nettype_key";
    public static final String DIAL_TIME_KEY = "dialTime_key";
    public static final String SYSTEM_VERSION_KEY = "systemVersion_key";

    /**
     * Every accessor opens its file here. On API levels above 10 it uses MODE_MULTI_PROCESS, so a
     * file written by another process is reloaded on access instead of being served from a stale
     * in-memory copy. Changing the mode therefore affects all files at once.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    public static SharedPreferences getPrefs(Context context, String name) {
        int mode = Context.MODE_PRIVATE;
        if (Build.VERSION.SDK_INT > 10) {
            mode = Context.MODE_MULTI_PROCESS;
        }
        return context.getSharedPreferences(name, mode);
    }

    public boolean isNewbieGuideSigned(Context context) {
        return getPrefs(context, NEWBIE_GUIDE_SIGN_NAME).getBoolean(NEWBIE_GUIDE_SIGN_KEY, false);
    }

    public void setNewbieGuideSigned(Context context) {
        SharedPreferences.Editor editor = getPrefs(context, NEWBIE_GUIDE_SIGN_NAME).edit();
        editor.putBoolean(NEWBIE_GUIDE_SIGN_KEY, true);
        editor.commit();
    }

    public void beginDialNewbieGuideEdit(Context context, String username) {
        getPrefs(context, DIAL_NEWBIE_GUIDE_NAME).edit();
    }

    public boolean isDialNewbieGuideShown(Context context) {
        return getPrefs(context, DIAL_NEWBIE_GUIDE_NAME).getBoolean(IS_SHOW_KEY, false);
    }

    public boolean isDialNewbieGuideUploadPending(Context context) {
        return getPrefs(context, DIAL_NEWBIE_GUIDE_NAME).getBoolean(UPLOAD_PENDING_KEY, false);
    }

    public boolean isDialSettingShown(Context context) {
        // The stored show flag wins. Without it, the setting still counts as shown while fewer
        // than maxCallCount calls are recorded: on a fresh install the count reads 0, so this
        // returns true.
        boolean ret = false;
        ret = getPrefs(context, DIAL_SETTING_NAME).getBoolean(IS_SHOW_KEY, false);
        if (!ret) {
            int count = getPrefs(context, DIAL_SETTING_NAME).getInt(DIAL_SETTING_CALL_NUM_KEY, 0);
            if (count < maxCallCount) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean isDialSettingUploadPending(Context context) {
        return getPrefs(context, DIAL_SETTING_NAME).getBoolean(UPLOAD_PENDING_KEY, false);
    }

    public boolean isDialSettingNeedUpload(Context context) {
        return getPrefs(context, DIAL_SETTING_NAME).getBoolean(DIAL_SETTING_NEED_UPLOAD_KEY, false);
    }

    public void clearDialSettingNeedUpload(Context context) {
        SharedPreferences.Editor editor = getPrefs(context, DIAL_SETTING_NAME).edit();
        editor.putBoolean(DIAL_SETTING_NEED_UPLOAD_KEY, false);
        editor.commit();
    }

    /**
     * Records a dial-mode change by storing the time, the mode text and the current Data.username
     * together with DIAL_SETTING_NEED_UPLOAD_KEY = true. The flag stays set until
     * clearDialSettingNeedUpload runs, which ReportHandler does on MSG_CLEAR_DIAL_SETTING.
     */
    public void saveDialSetting(Context context, long time, String setting) {
        SharedPreferences.Editor editor = getPrefs(context, DIAL_SETTING_NAME).edit();
        editor.putLong(CURRENT_TIME_KEY, time);
        editor.putBoolean(DIAL_SETTING_NEED_UPLOAD_KEY, true);
        editor.putString(DIAL_SETTING_MODE_TYPE_KEY, setting);
        editor.putString(USERNAME_KEY, Data.username);
        editor.commit();
    }

    public UserEventBean getUserEvent(Context context) {
        SharedPreferences prefs = getPrefs(context, DIAL_SETTING_NAME);
        // A fixed fallback is used when no time was saved, so the bean always carries a numeric
        // occur time, while the mode type may still be null.
        Long occurTime = prefs.getLong(CURRENT_TIME_KEY, 1111111l);
        String dialType = prefs.getString(DIAL_SETTING_MODE_TYPE_KEY, null);
        return new UserEventBean(dialType, String.valueOf(occurTime));
    }

    /**
     * maskType is the preference file name, for example DIAL_NEWBIE_GUIDE_NAME. The record
     * replaces any earlier one in that file and is marked both shown and pending upload. userName
     * is stored under USERNAME_KEY and later serves as the match key for getMaskShowTime and
     * getCurrentTime.
     */
    public void saveMaskRecord(Context context, String maskType,
                               String userName, long maskShowTime, long currentTime) {
        SharedPreferences.Editor editor = getPrefs(context, maskType).edit();

        editor.putLong(MASK_SHOW_TIME_KEY, maskShowTime);
        editor.putLong(CURRENT_TIME_KEY, currentTime);
        editor.putString(USERNAME_KEY, userName);
        editor.putBoolean(UPLOAD_PENDING_KEY, true);
        editor.putBoolean(IS_SHOW_KEY, true);
        editor.commit();
    }

    public String getMaskShowTime(Context context, String maskType, String calledNumber) {
        SharedPreferences prefs = getPrefs(context, maskType);
        String cachedNumber = prefs.getString(USERNAME_KEY, null);
        // A value comes back only when the number is non-empty and equals the stored name. A null
        // or empty calledNumber, or a record saved under another name, yields null, and a matching
        // record with no saved time yields "0". getCurrentTime applies the same rule.
        if (!TextUtils.isEmpty(calledNumber) && calledNumber.equals(cachedNumber)) {
            return String.valueOf(prefs.getLong(MASK_SHOW_TIME_KEY, 0));
        }
        return null;
    }

    public String getCurrentTime(Context context, String maskType, String calledNumber) {
        SharedPreferences prefs = getPrefs(context, maskType);
        String cachedNumber = prefs.getString(USERNAME_KEY, null);
        if (!TextUtils.isEmpty(calledNumber) && calledNumber.equals(cachedNumber)) {
            return String.valueOf(prefs.getLong(CURRENT_TIME_KEY, 0));
        }
        return null;
    }

    /**
     * Sets the pending flag in the file named by maskType. ReportHandler passes false after a
     * successful send, so the record is not uploaded again.
     */
    public void setUploadPending(Context context, String maskType, boolean pending) {
        SharedPreferences.Editor editor = getPrefs(context, maskType).edit();
        editor.putBoolean(UPLOAD_PENDING_KEY, pending);
        editor.commit();
    }

    /**
     * Every field of the bean is stored as text, plus two flags: UPLOAD_PENDING_KEY for the
     * reporter, and FIRST_CALL_KEY, which no method here clears, so isFirstCallSaved stays true
     * after the upload.
     */
    public void saveFirstCall(Context context, CalledFirstBean bean) {
        SharedPreferences.Editor editor = getPrefs(context, DIAL_NEWBIE_FIRST_CALL_STATUS_NAME).edit();
        editor.putString(CALLED_KEY, bean.getCalled());
        editor.putString(CALL_STATUS_KEY, bean.getCall_status());
        editor.putString(NETTYPE_KEY, bean.getNettype());
        editor.putString(DIAL_TIME_KEY, bean.getDialTime());
        editor.putString(SYSTEM_VERSION_KEY, bean.getSystemVersion());
        editor.putString(USERNAME_KEY, bean.getUserName());
        editor.putBoolean(UPLOAD_PENDING_KEY, true);
        editor.putBoolean(FIRST_CALL_KEY, true);
        editor.commit();
    }

    public CalledFirstBean getFirstCall(Context context) {
        CalledFirstBean bean = new CalledFirstBean();
        SharedPreferences prefs = getPrefs(context, DIAL_NEWBIE_FIRST_CALL_STATUS_NAME);
        bean.setCalled(prefs.getString(CALLED_KEY, null));
        bean.setCall_status(prefs.getString(CALL_STATUS_KEY, null));
        bean.setNettype(prefs.getString(NETTYPE_KEY, null));
        bean.setDialTime(prefs.getString(DIAL_TIME_KEY, null));
        bean.setSystemVersion(prefs.getString(SYSTEM_VERSION_KEY, null));
        bean.setUserName(prefs.getString(USERNAME_KEY, null));

        return bean;
    }

    public boolean isFirstCallUploadPending(Context context) {
        return getPrefs(context, DIAL_NEWBIE_FIRST_CALL_STATUS_NAME).getBoolean(UPLOAD_PENDING_KEY, false);
    }

    public boolean isFirstCallSaved(Context context) {
        return getPrefs(context, DIAL_NEWBIE_FIRST_CALL_STATUS_NAME).getBoolean(FIRST_CALL_KEY, false);
    }

    /**
     * Returns null, not an empty list, when there is nothing to send, so callers must null-check.
     * Only the newbie-guide mask is considered: a bean is built when its pending flag is set and
     * getMaskShowTime finds a time for calledNumber.
     */
    public List<MaskTimeBean> getMaskTimeBeans(Context context, String calledNumber) {
        List<MaskTimeBean> beans = null;
        try {
            // newbie guide mask status
            String maskShowTime = getMaskShowTime(context, DIAL_NEWBIE_GUIDE_NAME, calledNumber);
            if (isDialNewbieGuideUploadPending(context) && !TextUtils.isEmpty(maskShowTime)) {
                beans = new ArrayList<MaskTimeBean>();
                MaskTimeBean bean = new MaskTimeBean();
                String occurTime = getCurrentTime(context, DIAL_NEWBIE_GUIDE_NAME, calledNumber);
                // The event name comes from a string resource that ReportHandler compares against
                // to decide which pending flag to clear, so the two must name the same resource.
                bean.setMaskName(context.getString(R.string.newuser_guide_mask));
                bean.setDuration(maskShowTime);
                bean.setOccurTime(occurTime);
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

}
