/*
 * Static helpers shared across the calling screens. They cover phone-number parsing, normalization
 * and location lookup through PhoneDb, activity navigation with CLEAR_TOP intents, builders for
 * custom Dialogs and PopupWindows, SharedPreferences accessors, and device and network probes. The
 * main call path runs callPhone, then chooseCallType, which uses Data.dialStyle to pick
 * showCallChoiceDialog, callNumber (direct) or showBackCall (callback). The last two check
 * connectivity, prefix short numbers with the saved local area code, validate the number, record
 * it and then start CallingNewUI or SendBack. State lives in public static fields (the current
 * popups, the progress dialog, the shared Data used for call records, the media player and the
 * call-setting selections), so all callers share one of each. The UI helpers must run on the main
 * thread, as Android views and dialogs require.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.SendBack;
import com.mirera.androidzb.customview.MyTextView;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class CallUtils {
    /**
     * The single hint popup shown by showTishiPopup. dismissTishiPopup closes it and sets this
     * back to null, so only one such popup is referenced at a time.
     */
    public static PopupWindow tishiPopup = null;
    /**
     * Adapter of the most recent call-choice dialog. Each showCallChoiceDialog call replaces it,
     * and because it is static it outlives the dialog that uses it.
     */
    public static SimpleListAdapter callTypeAdapter = null;
    /**
     * Working copy of the call-vibration setting, seeded from Data.isCallVibrate each time
     * showCallSettingDialog opens.
     */
    static boolean callVibration = false;
    /**
     * Unlike tishiPopup, showSmsTishi builds this popup once and keeps it after dismissal, so
     * later calls re-show the same window with its original text.
     */
    public static PopupWindow smsTishiPopup;

    /**
     * When true, showSmsTishi still builds or keeps the popup but does not show it.
     */
    public static boolean smsClosed = false;
    /**
     * Shared Data instance used to record dialed numbers. addCallRecord or showBackCall creates it
     * lazily, whichever runs first.
     */
    public static Data callData = null;
    /**
     * Dial-mode selection for the settings dialog, seeded from Data.dialStyle. Its mapping to
     * radio buttons is in showCallSettingDialog.
     */
    public static int callTypeIndex = 0;
    /**
     * Answer-mode selection parsed from Data.isAutoAnswer. If parsing fails it keeps the value it
     * had before.
     */
    public static int vibrationIndex = 0;

    /**
     * Returns the lowercase hexadecimal MD5 of the UTF-8 bytes of s: 32 characters for the 16-byte
     * digest. If the algorithm or the charset is unavailable the result is an empty string. A null
     * s throws from getBytes, because that call sits outside the catch clauses.
     */
    public final static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
                // sign-extended int. A byte of 0x0A gives the single character "a" and gets the
                // leading "0", so every byte adds exactly two characters.
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    hexString.append("0").append(
                            Integer.toHexString(0xFF & messageDigest[i]));
                    // 不足两位的十六进制前面补0
                } else {
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            return hexString.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * 判断是否手机号码，若是则返回true
     */
    public static boolean isMobile(String phone) {
        boolean isMobile = false;
        if (null != phone) {
            phone = phone.trim();
            phone = phone.replace("-", "");

            // Testing "86" first cannot swallow a "0086" number, because that starts with "0".
            // Each input loses at most one prefix.
            if (phone.startsWith("86")) {
                phone = phone.substring(2);
            } else if (phone.startsWith("0086")) {
                phone = phone.substring(4);
            }

            if (phone.length() == 11 &&
                    (phone.startsWith("13") || phone.startsWith("15")
                            || phone.startsWith("18") || phone.startsWith("14"))
                    ) {
                isMobile = true;
            }
        }
        return isMobile;
    }

    /**
     * True only for numbers starting with one of ten fixed three-digit codes that begin with "0".
     * Callers look such numbers up by three characters and other "0" numbers by four. A null
     * number throws.
     */
    public static boolean isLandlineAreaCode(String number) {
        return (number.startsWith("0") && number.length() >= 3) &&
                (number.startsWith("010") || number.startsWith("020")
                        || number.startsWith("021") || number.startsWith("022")
                        || number.startsWith("023") || number.startsWith("024")
                        || number.startsWith("025") || number.startsWith("027")
                        || number.startsWith("028") || number.startsWith("029")
                );
    }

    /**
     * 获取号码归属地
     */
    public static String getPhoneLocation(String phone) {

        PhoneDb.LookupResult phoneAreaCallback;
        String phonelocation;
        // Null or empty input returns the unknown marker itself, the same string compared against
        // PhoneDb's province below.
        if (phone == null || "".equals(phone)) {
            phone = "未知";
            phonelocation = phone;
        } else {
            if (phone.startsWith("0")) {
                if (isLandlineAreaCode(phone)) {
                    // Example: "01088886666" has a three-digit code, so only "010" is looked up.
                    // "075588886666" does not, so "0755" is used.
                    phoneAreaCallback = PhoneDb.lookup(phone.substring(0, 3));
                } else {
                    if (phone.length() > 3) {
                        phoneAreaCallback = PhoneDb.lookup(phone.substring(0, 4));
                    } else {
                        phoneAreaCallback = PhoneDb.lookup(phone);
                    }
                }
            } else {
                phoneAreaCallback = PhoneDb.lookup(phone);
            }
            String proninceName = phoneAreaCallback.province;
            if ("未知".equals(proninceName)) {
                if ("10086".equals(phone)) {
                    phonelocation = "中国移动客服";
                } else if ("10010".equals(phone)) {
                    phonelocation = "中国联通客服";
                } else if ("10000".equals(phone)) {
                    phonelocation = "中国电信客服";
                } else {
                    phonelocation = "";
                }
            } else {
                String areaName = phoneAreaCallback.city;
                String phoneNumber = phoneAreaCallback.carrier;
                phonelocation = proninceName + areaName + phoneNumber;
            }

        }
        return phonelocation;
    }


    /**
     * 获取区号归属地
     */
    public static String getAreaDisplay(String quhao) {
        DebugLog.e("Tool", "  getQuhao quhao=" + quhao);
        PhoneDb.LookupResult phoneAreaCallback;
        if (quhao == null || "".equals(quhao)) {
            quhao = "未知";
        } else {
            if (quhao.startsWith("0")) {
                if (isLandlineAreaCode(quhao)) {
                    phoneAreaCallback = PhoneDb.lookup(quhao.substring(0, 3));
                } else {
                    if (quhao.length() > 3) {
                        phoneAreaCallback = PhoneDb.lookup(quhao.substring(0, 4));
                    } else {
                        phoneAreaCallback = PhoneDb.lookup(quhao);
                    }
                }
                DebugLog.e("Tool", "  getQuhao phoneAreaCallback.proninceName=" + phoneAreaCallback.province);
                DebugLog.e("Tool", "  getQuhao phoneAreaCallback.areaName=" + phoneAreaCallback.city);
                DebugLog.e("Tool", "  getQuhao phoneAreaCallback.phoneNumber=" + phoneAreaCallback.prefix);
                if (!"未知".equals(phoneAreaCallback.province)) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(quhao).append("  ").append(phoneAreaCallback.province);
                    if (!("".equals(phoneAreaCallback.city))) {
                        sb.append(" ").append(phoneAreaCallback.city);
                    }
                    quhao = sb.toString();
                }
            }
        }
        return quhao;
    }


    /**
     * 跳转到目标Activity,并且结束当前的Activity
     */

    public static void startActivityFinish(Activity sourceActivity, Class<?> targetActivityClass) {
        Intent intent;
        intent = new Intent();
        intent.setClass(sourceActivity, targetActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sourceActivity.startActivity(intent);
        sourceActivity.finish();
    }

    /**
     * Same intent as startActivityFinish, but the source stays open.
     */
    public static void startActivity(Activity sourceActivity, Class<?> targetActivityClass) {
        Intent intent;
        intent = new Intent();
        intent.setClass(sourceActivity, targetActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sourceActivity.startActivity(intent);

    }

    /**
     * 启动一个传入的Intent
     */
    public static void startIntentClearTop(Activity sourceActivity, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sourceActivity.startActivity(intent);
    }

    /**
     * 跳转到指定的Activity 并携带参数
     *
     * @param sourceActivity      当前Activity
     * @param targetActivityClass 目标ActivityClass
     * @param params              map对象 封装带的参数
     * @param flag                <CODE> true </CODE> 跳转后添加finish();<CODE> false</CODE>不添加finish()
     */
    public static void startActivityWithExtras(Activity sourceActivity, Class<?> targetActivityClass, HashMap<String, String> params,
                                               boolean flag) {
        Intent intent = new Intent();
        intent.setClass(sourceActivity, targetActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (params != null) {
            Entry<String, String> entry;
            for (Iterator<Entry<String, String>> i = params.entrySet().iterator(); i.hasNext(); ) {
                entry = i.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        sourceActivity.startActivity(intent);
        if (flag) {
            sourceActivity.finish();
        }
    }

    /**
     * Context variant that never finishes anything. showBackCall uses it to start SendBack,
     * passing its Activity.
     */
    public static void startContextActivityWithExtras(Context sourceActivity, Class<?> targetActivityClass, HashMap<String, String> params) {
        Intent intent = new Intent();
        intent.setClass(sourceActivity, targetActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (params != null) {
            Entry<String, String> entry;
            for (Iterator<Entry<String, String>> i = params.entrySet().iterator(); i.hasNext(); ) {
                entry = i.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        sourceActivity.startActivity(intent);
    }


    /**
     * Like startActivityWithExtras, but the target is started for a result under requestCode. If
     * flag also finishes the source, the source will no longer be around to receive that result.
     */
    public static void startActivityForResultWithExtras(Activity sourceActivity, Class<?> targetActivityClass, HashMap<String, String> params,
                                                        boolean flag, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(sourceActivity, targetActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (params != null) {
            Entry<String, String> entry;
            for (Iterator<Entry<String, String>> i = params.entrySet().iterator(); i.hasNext(); ) {
                entry = i.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        sourceActivity.startActivityForResult(intent, requestCode);
        if (flag) {
            sourceActivity.finish();
        }
    }

    /**
     * 向HomeActivity发送广播
     *
     * @param page 要切换到的页面
     */
    public static void sendPageBroadcast(Activity sourceActivity, int page) {
        Intent intent = new Intent();
        intent.setAction("com.mirera.androidzb.notfication.page");
        intent.putExtra(HomeFragmentActivity.SUB_MODEL_EXTRA, page);
        sourceActivity.sendBroadcast(intent);
    }

    /**
     * 跳到指定首页
     *
     * @param page 要跳转到的页面
     */
    public static void startHomePage(Activity sourceActivity, int page) {
        Intent intent = new Intent();
        intent.setClass(sourceActivity, HomeFragmentActivity.class);
        intent.putExtra(HomeFragmentActivity.SUB_MODEL_EXTRA, page);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sourceActivity.startActivity(intent);
        sourceActivity.finish();
    }

    /**
     * 返回指定的Home页 并携带参数
     *
     * @param sourceActivity 当前的Activity
     * @param page           要跳转到的Page
     * @param params         携带的参数
     */
    public static void startHomePageWithExtras(Activity sourceActivity, int page, HashMap<String, String> params) {
        Intent intent = new Intent();
        intent.setClass(sourceActivity, HomeFragmentActivity.class);
        intent.putExtra(HomeFragmentActivity.SUB_MODEL_EXTRA, page);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (params != null) {
            Entry<String, String> entry;
            for (Iterator<Entry<String, String>> i = params.entrySet().iterator(); i.hasNext(); ) {
                entry = i.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        sourceActivity.startActivity(intent);
        sourceActivity.finish();
    }

    /**
     * 设置View的背景
     */
    public static void setButtonBackground(View bt, int res, Context context) {
        bt.setBackgroundDrawable(context.getResources().getDrawable(res));

    }

    /**
     * 设置Button的背景和文字颜色
     */
    public static void setButtonStyle(View view, int res, int color, Context context) {
        Button bt = (Button) view;
        bt.setBackgroundDrawable(context.getResources().getDrawable(res));
        bt.setTextColor(context.getResources().getColor(color));
    }

    /**
     * 设置Button的文字颜色
     */
    public static void setButtonTextColor(View bt, int color, Context context) {
        Button ib = (Button) bt;
        ib.setTextColor(context.getResources().getColor(color));
    }


    /**
     * 提示网络不可用，可跳转到网络配置界面
     */
    public static void showNetworkSettingDialog(final Activity sourceActivity) {
        showOkCancelDialog(sourceActivity, "设置", sourceActivity.getString(R.string.more_cancel), "当前网络不可用,是否马上设置?",
                null, new WirelessSettingsListener(sourceActivity), null);
    }

    /**
     * 列表对话框
     */
    public static void showListDialog(Activity sourceActivity, String str_title, String[] strArray, ResultCallback listener,
                                      boolean isShowClose) {
        final Dialog dialog = new Dialog(sourceActivity, R.style.dialogshow);
        // FEATURE_NO_TITLE has to be requested before setContentView, which comes later in the try
        // block.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = LayoutInflater.from(sourceActivity);
        View view = factory.inflate(R.layout.showdialog_call_list_click, null, false);
        ListView listView = (ListView) view.findViewById(R.id.dialoglist);
        ArrayList<String> listData = new ArrayList<String>();
        for (int i = 0; i < strArray.length; i++) {
            listData.add(strArray[i]);
        }

        CallListAdapter adapter = new CallListAdapter(sourceActivity, listData);
        listView.setAdapter(adapter);
        // A cache color hint of 0 (transparent) stops the list from painting a solid background
        // behind its rows while scrolling.
        listView.setCacheColorHint(0);
        ListViewUtils.setListViewHeight(listView);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        if (!isShowClose) {
            layout2.setVisibility(View.GONE);
        }
        TextView tv_title = (TextView) view.findViewById(R.id.texttitle);
        if (str_title != null) {
            tv_title.setText(str_title);
        }
        Button bt_close = (Button) view.findViewById(R.id.text_close);
        bt_close.setOnClickListener(new NullSafeDismissClickListener(dialog));
        listView.setOnItemClickListener(new DialogItemClickListener(dialog, listener));
        try {
            dialog.setContentView(view);
            // This is the only builder here that registers a dismiss listener, built from the
            // source activity.
            dialog.setOnDismissListener(new NewsmstextDismissListener(sourceActivity));
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setFullScreenLayout(lp, sourceActivity);
            dialog.show();
            Data.setDialogMetrics(dialog, sourceActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 双选按钮对话框
     *
     * @param sourceActivity 当前activity
     * @param buttonText_ok  确定按钮文字
     * @param buttonText_no  取消按钮文字
     * @param str_content    内容文字
     * @param str_title      标题文字
     * @param listener_ok    确定按钮回调
     * @param listener_no    取消按钮回调
     */
    public static void showOkCancelDialog(Activity sourceActivity, String buttonText_ok, String buttonText_no, String str_content,
                                          String str_title, ResultCallback listener_ok, ResultCallback listener_no) {
        final Dialog dialog = new Dialog(sourceActivity, R.style.dialogshow);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = LayoutInflater.from(sourceActivity);
        View view = factory.inflate(R.layout.showdialog_ok_cancel, null, false);
        Button bt_ok = (Button) view.findViewById(R.id.ok_bt);
        bt_ok.setText(buttonText_ok);
        Button bt_no = (Button) view.findViewById(R.id.cancel_bt);
        bt_no.setText(buttonText_no);
        TextView tv_content = (TextView) view.findViewById(R.id.center_text);
        tv_content.setText(str_content);
        TextView tv_title = (TextView) view.findViewById(R.id.texttitle);
        if (str_title != null) {
            tv_title.setText(str_title);
        }
        bt_ok.setOnClickListener(new OptionOneClickListener(dialog, listener_ok));
        bt_no.setOnClickListener(new OptionTwoClickListener(dialog, listener_no));
        try {
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setFullScreenLayout(lp, sourceActivity);
            dialog.show();
            Data.setDialogMetrics(dialog, sourceActivity);
        } catch (BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提醒用户设置本地区号的弹出框
     */
    public static void showLocalAreaCodeDialog(final Activity sourceActivity) {
        final Dialog dialog = new Dialog(sourceActivity, R.style.dialogshow);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = LayoutInflater.from(sourceActivity);
        View view = factory.inflate(R.layout.showdialog_ok, null, false);
        Button bt_ok = (Button) view.findViewById(R.id.button_ok);
        TextView tv_content = (TextView) view.findViewById(R.id.center_text);
        tv_content.setText("您要拨打的号码是本地号码,请先设置本地区号.");
        bt_ok.setOnClickListener(new DismissAndOpenClickListener(dialog, sourceActivity));
        try {
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setFullScreenLayout(lp, sourceActivity);
            dialog.show();
            Data.setDialogMetrics(dialog, sourceActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得本地的区号
     */
    public static String getDialQuhao(Context context) {
        String dialQuhao = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("zb_gg_info", 0);
            if (prefs != null) {
                dialQuhao = prefs.getString("dialQuhao", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialQuhao;
    }

    /**
     * 保存本地的区号
     */
    public static void saveDialQuhao(Context context, String quhao) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("zb_gg_info", 0);
            Editor editor = prefs.edit();
            editor.putString("dialQuhao", quhao);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据字符串id，获取对应的字符串
     *
     * @param res 文件id
     * @return 文字符串
     */
    public static String getResString(int res) {
        String temp = "";
        try {
            temp = ApplicationBase.instance.getResources().getString(res);
        } catch (Exception e) {

        }
        return temp;
    }

    /**
     * 判断是否为WIFI网络
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取消弹出窗口
     */
    public static void dismissTishiPopup() {
        if (null != tishiPopup && tishiPopup.isShowing()) {
            tishiPopup.dismiss();
        }
        tishiPopup = null;
    }

    /**
     * Dismisses without clearing smsTishiPopup, so showSmsTishi can show the same instance again.
     */
    public static void dismissSmsTishiPopup() {
        if (null != smsTishiPopup && smsTishiPopup.isShowing()) {
            smsTishiPopup.dismiss();
        }
    }

    /**
     * 增加通话次数
     */
    public static void increaseCallTimes(Context mContext) {
        Data.callsTimes++;
        SharedPreferences prefs = mContext.getSharedPreferences("zb_info", 0);
        Editor editor = prefs.edit();
        editor.putInt("callstimes", Data.callsTimes);
        editor.commit();
    }

    /**
     * 显示tishi
     */
    public static void showTishiPopup(Activity activity, int PopWidth, int PopHeight, int parent, int gravity, int perx, int pery,
                                      String strText, int textColor, boolean ishighLight) {
        try {
            // Dismissing first keeps a single hint on screen and drops the old window reference
            // before a new one is assigned.
            dismissTishiPopup();
            if (Data.screenHeight != 0) {
                if (Data.screenHeight < 800) {
                    PopHeight = Data.screenHeight * PopHeight / 800 + (5);
                } else {
                    PopHeight = Data.screenHeight * PopHeight / 800;
                }
            }
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.tishinew, null);
            TextView text = (TextView) layout.findViewById(R.id.tishitexttext);
            text.setTextColor(textColor);
            // Highlight mode colors two ranges: textColor for [0, length-22) and the tip color
            // resource for [length-21, length). For a 30-character text that is indices 0 to 7 and
            // 9 to 29, and index 8 keeps the view's text color, which is also textColor. Text
            // shorter than 22 characters gives a negative span end, so setSpan throws and the
            // outer catch prints it.
            if (ishighLight) {
                SpannableString spannable = new SpannableString(strText);
                spannable.setSpan(new ForegroundColorSpan(textColor), 0, strText.length() - 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getColorRes(R.color.dial_tip_color)), (strText.length() - 21), strText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(spannable);
            } else {
                text.setText(strText);
            }
            ImageButton pcButtondel = (ImageButton) layout.findViewById(R.id.tishidelnew);
            pcButtondel.setFocusable(false);
            RelativeLayout rltishi = (RelativeLayout) layout.findViewById(R.id.rltishidel);

            // One listener instance serves the close button, its surrounding layout and the text,
            // so tapping any of them has the same effect.
            DismissAlertClickListener listener = new DismissAlertClickListener(activity);
            pcButtondel.setOnClickListener(listener);
            rltishi.setOnClickListener(listener);
            text.setOnClickListener(listener);
            tishiPopup = new PopupWindow(layout, PopWidth - 10, PopHeight);
            tishiPopup.setAnimationStyle(R.anim.alpha_scale_translate_rotate);
            // parent is a view id looked up in the activity. The offsets go through dpToPx, so
            // zero and negative offsets both become 0 pixels.
            tishiPopup.showAtLocation((View) activity.findViewById(parent), gravity, dpToPx(perx), dpToPx(pery));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信窗口
     */
    public static void showSmsTishi(Activity activity, int width, int height, int parent, int gravity, int perx, int pery,
                                    String strText, int textColor, boolean ishighLight) {
        DebugLog.logInfo("Newsmsmain  showTishi strText=" + strText);
        try {
            DebugLog.logInfo("Newsmsmain  showTishi mSmsPop=" + smsTishiPopup);
            if ((smsTishiPopup == null)) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.sms_tips_view, null);
                TextView text = (TextView) layout.findViewById(R.id.tishitexttext);
                text.setTextColor(activity.getResources().getColor(R.color.blue));
                text.setText(strText);
                final int sdkApi = Build.VERSION.SDK_INT;
                // View.setBackground exists only from API 16, so older releases get the same
                // drawable through the deprecated setBackgroundDrawable.
                if (sdkApi < 16) {
                    text.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sms_tips_text_css));
                } else {
                    text.setBackground(activity.getResources().getDrawable(R.drawable.sms_tips_text_css));
                }
                ImageButton pcButtondel = (ImageButton) layout.findViewById(R.id.tishidelnew);
                // The close button and the text get separate listeners, and each holds the
                // activity.
                pcButtondel.setOnClickListener(new SmsCloseClickListener(activity));
                text.setOnClickListener(new HelpClickListener(activity));
                smsTishiPopup = new PopupWindow(layout, width - 10, -2);
                smsTishiPopup.setAnimationStyle(R.anim.alpha_scale_translate_rotate);
            }
            DebugLog.logInfo("Newsmsmain  showTishi smsIsClose=" + smsClosed);
            if (!smsTishiPopup.isShowing() && !smsClosed) {
                smsTishiPopup.showAtLocation((View) activity.findViewById(parent), gravity, dpToPx(perx), dpToPx(pery));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据颜色资源ID，获取对应的颜色
     */
    public static int getColorRes(int res) {
        int resColor = Color.BLACK;
        try {
            resColor = ApplicationBase.instance.getResources().getColor(res);
        } catch (Exception e) {
        }
        return resColor;
    }

    /**
     * Multiplies by scaledDensity, which also includes the user's font scale, and adds 0.5 so the
     * cast rounds to the nearest pixel. Example: 5 dp at 1.5 gives 7.5 + 0.5 = 8 pixels. Zero and
     * negative inputs return 0 rather than a negative offset.
     */
    public static int dpToPx(final int dp) {
        if (dp <= 0) {
            return 0;
        } else {
            return (int) (dp * ApplicationBase.instance.getResources().getDisplayMetrics().scaledDensity + 0.5);
        }
    }


    /**
     * 保存签名
     */
    public static void saveSignature(Context context, String qianming) {
        SharedPreferences prefs = context.getSharedPreferences("zb_info", 0);
        Editor editor = prefs.edit();
        editor.putString("QIANMING", qianming);
        editor.commit();
    }

    /**
     * 获得签名
     */
    public static String getSignature(Context context) {
        String qianming = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("zb_info", 0);
            if (prefs != null) {
                qianming = prefs.getString("QIANMING", "");
            }
        } catch (Exception e) {

        }
        return qianming;
    }

    /**
     * 保存签名状态
     */
    public static void saveSignatureState(Context context, String state) {
        SharedPreferences prefs = context.getSharedPreferences("zb_info", 0);
        Editor editor = prefs.edit();
        editor.putString("QIANMINGState", state);
        editor.commit();
    }

    /**
     * The default "0" is returned both when nothing is stored and when reading throws.
     */
    public static String getSignatureState(Context ctx) {
        String result = "0";
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("zb_info", 0);
            if (prefs != null) {
                result = prefs.getString("QIANMINGState", "0");
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 显示当前的日期或时间
     */
    public static String getCurrentTimeText() {
        StringBuffer sb = new StringBuffer();
        Time t;
        try {
            t = new Time();
            t.setToNow();
            sb.append((t.month + 1) + "月");
            sb.append(t.monthDay + "日 ");
            sb.append(t.hour + ":");
            if (t.minute < 10) {
                sb.append("0");
            }
            sb.append(t.minute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            try {
                InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
                logInfo("=======closeInput====e=" + e.getMessage());
            }
        }
    }


    /**
     * 判断当前文本是否都为数字
     */
    public static boolean isAllDigits(String text) {
        boolean isAllDigit = false;
        if (text != null && !"".equals(text)) {
            int size = text.length();
            while (--size >= 0) {
                if (!Character.isDigit(text.charAt(size))) {
                    return isAllDigit;
                }
            }
            return true;
        }
        return isAllDigit;
    }

    /**
     * 将电话号码格式化为统一的有效电话格式
     *
     * @param phone 输入的电话号码
     */
    public static String normalizePhone(String phone) {
        String resPhone = "";
        if (phone != null && !phone.equals("")) {
            resPhone = phone.replaceAll(" ", "");
            if (resPhone.startsWith("+86")) {
                resPhone = resPhone.substring(3, resPhone.length());
            } else if (resPhone.startsWith("+")) {
                if (resPhone.startsWith("+0")) {
                    resPhone = "0" + resPhone.substring(1, resPhone.length());
                } else {
                    resPhone = "00" + resPhone.substring(1, resPhone.length());
                }
            } else if (resPhone.startsWith("0086")) {
                resPhone = resPhone.substring(4, resPhone.length());
            } else if (resPhone.startsWith("86")) {
                resPhone = resPhone.substring(2);
            } else if (resPhone.startsWith("12593")) {
                resPhone = resPhone.substring(5);
            } else if (resPhone.startsWith("17951")) {
                resPhone = resPhone.substring(5);
            } else if (resPhone.startsWith("17901")) {
                resPhone = resPhone.substring(5);
            } else if (resPhone.startsWith("17909")) {
                resPhone = resPhone.substring(5);
            } else if (resPhone.startsWith("17951")) {
                resPhone = resPhone.substring(5);
            }
        }
        return resPhone;
    }


    /**
     * A leading "+" becomes "00" here because normalizePhone is not applied. Only three of the
     * five-digit prefixes are stripped before handing over to chooseCallType.
     */
    public static void callPhone(Activity activity, String strName, String strPhone, Handler mHandler, int inviteState, String savePhone) {
        if (strPhone != null && !"".equals(strPhone)) {
            // The fixed number 80000 gets a fixed display name before any prefix handling.
            // callNumber and showBackCall check the same number again.
            if ("80000".equals(strPhone)) {
                strName = "阿里通客服";
            }
            String newPhone = strPhone;

            // Example: "+8613800000000" becomes "008613800000000" and reaches chooseCallType in
            // that form.
            if (strPhone.startsWith("+")) {
                newPhone = "00" + strPhone.substring(1);
            }

            // Only one prefix is stripped, so a number with two stacked prefixes keeps the second.
            if (newPhone.startsWith("17951") || newPhone.startsWith("17909") || newPhone.startsWith("12593")) {
                newPhone = newPhone.substring(5);
            }

            chooseCallType(activity, strName, newPhone, mHandler, inviteState, savePhone);
        } else {
            Toast.makeText(activity, "您要呼叫的号码有误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decides whether a number is a local short number that needs the saved area code in front.
     * Numbers starting with 0, 400 or 800, and 80000 itself, are not special. Five fixed service
     * numbers are special. Anything else is special when it has fewer than 11 characters. Example:
     * "88886666" is special and becomes "01088886666" when the saved code is "010". A null phone
     * throws.
     */
    public static boolean isSpecialNumber(String phone) {
        if (phone.startsWith("0") || phone.startsWith("400") || phone.startsWith("800") || "80000".equals(phone)) {
            return false;
        }

        if (phone.equals("10086") || phone.equals("10010") || phone.equals("10000") || phone.equals("114") || phone.equals("12580")) {
            return true;
        }

        return phone.length() < 11;
    }

    /**
     * 检查电话号码是否有效。
     *
     * @param mPhoneNumber 原始的电话号码。
     * @return true - 电话号码有效
     * false - 电话号码无效
     */
    public static boolean isValidPhone(final String mPhoneNumber) {
        if (mPhoneNumber == null
                || mPhoneNumber.equals("")) {
            return false;
        }

        if ((mPhoneNumber.startsWith("13") || mPhoneNumber.startsWith("15")
                || mPhoneNumber.startsWith("18") || mPhoneNumber.startsWith("14"))
                && mPhoneNumber.length() < 11) {
            return false;
        }
        if (mPhoneNumber.startsWith("0")) {
            if (mPhoneNumber.length() < 6) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Scans ContactFragment.contactList in order, comparing the normalized input with each entry's
     * normalized number under CONTACT_KEYS[1]. It returns the name under CONTACT_KEYS[0] from the
     * first match. With no list, no match, or a match whose name is null, it returns the input
     * unchanged.
     */
    public static String lookupContactName(String phone) {
        if (phone == null
                || phone.equals("")
                || ContactFragment.contactList == null) {
            return phone;
        }
        int iSize = ContactFragment.contactList.size();
        String[] CONTACT_KEYS = ContactFragment.CONTACT_KEYS;
        for (int i = 0; i < iSize; i++) {
            Object objPhone = ContactFragment.contactList.get(i).get(CONTACT_KEYS[1]);
            String strPhone = "";
            if (objPhone != null) {
                strPhone = objPhone.toString();
            }

            // Entries with no number compare as "". They match only when the input normalizes to
            // "", as an input made only of spaces does.
            if (strPhone != null
                    && normalizePhone(phone).equals(normalizePhone(strPhone))) {
                Object objName = ContactFragment.contactList.get(i).get(CONTACT_KEYS[0]);
                if (objName != null) {
                    phone = objName.toString();
                    if (phone == null) {
                        phone = "";
                    }
                    return phone;
                }
            }
        }
        return phone;
    }


    /**
     * 直接拨号方法
     */
    public static void callNumber(Activity sourceActivity, String strPhone, String strName, String savePhone) {
        if (strPhone == null || "".equals(strPhone)) {
            return;
        }
        if (!Data.isNetworkConnected(sourceActivity)) {
            showNetworkSettingDialog(sourceActivity);
        } else {
            if (isSpecialNumber(strPhone) && !"80000".equals(strPhone)) {
                String dialQuhao = getDialQuhao(sourceActivity);
                if (dialQuhao == null || "".equals(dialQuhao)) {
                    showLocalAreaCodeDialog(sourceActivity);
                    return;
                } else {
                    strPhone = dialQuhao + strPhone;
                }
            }

            if (isValidPhone(strPhone) || "80000".equals(strPhone)) {
                if ("80000".equals(strPhone)) {
                    CallingNewUI.showName = "阿里通客服";
                } else {
                    CallingNewUI.showName = strName;
                }
                // The intent carries no extras, so the number, name and back index reach the
                // calling screen through these static fields. That is why they are set before
                // startActivity.
                CallingNewUI.showNum = strPhone;
                CallingNewUI.backIndex = 0;
                DebugLog.e("Tool", "doZhibo 选择直拨  addTocallAndSetLastNum");
                addCallRecord(sourceActivity, CallingNewUI.showName, CallingNewUI.showNum, "4", savePhone);
                CallUtils.startActivity(sourceActivity, CallingNewUI.class);
            } else {
                CallUtils.showMessageDialog(sourceActivity, "您要呼叫的号码有误,请确认号码", null);
            }
        }
    }

    public static void chooseCallType(Activity activity, String strName, String strPhone, Handler mHandler, int inviteState, String savePhone) {
        DebugLog.e("Tool", "chooseCallType strName=" + strName);
        DebugLog.e("Tool", "chooseCallType strPhone=" + strPhone);
        DebugLog.e("Tool", "chooseCallType savePhone=" + savePhone);
        if (strPhone == null || "".equals(strPhone)) {
            return;
        }
        // The dial mode set in More: 0 asks each time, 1 calls direct, 2 calls back, and 3 calls
        // direct on Wi-Fi or a fast network and back on a slow one.
        int callType = Data.dialStyle;
        // Example: getNetworkType returning 1 resolves mode 3 to 1 (callNumber), and returning 3
        // resolves it to 2 (showBackCall).
        if (callType == 3) {
            callType = Data.getNetworkType(activity) < 2 ? 1 : 2;
        }
        // A dialStyle outside 0 to 3 matches no branch, so nothing happens and no message is
        // shown. callNumber does not receive mHandler or inviteState.
        if (callType == 0) {
            showCallChoiceDialog(activity, strName, strPhone, mHandler, inviteState, savePhone);
        } else if (callType == 1) {
            callNumber(activity, strPhone, strName, savePhone);
        } else if (callType == 2) {
            showBackCall(activity, strName, strPhone, mHandler, inviteState, savePhone);
        }
    }

    /**
     * 回拨
     */
    public static void showBackCall(Activity activity, String strName, String strPhone, Handler mHandler, int inviteState, String savePhone) {
        if (strPhone == null || "".equals(strPhone)) {
            return;
        }
        DebugLog.logInfo("showBackCall name=" + strName);
        if (!Data.isNetworkConnected(activity)) {
            showNetworkSettingDialog(activity);
        } else {
            if (isSpecialNumber(strPhone) && !"80000".equals(strPhone)) {
                String dialQuhao = getDialQuhao(activity);
                if (dialQuhao == null || "".equals(dialQuhao)) {
                    showLocalAreaCodeDialog(activity);
                    return;
                } else {
                    // When the caller passed the number itself as the name, the name gets the area
                    // code too, so it stays equal to the number sent to SendBack.
                    if (strName != null && strName.equals(strPhone)) {
                        strName = dialQuhao + strPhone;
                    }
                    strPhone = dialQuhao + strPhone;
                }
            }

            if (isValidPhone(strPhone) || "80000".equals(strPhone)) {
                // The number is published to DialFragment.dialedNumber and recorded with kind "5"
                // before SendBack starts. SendBack receives the name and number as the
                // "SendBackName" and "SendBackPhone" string extras.
                DialFragment.dialedNumber = strPhone;
                if ("80000".equals(strPhone)) {
                    strName = "阿里通客服";
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("SendBackName", strName);
                params.put("SendBackPhone", strPhone);
                // callData is shared with addCallRecord, and whichever path runs first creates it.
                if (callData == null) {
                    callData = new Data();
                }
                DebugLog.logInfo("showBackCall  addCallNum");
                callData.addCallNum(activity, strPhone, "5", savePhone);
                CallUtils.startContextActivityWithExtras(activity, SendBack.class, params);
            } else {
                CallUtils.showMessageDialog(activity, "您要呼叫的号码有误,请确认号码", null);
            }
        }
    }

    /**
     * 显示点击联系人的电话选项。
     */
    public static void showCallChoiceDialog(Activity activity, String strName, String strPhone, Handler mHandler, int inviteState, String savePhone) {
        if (strPhone == null || "".equals(strPhone)) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.mydialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater factory = LayoutInflater.from(activity);
        View view = factory.inflate(R.layout.showdialog_call_list_click, null, false);
        /**
         * 关闭对话框按钮
         */
        Button bt_close = (Button) view.findViewById(R.id.text_close);
        bt_close.setOnClickListener(new CancelClickListener(dialog));

        ListView listView = (ListView) view.findViewById(R.id.dialoglist);
        listView.setCacheColorHint(0);
        ArrayList<HashMap<String, Object>> provideArrayList = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map0 = new HashMap<String, Object>();
        map0.put("ItemTextB", "阿里通回拨");
        map0.put("ItemTextS", "网速慢(2G)建议用回拨，省流量");
        provideArrayList.add(map0);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ItemTextB", "阿里通直拨");
        map1.put("ItemTextS", "网络好(WiFi/4G/3G)建议用直拨，低资费");
        provideArrayList.add(map1);

        // For 80000, map2 stays null and is never added, which leaves a two-row list.
        HashMap<String, Object> map2 = null;

        if (!strPhone.equals("80000")) {
            map2 = new HashMap<String, Object>();
            map2.put("ItemTextB", "手机拨打");
            map2.put("ItemTextS", "");
            provideArrayList.add(map2);
        }

        CallChoiceItemClickListener itemClickListener = new CallChoiceItemClickListener(activity, strPhone, dialog, strName, savePhone, mHandler,
                inviteState);

        callTypeAdapter = new SimpleListAdapter(activity,
                provideArrayList,
                R.layout.showdialog_call_list_click_listview_item,
                new String[]{"ItemTextB", "ItemTextS"},
                new int[]{
                        R.id.textbig, R.id.textsmall

                }
        );
        listView.setAdapter(callTypeAdapter);
        listView.setVisibility(View.VISIBLE);
        ListViewUtils.setListViewHeight(listView);
        listView.setOnItemClickListener(itemClickListener);
        try {
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setFullScreenLayout(lp, activity);
            dialog.show();
            Data.setDialogMetrics(dialog, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示提示语句，activity
     */
    public static void showMessageDialogActivity(Activity context, String resAlertText) {
        CallUtils.showMessageDialog(context, resAlertText, null);
    }

    /**
     * 显示提示框
     *
     * @param textContent 内容字符串
     */
    public static void showMessageDialog(Context context, String textContent, String title) {
        showMessageDialogWithCallback(context, textContent, title, null);
    }

    /**
     * One-button dialog whose listener receives the callback (possibly null) and the dialog. A
     * null context returns at once. context must be an Activity because setFullScreenLayout needs
     * its window manager. Any other Context throws ClassCastException at the cast, which the
     * BadTokenException handler does not catch.
     */
    public static void showMessageDialogWithCallback(Context context, String textContent, String title, ResultCallback callback) {
        if (context == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialogshow);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.showdialog_ok, null, false);
        Button bt_close = (Button) view.findViewById(R.id.button_ok);
        TextView tv_center = (TextView) view.findViewById(R.id.center_text);
        TextView tv_title = (TextView) view.findViewById(R.id.texttitle);
        if (title != null) {
            tv_title.setText(title);
        }
        tv_center.setText(textContent);
        bt_close.setOnClickListener(new DismissCallbackClickListener(callback, dialog));
        try {
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setFullScreenLayout(lp, (Activity) context);
            dialog.show();
            Data.setDialogMetrics(dialog, context);
        } catch (BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息框，标题为空时隐藏标题栏
     */
    public static void showMessageDialogNoTitle(Context context, String textContent, String title, ResultCallback callback) {
        if (context == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialogshow);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.showdialog_ok, null, false);
        Button bt_close = (Button) view.findViewById(R.id.button_ok);
        MyTextView tv_center = (MyTextView) view.findViewById(R.id.center_text);
        TextView tv_title = (TextView) view.findViewById(R.id.texttitle);
        TextView tv_line = (TextView) view.findViewById(R.id.title_line_txt);
        if (title != null && !TextUtils.isEmpty(title)) {

        } else {
            tv_title.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }
        tv_center.setText(textContent);
        bt_close.setOnClickListener(new ConfirmClickListener(callback, dialog));
        try {
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setFullScreenLayout(lp, (Activity) context);
            dialog.show();
            Data.setDialogMetrics(dialog, context);
        } catch (BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示输入区号
     */
    public static void showQuhaoDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialogshow);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.showdialog_quhao, null, false);
        Button bt_ok = (Button) view.findViewById(R.id.submit_bt);
        Button bt_close = (Button) view.findViewById(R.id.reset_bt);
        EditText et_quhao = (EditText) view.findViewById(R.id.edquhao);
        String areaCode = getDialQuhao(context);
        if (areaCode != null && !"".equals(areaCode)) {
            et_quhao.setText(areaCode);
        }

        bt_ok.setOnClickListener(new AreaCodeClickListener(et_quhao, context, dialog));
        bt_close.setOnClickListener(new DismissClickListener(dialog));
        try {
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setFullScreenLayout(lp, (Activity) context);
            dialog.show();
            Data.setDialogMetrics(dialog, context);
        } catch (BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * The single progress dialog shared by all callers. dismissProgressDialog cancels it but keeps
     * the reference.
     */
    public static Dialog progressDialog = null;

    /**
     * With canCancel false and an existing dialog, that same dialog is reused and made
     * non-cancelable, even if it is showing. Otherwise any showing dialog is dismissed and a new
     * one is created with the requested cancelability. In both cases the content is rebuilt with
     * the new message and the cancel and key listeners are attached again. Example: a second
     * non-cancelable call while one is up replaces its text in place instead of opening a second
     * window.
     */
    public static void showProgressDialog(Context context, String message, boolean canCancel) {
        if ((!canCancel) && (progressDialog != null)) {
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new Dialog(context, R.style.dialogshow);
            progressDialog.setCancelable(canCancel);
        }

        progressDialog.setOnCancelListener(new CancelFlagListener());
        progressDialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.showdialog_progress, null, false);
        TextView loadText = (TextView) view.findViewById(R.id.load_text);
        loadText.setText(message);
        // setContentView runs outside the try, so inflation errors reach the caller, while
        // failures during show are only printed. context must be an Activity for the cast below.
        progressDialog.setContentView(view);
        progressDialog.setOnKeyListener(new SearchKeyListener());
        try {
            android.view.WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            setFullScreenLayout(lp, (Activity) context);
            progressDialog.show();
            Data.setDialogMetrics(progressDialog, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消对话框
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * 显示呼叫设置对话框，含呼叫震动提示配置。
     */
    public static void showCallSettingDialog(Context context)
    {
        callVibration = Data.isCallVibrate;
        final Dialog dialog = new Dialog(context, R.style.dialogshow);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.showdialog_callset, null, false);
        Button bt_ok = (Button) view.findViewById(R.id.submit_bt);
        Button bt_close = (Button) view.findViewById(R.id.reset_bt);

        RadioButton rbApi = (RadioButton) view.findViewById(R.id.radio_1);
        RadioButton rbBack = (RadioButton) view.findViewById(R.id.radio_2);
        RadioButton rbAuto = (RadioButton) view.findViewById(R.id.radio_3);
        RadioButton rbSoft = (RadioButton) view.findViewById(R.id.radio_4);
        RadioButton rbReject = (RadioButton) view.findViewById(R.id.radio_5);
        RadioButton rbAccept = (RadioButton) view.findViewById(R.id.radio_6);
        RadioButton rbVibrationClose = (RadioButton) view.findViewById(R.id.radio_vibration_1);
        RadioButton rbVibrationOpen = (RadioButton) view.findViewById(R.id.radio_vibration_2);

        callTypeIndex = Data.dialStyle;
        // The dial-mode values do not follow the button order: 0 checks radio_3, 1 checks radio_1,
        // 2 checks radio_2 and 3 checks radio_4. Other values leave the layout's default state.
        switch (callTypeIndex) {
            case 0:
                rbAuto.setChecked(true);
                break;
            case 1:
                rbApi.setChecked(true);
                break;
            case 2:
                rbBack.setChecked(true);
                break;
            case 3:
                rbSoft.setChecked(true);
                break;
            default:
                break;
        }
        try {
            // A non-numeric isAutoAnswer keeps vibrationIndex from the previous opening, and only
            // 0 or 1 check a button.
            vibrationIndex = Integer.parseInt(Data.isAutoAnswer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (vibrationIndex) {
            case 0:
                rbReject.setChecked(true);
                break;
            case 1:
                rbAccept.setChecked(true);
                break;
            default:
                break;
        }

        if (!callVibration) {
            rbVibrationClose.setChecked(true);
        } else {
            rbVibrationOpen.setChecked(true);
        }
        RadioGroup radioGroup1 = (RadioGroup) view.findViewById(R.id.radio_group1);
        radioGroup1.setOnCheckedChangeListener(new RadioGroupListener(rbApi, rbBack, rbAuto, rbSoft));

        RadioGroup radioGroup2 = (RadioGroup) view.findViewById(R.id.radio_group2);
        radioGroup2.setOnCheckedChangeListener(new ModeCheckedListener(rbReject, rbAccept));

        RadioGroup radioGroup3 = (RadioGroup) view.findViewById(R.id.radio_group3);
        radioGroup3.setOnCheckedChangeListener(new VibrationCheckedListener());

        bt_ok.setOnClickListener(new SaveSettingsClickListener(dialog, context));
        bt_close.setOnClickListener(new SettingsDismissClickListener(dialog));
        try {
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            setFullScreenLayout(lp, (Activity) context);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加通话记录
     */
    public static void addCallRecord(Context context, String strName, String strPhone, String kind, String savePhone) {
        if (CallUtils.callData == null) {
            CallUtils.callData = new Data();
        }
        DebugLog.e("Tool", "addTocallAndSetLastNum  addCallNum=" + strPhone);
        DebugLog.e("Tool", "addTocallAndSetLastNum  name=" + strName);
        DebugLog.e("Tool", "addTocallAndSetLastNum  savePhone=" + savePhone);
        CallUtils.callData.addCallNum(context, strPhone, kind, savePhone);
        DialFragment.dialedNumber = strPhone;
    }

    public static void logInfo(String info) {
        DebugLog.e("i", info);
    }

    public static void logDebug(String str) {
        DebugLog.e("ii", str);
    }

    public static void logError(String error) {
        DebugLog.e("iii", error);
    }

    /**
     * @return
     * @describe Get the SDK version
     */
    public static int getSdkVersion() {
        try {
            Flash.launchFlag = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Flash.launchFlag;
    }


    /**
     * 判断是否插入sim卡
     */
    public static boolean isSimReady(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return true;
        }

        return false;
    }


    /**
     * Returns the trimmed text between the first occurrence of field and the next CRLF. Example:
     * "Name: Ann\r\nAge: 7\r\n" with field "Age:" gives "7". A missing field gives "". A field
     * with no CRLF after it makes substring throw StringIndexOutOfBoundsException, and a null mSrc
     * throws.
     */
    public static String extractField(String mSrc, String field) {
        String ret = "";
        if ((mSrc.indexOf(field)) > -1) {
            mSrc = mSrc.substring(mSrc.indexOf(field) + field.length());
            ret = mSrc.substring(0, mSrc.indexOf("\r\n"));
            ret = ret.trim();
        }
        return ret;
    }


    /**
     * Player used by playRingtone and stopRingtone. Each playRingtone call replaces it with a new
     * instance.
     */
    private static MediaPlayer player = null;

    /**
     * 播放默认通知提示音
     */
    public static void playRingtone(Context context) {
        Uri dft = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            player = new MediaPlayer();
            player.setDataSource(context, dft);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                player.setLooping(false);
                player.prepare();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            player.start();
        } catch (Exception ignore) {

        }
    }

    /**
     * 停止播放提示音
     */
    public static void stopRingtone() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignore) {
            }
            player = null;
        }
    }

    /**
     * Only null and "" count as empty; whitespace such as " " does not.
     */
    public static boolean isEmptyText(String text) {
        if (text == null || "".equals(text)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set by updateNetworkType: 1 for Wi-Fi; 2, 3 or 4 for mobile APN categories 3, 1 and 2; 0 for
     * no network or anything else.
     */
    public static int networkType = 0;

    /**
     * 从res中获取文本，当无效时返回空字符串
     *
     * @param resId
     * @return 永远不会返回null
     */
    public static String getStringSafe(int resId) {
        String value = null;
        if (resId != -1 && null != ApplicationBase.instance) {
            try {
                value = ApplicationBase.instance.getResources().getString(resId);
            } catch (NotFoundException ignore) {
            }
        }

        if (null == value) {
            value = "";
        }

        return value;
    }


    public static void updateNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                ApplicationBase.instance
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The network must be both present and available. A mobile network whose APN category is
        // not 1, 2 or 3 falls back to 0, the same as no network.
        if (null != networkInfo && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int netCategory = ApnHelper.getApnCategory();
                if (netCategory == 3) {
                    networkType = 2;
                } else if (netCategory == 1) {
                    networkType = 3;
                } else if (netCategory == 2) {
                    networkType = 4;
                } else {
                    networkType = 0;
                }
            } else {
                networkType = 0;
            }
        } else {
            networkType = 0;
        }
    }

    /**
     * Uses the older android.text.ClipboardManager text API through the application context.
     * Returns false instead of throwing when the service cannot be obtained or written.
     */
    public static boolean copyToClipboard(final String content) {
        boolean result = false;
        try {
            ClipboardManager clipboard = (ClipboardManager)
                    ApplicationBase.instance
                            .getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboard.setText(content);
            result = true;
        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * Returns null on failure, or when the clipboard holds no text.
     */
    public static CharSequence getClipboardText() {
        CharSequence result = null;
        try {
            ClipboardManager clipboard = (ClipboardManager)
                    ApplicationBase.instance
                            .getSystemService(Activity.CLIPBOARD_SERVICE);
            result = clipboard.getText();
        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * Maps the standard densities 240 (hdpi), 160 (mdpi) and 120 (ldpi) to FAR, CLOSE and MEDIUM
     * default zoom. Other densities keep the WebView's current setting.
     */
    public static void setWebZoom(Activity activity, WebView webView) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;
        if (density == 240) {
            webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
        } else if (density == 160) {
            webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
        } else if (density == 120) {
            webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
        }
    }


    /**
     * Only tablets, as judged by isTablet, are changed: the dialog's window attributes are set to
     * the full display size in pixels. On phones lp is untouched and the dialog style decides the
     * size.
     */
    public static void setFullScreenLayout(LayoutParams lp, Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        boolean isPad = isTablet(activity);
        if (isPad) {
            lp.height = dm.heightPixels;
            lp.width = dm.widthPixels;
        }
    }


    /**
     * Computes the physical diagonal from pixels over dpi on each axis and treats 7 inches or more
     * as a tablet. Example: 1280 × 800 pixels at 213 dpi gives about 6.01 and 3.76 inches, a
     * diagonal near 7.09, so true. Two specific manufacturer and model matches are forced to 4.5
     * and 5.7 inches, both below the cutoff. A null context returns false.
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // widthPixels is an int and xdpi a float, so the division is done in floating point.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        try {
            StringBuilder sb = new StringBuilder();
            String manufacturer = Build.MANUFACTURER;
            sb.append(manufacturer.replace(" ", ""));
            String deviceId = Build.DEVICE;
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = Build.BOARD;
            }
            sb.append("-").append(deviceId.replace("-", ""));
            String model = Build.MODEL;
            if (model == null || "".equals(model)) {
                model = Build.BOARD;
            }
            if (manufacturer.equals("nubia") && deviceId.equals("NX40X") && model.equals("NX40X")) {
                screenInches = 4.5;
            } else if (model.equals("vivo Xplay")) { //vivo Xplay固定按5.7英寸计算
                screenInches = 5.7f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenInches >= 7;
    }

    /**
     * Reads the configuration's screen size bucket. Large and xlarge both count; normal and small
     * do not.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Calls Configuration.isLayoutSizeAtLeast through reflection with 4, the
     * SCREENLAYOUT_SIZE_XLARGE value. Before API 11, or on any reflection failure, it returns
     * false.
     */
    private boolean isLargeLayout(Context context) {
        int xlarge = 4;
        boolean is_large = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //3.0
            Configuration config = context.getResources().getConfiguration();
            try {
                Method m = config.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                is_large = (Boolean) m.invoke(config, xlarge);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return is_large;
    }

    /**
     * Adds "&pad=androidpad" on large screens, so url must already contain a query string for the
     * result to stay well formed. The final URL is passed to logRequestUrl.
     */
    public static String appendPadParam(Context context, String url) {
        if (isLargeScreen(context)) {
            url += "&pad=androidpad";
        }
        logRequestUrl(context, url);
        return url;
    }

    /**
     * Runs only while DebugLog.enabled is set. It appends one time-stamped block per URL to url.txt
     * and never overwrites earlier entries.
     */
    public static void logRequestUrl(Context context, String url) {
        if (!DebugLog.enabled) {
            return;
        }

        String filePath = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            filePath = sdDir.toString() + "/mirera_request_url";
        }
        String className = context.getClass().getName();
        // Each entry is a newline, the time from getCurrentTimeText, a colon and the caller's
        // class name, then the URL on its own line.
        String content = "\n" + getCurrentTimeText() + ":" + className + "\n" + url + "\n";

        try {
            File folder = new File(filePath);
            if (!folder.isDirectory()) {
                // mkdir creates only the last directory level and its result is ignored. A failure
                // surfaces as an IOException from createNewFile or FileWriter, which is printed.
                folder.mkdir();
            }
            File file = new File(filePath + "/url.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fw = new FileWriter(file, true); // true表示追加写入，false表示覆盖文件内容写入

            fw.write(content);
            fw.close(); //关闭文件
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the four recognized package names, compared case-insensitively, to the codes "0" to
     * "3". Any other package also yields "0".
     */
    public static String getChannelCode(Context context) {
        String packageName = context.getPackageName();
        String value = "0";
        if (packageName.equalsIgnoreCase("com.mirera.androidzb")) {
            value = "0";
        } else if (packageName.equalsIgnoreCase("com.mirera.androidzb.app1")) {
            value = "1";
        } else if (packageName.equalsIgnoreCase("com.mirera.androidzb.app2")) {
            value = "2";
        } else if (packageName.equalsIgnoreCase("com.mirera.androidzb.pad")) {
            value = "3";
        }
        DebugLog.logInfo("packagename:" + packageName + " value:" + value);
        return value;
    }

    /**
     * Gets application version name.
     *
     * @param context the Context
     * @return the application version name
     */
    public static String getAppVersion(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        String value = "3.9.7";
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            value = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        DebugLog.logInfo("PackageName:" + packageName + " VersionName:" + value);
        return value;
    }

    /**
     * Test whether the current package is deubggable mode
     *
     * @param context a Context
     * @return true if application is debuggable mode.
     */
    public static boolean isDebuggable(Context context) {
        boolean value = (0 != (context.getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE));

        DebugLog.logInfo("getDebuggable:" + value);

        return value;
    }

    /**
     * Classifies a number by its first three characters into one of three carrier labels. Prefixes
     * in none of the three lists, including landlines and input shorter than three characters, get
     * a call-prompt text instead. A null number throws.
     */
    public static String getCarrierByPrefix(String phoneNum) {
        String carrier;
        if (phoneNum.startsWith("133") || phoneNum.startsWith("144")
                || phoneNum.startsWith("146") || phoneNum.startsWith("148")
                || phoneNum.startsWith("149") || phoneNum.startsWith("153")
                || phoneNum.startsWith("180") || phoneNum.startsWith("181")
                || phoneNum.startsWith("189")) {
            carrier = "中国电信";
        } else if (phoneNum.startsWith("130") || phoneNum.startsWith("131")
                || phoneNum.startsWith("132") || phoneNum.startsWith("141")
                || phoneNum.startsWith("143") || phoneNum.startsWith("145")
                || phoneNum.startsWith("155") || phoneNum.startsWith("156")
                || phoneNum.startsWith("185") || phoneNum.startsWith("186")) {
            carrier = "中国联通";
        } else if (phoneNum.startsWith("134") || phoneNum.startsWith("150")
                || phoneNum.startsWith("135") || phoneNum.startsWith("136")
                || phoneNum.startsWith("137") || phoneNum.startsWith("138")
                || phoneNum.startsWith("139") || phoneNum.startsWith("140")
                || phoneNum.startsWith("147") || phoneNum.startsWith("151")
                || phoneNum.startsWith("152") || phoneNum.startsWith("157")
                || phoneNum.startsWith("158") || phoneNum.startsWith("159")
                || phoneNum.startsWith("182") || phoneNum.startsWith("183")
                || phoneNum.startsWith("187") || phoneNum.startsWith("188")) {
            carrier = "中国移动";
        } else {
            carrier = "点击此处呼出";
        }
        return carrier;
    }

    /**
     * Compares the SIM operator code with four fixed codes. A null, empty or unlisted code keeps
     * the default label, so an unknown SIM reports the same carrier as the first two codes.
     */
    public static String getSimCarrier(Context ctx) {
        String operator = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        String carrier = "中国移动";
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")) {
                carrier = "中国移动";
            } else if (operator.equals("46001")) {
                carrier = "中国联通";
            } else if (operator.equals("46003")) {
                carrier = "中国电信";
            }
        }
        return carrier;
    }

    /*
     * 判断等待通话的标识
     */
    public static boolean isInList(String caller) {
        boolean flag = false;

        try {
            if ((null != caller && caller.equals(""))) {
                return false;
            }

            if ((null == caller || caller.equals(""))) {
                return false;
            } else {
                String array[] = caller.split("\\,");
                for (int i = 0; i < array.length; i++) {
                    if (AppConfig.channelId.equals(array[i])) {
                        return true;
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return flag;
    }

    /**
     * 为空或含有非数字字母的字符时返回true，全为数字字母时返回false
     */
    public static boolean containsNonAlphanumeric(String str) {

        boolean  flag  =  true;
        try {
        if  (str.length()  ==  0){
            return  flag;
        }
        for  (int  i  =  0;  i  <  str.length();  i++)  {
            //Ascii的A到Z是65到90;a到z是97到122；'0'到'9'是48到57
            if  ((str.charAt(i)  >=  'A'  &&  str.charAt(i)  <=  'Z')  ||  (str.charAt(i)  >=  'a'  &&  str.charAt(i)  <=  'z')  ||  (str.charAt(i)  >=  '0'  &&  str.charAt(i)  <=  '9'))  {

            }  else  {
                return  flag;
            }
        }
        flag  =  false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  flag;

    }
    /**
     * 添加前缀
     */
    public static String formatPhoneWithPrefix(String phoneNum, String manualNum) {
        try {
            String domstic = phoneNum;

            if (!domstic.contains("00")) {
                domstic = "00" + domstic;
            }

            if (domstic.equals("0086")) {
                manualNum = "+86 " + manualNum;
                return manualNum;
            } else {
                String tempdomstic = manualNum.substring(0, 6);
                String temp = manualNum.substring(6, manualNum.length());
                String temp_domestic;
                String temp_fixedMobile;
                if (tempdomstic.contains(domstic)) {
                    tempdomstic = tempdomstic.replace(domstic, "");
                    temp_domestic = domstic.replace("00", "");
                    temp_fixedMobile = tempdomstic + temp;
                    manualNum = Data.plusSign + temp_domestic + " " + temp_fixedMobile;
                    return manualNum;
                } else {
                    return manualNum;
                }
            }
        } catch (Exception e) {
            return manualNum;
        }
    }

    //去掉前缀prefix
    public static String stripPrefix(String prefix, String phone) {
        try {
            String domstic = prefix;

            if (!domstic.contains("00")) {
                domstic = "00" + domstic;
            }

            if (domstic.equals("0086")) {
                return phone;
            } else {
                String tempdomstic = phone.substring(0, 6);
                String temp = phone.substring(6, phone.length());
                String temp_fixedMobile;
                if (tempdomstic.contains(domstic)) {
                    tempdomstic = tempdomstic.replace(domstic, "");
                    temp_fixedMobile = tempdomstic + temp;
                    phone = temp_fixedMobile;
                    return phone;
                } else {
                    return phone;
                }
            }
        } catch (Exception e) {
            return phone;
        }
    }

    /**
     * 获取设备型号
     */
    @SuppressLint("NewApi")
    public static String getModel() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(Build.MANUFACTURER.replace(" ", ""));
            String deviceId = Build.DEVICE;
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = Build.BOARD;
            }
            sb.append("-").append(deviceId.replace("-", ""));

            String model = Build.MODEL;
            if (model == null || "".equals(model)) {
                model = Build.BOARD;
            }
            sb.append("-").append(model.replace("-", ""));

            String display = Build.DISPLAY;
            if (display == null || "".equals(display)) {
                display = Build.ID;
            }
            sb.append("-").append(display.replace("-", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ret = sb.toString();
        if (ret.indexOf(" ") > -1) {
            ret = Data.replaceAllText(ret, " ", "");
        }
        return ret;
    }

    /**
     * Gives both views the same width: 130 pixels on a 320-pixel screen plus 4 for each 10 extra
     * pixels, in integer steps. Example: 480 gives (160/10)*4+130 = 194, and 720 gives 290.
     * Narrower screens, or a width of 0 when unset, keep the current widths. The right view is
     * right-aligned either way.
     */
    public static void alignTextViews(TextView leftTextView, TextView rigthTextView) {
        try {
            if (Data.screenWidth >= 320) {
                int width = (Data.screenWidth - 320) / 10 * 4 + 130;
                leftTextView.setWidth(width);
                rigthTextView.setWidth(width);
            }
            rigthTextView.setGravity(Gravity.RIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a raw resource as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888
     * and has no alpha channel, so transparent areas become opaque. inPurgeable and
     * inInputShareable let older platform releases reclaim the pixel memory; newer releases ignore
     * them. The stream is closed after decoding, and a failed decode yields a drawable wrapping
     * null.
     */
    public static BitmapDrawable loadBitmapDrawable(final int resId,
                                                    final Context ctx) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Config.RGB_565;

        options.inPurgeable = true;
        options.inInputShareable = true;

        final InputStream is = ctx.getResources().openRawResource(resId);

        final Bitmap b = BitmapFactory.decodeStream(is, null, options);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new BitmapDrawable(ctx.getResources(), b);
    }

    /**
     * 获取首字符的大写英文字母，非英文字母时返回#
     */
    public static String firstLetter(String str) {
        if (str == null) {
            return "#";
        } else if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * Same lookup as getResString, but reaches the application through getInstance(). Any failure
     * gives "".
     */
    final public static String getString(int id) {
        String result = "";
        try {
            result = ApplicationBase.getInstance().getResources().getString(id);
        } catch (Exception ignore) {
        }
        return result;
    }


    /**
     * Converts full-width characters to ASCII. The ideographic space U+3000 (12288) becomes a
     * normal space, and U+FF01 to U+FF5E (65281 to 65374) are shifted down by 65248 onto '!'
     * through '~'; e.g. full-width 'A' at 65313 becomes 'A' at 65. Other characters are kept. Null
     * or empty input returns null, not "".
     */
    public static String toHalfWidth(String value) {
        String result = null;
        if (!TextUtils.isEmpty(value)) {
            char[] c = value.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == 12288) {
                    c[i] = (char) 32;
                } else if (c[i] > 65280 && c[i] < 65375) {
                    c[i] = (char) (c[i] - 65248);
                }
            }
            result = new String(c);
        }

        return result;
    }
}
