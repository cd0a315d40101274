/*
 * Binds a phone number by a one-time code. The user enters or picks a country code and a number,
 * asks for a code by SMS or voice call, then submits the code. onCreate registers an SMS content
 * observer and fills the views with the +86 default. Only after that does it attach the text
 * watchers, so the default does not pass through them. Both button handlers read and normalise the
 * same countryCode and phoneNumber fields before a ContactNetworkTask call, and each call is given
 * mHandler, a PhoneAuthHandler. Outside classes reach private state through the static
 * setAuthEnabled, requestAuth and stopCountdown.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CallUtils;
import unnamed.CountdownRunnable2;
import unnamed.CountryCodeKeyListener2;
import unnamed.CountryCodeWatcher2;
import unnamed.AuthCodeWatcher;
import unnamed.PhoneNumberWatcher;
import unnamed.PhoneAuthHandler;
import unnamed.ResendCodeCallback;
import unnamed.ActivityRefreshCallback;
import unnamed.SmsContentObserver;
import unnamed.ContactNetworkTask;
import unnamed.DebugLog;

/**
 * 手机认证界面类
 *
 */
public class PhoneNumberAuthenticateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this background layout hides the soft keyboard (see onClick).
     */
    RelativeLayout rootLayout;
    /**
     * Tapping this layout opens SelectCountryCodeActivity to pick a country.
     */
    RelativeLayout countryLayout;
    /** 国家代码输入框 */
    EditText countryCodeEt;
    /** 手机号码输入框 */
    public EditText phoneNumberEt;
    /** 国家名称提示文本框 */
    public TextView countryNameTv;
    /** 验证码输入框 */
    public EditText authCodeEt;
    /** 获取验证码按钮 */
    public Button getAuthCodeBtn;
    /** 验证按钮 */
    public Button authBtn;

    public String statusText;
    /** 用户输入的国家代码  */
    public String countryCode;
    /** 用户输入的电话号码 */
    public String phoneNumber;
    /** 验证码 */
    public String authCode;
    /** 用户选择的国家名 */
    public String countryName;
    /** 将用于向服务器发送的电话号码 */
    public String fullPhoneNumber;

    String TAG = "RegisterStep1Activity";
    /**
     * Per-activity Data instance, created once in initViews; it supplies plusSign and is passed to
     * every ContactNetworkTask call made here.
     */
    Data data;
    /**
     * Starting value for the resend countdown; showAuthDialog resets it to 60 for the SMS prompt
     * and 15 for a voice-call prompt before showing the dialog.
     */
    public int countdown = 60;
    /**
     * When true, the get-code button only shows numbersUseUpMsg and sends no request.
     */
    public boolean isAuthNumbersUseUp = false;
    public String numbersUseUpMsg;
    private SmsContentObserver smsObserver;
    /**
     * Static, so one flag is shared by all instances of this activity; stopTimer clears it.
     */
    public static boolean timerRunning = true;

    //号码验证类型
    private final int TYPE_NONE = 0;
    /**
     * Compared with Data.currentType and Data.nextType in showAuthDialog, and the type used for
     * numbers under country code 86.
     */
    private final int TYPE_SMS = 1;
    private final int TYPE_VOICE = 2;
    final int TYPE_VOICE_ALT = 3;
    /**
     * Type chosen in handleGetAuthCodeClick for any number whose country code is not 86.
     */
    final int TYPE_CALL = 4;
    /**
     * Passed as the request type when binding the number in submitAuth.
     */
    final int TYPE_SMS_RETRY = 6;
    final int TYPE_FALLBACK = 5;

    // 验证类型，默认短信；非国内号码改为语音
    int authType = TYPE_SMS;
    /**
     * Written only through the static setAuthEnabled.
     */
    private boolean authEnabled = true;

    /**
     * Starts empty so it is not null before onCreate replaces it with the list held by
     * ApplicationBase.
     */
    public List<CountryCode> countryCodes = new ArrayList<CountryCode>();
    // 从列表中选择
    public String chooseCountryHint = "从列表中选择";
    // 国家代码无效
    public String invalidCountryMsg = "国家代码无效";

    /**
     * Static setter so other classes holding this activity can change the private authEnabled
     * field.
     */
    public static void setAuthEnabled(PhoneNumberAuthenticateActivity activity, boolean equals) {
        activity.authEnabled = equals;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_number_authenticate_activity);
        // Registers the activity in the application-wide activity list.
        ApplicationBase.getInstance().addActivity(this);
        DebugLog.logInfo("手机认证页面onCreate  myRegisterContentObserver");

        // Runs before initViews and needs only mHandler, which already exists because field
        // initializers run when the object is constructed.
        registerSmsObserver();

        /** 设置控件 */
        initViews();
        /** 设置监听 */
        setListeners();

        countryCodes = ApplicationBase.getInstance().getCountryCodes();
    }


    /**
     * @Description : 页面控制初始化
     * @return 无
     */
    private void initViews() {
        // Keeps an existing data object if initViews runs again.
        if (data == null) {
            data = new Data();//只在初始化时new一个全局data副本
        }

        // This also resets the state read through Data.countrySelectState in onResume. So a newly created page
        // keeps the +86 default until that state is changed to 2.
        data.countrySelectState = 1;
        data.isMobileReg = 0;

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout1);
        countryLayout = (RelativeLayout) findViewById(R.id.layout2);
        countryCodeEt = (EditText) findViewById(R.id.phone_number_authenticate_input_country_code_et);
        phoneNumberEt = (EditText) findViewById(R.id.phone_number_authenticate_input_phone_number_et);
        countryNameTv = (TextView) findViewById(R.id.phone_number_authenticate_country_name_tv);
        authCodeEt = (EditText) findViewById(R.id.phone_number_authenticate_input_auth_code_et);
        getAuthCodeBtn = (Button) findViewById(R.id.phone_number_authenticate_get_auth_code_btn);
        authBtn = (Button) findViewById(R.id.phone_number_authenticate_auth_btn);

        //第一次进入页面，默认的国家代码
        countryCodeEt.setText(data.plusSign + "86");
        countryNameTv.setText("中国");
        ApplicationBase.getInstance().setCountryName("中国");
        // The same default is stored in ApplicationBase, where onResume reads country name and
        // code back.
        ApplicationBase.getInstance().setCountryCode(data.plusSign + "86");

        countryCode = countryCodeEt.getText().toString();
        countryName = countryNameTv.getText().toString();

        // 已有手机号时才启用验证按钮
        if (phoneNumberEt.getText().toString().length() > 0) {
            Button okById = (Button) findViewById(R.id.phone_number_authenticate_auth_btn);
            okById.setEnabled(true);
        } else {
            Button okById = (Button) findViewById(R.id.phone_number_authenticate_auth_btn);
            okById.setEnabled(false);
        }
    }

    /***
     * @ Description : 控件初始化后的加载事件
     * @return 无
     */
    private void setListeners() {
        rootLayout.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        getAuthCodeBtn.setOnClickListener(this);
        authBtn.setOnClickListener(this);
        // setTextIsSelectable exists only from API level 11, so older devices skip it; any
        // exception is logged and ignored.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                countryCodeEt.setLongClickable(false);
                countryCodeEt.setTextIsSelectable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Attached after initViews filled the fields, so watchers react only to later changes,
        // including the setText done in onResume.
        countryCodeEt.addTextChangedListener(new CountryCodeWatcher2(this));

        countryCodeEt.setOnKeyListener(new CountryCodeKeyListener2(this));
        phoneNumberEt.addTextChangedListener(new PhoneNumberWatcher(this));

        authCodeEt.addTextChangedListener(new AuthCodeWatcher(this));
    }

    @Override
    protected void onResume() {
        // Read through the class; since initViews sets it to 1, the country fields are refreshed
        // from ApplicationBase only once it becomes 2.
        if (Data.countrySelectState == 2) {
            countryName = ApplicationBase.getInstance().getCountryName();
            countryCode = ApplicationBase.getInstance().getCountryCode();
            if (countryCode != null && countryCodeEt != null) {
                countryCodeEt.setText(countryCode);
            }
            if (countryNameTv != null && countryName != null) {
                countryNameTv.setText(countryName);
            }
        }
        super.onResume();
    }

    void hideKeyboard() {
        try {
            // getCurrentFocus can return null when nothing has focus; the resulting exception is
            // caught and logged. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isActive()) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取属性值结果监听 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logErrorTag("PhoneNumberAuthenticateActivity", "onActivityResult");
        // No request code is handled, including request 1 from the country picker; the chosen
        // country is read in onResume instead.
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     *
     * @Description : 认证事件
     * @return 无
     */
    void handleAuthClick() {
        // All three fields are read fresh on each click, overwriting values left by the get-code
        // handler.
        countryCode = countryCodeEt.getText().toString().trim();
        phoneNumber = phoneNumberEt.getText().toString().trim();
        authCode = authCodeEt.getText().toString().trim();

        DebugLog.logInfo("dealAuthBtnClick countryCode=" + countryCode);
        DebugLog.logInfo("dealAuthBtnClick phoneNubmer=" + phoneNumber);
        DebugLog.logInfo("dealAuthBtnClick authCode length=" + authCode.length());

        // An empty country code or code returns without any message.
        if ((countryCode == null || "".equals(countryCode)) ||
                (authCode == null || "".equals(authCode))) {
            return;
        }

        // Codes of one to three characters get a dialog; four or more pass.
        if (authCode.length() <= 3) {
            CallUtils.showMessageDialog(this, "您输入的验证码位数不对!", null);
            return;
        }

        // Removes every plus sign, e.g. "+44" becomes "44", so the 86 comparison and the "00"
        // prefixing see digits only.
        if (countryCode.contains(data.plusSign)) {
            countryCode = countryCode.replace(data.plusSign, "");
        }

        if (phoneNumber == null || phoneNumber.length() == 0) {
            CallUtils.showMessageDialog(this, "请输入您的手机号码!", null);
        } else {
            // Numbers under 86 must be exactly 11 characters and start with '1', e.g.
            // "13800000000" passes and "02012345678" fails the first-digit check.
            if (countryCode.equals("86")) {
                if (phoneNumber.length() != 11) {
                    CallUtils.showMessageDialog(this, "手机号码位数错误!", null);
                    return;
                }

                if (phoneNumber.charAt(0) != '1') {
                    CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
                    return;
                }

                if (phoneNumber.charAt(0) == '0') {
                    CallUtils.showMessageDialog(this, "国内手机号码前不能为0", null);
                    return;
                }
                submitAuth(authCode);
            } else {
                // Other countries: lengths 1 to 3 are rejected, and one leading zero is dropped,
                // e.g. "07911123456" becomes "7911123456". "00123" becomes "0123" and is then
                // rejected.
                if (phoneNumber.length() > 0 && phoneNumber.length() < 4) {
                    CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
                    return;
                }

                if (phoneNumber.charAt(0) == '0') {
                    phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                }

                if (phoneNumber.charAt(0) == '0') {
                    CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
                    return;
                }
                submitAuth(authCode);
            }
        }
    }

    /**
     * Builds the number sent to the server from the countryCode and phoneNumber fields left by
     * handleAuthClick, then sends it with the code; the reply goes to mHandler.
     */
    void submitAuth(String authCode) {
        // Prefixes "00" unless the code already contains it, e.g. "44" gives "0044" and the number
        // "7911123456" is sent as "00447911123456"; 86 numbers go without prefix.
        String curCountryCode = (countryCode.contains("00") ? countryCode : ("00" + countryCode));
        if (countryCode.equals("86")) {
            fullPhoneNumber = phoneNumber;
        } else {
            fullPhoneNumber = curCountryCode + phoneNumber;
        }

        ContactNetworkTask.bindMobile(mHandler, this, TYPE_SMS_RETRY, fullPhoneNumber, authCode, data);
    }

    /**
     *
     * @Description : 获取验证码
     * @return 无
     */
    void handleGetAuthCodeClick() {
        DebugLog.logInfo("dealGetAuthCodeBtnClick isAuthNumbersUseUp=" + isAuthNumbersUseUp);
        DebugLog.logInfo("dealGetAuthCodeBtnClick NumbersUseUpMsg=" + numbersUseUpMsg);

        if (isAuthNumbersUseUp) {
            CallUtils.showMessageDialogActivity(this, numbersUseUpMsg);//显示号码使用次数已满的错误信息
        } else {
            // The trimmed values stay in the fields, and sendAuthCode later reads phoneNumber from
            // here.
            countryName = countryNameTv.getText().toString().trim();
            countryCode = countryCodeEt.getText().toString().trim();
            phoneNumber = phoneNumberEt.getText().toString().trim();

            DebugLog.logInfo("dealGetAuthCodeBtnClick countryName=" + countryName);
            DebugLog.logInfo("dealGetAuthCodeBtnClick countryCode=" + countryCode);
            DebugLog.logInfo("dealGetAuthCodeBtnClick phoneNubmer=" + phoneNumber);

            // The country label holds the picker hint or the invalid-code message when no valid
            // country is set; either one blocks the request.
            if (countryName.equals(chooseCountryHint) ||
                countryName.equals(invalidCountryMsg)) {
                CallUtils.showMessageDialog(this, invalidCountryMsg, null);
                return;
            }

            if (countryCode == null || "".equals(countryCode)) {
                return;
            }

            if (countryCode.contains(data.plusSign)) {
                countryCode = countryCode.replace(data.plusSign, "");
            }

            if (phoneNumber == null || phoneNumber.length() == 0) {
                CallUtils.showMessageDialog(this, "请输入您的手机号码!", null);
            } else {
                if (countryCode.equals("86")) {
                    if (phoneNumber.length() != 11) {
                        CallUtils.showMessageDialog(this, "手机号码位数错误!", null);
                        return;
                    }

                    if (phoneNumber.charAt(0) != '1') {
                        CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
                        return;
                    }
                    if (phoneNumber.charAt(0) == '0') {
                        CallUtils.showMessageDialog(this, "国内手机号码前不能为0", null);
                        return;
                    }

                    // 点击获取验证码后的动作
                    DebugLog.logInfo("dealGetAuthCodeBtnClick GetAuthCode");

                    // The dialog picks its wording and countdown from Data.currentType and
                    // Data.nextType, not only from this type.
                    showAuthDialog(TYPE_SMS, countryCode, phoneNumber);
                } else {
                    if (phoneNumber.length() > 0 && phoneNumber.length() < 4) {
                        CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
                        return;
                    }

                    if (phoneNumber.charAt(0) == '0') {
                        phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                    }

                    if (phoneNumber.charAt(0) == '0') {
                        CallUtils.showMessageDialog(this, "您输入的手机号码不规范!", null);
                        return;
                    }
                    // For non-86 numbers authType becomes TYPE_CALL, and the dialog always
                    // announces a voice call.
                    authType = TYPE_CALL;
                    showAuthDialog(TYPE_CALL, countryCode, phoneNumber);
                }
            }
        }
    }

    /**
     * Shows a confirm dialog naming the delivery channel and formatted number, and sets countdown
     * to match; no request is sent here, the dialog gets ResendCodeCallback with the type and
     * country code.
     */
    private void showAuthDialog(int type, String countryCode, String phoneNumber) {
        if (!Data.isNetworkConnected(this)) {
            /** 网络未接通,弹出网络设置对话框 */
            CallUtils.showNetworkSettingDialog(this);
        } else { // 网络接通发送
            // Holds the verification type passed in, as a final local for the callback.
            final int fcountryCode = type;
            String messageContent = "";
            // Display form of the country code: every "00" is removed and a plus sign added, e.g.
            // "0044" becomes "+44" and "86" becomes "+86".
            String contryCodeStr = (countryCode.contains("00") ? data.plusSign + countryCode.replaceAll("00", "") : (data.plusSign + countryCode));
            messageContent = contryCodeStr + " " + phoneNumber;

            // Only when both Data.currentType and Data.nextType equal TYPE_SMS does the SMS text
            // with 60 appear; every other case, TYPE_CALL included, gives the voice text with 15.
            if (type == TYPE_CALL) {
                messageContent = "系统将给您致电，语音播报验证码，请确认手机号\n" + messageContent;
                countdown = 15;
            } else if (Data.currentType == TYPE_SMS) {
                if (Data.nextType == TYPE_SMS) {
                    messageContent = "您的手机将收到一条验证码短信，请确认手机号\n" + messageContent;
                    countdown = 60;
                } else if (Data.nextType == TYPE_VOICE) {
                    messageContent = "系统将给您致电，语音播报验证码，请确认手机号\n" + messageContent;
                    countdown = 15;
                } else {
                    messageContent = "系统将给您致电，语音播报验证码，请确认手机号\n" + messageContent;
                    countdown = 15;
                }
            } else if (Data.currentType == TYPE_VOICE) {
                messageContent = "系统将给您致电，语音播报验证码，请确认手机号\n" + messageContent;
                countdown = 15;
            } else {
                messageContent = "系统将给您致电，语音播报验证码，请确认手机号\n" + messageContent;
                countdown = 15;
            }

            DebugLog.logInfo("GetAuthCode type=" + type);
            DebugLog.logInfo("GetAuthCode countryCode=" + countryCode);
            DebugLog.logInfo("GetAuthCode Data.currentType=" + Data.currentType);
            DebugLog.logInfo("GetAuthCode Data.nextType=" + Data.nextType);

            CallUtils.showOkCancelDialog(this, getString(R.string.sms_main_dialog_sure), getString(R.string.more_cancel), messageContent, null, new ResendCodeCallback(this, fcountryCode, countryCode), new ActivityRefreshCallback(this));
        }
    }

    /**
     * Converts full-width characters: 12288 becomes a space, and each char from 65281 to 65374 is
     * shifted down by 65248, e.g. 65313 becomes 65 ('A'). Others are copied unchanged.
     */
    public static String toHalfWidth(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                // 单独处理空格
                c[i] = (char) 32;
            } else {
                if (c[i] > 65280 && c[i] < 65375) {
                    c[i] = (char) (c[i] - 65248);
                }
            }
        }
        return new String(c);
    }

    // 将部分中文符号转换为英文符号，并去掉『』
    public static String normalizeText(String str) {
        // replaceAll takes regexes, but none of these four characters is special, so each is
        // replaced literally; "【通知】：好！" becomes "[通知]:好!".
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Removes every 『 and 』, then trims surrounding whitespace.
        str = m.replaceAll("").trim();
        return str;
    }

    /**
     * Blocks the calling thread; an interrupt is logged and the method returns early.
     */
    public void sleep(int interval) {
        try {
            Thread.sleep(interval);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //开启定时   倒计时
    public void startCountdown() {
        // Each call starts a new thread running CountdownRunnable2 with this activity.
        CountdownRunnable2 countdownTask = new CountdownRunnable2(this);
        new Thread(countdownTask).start();
    }

    /**
     * Static entry point that lets other classes reach the private sendAuthCode.
     */
    public static void requestAuth(PhoneNumberAuthenticateActivity activity, int fcountryCode, String counrtyCode) {
        activity.sendAuthCode(fcountryCode, counrtyCode);
    }

    // 手机认证获取验证码
    private void sendAuthCode(int fcountryCode, String counoutryCode) {
        // Same "00" rule as submitAuth. For 86 the server gets "0086" as country code plus the
        // bare number, taken from the phoneNumber field set by handleGetAuthCodeClick.
        String countryCodeStr = (counoutryCode.contains("00") ? counoutryCode : ("00" + counoutryCode));
        String sendPhoneNumber;
        if (counoutryCode.equals("86")) {
            sendPhoneNumber = phoneNumber;
        } else {
            sendPhoneNumber = countryCodeStr + phoneNumber;
        }

        // Sent with TYPE_NONE; the delivery type travels as fcountryCode and the reply goes to
        // mHandler.
        ContactNetworkTask.sendAuthCode(mHandler, this, TYPE_NONE, countryCodeStr, sendPhoneNumber, fcountryCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the activity; unlike OnClickBar, this path leaves
        // timerRunning unchanged.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Bar按钮点击事件 */
    public void OnClickBar(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Clears the shared timerRunning flag before finishing.
                stopTimer();
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout1://点击空白区域让软键盘消失
                hideKeyboard();
                break;

            case R.id.layout2:
                // Set on the shared Data class before launching the picker with request code 1.
                Data.countryPickTarget = 3;
                Intent intent = new Intent();
                intent.setClass(this, SelectCountryCodeActivity.class);
                startActivityForResult(intent, 1);
                break;

            // 获取验证码
            case R.id.phone_number_authenticate_get_auth_code_btn:
                DebugLog.logInfo("dealGetAuthCodeBtnClick");

                handleGetAuthCodeClick();
                break;

            // 验证验证码
            case R.id.phone_number_authenticate_auth_btn:
                DebugLog.logInfo("dealAuthBtnClick");

                handleAuthClick();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate; if registration failed, smsObserver may be null,
        // and the exception is caught and logged.
        unregisterSmsObserver();
    }

    /***************方法Handler*************************************************************/
    public Handler mHandler = new PhoneAuthHandler(this);

    /**
     * Static entry point used to stop the countdown from outside the class.
     */
    public static void stopCountdown(PhoneNumberAuthenticateActivity activity) {
        activity.stopTimer();
    }

    private void stopTimer() {
        timerRunning = false;
    }

    /** 注册监听短信  */
    void registerSmsObserver() {
        try {
            //注册短信变化监听
            smsObserver = new SmsContentObserver(this, mHandler);
            Uri inboxUri = Uri.parse("content://sms");
            getContentResolver().registerContentObserver(inboxUri, true, smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 取消注册短信监听  */
    void unregisterSmsObserver() {
        try {
            Uri inboxUri = Uri.parse("content://sms");
            getContentResolver().unregisterContentObserver(smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
