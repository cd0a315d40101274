/*
 * Uploads pending call records on background threads and clears their pending flags once the
 * server answers with retVal "0". startMaskUpload and startFirstCallUpload read data through
 * CallPrefs and start a thread that posts a form with HttpPoster. On success the thread sends a
 * message to ReportHandler, which updates CallPrefs on the thread that created this reporter. The
 * singleton keeps the first Context it is given, and its handler binds to the looper of the thread
 * that first calls getInstance.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.bean.CalledFirstBean;
import com.mirera.androidzb.bean.MaskTimeBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallReporter {
    public static final int MSG_CLEAR_DIAL_SETTING = 10000;
    public static final int MSG_MASK_SENT = 10001;
    public static final int MSG_FIRST_CALL_SENT = 10002;

    public static CallReporter instance = null;

    public Context context = null;
    CallPrefs prefs = null;

    public CallReporter(Context context) {
        this.context = context;
        prefs = CallPrefs.getInstance();
    }

    /**
     * Later calls ignore their context argument, so the first caller's context serves all
     * preference reads and requests.
     */
    public static CallReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CallReporter(context);
        }
        return instance;
    }

    /**
     * A thread is started on every call. The thread itself sends nothing when getMaskTimeBeans
     * returns null or an empty list.
     */
    public void startMaskUpload() {
        new MaskUploadThread().start();
    }

    public void startFirstCallUpload() {
        // Skipping when nothing is pending keeps a first-call record from being resent after
        // ReportHandler has cleared its flag.
        if (prefs.isFirstCallUploadPending(context)) {
            CalledFirstBean bean = prefs.getFirstCall(context);

            FirstCallThread call = new FirstCallThread(bean);
            call.start();
        }
    }

    class FirstCallThread extends Thread {
        CalledFirstBean bean = null;

        public FirstCallThread(CalledFirstBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            sendFirstCall(bean);
        }
    }

    class MaskUploadThread extends Thread {
        public MaskUploadThread() {
        }

        @Override
        public void run() {
            // The posted user name comes from the guide's preference file, falling back to
            // Data.username, while the record lookup below always matches against Data.username.
            String userName = CallPrefs.getPrefs(context, "dial_newbie_guide_name").getString("username_key", Data.username);
            List<MaskTimeBean> beans = prefs.getMaskTimeBeans(context, Data.username);
            if (beans != null && beans.size() > 0) {
                sendMaskEvents(userName, beans);
            }
        }
    }

    public void sendMessage(int msgType, Object object) {
        Message msg = Message.obtain();
        msg.obj = object;
        msg.what = msgType;
        // Routing the result through the handler moves the preference update off the upload thread
        // onto the handler's thread.
        handler.sendMessage(msg);
    }

    public void sendMaskEvents(String userName, List<MaskTimeBean> beans) {
        String pwd_md5 = null;
        // The pwd parameter is an MD5 hex digest of a fixed prefix plus the device id;
        // sendFirstCall uses the user name in place of the device id.
        pwd_md5 = Data.md5Hex("veruser20ss" + Flash.deviceId);
        String baseUrl = ContactNetworkTask.getBaseUrl();
        baseUrl += "/NewInface/Zb/Duration.asp";
        HttpPoster post = new HttpPoster(context);
        JSONObject jsonObject = buildMaskJson(userName, beans);
        post.addStringParam("username", userName);
        post.addStringParam("ver", Data.androidVersionLabel);
        post.addStringParam("platform", Data.platformName);
        post.addStringParam("deviceid", Flash.deviceId);
        post.addStringParam("pwd", pwd_md5);
        post.addStringParam("data", jsonObject.toString());
        post.setUrl(baseUrl);

        String response = post.post();
        String ret = parseRetVal(response);
        // Any value other than "0", including the result of a failed post, leaves the pending
        // flags set, so a later start sends the records again.
        if ("0".equals(ret)) {
            sendMessage(MSG_MASK_SENT, beans);
        }
    }

    /**
     * 导流事件报文
     */
    public JSONObject buildMaskJson(String caller, List<MaskTimeBean> bean) {
        // Builds a header of device, user, version and platform, plus an Events array with one
        // object per bean. A null or empty list makes the method return null instead.
        JSONObject json = new JSONObject();
        try {
            json.put("DeviceID", Flash.deviceId);
            json.put("UserName", caller);
            json.put("Ver", Data.androidVersionLabel);
            json.put("Platform", Data.platformName);

            if (bean != null && bean.size() != 0) {
                JSONArray array = new JSONArray();
                for (int i = 0, len = bean.size(); i < len; i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("EventName", bean.get(i).getMaskName());
                    obj.put("OccurTime", bean.get(i).getOccurTime());
                    obj.put("Duration", bean.get(i).getDuration());
                    array.put(obj);
                }
                json.putOpt("Events", array);
            } else {
                json = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public String parseRetVal(String ret) {
        // "1" is returned when the response is null or not JSON. A JSON reply without retVal
        // yields "", because optString defaults to empty, and that also counts as a failure.
        String retVal = "1";
        try {
            JSONObject obj = new JSONObject(ret);
            retVal = obj.optString("retVal");

            DebugLog.logErrorTag("ProtocolInterface", "userActiveCount retVal="
                    + retVal);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * The handler is created along with the reporter, so it takes the constructing thread's
     * looper.
     */
    private Handler handler = new ReportHandler(this);

    private void sendFirstCall(CalledFirstBean bean) {
        String pwd_md5 = null;
        pwd_md5 = Data.md5Hex("veruser20ss" + bean.getUserName());

        String baseUrl = ContactNetworkTask.getBaseUrl();
        baseUrl += "/NewInface/Zb/newcall.asp";
        HttpPoster post = new HttpPoster(context);

        post.addStringParam("username", bean.getUserName());
        post.addStringParam("ver", Data.androidVersionLabel);
        post.addStringParam("platform", Data.platformName);
        post.addStringParam("deviceid", Flash.deviceId);
        post.addStringParam("called", bean.getCalled());
        post.addStringParam("call_status", bean.getCall_status());
        post.addStringParam("calltime", bean.getDialTime());
        // Brand and model are joined with no separator.
        post.addStringParam("brand", Build.BRAND + Build.MODEL);
        post.addStringParam("nettype", bean.getNettype());
        post.addStringParam("pwd", pwd_md5);
        post.addStringParam("OS", bean.getSystemVersion());
        post.setUrl(baseUrl);

        String response = post.post();
        String ret = parseRetVal(response);
        if ("0".equals(ret)) {
            sendMessage(MSG_FIRST_CALL_SENT, null);
        }
    }
}
