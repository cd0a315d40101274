/*
 * Lets the user pick one of four dial keyboard styles, numbered 0 to 3, each shown as a row layout
 * with a check box. On creation the views and check-change listeners are set up first. Then the
 * saved style in Data.dialStyle is copied into CallUtils.callTypeIndex and its box is ticked. A
 * row tap goes through OnClickBar to updateDialStyle, and the public setDialStyle can be called
 * from outside. Both tick only the chosen box, disable one control, and store the key in
 * Data.dialStyle and in the "zb_info" preferences under "dialStyle".
 */
package com.mirera.androidzb.view;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

import unnamed.CallUtils;
import unnamed.DialType0Listener;
import unnamed.DialType1Listener;
import unnamed.DialType2Listener;
import unnamed.DialType3Listener;

public class DialTypeActivity extends BaseActivity {
	final String TAG = "DialTypeActivity ";
	

	/**
	 * Views are not bound in numeric order: layoutType3 and checkType3 take the first ids
	 * (realativelayout2, check_dial_type1), then types 0, 1 and 2 take the next ids in turn.
	 */
	RelativeLayout layoutType3;
	RelativeLayout layoutType0;
	RelativeLayout layoutType1;
	RelativeLayout layoutType2;
	
	CheckBox checkType3;
	CheckBox checkType0;
	CheckBox checkType1;
	CheckBox checkType2;
	
	private TextView smartText;
	
	Data data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dial_type);
		ApplicationBase.getInstance().addActivity(DialTypeActivity.this);
		data = new Data();
		// initView must run before restoreDialStyle, because restoring calls setChecked on the
		// boxes it looks up; since the listeners are already attached, the restored tick also
		// reaches the matching listener.
		initView();
		restoreDialStyle();
		Log.i(TAG, "onCreate");
	}
	/**
	 * 初始化四个布局和选择框，给选择框添加事件监听
	 */
	void initView() {
		smartText = (TextView) findViewById(R.id.dial_zhineng_txt);
		String str = smartText.getText().toString();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// Colors characters at indices 4 through 7 of the layout text red; the end index 8 is
		// exclusive, and the text must be at least 8 characters long for setSpan to accept it.
		style.setSpan(new ForegroundColorSpan(Color.RED), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		smartText.setText(style);
		layoutType3 = (RelativeLayout) findViewById(R.id.realativelayout2);
		layoutType0 = (RelativeLayout) findViewById(R.id.realativelayout3);
		layoutType1 = (RelativeLayout) findViewById(R.id.realativelayout4);
		layoutType2 = (RelativeLayout) findViewById(R.id.realativelayout5);
		
		checkType3 = (CheckBox) findViewById(R.id.check_dial_type1);
		checkType0 = (CheckBox) findViewById(R.id.check_dial_type2);
		checkType1 = (CheckBox) findViewById(R.id.check_dial_type3);
		checkType2 = (CheckBox) findViewById(R.id.check_dial_type4);
		// Each box gets its own listener object constructed with this activity.
		checkType3.setOnCheckedChangeListener(new DialType3Listener(this));
		checkType0.setOnCheckedChangeListener(new DialType0Listener(this));
		checkType1.setOnCheckedChangeListener(new DialType1Listener(this));
		checkType2.setOnCheckedChangeListener(new DialType2Listener(this));
	}
	
	
	/**
	 * 还原选择键盘风格
	 */
	void restoreDialStyle(){
		int tmpStyle = Data.dialStyle;
		CallUtils.callTypeIndex=tmpStyle;
		// Only values 0 to 3 tick a box; any other stored value leaves all four unchecked. Only
		// setChecked(true) is called here, so no box is cleared.
		switch (CallUtils.callTypeIndex) {
		case 0:
			checkType0.setChecked(true);
			break;
		case 1:
			checkType1.setChecked(true);
			break;
		case 2:
			checkType2.setChecked(true);
			break;
		case 3:
			checkType3.setChecked(true);
			break;
		default:
			break;
		}
	}
	/**
	 * 根据选择的键盘设置样式
	 * @param key
	 */
	public void setDialStyle(int key) {
		// For key 2, checkType2 is ticked and disabled while the other three are unticked and
		// enabled, so the current choice cannot be unticked by tapping it again. A key outside 0
		// to 3 changes no box but is still stored below.
		switch (key) {
		case 0:
			checkType3.setChecked(false);
			checkType0.setChecked(true);
			checkType1.setChecked(false);
			checkType2.setChecked(false);
			checkType3.setEnabled(true);
			checkType0.setEnabled(false);
			checkType1.setEnabled(true);
			checkType2.setEnabled(true);
			break;
		case 1:
			checkType3.setChecked(false);
			checkType0.setChecked(false);
			checkType1.setChecked(true);
			checkType2.setChecked(false);
			checkType3.setEnabled(true);
			checkType0.setEnabled(true);
			checkType1.setEnabled(false);
			checkType2.setEnabled(true);
			break;
		case 2:
			checkType3.setChecked(false);
			checkType0.setChecked(false);
			checkType1.setChecked(false);
			checkType2.setChecked(true);
			checkType3.setEnabled(true);
			checkType0.setEnabled(true);
			checkType1.setEnabled(true);
			checkType2.setEnabled(false);
			break;
		case 3:
			checkType3.setChecked(true);
			checkType0.setChecked(false);
			checkType1.setChecked(false);
			checkType2.setChecked(false);
			checkType3.setEnabled(false);
			checkType0.setEnabled(true);
			checkType1.setEnabled(true);
			checkType2.setEnabled(true);
			break;
		}
		// Mode 0 is private mode, and commit writes synchronously, so the choice is on disk before
		// the method returns. Data.dialStyle keeps the in-memory copy that restoreDialStyle reads
		// next time.
		SharedPreferences sp =getSharedPreferences("zb_info", 0);
		Editor editor =sp.edit();
		Data.dialStyle = key;
		editor.putInt("dialStyle", Data.dialStyle);
		editor.commit();
	}

	/**
	 * 各按钮的监听事件
	 */
	public void OnClickBar(View v) {
		// Maps each row to its style number: for example, a tap on realativelayout4 sets
		// callTypeIndex to 1, so callTypeIndex and the stored style hold the same key.
		// more_dial_back closes the screen.
		switch (v.getId()) {
		case R.id.realativelayout2:
			CallUtils.callTypeIndex = 3;
			updateDialStyle(CallUtils.callTypeIndex);
			break;
		case R.id.realativelayout4:
			CallUtils.callTypeIndex = 1;
			updateDialStyle(CallUtils.callTypeIndex);
			break;
		case R.id.realativelayout3:
			CallUtils.callTypeIndex = 0;
			updateDialStyle(CallUtils.callTypeIndex);
			break;
		case R.id.realativelayout5:
			CallUtils.callTypeIndex = 2;
			updateDialStyle(CallUtils.callTypeIndex);
			break;
		case R.id.more_dial_back:
			finish();
			break;
		}
	}
	
	/**
	 * 更新选择键盘的按钮状态
	 * @param key
	 */
	void updateDialStyle(int key){
		
		// Unlike setDialStyle, this disables the chosen row layout rather than its check box, so a
		// disabled row ignores further taps.
		if (key == 1) {
			checkType3.setChecked(false);
			checkType0.setChecked(false);
			checkType1.setChecked(true);
			checkType2.setChecked(false);
			layoutType1.setEnabled(false);
			layoutType3.setEnabled(true);
			layoutType0.setEnabled(true);
			layoutType2.setEnabled(true);
		}
		if (key == 2) {
			checkType3.setChecked(false);
			checkType0.setChecked(false);
			checkType1.setChecked(false);
			checkType2.setChecked(true);
			layoutType2.setEnabled(false);
			layoutType0.setEnabled(true);
			layoutType1.setEnabled(true);
			layoutType3.setEnabled(true);
		}
		if(key ==0){
			checkType3.setChecked(false);
			checkType0.setChecked(true);
			checkType1.setChecked(false);
			checkType2.setChecked(false);
			layoutType0.setEnabled(false);
			layoutType3.setEnabled(true);
			layoutType1.setEnabled(true);
			layoutType2.setEnabled(true);
		}
		if (key ==3) {
			checkType3.setChecked(true);
			checkType0.setChecked(false);
			checkType1.setChecked(false);
			checkType2.setChecked(false);
			layoutType3.setEnabled(false);
			layoutType0.setEnabled(true);
			layoutType1.setEnabled(true);
			layoutType2.setEnabled(true);
		}
		SharedPreferences sp =getSharedPreferences("zb_info", 0);
		Editor editor =sp.edit();
		Data.dialStyle = key;
		editor.putInt("dialStyle", Data.dialStyle);
		editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
