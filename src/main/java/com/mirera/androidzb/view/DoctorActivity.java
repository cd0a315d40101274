/*
 * Runs a diagnostic screen that checks the network connection and contact access, animates while
 * checking, and then shows per-item results with expandable details. onCreate and a restart each
 * start a SimCheckThread and a DoctorDotsAnimationThread. Results appear when onNetworkCheckDone
 * and onContactCheckDone are called, and static accessors give helper classes the checking flag,
 * progress, contact count and status text. showContactResult reads state and resultOk as left by
 * showNetworkResult and ends the check, so it reflects the network outcome only if that result was
 * already shown. Button labels decide what each tap does.
 */
package com.mirera.androidzb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.DoctorErrorBean;
import com.mirera.androidzb.pad.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CallUtils;
import unnamed.ContactCheckThread2;
import unnamed.DoctorDotsAnimationThread;
import unnamed.DoctorHandler;
import unnamed.DoctorNetworkCheckThread;
import unnamed.DoctorSendReportRunnable;
import unnamed.ErrorReporter2;
import unnamed.ContactNetworkTask;
import unnamed.ScreenshotHelper;
import unnamed.SimCheckThread;

@SuppressLint("NewApi")
public class DoctorActivity extends BaseActivity implements View.OnClickListener{
	
	final String TAG = "DoctorActivity";
	
	final int stepOne = 1;
	final int stepTwo = 2;
	final int stepThree = 3;
	final int stepFour = 4;
	final int stepFive = 5;
	/**
	 * okCount is public and read here only: a value above zero marks the contact check as passed.
	 * errorCount counts failed items for the summary line and is reset in resetChecks.
	 */
	public int okCount = 0;
	int errorCount = 0;
	
	private RelativeLayout networkLayout;
	private RelativeLayout contactLayout;
	private LinearLayout networkContentLayout;
	private LinearLayout contactContentLayout;
	private RelativeLayout checkLayout;
	private ImageView networkIcon;
	private ImageView contactIcon;
	private Button cancelButton;
	private Button restartButton;
	private Button suggestionButton;
	private TextView netTitle;
	private TextView contactListTitle;
	private TextView doctorChangeText;
	private TextView networkHelpText;
	ImageView circleImage;
	ImageView doctorImage;
	TextView netErrorText;
	TextView contactErrorText;
	private TextView netTitleLine;
	private TextView netDescriptionLine;
	private TextView contactTitleLine;
	private TextView contactDescriptionLine;

	final String testUrl = "http://www.baidu.com";
	public final String testFilePath = ContactNetworkTask.getBaseUrl()+"/test.txt";
	/**
	 * resultOk picks the suggestion button's label and look; showNetworkResult sets it for each
	 * outcome, and a failed contact check can only clear it.
	 */
	boolean resultOk = true;
	private DoctorErrorBean errorBean = null;
	/**
	 * Last network outcome: 0 passed, and 1 and 2 are failures shown in different ways. Only 1
	 * turns the cancel button into an error-report button in showContactResult.
	 */
	private int state =0;
	private FrameLayout circleLayout = null;
	private TextView tipsLogoText = null;
	
	/**
	 * Handler built with this activity and public, so code outside the class can post to it.
	 */
	public Handler mHandler = new DoctorHandler(this);

	/**
	 * checking stays true from start until showContactResult sets it false; progress changes only
	 * through setProgress.
	 */
	private boolean checking = true;
	private int progress = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor);
		ApplicationBase.getInstance().addActivity(DoctorActivity.this);

		initView();
		Log.i(TAG, "onCreate");
		// Both start methods launch a thread and return at once, so initView must have found every
		// view before those threads report back.
		startBasicCheck();
		startFullCheck();
		checking = true;
	}

	public void OnClickBar(View v) {
		switch (v.getId()) {
		case R.id.btn_account_info_back:
			finish();
			break;
			
		default:
			break;
		}
	}
	/**
	 * 初始化ViewLayout
	 */
	private void initView() {
		networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
		contactLayout = (RelativeLayout) findViewById(R.id.contact_layout);
		networkContentLayout = (LinearLayout) findViewById(R.id.network_content_layout);
		contactContentLayout = (LinearLayout) findViewById(R.id.contact_content_layout);
		checkLayout = (RelativeLayout) findViewById(R.id.doctor_check_layout);
		
		networkIcon = (ImageView) findViewById(R.id.network_details_icon_img);
		contactIcon = (ImageView) findViewById(R.id.contact_details_icon_img);
		
		netTitle = (TextView) findViewById(R.id.net_title);
		contactListTitle = (TextView) findViewById(R.id.contact_list_title);
		doctorChangeText = (TextView) findViewById(R.id.doctor_change_txt);
		networkHelpText = (TextView) findViewById(R.id.network_help_txt);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		cancelButton.setBackgroundResource(R.drawable.doctor_gray_button_xml);
		restartButton = (Button) findViewById(R.id.restart_check_btn);
		restartButton.setOnClickListener(this);
		suggestionButton = (Button) findViewById(R.id.suggestion_btn);
		suggestionButton.setOnClickListener(this);
		
		circleImage = (ImageView) findViewById(R.id.img_doctor_circle);
		doctorImage = (ImageView) findViewById(R.id.img_doctor);
		// The animations begin as soon as the views are found; showContactResult hides these
		// images rather than stopping the animations.
		startRotation(circleImage);
		startPulse(doctorImage);
		circleLayout = (FrameLayout) findViewById(R.id.circle_layout);
		
		netErrorText = (TextView) findViewById(R.id.net_error); 
		contactErrorText = (TextView) findViewById(R.id.contact_list_error);
		contactErrorText.setVisibility(View.GONE);
		
		netTitleLine = (TextView) findViewById(R.id.net_title_line_txt);
		netTitleLine.setVisibility((View.GONE));
		netDescriptionLine = (TextView) findViewById(R.id.net_discription_line_txt);
		netDescriptionLine.setVisibility((View.GONE));
		contactTitleLine = (TextView) findViewById(R.id.contact_title_line_txt);
		contactTitleLine.setVisibility((View.GONE));
		contactDescriptionLine = (TextView) findViewById(R.id.contact_discription_line_txt);
		contactDescriptionLine.setVisibility((View.GONE));
		
		tipsLogoText = (TextView) findViewById(R.id.doctor_tips_logo_txt);
		
		try {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();	
			// On screens narrower than 720 pixels, the buttons shrink to 18 and the tip to 22;
			// setTextSize without a unit uses sp.
			if(displayMetrics.widthPixels < 720) {
				cancelButton.setTextSize(18);
				restartButton.setTextSize(18);
				suggestionButton.setTextSize(18);
				tipsLogoText.setTextSize(22);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示扫描联系人结果
	 */
	public static void onContactCheckDone(DoctorActivity activity){
		activity.showContactResult();
	}
	private void showContactResult() {
		
		contactLayout.setVisibility(View.VISIBLE);
		contactTitleLine.setVisibility(View.VISIBLE);
		// A positive okCount passes. Zero or less shows the permission tip, makes the row tappable
		// to toggle details, clears resultOk and adds one to errorCount.
		if(okCount > 0){
			contactErrorText.setVisibility(View.GONE);
			Drawable draw = getResources().getDrawable(R.drawable.doctor_check_result_ok);
			contactListTitle.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
			contactContentLayout.setVisibility(View.GONE);
		}else{
			Drawable draw = getResources().getDrawable(R.drawable.doctor_check_result_error);
			contactListTitle.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
			contactLayout.setOnClickListener(this);
			contactErrorText.setText(R.string.doctor_contact_authority_problem_tips);
			contactErrorText.setVisibility(View.VISIBLE);
			contactIcon.setVisibility(View.VISIBLE);
			contactIcon.setBackgroundResource(R.drawable.doctor_details_hide_icon);
			contactContentLayout.setVisibility(View.VISIBLE);
			contactDescriptionLine.setVisibility(View.VISIBLE);
			resultOk = false;
			errorCount++;
		}
		restartButton.setVisibility(View.VISIBLE);
		suggestionButton.setVisibility(View.VISIBLE);
		// After any failure, the suggestion button becomes a screenshot button; onClick tells the
		// two apart by this label.
		if(resultOk){
			suggestionButton.setText(R.string.doctor_suggestion);
			suggestionButton.setBackgroundResource(R.drawable.doctor_gray_button_xml);
		}else{
			suggestionButton.setText(R.string.doctor_screenshot);
			suggestionButton.setBackgroundResource(R.drawable.doctor_screenshot_button_xml);
		}
		// Network state 1 turns cancel into an error-report button; any other state hides it.
		if(state==1){
			cancelButton.setText(R.string.doctor_error_report);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setBackgroundResource(R.drawable.button_jihuo_css);
		}
		else{
			cancelButton.setVisibility(View.GONE);
		}
		// Ends the check and hides the animation area. For example, a network failure plus a
		// failed contact check gives errorCount 2, which is formatted into
		// doctor_result_error_tips.
		checking = false;
		checkLayout.setVisibility(View.GONE);
		circleImage.setVisibility(View.GONE);
		doctorImage.setVisibility(View.GONE);
		circleLayout.setVisibility(View.GONE);
		if(errorCount > 0){
			tipsLogoText.setText(getString(R.string.doctor_result_error_tips, errorCount));
		}else{
			tipsLogoText.setText(R.string.doctor_result_ok_tips);
		}
	}
	/**
	 * 显示运营商网络结果
	 */
	public static void onNetworkCheckDone(DoctorActivity activity,int state){
		activity.showNetworkResult(state);
	}

	private void showNetworkResult(int state) {
		// Stored so that showContactResult can choose the cancel button from it.
		this.state= state;
		networkLayout.setVisibility(View.VISIBLE);
		netTitle.setVisibility(View.VISIBLE);
		netTitleLine.setVisibility(View.VISIBLE);
		if (state == 0) {
			networkContentLayout.setVisibility(View.GONE);
			networkHelpText.setVisibility(View.GONE);
			Drawable draw = getResources().getDrawable(R.drawable.doctor_check_result_ok);
			netTitle.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
			resultOk = true;
		} else if (state == 1) {
			// Only state 1 writes an error log, with category "2".
			reportError("2");
			Drawable draw = getResources().getDrawable(R.drawable.doctor_check_result_error);
			netTitle.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
			networkLayout.setOnClickListener(this);  
			networkIcon.setVisibility(View.VISIBLE);
			networkIcon.setBackgroundResource(R.drawable.doctor_details_hide_icon);
			resultOk = false;
			networkHelpText.setVisibility(View.GONE);
			netDescriptionLine.setVisibility(View.VISIBLE);
			networkContentLayout.setVisibility(View.VISIBLE);
			networkHelpText.setVisibility(View.GONE);
			networkHelpText.setVisibility(View.VISIBLE);
			String matcher = getString(R.string.doctor_operators_error_tips);
			SpannableString msp = new SpannableString(matcher);
			int color = getResources().getColor(R.color.doctor_proplem_key_text_color);
			// Colors characters 20 to 25 and 29 to 34 of the tip string; these fixed offsets
			// depend on the string resource, so editing that text means rechecking them.
			msp.setSpan(new ForegroundColorSpan(color), 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(color), 29, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			netErrorText.setText(msp);
			
			errorCount++;
		} else if (state == 2) {
			resultOk = false;
			Drawable draw = getResources().getDrawable(R.drawable.doctor_check_result_error);
			netTitle.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
			networkLayout.setOnClickListener(this);
			ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();  
	        String matcher;
	        int matcherColor;
	        // An active Wi-Fi network gets the Wi-Fi tip; mobile data, or no active network (null
	        // info), gets the other tip.
	        if(mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
	        	matcher=getString(R.string.doctor_wifi_error_tips);
	        }else{
	        	matcher=getString(R.string.doctor_gprs_error_tips);
	        }
	        SpannableString msp = new SpannableString(matcher);
	        matcherColor = getResources().getColor(R.color.doctor_proplem_key_text_color);
	        String targe = getString(R.string.doctor_key_words);
	        // Colors the keyword wherever it sits in the tip: for example, a 4-character keyword
	        // at index 10 gives a span from 10 to 14.
	        int intNum = (matcher.indexOf(targe)) ;
	        int length = targe.length() + intNum;
	        msp.setSpan(new ForegroundColorSpan(matcherColor), intNum, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        netErrorText.setText(msp);
	        networkContentLayout.setVisibility(View.VISIBLE);
	        networkHelpText.setVisibility(View.VISIBLE);
	        networkIcon.setVisibility(View.VISIBLE);
	        networkIcon.setBackgroundResource(R.drawable.doctor_details_hide_icon);
	        netDescriptionLine.setVisibility(View.VISIBLE);
	        errorCount++;
		}
	}
	
	/**
	 * 重新检测
	 */
	private void resetChecks() {
		// Restores the checking look and hides every result row. It detaches the row listeners so
		// hidden rows cannot be toggled, resets errorCount and the tip, and restarts the SIM
		// check.
		checkLayout.setVisibility(View.VISIBLE);
		circleImage.setVisibility(View.VISIBLE);
		doctorImage.setVisibility(View.VISIBLE);
		circleLayout.setVisibility(View.VISIBLE);
		cancelButton.setBackgroundResource(R.drawable.doctor_gray_button_xml);
		cancelButton.setText(R.string.cancel);
		cancelButton.setVisibility(View.VISIBLE);
		restartButton.setVisibility(View.GONE);
		suggestionButton.setVisibility(View.GONE);
		networkLayout.setOnClickListener(null);
		networkLayout.setVisibility(View.GONE);
		contactLayout.setOnClickListener(null);
		contactLayout.setVisibility(View.GONE);
		networkContentLayout.setVisibility(View.GONE);
		contactContentLayout.setVisibility(View.GONE);
		netTitleLine.setVisibility(View.GONE);
		netDescriptionLine.setVisibility(View.GONE);
		contactTitleLine.setVisibility(View.GONE);
		contactDescriptionLine.setVisibility(View.GONE);
		networkIcon.setVisibility(View.GONE);
		contactIcon.setVisibility(View.GONE);
		errorCount = 0;
		tipsLogoText.setText(getString(R.string.doctor_tips));
		startBasicCheck();
	}
	/**
	 * 医生图标不停旋转效果
	 * @param v
	 */
	private void startRotation(View v) {
		// Turns 0 to 300 degrees about the view center in 800 ms at constant speed, restarting
		// from 0 forever; with fillAfter false, nothing is held at the end of a cycle.
		AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation mRotateAnimation = new RotateAnimation(0,300, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(false);
        mRotateAnimation.setDuration(800);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setStartOffset(0);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(mRotateAnimation);
		v.startAnimation(animationSet);
	}
	/**
	 * 医生图标播放脉搏效果
	 * @param v
	 */
	private void startPulse(View v)  
    {	CycleInterpolator cycle = new CycleInterpolator(3);
        
        // CycleInterpolator(3) makes this 0 to 3 degree rotation swing back and forth three times
        // in each 2000 ms run, repeated forever, which gives a small shake.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 3, 
        		RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setStartOffset(0);
        mRotateAnimation.setDuration(2000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setInterpolator(cycle);
		v.startAnimation(mRotateAnimation);
    }
	/**
	 * 开启网络检测线程
	 */
	public void startNetworkCheck(){
		// Each call starts a new thread constructed with this activity.
		new DoctorNetworkCheckThread(this).start();
	}
	/**
	 * 开启联系人检测线程
	 */
	public void startContactCheck(){
		new ContactCheckThread2(this).start();
	}

	/**
	 * 开始基础检测
	 */
	void startBasicCheck(){
		new SimCheckThread(this).start();
	}
	/**
	 * 统计联系人
	 * @param doctorActivity
	 * @return
	 */
	public static int getContactCount(DoctorActivity doctorActivity) {
		return doctorActivity.countContacts();
	}
	private int countContacts() {
		Cursor cursor = null;   
		int counts=0;
		try{
			// Counts rows from the contacts provider. Any exception, including a null cursor
			// failing on getCount, yields 0, and finally closes any cursor that was returned.
			cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			counts=cursor.getCount();
		}catch (Exception e) {
			counts=0;
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
        System.out.println("联系人: "+counts);
		return counts;
	}
	/**
	 * 统计sim卡联系人
	 * @return
	 */
	private int countSimContacts(){
		Cursor cursor = null;   
		int counts=0;
		try{
			// Same counting from the SIM card provider URI, with the same fallback to 0.
			cursor = getContentResolver().query(Uri.parse("content://icc/adn"),null, null, null, null);
			counts=cursor.getCount();
		}catch (Exception e) {
			counts=0;
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
        System.out.println("sim: "+counts);
		return counts;
	}

	@Override
	public void onClick(View v) {
		// Tapping a failed row toggles its details and description line, and swaps the icon
		// between the hide and show drawables.
		switch (v.getId()) {
		case R.id.network_layout:
			if(networkContentLayout.getVisibility()==View.VISIBLE){
				networkContentLayout.setVisibility(View.GONE);
				netDescriptionLine.setVisibility(View.GONE);
				networkIcon.setBackgroundResource(R.drawable.doctor_details_show_icon);
			}else{
				networkContentLayout.setVisibility(View.VISIBLE);
				netDescriptionLine.setVisibility(View.VISIBLE);
				networkIcon.setBackgroundResource(R.drawable.doctor_details_hide_icon);
			}
			break;
		case  R.id.contact_layout:
			if(contactContentLayout.getVisibility()==View.VISIBLE){
				contactContentLayout.setVisibility(View.GONE);
				contactDescriptionLine.setVisibility(View.GONE);
				contactIcon.setBackgroundResource(R.drawable.doctor_details_show_icon);
			}else{
				contactContentLayout.setVisibility(View.VISIBLE);
				contactDescriptionLine.setVisibility(View.VISIBLE);
				contactIcon.setBackgroundResource(R.drawable.doctor_details_hide_icon);
			}
			break;
		case R.id.btn_cancel:
			// The current label picks the action: cancel closes the screen, while error report
			// shows a progress dialog and runs DoctorSendReportRunnable 3000 ms later, posted on
			// contactLayout.
			String cancel = cancelButton.getText().toString();
			if(getString(R.string.cancel).equals(cancel)){
				finish();
			}else if(getString(R.string.doctor_error_report).equals(cancel)){
				CallUtils.showProgressDialog(DoctorActivity.this,
						getString(R.string.data_submit_tips), true);
				contactLayout.postDelayed(new DoctorSendReportRunnable(this),3000);
			}
			break;
		case R.id.restart_check_btn:
			// resetChecks restarts the SIM check, and startFullCheck starts a new dots thread;
			// checking is raised again so isChecking reports an active check.
			resetChecks();
			startFullCheck();
			checking = true;
			break;
		case R.id.suggestion_btn:
			String suggestion = suggestionButton.getText().toString();
			if(getString(R.string.doctor_suggestion).equals(suggestion)){
				openFeedback();
			}else if(getString(R.string.doctor_screenshot).equals(suggestion)){
				// captureScreen returning 0 shows the saved path in a dialog after toHalfWidth
				// converts it; 1 and any other value show different failure toasts.
				int state = ScreenshotHelper.captureScreen(this);
				if(0 == state){
					String screenshotPath = getString(R.string.doctor_screenShot_success_tips, ScreenshotHelper.savedPath);
					screenshotPath = CallUtils.toHalfWidth(screenshotPath);
					CallUtils.showMessageDialogNoTitle(this,screenshotPath,
							getString(R.string.doctor_screenShot_success_title), null);
				}else if(1 == state){
					Toast.makeText(this, getString(R.string.doctor_cannot_screenshots_tips), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, getString(R.string.doctor_screenShot_fail_tips), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	public void reportError(String category) {
		// Builds an error record from the caller's category, a fixed description, and a network
		// type (0 becomes NET, 1 becomes WIFI, anything else WAP). It also sets a submit count of
		// 0 and the local time as yyyy-MM-dd HH:mm:ss, then passes the record to ErrorReporter2 to
		// save.
		errorBean = new DoctorErrorBean();
		errorBean.setCategory(category);
		errorBean.setContent(getString(R.string.doctor_errorLog_description));
		int type = Data.getNetworkType(ApplicationBase.getInstance());
		String net_type = "";
		if (type==0) {
			net_type = "NET";
		} else if (type==1) {
			net_type = "WIFI";
		} else {
			net_type = "WAP";
		}
		errorBean.setNetwork_type(net_type);
		errorBean.setSubmitNum(0);
		SimpleDateFormat s_d=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = s_d.format(new Date());
		errorBean.setCtime(now);
		// 写错误日志
		ErrorReporter2.getInstance().save(this, errorBean);
	}
	/**
	 * 建议
	 */
	void openFeedback(){
		// 判断是否有网络连接
		if (!Data.isNetworkConnected(this)) {
			// With no connection, the settings dialog is shown and FeedbackActivity is not opened.
			CallUtils.showNetworkSettingDialog(this);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 是否在检测
	 * @return
	 */
	public static boolean isChecking(DoctorActivity doctorActivity) {
		// These static accessors take the activity as a parameter so helper classes can read and
		// write its private state.
		return doctorActivity.checking;
	}
	/**
	 * 获取检测进度
	 * @return
	 */
	public static int getProgress(DoctorActivity doctorActivity) {
		return doctorActivity.progress;
	}
	/**
	 * 设置检测进度
	 * @param progress
	 */
	public static void setProgress(DoctorActivity doctorActivity,int progress) {
		doctorActivity.progress = progress;
	}
	
	void startFullCheck(){
		// Each call starts a new DoctorDotsAnimationThread constructed with this activity.
		DoctorDotsAnimationThread animationThread = new DoctorDotsAnimationThread(this);
		animationThread.start();
	}
	
	public static TextView getChangeText(DoctorActivity doctorActivity) {
		// Gives helper classes the status text view so they can change its text.
		return doctorActivity.doctorChangeText;
	}

}
