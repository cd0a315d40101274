/*
 * Lets a signed-in user change the password. Three fields are read and checked in a fixed order,
 * and only a fully valid entry starts a network request through ContactNetworkTask, with mHandler
 * as the target for the reply. onModifyResult then reads the outcome from the static Data.retVal
 * and Data.msgText, so both must be set before it runs. On success the new password goes into
 * Data.passWord and the "zb_info" preferences, and the screen closes.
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
import com.mirera.androidzb.MiBao;
import com.mirera.androidzb.pad.R;

import unnamed.CallUtils;
import unnamed.PasswModifyFirstFieldWatcher;
import unnamed.PasswModifyHandler;
import unnamed.PasswModifySecondFieldWatcher;
import unnamed.ContactNetworkTask;

public class PasswModifyActivity extends BaseActivity {
    final String TAG = "PasswModifyActivity ";
    final int requestCode = 1;
    public Button 		    modifyButton;
    public EditText 		oldPasswdInput;
    public EditText 		newPasswdInput;
    EditText 	secondNewPasswdInput;
    String oldPasswd ;
    String newPasswd ;
    String secondNewPasswd;
    Data data;

	/**
	 * Built when the activity object is constructed, so it exists before onCreate and before any
	 * request is sent with it.
	 */
	public Handler mHandler = new PasswModifyHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.modify_passwd);

		/* 添加Activity到堆栈 */
		ApplicationBase.getInstance().addActivity(this); 
		
		data = new Data();
		
		initView();
		
		Log.i(TAG, "onCreate");
		
    }

    void initView() {
    	//获取输入框
    	oldPasswdInput = (EditText) findViewById(R.id.input_old_passwd);
    	newPasswdInput = (EditText) findViewById(R.id.input_new_passwd);
    	secondNewPasswdInput = (EditText) findViewById(R.id.input_second_new_passwd);
    	modifyButton = (Button) findViewById(R.id.modify_passwd_btn);
   	   	
    	bindTextWatchers();

   	   	//设置按钮状态
       	if((oldPasswdInput.length() >0) && (newPasswdInput.getText().length() > 0)){
       		modifyButton.setEnabled(true);
       	}else{
       		modifyButton.setEnabled(false);
       	}

    }
    
    public void OnClickBar(View view){
    	switch(view.getId()){
    	
    	  case R.id.modify_passwd_btn:
    		  submitPasswdModify();//修改密码按钮.
    		  break;
    	  case R.id.modify_back:
    		  finish();
    		  break;
    	  case R.id.modify_forget_passwd:
    		  MiBao.mode = 0;
    		  startActivity(new Intent(this, MiBao.class));
    		  break;
    		  
    	}
    }

    void bindTextWatchers() {
    	oldPasswdInput.addTextChangedListener(new PasswModifyFirstFieldWatcher(this));
    	newPasswdInput.addTextChangedListener(new PasswModifySecondFieldWatcher(this));
   	}
    

    /**
     * Each check returns after showing its dialog, so only the first failing rule is reported.
     */
    void submitPasswdModify() {
    	//获取新旧密码
    	oldPasswd = oldPasswdInput.getText().toString().trim();
        newPasswd = newPasswdInput.getText().toString().trim();
        secondNewPasswd = secondNewPasswdInput.getText().toString().trim();
        
    	//校验数据合法性
    	if((oldPasswd == null) || (oldPasswd.length() == 0)) {
    		CallUtils.showMessageDialog(this,"请输入您的阿里通旧密码!", null);
    		return;
    	}else if((newPasswd== null) || (newPasswd.length() == 0)) {
    		CallUtils.showMessageDialog(this,"请输入您的新密码!", null);
			return;
		}else if (newPasswd.length() < 6){
			CallUtils.showMessageDialog(this,"新密码不能低于6位!", null);
			return;
    	}else if (CallUtils.containsNonAlphanumeric(this.newPasswd)) {
    		CallUtils.showMessageDialog(this,"您输入的密码中有特殊字符", null);
			return;
		}else if (!newPasswd.equals(secondNewPasswd)) {
			CallUtils.showMessageDialog(this,"两次输入的新密码不一致!", null);
			return;
		}else if (!Data.isNetworkConnected(this)) {
    		CallUtils.showNetworkSettingDialog(this);
        	return;
    	}else{
			//校验通过，开始请求服务器	
			CallUtils.showProgressDialog(this,"正在修改密码,请稍候...",true);
			this.requestModifyPasswd(oldPasswd,newPasswd,data);
		}	
    }

    void requestModifyPasswd(String oldPwd,String newPwd,Data data) {
    	ContactNetworkTask.modifyPassword(mHandler,this, requestCode, oldPwd, newPwd, data);        
    }

    public void onModifyResult() {
    	//关闭progress dialog
    	CallUtils.dismissProgressDialog();
    	    	
    	// Only the exact string "0" counts as success. Any other value keeps the screen open, and
    	// the toast below shows Data.msgText in both cases.
    	if (Data.retVal.equals("0")) {
    		// newPasswd still holds the trimmed value that passed validation in
    		// submitPasswdModify.
    		Data.passWord = newPasswd;
    		
    		// 保存密码
    		SharedPreferences settings = getSharedPreferences("zb_info", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("passWord", Data.passWord);
            editor.commit();
    		
    		finish();
    	}

    	Toast.makeText(PasswModifyActivity.this, Data.msgText, Toast.LENGTH_SHORT).show();
    }
    

}
