/*
 * First step of a password reset after phone verification. The phone number, verification code and
 * country code come in as intent extras, and the user types the account name here. A non-empty
 * name is sent with the phone number and code to ContactNetworkTask.verifyMobile, with mHandler as
 * the target for the reply. The static getters let classes outside this one read the private
 * fields, including the typed name and the extras, and reach submitButton to enable or disable it.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;

import unnamed.CallUtils;
import unnamed.ContactNetworkTask;
import unnamed.DebugLog;
import unnamed.PasswdResetUsernameHandler;
import unnamed.PasswdResetUsernameWatcher;

/**
 * 输入用户名界面
 * 
 */
public class PasswdResetInputUsernameActivity extends BaseActivity 
							implements View.OnClickListener{

	final int requestCode = 1; 
	//用户名输入框
	private EditText usernameInput;
	//布局
	private LinearLayout rootLayout;
	//提交按钮
	private Button submitButton;
	//用户名
    private String username;
    //手机号码
    private String  phoneNumber;
    // 验证码
    private String authCode;

    /**
     * Read from the extras and exposed through getCountryCode; it is not part of the verifyMobile
     * call.
     */
    private String countryCode;

    
    /**
     * 获取submitButton按钮
     * @param activity
     * @return Button submitButton
     */
    public static Button getSubmitButton(PasswdResetInputUsernameActivity activity) {
		return activity.submitButton;
	}



    /**
     * 获取phoneNumber
     * @param activity
     * @return 可能为null
     */
    public static String getPhoneNumber(PasswdResetInputUsernameActivity activity) {
    	return activity.phoneNumber;
    }
    
    /**
     * 获取username
     * @param activity
     * @return 可能为null或""
     */
    public static String getUsername(PasswdResetInputUsernameActivity activity) {
    	// username is set only on a submit click, so this returns null before the first click and
    	// the trimmed text afterwards.
    	return activity.username;
    }
    
    /**
     * 获取验证码
     * @param activity
     * @return 可能为null
     */
    public static String getAuthCode(PasswdResetInputUsernameActivity activity) {
    	return activity.authCode;
    }
    
    
    public static String getCountryCode(PasswdResetInputUsernameActivity activity) {
    	return activity.countryCode;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.passwd_reset_input_username_activity);
		/* 添加Activity到堆栈 */
		ApplicationBase.getInstance().addActivity(this);
		DebugLog.logInfo("PasswdResetInputUsernameActivity onCreate ");
		initViews();
		initData();
        initListeners();

	}


    private void initViews() {
    	usernameInput = (EditText) findViewById(R.id.username_edt);
    	rootLayout = (LinearLayout) findViewById(R.id.root_layout1);
        submitButton = (Button) findViewById(R.id.submit_btn);
    }
    
    private void initData() {
    	DebugLog.logInfo("PasswdResetInputUsernameActivity initData ");
		//取出上一界面传递过来的值
		Intent intent = getIntent();
		// Without extras, phoneNumber, authCode and countryCode stay null and are sent as null on
		// submit.
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		//手机号码
		phoneNumber = extras.getString("phoneNubmer");
		// 验证码
		authCode = extras.getString("authCode");
		countryCode = extras.getString("countryCode");
		DebugLog.logInfo("PasswdResetInputUsernameActivity " +
				"initData phoneNubmer="+phoneNumber);
		DebugLog.logInfo("PasswdResetInputUsernameActivity " +
				"initData authCode="+(authCode == null ? null : "***"));
		
		DebugLog.logInfo("PasswdResetInputUsernameActivity " +
				"initData countryCode="+countryCode);
    }
    
	private void initListeners() {
		// 点击空白处隐藏软键盘
    	rootLayout.setOnClickListener(this);
    	
		//点击提交按钮
		 submitButton.setOnClickListener(this);
		 
		//根据输入设置按钮状态
		if (usernameInput.getText().toString().length()>0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
		//用户名输入框文本改变监听
		 usernameInput.addTextChangedListener(
				 new PasswdResetUsernameWatcher(this));
		
	}
	/**
	 * 提交用户名加非空判断
	 */
	private void submitUsername() {
		DebugLog.logInfo(
				"PasswdResetInputUsernameActivity dealSubmitBtnClick");
		// Trimmed first, so a name made only of spaces becomes "" and is rejected below.
		username = usernameInput.getText().toString().trim();
		if (username == null || username.equals("")) {
			
			CallUtils.showMessageDialogActivity
			(this, "请输入密码阿里通帐号");
			return;
		}else {
			//验证手机绑定帐号
			ContactNetworkTask.verifyMobile(
			this, mHandler,
			requestCode, username, phoneNumber, 
			authCode);
		}
				
	}

	/**
	 * Created with the activity object, so it exists before submitUsername passes it on.
	 */
	public Handler mHandler = new PasswdResetUsernameHandler(this);

	@Override
	public void onClick(View v) {
	      switch(v.getId()) {
	      //提交用户名
	      case R.id.submit_btn:
	    	  DebugLog.logInfo(
			  "PasswdResetInputUsernameActivity dealSubmitBtnClick");
	    	submitUsername() ;
	    	  break;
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
    
    //隐藏键盘
    private void hideKeyboard() {
    				try {
    					// If no view has focus, getCurrentFocus returns null. The resulting
    					// exception is caught and printed, and the keyboard stays as it is.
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

}
