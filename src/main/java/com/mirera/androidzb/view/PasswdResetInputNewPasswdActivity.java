/*
 * Final step of a password reset. The user name, phone number, verification code and country code
 * arrive as intent extras from the previous screen, and the user types a new password here. A
 * valid password starts a PasswdResetSubmitThread on this activity. The static getters let classes
 * outside this one read the private fields, and each getter returns null for any value missing
 * from the extras. runSaveLoginInfo is the outside entry to saveLoginInfo, which writes the
 * account into the static Data fields and the "zb_info" preferences, opens the home page and
 * closes this screen.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;

import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.PasswdResetNewPasswdHandler;
import unnamed.PasswdResetNewPasswdWatcher;
import unnamed.PasswdResetSubmitThread;

/**
 * 输入新密码界面
 * 
 */
public class PasswdResetInputNewPasswdActivity extends BaseActivity  
							  implements View.OnClickListener{
	
	final int requestCode = 1; 
	//顶部标题
	private TextView topUsernameText;
	//密码输入框 
    private EditText passwdInput;
    //确认按钮
    private Button submitButton;
    //根布局
    LinearLayout rootLayout;
    //用户名
    private String username;
    //手机号码
    private String  phoneNumber;
    // 验证码
    private String authCode;
    private String newPasswd;
    String countryCode;
    /**
     * Stored as the country code whenever the user name differs from the bound phone number.
     */
    String defaultCountryCode = "9999";
    
    /**
     * 获取输入的新密码
     * @param activity
     * @return == null || "".equals(str)  表示为空
     */
    public static String getNewPasswd(PasswdResetInputNewPasswdActivity activity) {
    	// Holds the trimmed text from the last submit click, or null before the first click.
    	return activity.newPasswd;
    }

    /**
     * 获取输入新密码的Activity的submitButton按钮
     * @param activity
     * @return Button submitButton
     */
    public static Button getSubmitButton(PasswdResetInputNewPasswdActivity activity) {
		return activity.submitButton;
	}
    
    /**
     * 获取phoneNumber
     * @param activity
     * @return 可能为null
     */
    public static String getPhoneNumber(PasswdResetInputNewPasswdActivity activity) {
    	return activity.phoneNumber;
    }
    
    /**
     * 获取username
     * @param activity
     * @return 可能为null
     */
    public static String getUsername(PasswdResetInputNewPasswdActivity activity) {
    	return activity.username;
    }
    
    /**
     * 获取验证码
     * @param activity
     * @return 可能为null
     */
    public static String getAuthCode(PasswdResetInputNewPasswdActivity activity) {
    	return activity.authCode;
    }

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.passwd_reset_input_new_passwd_activity);
		DebugLog.logInfo("PasswdResetInputNewPasswdActivity onCreate ");
		
		/* 添加Activity到堆栈 */
		ApplicationBase.getInstance().addActivity(this);
		initViews();
		initData();
        initListeners();

	}


    private void initViews() {
    	topUsernameText = (TextView) findViewById(R.id.top_username_tv);
    	passwdInput = (EditText) findViewById(R.id.password_edt);
    	rootLayout = (LinearLayout) findViewById(R.id.root_layout1);
        submitButton = (Button) findViewById(R.id.submit_btn);
    }
    
    private void initData() {
    	DebugLog.logInfo("PasswdResetInputNewPasswdActivity initData ");
		//取出上一界面传递过来的值
		Intent intent = getIntent();
		// With no extras every value stays null and the header keeps its layout text.
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		
		Bundle extras = intent.getExtras();
		//用户名
				username = extras.getString("username");
				//手机号码
				phoneNumber = extras.getString("phoneNubmer");
				// 验证码
				authCode = extras.getString("authCode");
				countryCode = extras.getString("countryCode");
				
				DebugLog.logInfo("PasswdResetInputNewPasswdActivity initData username="+
						username);
				DebugLog.logInfo("PasswdResetInputNewPasswdActivity initData phoneNubmer="+
						phoneNumber);
				// Only whether a code is present is logged, never its value.
				DebugLog.logInfo("PasswdResetInputNewPasswdActivity initData authCode="+
						(authCode == null ? null : "***"));
				DebugLog.logInfo("PasswdResetInputNewPasswdActivity initData countryCode="+
						countryCode);
				//设置头部提示用户名
				String topTips1 = this.getResources().
						getString(R.string.passwd_reset_input_new_passwd_top_tips1);
				String topTips2 = this.getResources().
						getString(R.string.passwd_reset_input_new_passwd_top_tips2);
				// The header reads tips1 + name + tips2 and is set only for a non-empty name.
				if (username != null && ! "".equals(username)) {
					topUsernameText.setText(topTips1+username+ topTips2);
				}
    }
    
	private void initListeners() {
		// 点击空白处隐藏软键盘
    	rootLayout.setOnClickListener(this);
    	
		//点击确认按钮
		 submitButton.setOnClickListener(this);
		 
		//根据输入设置按钮状态
		if (passwdInput.getText().toString().length()>0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
		//新密码输入框改变监听
		 passwdInput.addTextChangedListener(
				 new PasswdResetNewPasswdWatcher(this));
	}
	
    // 隐藏键盘
    void hideKeyboard() {
        try {
            // If no view has focus, getCurrentFocus returns null. The resulting exception is
            // caught and printed, and the keyboard is left as it is.
            if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isActive()) {
                ((InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 提交新密码,加非空判断
	 */
	private void submitNewPasswd() {
		DebugLog.logInfo(
				"PasswdResetInputNewPasswdActivity setUserPasswd");
       
        // Trimmed before checking, so "  abc123 " is validated and later saved as "abc123".
        newPasswd = passwdInput.getText().toString().trim();
        
		if(newPasswd == null || newPasswd.equals("")){
			CallUtils.showMessageDialogActivity
				(this, "请输入密码.");
		} else  if (CallUtils.containsNonAlphanumeric(newPasswd)) {
			CallUtils.showMessageDialogActivity
			(this, "密码设置不能有特殊字符.");
		} else if (newPasswd.length() < 6) {
			CallUtils.showMessageDialogActivity
			(this, "请输入6位以上的密码.");
		} else {
			// Nothing in this class closes this progress dialog.
			CallUtils.showProgressDialog(this, "正在提交,请稍候...", true);
			DebugLog.logInfo("PasswdResetInputNewPasswdActivity sendSetPasswd");
			sendSetPasswdRequest();
		}
	}
			

	/**
	 * 提交服务器
	 */
	private void sendSetPasswdRequest() {
		// 开启线程，重新设置密码
		new PasswdResetSubmitThread(this).start();
	}

	/**
	 * Constructed with the activity object, before onCreate, so it is ready before any submit
	 * starts the thread.
	 */
	public Handler mHandler = new PasswdResetNewPasswdHandler(this);
	
	/**
	 * newPasswd is set only by a submit, so calling this earlier would store null as the password.
	 */
	public static void runSaveLoginInfo(PasswdResetInputNewPasswdActivity activity) {
		activity.saveLoginInfo();
	}
	
	/**
	 * 保存登录信息
	 */
	private void saveLoginInfo() {
		Data.username = username;
		Data.passWord = newPasswd;
		Data.showCall = "1";
		// 绑定手机号码
		Data.bindPhone = phoneNumber;
		// 自动登录
		Data.autoLoad = "0";
		HomeFragmentActivity.defaultTab = 0;

		// 保存用户名密码
		SharedPreferences settings = getSharedPreferences("zb_info",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userName", username);
		editor.putString("passWord", newPasswd);
		// Example: with user name "13800000000" and the same phone number, the country code from
		// the extras is stored. With user name "alice", the default "9999" is stored instead.
		if (username.equals(phoneNumber)) {
			editor.putString("countryCode", countryCode);
		} else {
			editor.putString("countryCode", defaultCountryCode);
		}
		editor.putString("showcall", Data.showCall);
		editor.putString("bindphone", Data.bindPhone);
		// The preference key is spelled "atuoLoad", and any reader must use that exact spelling.
		editor.putString("atuoLoad", Data.autoLoad);
		
		DebugLog.logInfo(
				"PasswdResetInputNewPasswdActivity  VerifyOk countryCode="
						+ countryCode);
		DebugLog.logInfo(
				"PasswdResetInputNewPasswdActivity  VerifyOk Data.bindphone="
						+ Data.bindPhone);
		DebugLog.logInfo(
				"PasswdResetInputNewPasswdActivity  VerifyOk username="
						+ username);
		// commit writes synchronously, so the values are stored before the home page starts.
		editor.commit();

		// finish comes after the start so this screen leaves the stack once the home page opens.
		CallUtils.startHomePage(this, 0);
		finish();
	}
	@Override
	public void onClick(View v) {
	      switch(v.getId()) {
	      //提交密码
	      case R.id.submit_btn:
	    	  DebugLog.logInfo(
			  "PasswdResetInputNewPasswdActivity 点击确认按钮");
	    	  submitNewPasswd();
	    	  break;
	      // Taps on empty space in the root layout arrive here through the listener set in
	      // initListeners.
	      case R.id.root_layout1:
	    	  //隐藏键盘
	    	  hideKeyboard();
	    	  break;
	      }
	}
	
	/*标题栏点击*/
	public void OnClickBar(View view){
	    switch(view.getId()) {
	    	case R.id.back:
	    		finish();
	    		break;
	    }
    }
    
}
