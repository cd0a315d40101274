/*
 * Lets the user enter another account name and password and switch the app to that account. Text
 * watchers keep the confirm button's enabled state in step with the two fields. submitSwitch
 * checks the input and the network, shows a progress dialog and passes the request to
 * ContactNetworkTask along with mHandler and switchMessage. onSwitchResult then reads the outcome
 * from the static Data fields. On success it overwrites the stored credentials, re-requests
 * account data when the name changed, and closes the screen.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

import unnamed.AccountNameWatcher;
import unnamed.AccountPasswordWatcher;
import unnamed.AccountSwitchHandler;
import unnamed.CallUtils;
import unnamed.ContactFragment;
import unnamed.DebugLog;
import unnamed.DialFragment;
import unnamed.MsgStore;
import unnamed.PhoneUtils;
import unnamed.ContactNetworkTask;

/**
 * 账号切换的类.
 */
public class AccountSwitchActivity extends BaseActivity
{
    public EditText accountEdit;
    public EditText passwordEdit;
    public Button confirmButton;

    Data data;
    /**
     * Last submitted values, set by submitSwitch; onSwitchResult compares accountName with
     * Data.username, so these must be filled before a result is handled.
     */
    String accountName;
    String password;

    final String   TAG            = "AccountSwitchActivity ";
    /**
     * Message code handed to ContactNetworkTask.switchAccount together with mHandler.
     */
    final int      switchMessage  = 1;

    /**
     * A field initializer runs before onCreate, so the handler already exists when any switch can
     * start.
     */
    public Handler mHandler = new AccountSwitchHandler(AccountSwitchActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.switch_account);
        ApplicationBase.getInstance().addActivity(this);

        data = new Data();

        initView();

        Log.i(TAG, "onCreate");
    }

    /**
     * 初始化界面.
     */
    void initView()
    {
        accountEdit   = (EditText)findViewById(R.id.switch_account_edit1);
        passwordEdit  = (EditText)findViewById(R.id.switch_account_edit2);
        confirmButton = (Button)findViewById(R.id.switch_account_btn);

        addTextWatchers();

        // Sets the starting state once; after this the watchers added above update the button as
        // the text changes.
        if ((accountEdit.length() > 0) && (passwordEdit.getText().length() > 0))
        {
            confirmButton.setEnabled(true);
        }
        else
        {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 添加文本监听器.
     */
    void addTextWatchers()
    {
        accountEdit.addTextChangedListener(new AccountNameWatcher(this));
        passwordEdit.addTextChangedListener(new AccountPasswordWatcher(this));
    }

    /**
     * Dispatches clicks by view id: back closes the screen and the confirm button starts the
     * switch; other ids are ignored.
     */
    public void OnClickBar(View v)
    {
        switch (v.getId())
        {
            case R.id.switch_account_back:
                finish();
                break;

            case R.id.switch_account_btn:
                submitSwitch();
                break;
        }
    }

    void submitSwitch()
    {
        // Values are trimmed, so " abc " becomes "abc", whose length of 3 then fails the length
        // check below.
        accountName = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        // Checks run in order and stop at the first failure: empty name, name shorter than 4
        // characters, empty password, then connectivity. Example: "abc" with any password shows
        // the second dialog.
        if ((accountName == null) || (accountName.length() == 0))
        {
            CallUtils.showMessageDialog(this, "请输入您的畅联账号!", null);
            return;
        }

        if ((accountName == null) || (accountName.length() < 4))
        {
            CallUtils.showMessageDialog(this, "您输入的畅联账号有误!", null);
            return;
        }

        if ((password == null) || (password.length() == 0))
        {
            CallUtils.showMessageDialog(this, "您输入的畅联账号密码!", null);
            return;
        }

        // Reached only with valid input; without a connection the network settings dialog appears
        // and no request is sent.
        if (!Data.isNetworkConnected(this))
        {
            CallUtils.showNetworkSettingDialog(this);
            return;
        }

        // Shown before the request starts; onSwitchResult dismisses it on both success and
        // failure.
        CallUtils.showProgressDialog(this, "正在更换账号,请稍候...", true);

        startSwitch(accountName, password, data);
    }

    void startSwitch(String accountName, String password, Data data)
    {
        ContactNetworkTask.switchAccount(mHandler, this, switchMessage, accountName, password, data);
    }

    /**
     * A Data.retVal of "0" means success; any other value shows Data.msgText and keeps the screen
     * open so the user can retry.
     */
    public void onSwitchResult()
    {
        CallUtils.dismissProgressDialog();
        if (Data.retVal.equals("0"))
        {
            Toast.makeText(AccountSwitchActivity.this, "账号更换成功.",
                    Toast.LENGTH_LONG).show();

            DebugLog.logError("帐号切换登录成功  Data.username= " + Data.username);
            DebugLog.logError("帐号切换登录成功  登录成功的用户名card_number= " + accountName);

            // Runs before Data.username is overwritten below. Recharge config, user info, call
            // records and SMS are refreshed only when a different account was entered; re-entering
            // the current account just saves the credentials again.
            if (!accountName.equals(Data.username))
            {
                // 启动AlicallNewService获取充值配置数据
                DebugLog.logInfo("帐号切换登录成功   启动AlicallNewService获取充值配置数据");
                Data.requestRechargeConfig(AccountSwitchActivity.this, "notneed");

                // 启动AlicallNewService获取用户帐户信息
                DebugLog.logInfo("帐号切换登录成功  启动AlicallNewService获取用户帐户信息");
                Data.requestUserInfo(AccountSwitchActivity.this);
                // 启动AlicallNewService读取手机和直拨回拨表中的通话记录
                DebugLog.logInfo("帐号切换登录成功  启动AlicallNewService读取手机和畅联直拨回拨表中的通话记录");
                Data.requestAllCalls(AccountSwitchActivity.this);
                restartSmsService();
            }

            Data.username = accountName;
            Data.passWord = password;
            
            // Writes the new credentials, plus the current showCall and bindPhone values, to
            // "zb_info", replacing the previous account's entries; commit writes synchronously.
            SharedPreferences share = getSharedPreferences("zb_info", MODE_PRIVATE);
            
            SharedPreferences.Editor editor = share.edit();
            editor.putString("userName", Data.username);
            editor.putString("passWord", Data.passWord);
            editor.putString("showcall", Data.showCall);
            editor.putString("bindphone", Data.bindPhone);
            editor.commit();
  
            // Tags the application context with the new username.
            PhoneUtils.setTag(this.getApplicationContext(), Data.username);
            
            // Raises the static flags on ContactFragment and DialFragment so those screens can
            // pick up the new account's data.
            ContactFragment.isSyncing = true;
            DialFragment.needsValueUpdate = true;

            finish();
        }
        else
        {
            CallUtils.showMessageDialog(this, Data.msgText, null);
        }
    }
    
    /**
     * 切换账号后,重置短信读取标记并广播通知短信模块重新启动
     */
    private void restartSmsService() {
        // Resets "readsms" to "0" in "zb_gg_info" and empties the MsgStore database; a failure
        // here is only printed, and the broadcast below is sent anyway.
        try {
            SharedPreferences sp = getSharedPreferences("zb_gg_info", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("readsms", "0");
            editor.commit();
            
            MsgStore msgStore = new MsgStore();
            msgStore.openDb(this);
            msgStore.clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Broadcast with the action "com.mirera.androidzb.reStartSms" for whichever receiver
        // restarts SMS handling.
        Intent intent = new Intent();
        intent.setAction("com.mirera.androidzb.reStartSms");
        sendBroadcast(intent);
    }
}
