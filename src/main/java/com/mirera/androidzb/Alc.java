/*
 * Runs the login screen, which has two modes: phone number with a country code, or card
 * number/user name with a password. onCreate binds the views and attaches listener objects that
 * receive this activity and reach its private state through the static accessors below. It then
 * prefills the fields from the saved account held in the static Data fields and the "zb_info"
 * preferences. A login click validates the input, sends it to ContactNetworkTask.loginCheck with
 * mHandler and returns at once. The result handlers read Data.retVal, persist the account on
 * success and open the home page.
 */
package com.mirera.androidzb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;
import com.mirera.androidzb.view.GuideActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountWatcher;
import unnamed.AlcHandler;
import unnamed.BackpassClickListener;
import unnamed.CallUtils;
import unnamed.CardNumberWatcher;
import unnamed.CardPasswordWatcher;
import unnamed.ContactNetworkTask;
import unnamed.CountryCodeKeyListener;
import unnamed.CountryCodeWatcher;
import unnamed.DebugLog;
import unnamed.Layout2ClickListener;
import unnamed.LoginClickListener;
import unnamed.MsgStore;
import unnamed.PasswordResetClickListener;
import unnamed.PasswordWatcher;
import unnamed.PhoneUtils;
import unnamed.RegClickListener;
import unnamed.RootLayoutClickListener;
import unnamed.SwitchLoadClickListener;

//登录界面
/**
 * 界面包含 一个账号，一个密码，一个登录按钮
 */

public class Alc extends BaseActivity {

    /**
     * Static, so it is shared by every instance. initView sets it from Data.autoLoad, where "1"
     * means false. Each login writes it back into Data.autoLoad, and the success handlers use it
     * to decide whether the password is saved.
     */
    public static boolean rememberPassword;

    /**
     * Intent extra key read in onCreate; when the extra is true, the back key exits instead of
     * returning to the guide screen.
     */
    public static final String fromAccountSettingKey = "fromAccountSettingActivityKey";

    /**
     * Only read in this class, where it gates the call to loginCheck; it is changed solely through
     * setLoginBusy.
     */
    private boolean loginBusy; // 防止多次重复登录

    /**
     * A fresh Data instance is created in initData and passed to every loginCheck call; most other
     * login state lives in Data's static fields.
     */
    private Data data; // 用于保存数据的类
    private EditText accountEdit;  //账号输入框  用户名
    private EditText passwordEdit;  //密碼输入框

    String TAG = "Alc";
    private String loginAccount;    //登录账号，国家代码不为86时包含00+国家代码
    private String loginPassword;//登录密码

    /**
     * Only reached through the static getter and setter below; no method of this class reads or
     * writes it directly.
     */
    private String pendingAccount;
    private String pendingPassword;
    private EditText cardNumEdit; // 卡号
    private EditText cardPasswdEdit;//卡密码

    public List<CountryCode> countryCodes = new ArrayList<CountryCode>();   //国家代码列表
    private Button loginButton; // 登录按钮
    private TextView regBtn; // 注册按钮
    private RelativeLayout rootLayout1;  // 整个包裹对象
    private RelativeLayout layout2;   //手机号登录区域
    private RelativeLayout layout3;   //手机号登录区域
    private RelativeLayout layout7;   //卡号登录区域
    private EditText countryCodeEdit;  //国家代码编辑对象
    private TextView countryNameText;  //国家名称显示对象
    private TextView switchLoadBtn; // 卡号/用户名登录按钮
    private TextView passResetBtn; // 密码重置按钮
    private final int reqCodeA = 10;
    private final int reqCodeB = 11;
    private final int reqCodeC = 12;


    /**
     * setMatchCode fills this from the saved Data.countryCode, either with the plus sign stripped
     * or guessed from the user name.
     */
    String matchedCountryCode;  //国家代码
    String cardNumber;  //卡号
    String cardPassword;  //卡密
    /**
     * True while the phone layouts are shown. setMatchCode and forwardFromRegister assign it, and
     * it is public so outside listeners can read it.
     */
    public boolean phoneMode = true;
    /**
     * Marks a card login: setMatchCode switches to the card layout when the saved code equals it,
     * and onCardLoginSuccess saves it as the account's country code.
     */
    String defaultCountryCode = "9999";
    /**
     * countryNameText is compared with these two texts; while it shows either one, phone login is
     * refused and setLoadEnable keeps the button disabled.
     */
    public String selectHint = "从列表中选择";
    public String invalidCountryHint = "国家代码无效";

    /**
     * activity 是否由账号修改确定后进入的
     */
    private boolean fromAccountSetting = false;

    /**
     * Read from the "select_num_key" extra in onCreate and handed back unchanged to GuideActivity
     * by goToGuide.
     */
    private int selectNum=0;

    /**
     * Holds this activity and is passed to loginCheck, so the login result is delivered back
     * through it.
     */
    public Handler mHandler = new AlcHandler(this);

    /**
     * These static accessors take an Alc instance so that helper classes can read and set its
     * private fields without the fields being made public.
     */
    public static TextView getSwitchLoadBtn(Alc alc) {
        return alc.switchLoadBtn;
    }

    public static EditText getAccountEdit(Alc alc) {
        return alc.accountEdit;
    }

    public static EditText getPasswordEdit(Alc alc) {
        return alc.passwordEdit;
    }

    public static EditText getCountryCodeEdit(Alc alc) {
        return alc.countryCodeEdit;
    }

    public static TextView getCountryNameText(Alc alc) {
        return alc.countryNameText;
    }

    public static String getPendingAccount(Alc alc) {
        return alc.pendingAccount;
    }

    public static void setPendingAccount(Alc alc, String pendingAccount) {
        alc.pendingAccount = pendingAccount;
    }

    public static String getPendingPassword(Alc alc) {
        return alc.pendingPassword;
    }

    public static void setPendingPassword(Alc alc, String pendingPassword) {
        alc.pendingPassword = pendingPassword;
    }

    public static void setLoginAccount(Alc alc, String loginAccount) {
        alc.loginAccount = loginAccount;
    }

    public static void setLoginPassword(Alc alc, String loginPassword) {
        alc.loginPassword = loginPassword;
    }

    public static Data getData(Alc alc) {
        return alc.data;
    }

    public static void setLoginBusy(Alc alc, boolean loginBusy) {
        alc.loginBusy = loginBusy;
    }

    public static RelativeLayout getLayout2(Alc alc) {
        return alc.layout2;
    }

    public static RelativeLayout getLayout3(Alc alc) {
        return alc.layout3;
    }

    public static RelativeLayout getLayout7(Alc alc) {
        return alc.layout7;
    }

    /**
     * Entry points that route outside clicks to the private login methods; both methods pick their
     * mode's fields themselves.
     */
    public static void performAccountLogin(Alc alc) {
        alc.loginWithAccount();
    }

    public static void performCardLogin(Alc alc) {
        alc.loginWithCard();
    }

    /**
     * Route a finished login to the matching result handler; both handlers judge the outcome only
     * by Data.retVal and Data.msgText.
     */
    public static void handleLoginResult(Alc alc) {
        alc.onLoginSuccess();
    }

    public static void handleCardLoginResult(Alc alc) {
        alc.onCardLoginSuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alcload);

        selectNum = this.getIntent().getIntExtra("select_num_key", 0);
        // Replaces the empty initial list with the application's list, which fuzzyMatchCountryCode
        // searches when no country code has been saved.
        countryCodes = ApplicationBase.instance.getCountryCodes();
        ApplicationBase.instance.addActivity(this);

        fromAccountSetting = getIntent().getBooleanExtra(fromAccountSettingKey, false);

        initView();
        Intent intent = getIntent();

        DebugLog.logErrorTag("Alc", "onCreate initData");
        initData(intent); //需在初始化视图之后调用，以便将数据设置到视图中
    }

    private void initData(Intent intent) {
        DebugLog.logErrorTag("Alc", "initData");

        data = new Data();

        Data.countrySelectState = 1;

        // Saved data is reloaded only when the user name or password held in memory is missing; if
        // both are present, the in-memory values are kept.
        if (Data.username == null || Data.username.equals("")
                || Data.passWord == null || Data.passWord.equals("")) {
            Data.loadSaveData(Alc.this);
        }

        // An intent with the registration action prefills the form from the registration data; any
        // other intent restores the last saved account.
        if (intent != null) {
            if ("action_phone_registered".equals(getIntent().getAction())) {
                DebugLog.logErrorTag("Alc", "initData ForwardFromRegister");
                forwardFromRegister();
            } else {
                DebugLog.logErrorTag("Alc", "initData setMatchCode");
                setMatchCode(); //获取国家代码等信息
            }
        }

        DebugLog.logErrorTag("Alc", "initData setPhone");
        // This runs after either branch and may overwrite accountEdit with the saved user name
        // minus its country prefix.
        setPhone();
    }

    private void forwardFromRegister() {
        DebugLog.logErrorTag("Alc", "ForwardFromRegister");
        try {
            // setTextIsSelectable exists only from API 11, so the version check keeps older
            // devices from failing on the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                countryCodeEdit.setLongClickable(false);
                countryCodeEdit.setTextIsSelectable(false);
            }
            // Removes the registration country code from Data.carrierB, which leaves the local
            // part of the number for the account field.
            String phoneWithoutCode = CallUtils.stripPrefix(Data.registerCountryCode,
                    Data.carrierB);
            String countryCode = "";

            // 去掉国家代码中的00，并在前面加上+
            if (Data.registerCountryCode != null) {
                // Example: "0044" has its "00" removed to give "44"; it has no plus sign, so it
                // becomes "+44". A code that already contains the plus sign gets no second one.
                if (Data.registerCountryCode.contains("00")) {
                    countryCode = Data.registerCountryCode.replace("00", "");
                }
                if (!Data.registerCountryCode.contains(Data.plusSign)) {
                    countryCode = Data.plusSign + countryCode;
                }
            }

            accountEdit.setText(phoneWithoutCode);
            // The password field and loginPassword are both cleared, so the user must type the
            // password before the button can be enabled.
            passwordEdit.setText("");
            loginPassword = "";
            countryCodeEdit.setText(countryCode);
            phoneMode = true;
            DebugLog.logErrorTag("Alc", "ForwardFromRegister setLoadEnable");

            // With the password just cleared, this leaves the login button disabled.
            setLoadEnable(phoneMode);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Three actions are handled: a finished registration, a country picked from the list (its
        // name and code are read from ApplicationBase), and leaving the account. Any other action
        // is ignored.
        if (intent != null) {
            String action = intent.getAction();
            DebugLog.logErrorTag("Alc", "onNewIntent action=" + action);

            if ("action_phone_registered".equals(action)) {
                DebugLog.logErrorTag("Alc", "onNewIntent ForwardFromRegister");
                forwardFromRegister();
            } else if ("action_is_selected".equals(action)) {
                String NAME = ApplicationBase.getInstance().getCountryName();
                String code = ApplicationBase.getInstance().getCountryCode();
                Log.i(TAG, "NAME = " + NAME + "code = " + code);
                // Each view is only updated when ApplicationBase returned a value for it, so a
                // missing name or code leaves the current text in place.
                if (code != null && countryCodeEdit != null) {
                    countryCodeEdit.setText(code);
                }
                if (countryNameText != null && NAME != null) {
                    countryNameText.setText(NAME);  //设置新选国家的名字
                }
            } else if ("action_exit_account".equals(action)) {
                // Leaving the account re-runs the same restore as a normal start: saved data is
                // reloaded, then the account field is refilled.
                setMatchCode();
                setPhone();
            }
        }

        super.onNewIntent(intent);
    }

    //根据保存的用户名设置账号输入框
    private void setPhone() {
        DebugLog.logErrorTag("Alc", "setPhone Data.isMobileReg=" + Data.isMobileReg);
        DebugLog.logErrorTag("Alc", "setPhone Data.firstUse=" + Data.firstUse);
        DebugLog.logErrorTag("Alc", "setPhone Data.username=" + Data.username);
        // Fills the field only for a returning user (firstUse "no") with a saved name who is not
        // flagged by Data.isMobileReg == 1; otherwise the field keeps what setMatchCode put there.
        if ("no".equals(Data.firstUse) && Data.username != null
                && !Data.username.equals("") && Data.isMobileReg != 1)
        {
            SharedPreferences read = this.getSharedPreferences(
                    "zb_info", MODE_PRIVATE);
            // The saved code has the "00" form written by onLoginSuccess. Example: user name
            // "00447700900123" with saved code "0044" shows "7700900123".
            String countryCodeTemp = read.getString("countryCode", null);
            if (countryCodeTemp != null) {
                if (isPrefixMatch(Data.username, countryCodeTemp))  //用户名的前缀是否包含国家代码
                {
                    accountEdit.setText(Data.username.replace(countryCodeTemp,
                            ""));
                }
            } else { // 没有保存国家代码
                // The six-character minimum matches fuzzyMatchCountryCode, which reads the first
                // six characters. If no code matches, s is "" and isPrefixMatch returns false,
                // because a prefix of three or more characters never equals "", so the field is
                // left unchanged.
                if (Data.username.length() >= 6) {
                    String s = fuzzyMatchCountryCode(Data.username);
                    if (isPrefixMatch(Data.username, s)) {
                        accountEdit.setText(Data.username.replace(s, ""));
                    }
                } else {
                    // User names shorter than six characters are shown unchanged.
                    accountEdit.setText(Data.username);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logErrorTag("Alc", "onResume");
    }

    //手机号登录
    private void loginWithAccount() {
        try {
            // The country name still showing a hint, or a code under two characters such as a bare
            // "+", stops the login. "+8" has two characters and passes this check.
            String codeName = countryNameText.getText().toString();

            String codeText = countryCodeEdit.getText().toString();

            if (codeName.equals(selectHint) || codeName.equals(invalidCountryHint) || codeText.length() < 2) {
                CallUtils.showMessageDialog(this, invalidCountryHint, null);
                return;
            }

            // "+44" becomes "44" here, so codeText holds digits only from this point on.
            if (codeText.contains(Data.plusSign)) {
                codeText = codeText.replace(Data.plusSign, "");
            }

            // 获得用户名的内容
            loginAccount = accountEdit.getText().toString().trim();
            if (loginAccount != null && !"".equals(loginAccount)) {
                // Only one leading zero is removed: "07700900123" becomes "7700900123".
                if (loginAccount.charAt(0) == '0') {  //手机号第一位如果为0则去掉0
                    loginAccount = loginAccount.substring(1, loginAccount.length());
                }

                // For China the exact 11-digit rule is applied after the leading zero has been
                // removed.
                if (codeText.equals("86"))  //如果国家代码为86，则必须输入11位手机号码
                {
                    if (loginAccount.length() != 11) {
                        CallUtils
                                .showMessageDialog(this, "请输入11位手机号码", null);
                        return;
                    }
                }

                // Numbers outside China are sent with "00" and the code in front: "44" with
                // "7700900123" gives "00447700900123". Numbers in China stay bare.
                if (!codeText.equals("86")) {
                    loginAccount = "00" + codeText + loginAccount;
                }
                DebugLog.logErrorTag("Alc", "edit_code.getText().toString()  " + loginAccount);
                // 判断账号是否为空，长度是否合法
                if (loginAccount.length() == 0) {
                    CallUtils.showMessageDialog(this, "请输入您的易呼账号.",
                            null);
                    return;
                } else if (loginAccount.length() < 4) {
                    CallUtils.showMessageDialog(this, "您输入的易呼账号有误.",
                            null);
                    return;
                }

                // 判断密码是否为空
                loginPassword = passwordEdit.getText().toString().trim();
                // The password is trimmed first, so input made only of spaces counts as empty.
                if (loginPassword.length() == 0) {
                    CallUtils.showMessageDialog(this, "请输入您的易呼密码.",
                            null);
                    return;
                }

                // loginBusy对象用来控制是否重复提交登录请求
                if (!loginBusy) {
                    // 检查当前连网状态
                    if (!Data.isNetworkConnected(this)) {
                        // The connection is checked before the progress dialog appears, so no
                        // dialog is left open when offline.
                        CallUtils.showNetworkSettingDialog(this);
                        return;
                    }

                    // The mapping is inverted: remembering the password stores "0" and not
                    // remembering stores "1", which is the reading initView applies on the next
                    // start.
                    if (rememberPassword) {
                        Data.autoLoad = "0";
                    } else {
                        Data.autoLoad = "1";
                    }

                    // 展示进度对话框
                    CallUtils.showProgressDialog(this, "正在登录,请稍候...",
                            true);

                    // The server receives the code in "00" form: "44" becomes "0044" and "86"
                    // becomes "0086". A code that already contains "00" is left as it is.
                    if (!codeText.contains("00")) {
                        codeText = "00" + codeText;
                    }
                    // Request code 0 is passed with mHandler. This method returns immediately, and
                    // the progress dialog stays open until a result handler dismisses it.
                    ContactNetworkTask.loginCheck(mHandler, this,
                            0, loginAccount, loginPassword, codeText, data);
                }
            } else {
                CallUtils.showMessageDialog(this, "请输入您的易呼账号.", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //卡号登录
    private void loginWithCard() {
        try {
            // Both card fields are trimmed. The number must have 1 to 20 characters and the
            // password must not be empty, and each failed check shows its own message.
            cardNumber = cardNumEdit.getText().toString().trim();
            cardPassword = cardPasswdEdit.getText().toString().trim();

            if (cardNumber == null || cardNumber.length() == 0) {
                CallUtils.showMessageDialog(this, "请输入您的账号", null);
            } else if (cardNumber.length() > 20) {
                CallUtils.showMessageDialog(this, "您输入的账号长度错误", null);
            } else if (cardPassword == null || cardPassword.length() == 0) {
                CallUtils.showMessageDialog(this, "请输入您的密码", null);
            } else {
                // loginBusy对象用来控制是否重复提交登录请求
                if (!loginBusy) {
                    // 检查当前连网状态
                    if (!Data.isNetworkConnected(this)) {
                        CallUtils.showNetworkSettingDialog(this);
                        return;
                    }

                    // The same inverted autoLoad mapping as the phone login is used, so both modes
                    // restore the checkbox state the same way.
                    if (rememberPassword) {
                        Data.autoLoad = "0";
                    } else {
                        Data.autoLoad = "1";
                    }

                    // 展示进度对话框
                    CallUtils.showProgressDialog(this, "正在登录,请稍候...",
                            true);

                    // 这里默认传递空的国家代码
                    ContactNetworkTask.loginCheck(mHandler, this,
                            0, cardNumber, cardPassword, null, data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化视图
    private void initView() {
        DebugLog.logInfo("Alc initView");
        // Every listener created below receives this activity so it can call back into the static
        // accessors and public methods.
        accountEdit = (EditText) this.findViewById(R.id.editzh);
        passwordEdit = (EditText) findViewById(R.id.editmm);

        loginButton = (Button) this.findViewById(R.id.login_btn);
        LoginClickListener loginOnListener = new LoginClickListener(this);
        loginButton.setOnClickListener(loginOnListener);

        cardNumEdit = (EditText) this.findViewById(R.id.card_num);
        cardPasswdEdit = (EditText) this.findViewById(R.id.card_passwd);

        regBtn = (TextView) findViewById(R.id.reg_btn);
        RegClickListener regOnListener = new RegClickListener(this);
        regBtn.setOnClickListener(regOnListener);
        rootLayout1 = (RelativeLayout) findViewById(R.id.root_layout1);
        rootLayout1.setOnClickListener(new RootLayoutClickListener(this));
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        layout2.setOnClickListener(new Layout2ClickListener(this));
        countryCodeEdit = (EditText) this.findViewById(R.id.edit_country_code);
        // The same API 11 guard as in forwardFromRegister. Here it runs once when the view is
        // bound, with any failure caught and only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                countryCodeEdit.setLongClickable(false);
                countryCodeEdit.setTextIsSelectable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Text changes in the country code and key presses on it go to helper classes that hold
        // this activity.
        countryCodeEdit.addTextChangedListener(new CountryCodeWatcher(this));
        countryCodeEdit.setOnKeyListener(new CountryCodeKeyListener(this));
        countryNameText = (TextView) this.findViewById(R.id.text_country_name);

        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        layout7 = (RelativeLayout) findViewById(R.id.layout7);


        switchLoadBtn = (TextView) this.findViewById(R.id.switch_load_btn);
        // Paint.setFlags replaces every flag with underline only, which also clears anti-aliasing;
        // the next line turns anti-aliasing back on, so the two calls must stay in this order.
        switchLoadBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线
        switchLoadBtn.getPaint().setAntiAlias(true);//消除锯齿
        switchLoadBtn.setOnClickListener(new SwitchLoadClickListener(this));

        accountEdit.addTextChangedListener(new AccountWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        cardNumEdit.addTextChangedListener(new CardNumberWatcher(this));
        cardPasswdEdit.addTextChangedListener(new CardPasswordWatcher(this));

        // 是否记住密码的选择
        if ("1".equals(Data.autoLoad)) {
            // initView runs before initData calls loadSaveData, so this reads whatever
            // Data.autoLoad holds in memory at that moment.
            rememberPassword = false;
        } else {
            rememberPassword = true;
        }
        passResetBtn = (TextView) findViewById(R.id.pass_reset_btn);
        PasswordResetClickListener passResetClick = new PasswordResetClickListener(this);
        passResetBtn.setOnClickListener(passResetClick);

        passResetBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线
        passResetBtn.getPaint().setAntiAlias(true);//消除锯齿
        findViewById(R.id.backpass_btn).setOnClickListener(new BackpassClickListener(this));

    }

    /**
     * 模糊查询国家代码
     *
     * @param s
     * @return countryCode
     */
    String fuzzyMatchCountryCode(String s) {
        // Each known code, with "00" in front, is tested against the first 4, 5 and 6 characters
        // of s, and the first list entry that matches any of them wins. Example: "00447700900123"
        // with "44" in the list gives "0044". The result is "" when nothing matches. s must have
        // at least six characters, because the substrings are taken before the try.
        String countryCode = "";
        String s4 = s.substring(0, 4);
        String s5 = s.substring(0, 5);
        String s6 = s.substring(0, 6);
        try {
            for (int i = 0; i < countryCodes.size(); i++) {
                if (s4.equals("00" + countryCodes.get(i).getCountryCode())) {
                    countryCode = s4;
                    break;
                }

                if (s5.equals("00" + countryCodes.get(i).getCountryCode())) {
                    countryCode = s5;
                    break;
                }
                if (s6.equals("00" + countryCodes.get(i).getCountryCode())) {
                    countryCode = s6;
                    break;
                }
            }

            Log.i(TAG, "模糊查找的国家代码为；" + countryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countryCode;
    }

    /**
     * 根据匹配的国家区号判断登录用户名类型
     */
    void setMatchCode() {

        try {
            DebugLog.logErrorTag("Alc", "setMatchCode ");
            // The saved data is reloaded on every call, so this always reflects the stored account
            // rather than unsaved edits.
            Data.loadSaveData(this);
            matchedCountryCode = Data.countryCode;
            DebugLog.logErrorTag("Alc", "setMatchCode CountryCode = " + matchedCountryCode);
            DebugLog.logErrorTag("Alc", "setMatchCode Data.username = " + Data.username);
            String userName1 = Data.username;

            // With nothing saved, the form shows China and +86. The values are set to empty
            // strings so the checks below work on them, and the empty name then leads into the
            // phone branch.
            if (matchedCountryCode == null && userName1 == null) {
                matchedCountryCode = "";
                userName1 = "";
                countryNameText.setText("中国");
                countryCodeEdit.setText("+86");
                setLoadEnable(true);
            } else if (matchedCountryCode == null && userName1.length() >= 7) {
                matchedCountryCode = fuzzyMatchCountryCode(userName1);
            } else if (matchedCountryCode.contains(Data.plusSign)) {
                matchedCountryCode = matchedCountryCode.replace(Data.plusSign, "");
            }

            // 卡号登录流程
            // 如果国家代码为9999或者用户名是16位，则使用卡号方式登录
            if (matchedCountryCode.equals(defaultCountryCode) || userName1.length() == 16) {
                switchLoadBtn.setText("手机号登录");
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout7.setVisibility(View.VISIBLE);
                phoneMode = false;

                if (userName1 != null) {
                    cardNumEdit.setText(userName1);
                }
                if (Data.passWord != null) {
                    cardPasswdEdit.setText(Data.passWord);
                }
                // The hidden phone field still gets a default code, so switching back to phone
                // mode shows +86 instead of an empty code.
                if (countryCodeEdit.getText().toString().length() == 0) {
                    countryCodeEdit.setText("+86");
                }
                // The argument false makes the button state depend on the two card fields just
                // filled.
                setLoadEnable(false);
            } else // 手机号登录流程
            {
                phoneMode = true;
                DebugLog.logErrorTag("Alc", "手机登录1 ");
                switchLoadBtn.setText("卡号/用户名登录");
                if (userName1 != null && !"".equals(userName1)) {
                    // The full name is shown first and then its country prefix is removed if it
                    // matches. Example: "00447700900123" with "0044" shows "7700900123".
                    accountEdit.setText(userName1);
                    if (matchedCountryCode != null && isPrefixMatch(userName1, matchedCountryCode)) {
                        accountEdit.setText(userName1.replace(matchedCountryCode, ""));
                    }
                }

                setLoadEnable(true);

                // Codes other than China are shown as "+" plus the digits without "00": "0044"
                // becomes "+44". An empty code or "0086" shows China and +86.
                if (matchedCountryCode != null && !matchedCountryCode.equals("") && !matchedCountryCode.equals("0086")) {
                    String temp = matchedCountryCode;
                    if (matchedCountryCode.startsWith("00")) {
                        temp = matchedCountryCode.substring(2);
                    }
                    countryCodeEdit.setText(Data.plusSign + temp);
                } else {
                    countryNameText.setText("中国");
                    countryCodeEdit.setText("+86");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while restoring falls back to China and +86.
            countryNameText.setText("中国");
            countryCodeEdit.setText("+86");
        }
    }

    /**
     * 判断手机号和当前的国家代码是否匹配
     *
     * @param mobile
     * @param countryCodeTemp
     * @return true 表示匹配
     */
    boolean isPrefixMatch(String mobile, String countryCodeTemp) {
        // Returns true when the first 3, 4, 5 or 6 characters of mobile equal the code. mobile
        // must have at least six characters, and a null argument gives false. Example:
        // ("00447700900123", "0044") matches on four characters.
        boolean match = false;

        try {
            if (mobile != null && countryCodeTemp != null) {
                if (mobile.length() >= 6) {
                    if (mobile.substring(0, 3).equals(countryCodeTemp)
                            || // 对应国家代码为3位的情况
                            mobile.substring(0, 4).equals(countryCodeTemp)
                            || // 对应国家代码为4位的情况
                            mobile.substring(0, 5).equals(countryCodeTemp)
                            || // 对应国家代码为5位的情况
                            mobile.substring(0, 6).equals(countryCodeTemp)) // 对应国家代码为6位的情况
                    {
                        match = true;
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return match;
    }

    /**
     * 判断当前的登录按钮是否可用（根据登录模式来判断）
     *
     * @param phoneMode 判断是否为手机号登录模式
     */
    public void setLoadEnable(boolean phoneMode) {

        // The argument shadows the phoneMode field and is the only value used here. In phone mode
        // the button needs an account, a password and a real country name; in card mode it needs
        // both card fields.
        DebugLog.logErrorTag("Alc", "setLoadEnable  mode=" + phoneMode);

        try {
            if (phoneMode) {
                if (accountEdit.getText().toString().length() > 0
                        && passwordEdit.getText().toString().length() > 0
                        && !countryNameText.getText().toString().equals(selectHint)
                        && !countryNameText.getText().toString().equals(invalidCountryHint)) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            } else {
                if (cardNumEdit.getText().toString().length() > 0
                        && cardPasswdEdit.getText().toString().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 關閉系统虚拟键盘
     */
    public void hideKeyboard() {
        // When no view has focus, getCurrentFocus returns null; the resulting exception is caught
        // and the keyboard is left as it is.
        try {
            if (((InputMethodManager) Alc.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) { // 如果开启
                ((InputMethodManager) Alc.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS); // 关闭软键盘
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机号登录返回后处理结果（成功则保存账号信息并进入主页面）
     */
    private void onLoginSuccess() {

        try {
            // Only retVal "0" is handled as success; any other value shows Data.msgText.
            if (Data.retVal.equals("0")) // 登录成功
            {
                DebugLog.logErrorTag("Alc", "手机登录成功  AccountInfoData.expire= " + AccountInfoData.expire);
                DebugLog.logErrorTag("Alc", "手机登录成功  Data.username= " + Data.username);
                DebugLog.logErrorTag("Alc", "手机登录成功  登录成功的用户名zh= " + loginAccount);
                // netState becomes 1 when the account matches the one held in Data before this
                // login, and 2 when a different account has logged in.
                if (loginAccount.equals(Data.username)) {
                    Data.netState = 1;
                } else {
                    Data.netState = 2;
                }
                // 通过SharedPreferences机制存储该登录账号的信息
                SharedPreferences read = getSharedPreferences(
                        "zb_info", MODE_PRIVATE);
                SharedPreferences.Editor write = read.edit();

                // "firstUse" set to "no" is the condition setPhone checks before it refills the
                // account field on later starts.
                write.putString("reged", "yes");
                write.putString("firstUse", "no");
                write.putString("userName", loginAccount);
                DebugLog.logErrorTag("Alc", "SystemUtils.setTag name " + loginAccount);

                PhoneUtils.setTag(getApplicationContext(), loginAccount);

                // 判断登录帐号是否记住密码
                if (rememberPassword) {
                    // When the password is not remembered, an empty string is stored in its place,
                    // which makes initData call loadSaveData again on the next start.
                    write.putString("passWord", loginPassword);
                } else {
                    write.putString("passWord", "");
                }

                write.putString("showcall", Data.showCall);
                write.putString("bindphone", Data.bindPhone);
                write.putString("atuoLoad", Data.autoLoad);

                // The code is saved in "00" form: "+44" gives "0044" and "+86" gives "0086", which
                // setMatchCode later shows as China.
                String countryCode = countryCodeEdit.getText().toString();

                if (countryCode.contains(Data.plusSign)) {
                    countryCode = countryCode.replace(Data.plusSign, "");
                }

                write.putString("countryCode", "00" + countryCode);

                // commit writes the preferences synchronously, so they are stored before the home
                // page is opened.
                write.commit();

                DebugLog.logErrorTag("Alc", "手机登录成功： " + ("00" + countryCode));

                // 对变量进行赋值操作
                Data.username = loginAccount;
                Data.passWord = loginPassword;

                // A bound phone longer than ten characters that starts with 13, 15, 18 or 14
                // resets HomeFragmentActivity.defaultTab to 0. Every other case resets
                // PhoneAttestUI.sessionCounter instead. All paths open home page tab 0.
                if (Data.bindPhone != null && Data.bindPhone.length() > 10) {
                    if (Data.bindPhone.startsWith("13") || Data.bindPhone.startsWith("15") || Data.bindPhone.startsWith("18") || Data.bindPhone.startsWith("14")) {  //验证绑定手机号是否合法
                        HomeFragmentActivity.defaultTab = 0;
                        CallUtils.startHomePage(this, 0);
                    } else {
                        PhoneAttestUI.sessionCounter = 0;
                        CallUtils.startHomePage(this, 0);
                    }
                } else {
                    PhoneAttestUI.sessionCounter = 0;
                    CallUtils.startHomePage(this, 0);
                }
                CallUtils.dismissProgressDialog();

            } else // 登录失败
            {
                // On failure the progress dialog is closed and the server's message is shown;
                // loginBusy is not changed here.
                CallUtils.dismissProgressDialog();
                CallUtils.showMessageDialog(this, Data.msgText, null);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Follows the phone success path, with three differences: stored messages are cleared first,
     * "9999" is saved as the country code so the next start opens in card mode, and the home tab
     * is always reset.
     */
    private void onCardLoginSuccess() {

        try {
            if (Data.retVal.equals("0")) // 登录成功
            {

                DebugLog.logErrorTag("Alc", "=======================卡号登录成功  AccountInfoData.expire= " + AccountInfoData.expire);
                DebugLog.logErrorTag("Alc", "卡号登录成功  Data.username= " + Data.username);
                DebugLog.logErrorTag("Alc", "卡号登录成功  登录成功的用户名card_number= " + cardNumber);
                if (cardNumber.equals(Data.username)) {
                    Data.netState = 1;
                } else {
                    Data.netState = 2;
                }


                // Runs on every successful card login, before the new account is written.
                clearMsgAndNotify();
                // 通过SharedPreferences机制存储该登录账号的信息
                SharedPreferences read = getSharedPreferences(
                        "zb_info", MODE_PRIVATE);
                SharedPreferences.Editor write = read.edit();

                write.putString("reged", "yes");
                write.putString("firstUse", "no");
                write.putString("userName", cardNumber);
                DebugLog.logErrorTag("Alc", "SystemUtils.setTag name " + cardNumber);

                PhoneUtils.setTag(getApplicationContext(), cardNumber);

                // 判断登录帐号是否记住密码
                if (rememberPassword) {
                    write.putString("passWord", cardPassword);
                } else {
                    write.putString("passWord", "");
                }

                write.putString("showcall", Data.showCall);
                write.putString("bindphone", Data.bindPhone);
                write.putString("atuoLoad", Data.autoLoad);

                // The fixed "9999" is saved instead of the code field, which the phone path would
                // use.
                String countryCode = defaultCountryCode;

                write.putString("countryCode", countryCode);

                write.commit();

                DebugLog.logErrorTag("Alc", "非手机登录成功： " + (countryCode));

                // 对变量进行赋值操作
                Data.username = cardNumber;
                Data.passWord = cardPassword;

                CallUtils.dismissProgressDialog();


                HomeFragmentActivity.defaultTab = 0;

                CallUtils.startHomePage(this, 0);

            } else // 登录失败
            {
                CallUtils.dismissProgressDialog();
                CallUtils.showMessageDialog(this, Data.msgText, null);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 非手机登录时强制清理消息记录
     */
    private void clearMsgAndNotify() {
        try {
            // Resets the "readsms" flag in the "zb_gg_info" preferences, then empties MsgStore.
            // The broadcast below is outside the try, so it is sent even if clearing fails.
            SharedPreferences read = getSharedPreferences("zb_gg_info", MODE_PRIVATE);
            SharedPreferences.Editor write = read.edit();
            write.putString("readsms", "0");
            write.commit();
            MsgStore msgdb = new MsgStore();
            msgdb.openDb(this);
            msgdb.clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("com.mirera.androidzb.reStartSms");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        // Only the first back press is handled, because key repeats are passed to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Coming from account settings, or with any registerFromGuide value other than 2, the
            // back key exits. Only the value 2 returns to the guide. In every handled case the key
            // is consumed.
            if (fromAccountSetting) {
                Data.exitOnBackPress(this);
            }
            else if ((Data.registerFromGuide != 2)) {
                Data.exitOnBackPress(this);
            } else {
                goToGuide();
            }
            returnValue = true;

        } else {

            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    private void goToGuide() {
        // selectNum is passed back so the guide can restore its position, and this screen is
        // finished so back does not return to it.
        Intent i = new Intent(this, GuideActivity.class);
        i.putExtra("select_num_key", selectNum);
        startActivity(i);
        this.finish();
    }

}
