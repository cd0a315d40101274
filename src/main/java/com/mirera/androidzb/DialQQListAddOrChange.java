/*
 * Lets the user type or pick one phone number and submit it, either as a new entry or as a
 * replacement for currentNumber, depending on the static mode set before the screen starts (0
 * adds, 1 changes). initView chooses the title, button and tip texts by mode and wires
 * InputWatcher, ContactPickListener and SubmitClickListener, which reach this activity through its
 * public fields. A number returned by another activity arrives in onActivityResult under
 * SELECT_NUM_KEY and is written into the edit field. Both the title-bar back button and the
 * hardware back key lead to DialQQList.
 */
package com.mirera.androidzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.mirera.androidzb.customview.ImageEditText;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import unnamed.AddOrChangeHandler;
import unnamed.CallUtils;
import unnamed.ContactPickListener;
import unnamed.DebugLog;
import unnamed.InputWatcher;
import unnamed.SubmitClickListener;

public class DialQQListAddOrChange extends BaseActivity { 
	TextView titleView;
	TextView currentNumberView;
	TextView tipsView;
	public ImageEditText numberEditText;
	public Button confirmButton;
	public Data data;
	/**
	 * Read from the launching intent's "isClick" extra, or "0" when it cannot be read.
	 */
	public String isClick;
	public String chosenNumber;
	private Handler mHandler = new AddOrChangeHandler(this);
	/**
	 * Static, so it must be set before this activity is created; values other than 0 and 1 leave
	 * the title, button and tips with their layout defaults.
	 */
	public static int mode;// 0表示添加，1表示修改
	/**当前已存在的号码*/
	public static String currentNumber;
	public final static String SELECT_NUM_KEY = "selectNumKey";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qqlistchange);
		ApplicationBase.getInstance().addActivity(this);
		data = new Data();
		try{
			// getExtras() returns null when the intent has no extras; the resulting exception is
			// caught and isClick falls back to "0".
			isClick = this.getIntent().getExtras().getString("isClick");
		}catch(Exception e){
			e.printStackTrace();
			isClick = "0";
		}
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();

	    // Focus and input type are re-applied on every resume; the TYPE_CLASS_NUMBER set here
	    // replaces the TYPE_CLASS_PHONE set in initView.
	    numberEditText.setFocusableInTouchMode(true);
	    numberEditText.requestFocus();
	    numberEditText.setFocusable(true);
	    numberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
	    if(Data.username==null||Data.username.equals("")||Data.passWord==null||Data.passWord.equals("")){
			Data.loadSaveData(this);
		}
	}
	
	@Override
	protected void onDestroy(){
		DebugLog.logInfo("DialQQListAddOrChange onDestroy chooseNumber="+chosenNumber);
		// The picked number is cleared when the screen is destroyed.
		chosenNumber = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		DebugLog.logInfo("DialQQListAddOrChange onDestroy onPause="+chosenNumber);
		super.onPause();
	}
	
	public void OnClickBar(View v){
		switch(v.getId()){
		case R.id.back:
			// The title-bar back button uses startActivityFinish, while the hardware back key in
			// onKeyDown uses startActivity.
			CallUtils.startActivityFinish(this, DialQQList.class);
			break;
		}
	}

    private void initView() {
    	titleView = (TextView) findViewById(R.id.dailtoptitle);
    	currentNumberView = (TextView)findViewById(R.id.current_number_tv);
    	tipsView = (TextView)findViewById(R.id.dial_qqList_bottom_tips_tv);
    	numberEditText = (ImageEditText)this.findViewById(R.id.addqqedithm);
    	confirmButton = (Button) this.findViewById(R.id.queding);
    	numberEditText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
    	numberEditText.setOnClearListener(new ContactPickListener(this));
    	// The confirm button starts disabled when the field is empty; InputWatcher is attached
    	// next to track later edits.
    	if(numberEditText.getText().length()<=0){
    		confirmButton.setEnabled(false);
    	}else{
    		confirmButton.setEnabled(true);
    	}
    	numberEditText.addTextChangedListener(new InputWatcher(this));
    	if(mode == 0){
    		titleView.setText(R.string.dial_qqList_add_title);
    		confirmButton.setText(R.string.dial_qqList_add_btn);
    		tipsView.setText(R.string.dial_qqList_add_tips_str);
    		currentNumberView.setVisibility(View.GONE);
    	} else if(mode == 1){
    		titleView.setText(R.string.dial_qqList_mod_title);
    		confirmButton.setText(R.string.dial_qqList_mod_btn);
    		tipsView.setText(R.string.dial_qqList_mod_tips_str);
    		currentNumberView.setVisibility(View.VISIBLE);
    		// The current number line is shown only in change mode, and filled only when
    		// currentNumber is non-empty; otherwise it keeps its layout text.
    		if(currentNumber!=null&&!currentNumber.equals("")){
    			currentNumberView.setText(CallUtils.getResString(R.string.dial_qqList_current_number_str)+currentNumber);
    		}
    	}
    	confirmButton.setOnClickListener(new SubmitClickListener(this));
    }
	
	/**
	 * Hides the soft keyboard only when the input method is active; if getCurrentFocus() returns
	 * null, the exception is caught and logged.
	 */
	void hideKeyboard(){
		try{
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			if(inputMethodManager.isActive()) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
				InputMethodManager.HIDE_NOT_ALWAYS); 
			}
			}catch(Exception e){
				e.printStackTrace();	
			}
	}
	
	public static Handler getHandler(DialQQListAddOrChange obj){
		return obj.mHandler;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2){
		// Any result other than RESULT_OK, such as a cancelled pick, leaves the field unchanged.
		if( Activity.RESULT_OK == resultCode){
			chosenNumber = arg2.getStringExtra(SELECT_NUM_KEY);
			if(chosenNumber != null){
				// A leading "+" becomes "00", so "+441234" becomes "00441234"; replace swaps every
				// "+" in the string, not only the first.
				if(chosenNumber.startsWith("+")){
					chosenNumber=chosenNumber.replace("+", "00");
				}
				numberEditText.setText(chosenNumber);
			}
		}
		super.onActivityResult(requestCode, resultCode, arg2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// Only the first back event is consumed; repeats while the key is held fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			CallUtils.startActivity(this, DialQQList.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
