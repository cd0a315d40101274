/*
 * Collects a contact and a feedback text and submits them. onCreate registers the activity with
 * ApplicationBase, creates the shared Data object and wires the views. The focus listener swaps
 * the input hints, and the text watchers are attached in addTextWatchers. submitFeedback validates
 * the lengths, checks the network, shows a progress dialog and hands off to ContactNetworkTask
 * with mHandler and submitMessageWhat. parseResponse stores the server's retVal and msg in the
 * public fields resultCode and message.
 */
package com.mirera.androidzb.view;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ArrowKeyMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallUtils;
import unnamed.ContactNetworkTask;
import unnamed.DebugLog;
import unnamed.FeedbackFirstInputWatcher;
import unnamed.FeedbackHandler;
import unnamed.FeedbackSecondInputWatcher;

/**
 * 
 * 
 * 意见反馈页面
 * 功能：提交用户反馈/投诉等数据
 *
 */
public class FeedbackActivity extends BaseActivity implements android.view.View.OnFocusChangeListener {


	/**
	 * The message "what" passed with the submit request, so the handler can recognise the reply.
	 */
	final int submitMessageWhat=10;
	public EditText contactEdit, contentEdit;//联系方式和描述的输入框
	TextView bottomTips;
	public Button commitButton;
	
	String contact;
	String content;
	Data data;
	/**
	 * Filled by parseResponse, which sets it to 1 when the reply is not valid JSON or lacks a
	 * field.
	 */
	public int resultCode;
	public String message;
	
	
	public Handler mHandler = new FeedbackHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, because Android rejects window features requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		ApplicationBase.getInstance().addActivity(this);
		data=new Data();
		initView();
	}
	
	void initView() {
		contactEdit=(EditText) findViewById(R.id.feedback_edit1);
		contentEdit=(EditText) findViewById(R.id.feedback_edit2);
		bottomTips=(TextView) findViewById(R.id.bottom_tips2_tv);
		// Build.VERSION.SDK is a numeric string. Levels 10 and below lack setTextIsSelectable,
		// which arrived in API 11, so they use a focusable view with ArrowKeyMovementMethod to
		// allow selection instead.
		int sysVersion = Integer.parseInt(Build.VERSION.SDK);
		
		DebugLog.logInfo("FeedbackActivity initView sysVersion="+sysVersion);
		if(sysVersion <= 10) {
			bottomTips.setFocusableInTouchMode(true);
			bottomTips.setFocusable(true);
			bottomTips.setClickable(true);
			bottomTips.setLongClickable(true);
			bottomTips.setMovementMethod(ArrowKeyMovementMethod.getInstance());
			// Re-sets the existing text as a spannable buffer, the kind ArrowKeyMovementMethod
			// works on.
			bottomTips.setText(bottomTips.getText(), TextView.BufferType.SPANNABLE);
		}else{
			bottomTips.setTextIsSelectable(true);
		}
		commitButton=(Button) findViewById(R.id.bug_commit);
		contactEdit.setOnFocusChangeListener(this);
		contentEdit.setOnFocusChangeListener(this);
		addTextWatchers();
	}
	
	void addTextWatchers() {
		contactEdit.addTextChangedListener(new FeedbackFirstInputWatcher(this));
		contentEdit.addTextChangedListener(new FeedbackSecondInputWatcher(this));
	}
	
	
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Whichever field gains focus loses its hint, and the other field gets its hint back. A
        // field losing focus restores its own hint, and blanks the other one's hint only if that
        // field now holds focus. The contact field is cleared to "" and the content field to " ".
        switch (v.getId()) {
           // editview 1
        case R.id.feedback_edit1: {
        	Log.e("feedback_edit1", hasFocus+"");
            if (hasFocus) {
            contactEdit.setHint("");
            contentEdit.setHint(CallUtils.getResString(R.string.bug_feedback_tips2));
            } else {
            // 失焦时恢复此输入框的 hint 提示语
            contactEdit.setHint(CallUtils.getResString(R.string.bug_feedback_tips1));
               // 第二个输入框获得焦点时其 hint 提示语消失
               if (contentEdit.isFocused()) {
                  contentEdit.setHint(" ");
                  } else {
                   contentEdit.setHint(CallUtils.getResString(R.string.bug_feedback_tips2));
                  }
                }          
               break;
              }            
           // editview 2  --> 情况同上
           case R.id.feedback_edit2: {
            Log.e("feedback_edit2", hasFocus+"");
               if (hasFocus) {
                 contentEdit.setHint(" ");
                 contactEdit.setHint(CallUtils.getResString(R.string.bug_feedback_tips1));
               } else {
                 contentEdit.setHint(CallUtils.getResString(R.string.bug_feedback_tips2));
               // 第一个输入框获得焦点时其 hint 提示语消失
               if (contactEdit.isFocused()) {
                  contactEdit.setHint(" ");
                  } else {
                   contactEdit.setHint(CallUtils.getResString(R.string.bug_feedback_tips1));
                  }
                }          
               break;
              }
               default:
                break;
            }
       }
	
	
	/**
	 * 
	 * 方法说明: 页面 header 被调用
	 * @param view
	 */
	
	public void OnClickBar(View view) {
		switch (view.getId()) {
		case R.id.bug_back:
			finish();
			break;
		case R.id.bug_commit:
			submitFeedback();
		default:
			break;
		}
		
	}
	
	/**
	 * 
	 * 方法说明: 提交
	 */
	
	void submitFeedback(){
		contact=contactEdit.getText().toString();
		content=contentEdit.getText().toString();
		if(contact==null||content==null) return;
		// A contact needs at least 5 characters, and content must be 2 to 300 characters
		// inclusive. For example, 300 characters pass and 301 are rejected.
		if (contact.length()<5) {
			CallUtils.showMessageDialog(this, "请输入正确的联系方式", null);
		} else if (content.length()<2) {
			CallUtils.showMessageDialog(this, "提交的内容太短", null); 
		} else if (content.length()>300) {
			CallUtils.showMessageDialog(this, "提交的内容最多为300个字符", null);
		} else {
			// With no connection, the network settings dialog is shown and nothing is sent.
			if (!Data.isNetworkConnected(this)) {
				CallUtils.showNetworkSettingDialog(FeedbackActivity.this);
				return;
			}
			CallUtils.showProgressDialog(this, "正在提交数据,请稍候...", true);
			// The progress dialog stays up until the handler processes the reply.
			ContactNetworkTask.submitFeedback(mHandler, this, submitMessageWhat, data, contact, content);
		}
	}
	
	
	public void parseResponse(String jsonString) {
		try {
			JSONObject rootObject = new JSONObject(jsonString);
			// getInt and getString throw if either key is missing. The catch then sets resultCode
			// to 1 and leaves message at its previous value.
			resultCode = rootObject.getInt("retVal");
			message = rootObject.getString("msg");
		} catch (JSONException e) {
			resultCode=1;
			e.printStackTrace();
		}
	}
	
	
}
