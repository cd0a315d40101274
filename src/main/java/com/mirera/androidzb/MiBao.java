/*
 * Security-question screen whose layout depends on the static mode field. Mode 0 shows a recovery
 * form with a spinner, answer, name and ID fields and the static questionText. Mode 2 lists nine
 * fixed questions to choose from. Clicks go to listener classes built with this activity, and
 * these read its public fields. MiBaoHandler is reached through the static getHandler, and
 * onResume reloads saved login data into Data when it is missing.
 */
package com.mirera.androidzb;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MiBaoHandler;
import unnamed.MiBaoStateClickListener;
import unnamed.MiBaoSubmitClickListener;
import unnamed.SecurityQuestionItemClickListener;

public class MiBao extends BaseActivity {
	private String[] questions;
	public TextView questionView;
	public TextView tipView;
	public TextView hintView;
	public ListView questionList;
	public Spinner questionSpinner;
	public Button okButton;
	/**
	 * Static and read once in onCreate, so callers must set it before the activity starts. Only 0
	 * and 2 change the layout.
	 */
	public static int mode = 0;
	public int selectedIndex = 0;
	public EditText answerEdit;
	public EditText nameEdit;
	public EditText newPasswordEdit;
	public EditText confirmPasswordEdit;
	public EditText idEdit;
	public String realName;
	public String newPassword;
	public String confirmPassword;
	public String idCardNumber;
	public String questionAnswer;
	/**
	 * Static, so it must be assigned before onCreate runs in mode 0, where it is shown as the
	 * user's question.
	 */
	public static String questionText;
	public static String[] questionTexts;
	public Data data;
	public TextView titleView;
	Button backButton;
	ArrayList<HashMap<String, Object>> questionItems;
	SimpleAdapter questionAdapter;
	HashMap<String, Object> questionItem;
	String phoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mibao);
		ApplicationBase.getInstance().addActivity(this);
		data = new Data();
		titleView = (TextView) findViewById(R.id.mibaotoptitle);
		okButton = (Button) findViewById(R.id.queding);
		backButton = (Button) findViewById(R.id.fanhui);
		questionView = (TextView) findViewById(R.id.mibaotv1);
		tipView = (TextView) findViewById(R.id.mibaotv2);
		if (mode == 0) {
			questionSpinner = (Spinner) findViewById(R.id.mibaospinner0);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.start,
							android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinner.setAdapter(adapter);
			questionSpinner.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
			answerEdit = (EditText) findViewById(R.id.mibaoeditdaan);
			nameEdit = (EditText) findViewById(R.id.mibaoeditxm);
			idEdit = (EditText) findViewById(R.id.mibaoeditzjhm);
			answerEdit.setVisibility(View.VISIBLE);
			nameEdit.setVisibility(View.VISIBLE);
			idEdit.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
			questionView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
			titleView.setText("密保找回密码");
			questionView.setText("您的密保问题是: " + questionText);
			tipView.setText("温馨提示:请如实填写设置密码保护时所使用的资料,资料验证通过后才可重新设置密码,否则无法找回密码.");
		} else if (mode == 2) {
			titleView.setText("设置密码保护");
			tipView.setVisibility(View.GONE);
			questionView.setVisibility(View.VISIBLE);
			questionView.setText("请选择您要设置的密保问题: ");
			questionView.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			final String qqliststr = "ItemMobile";
			final String qqlisticon = "ItemRightImg";
			questions = new String[] { "父亲的名字?", "母亲的名字?", "配偶的名字?", "爷爷的名字?",
					"奶奶的名字?", "小学的校名?", "中学的校名?", "小学班主任姓名?", "初中班主任姓名?" };
			questionList = (ListView) findViewById(R.id.listmibao);
			questionList.setCacheColorHint(0);
			questionItems = new ArrayList<HashMap<String, Object>>();
			// Each row maps the two keys to a question and the same right-arrow drawable; the
			// SimpleAdapter binds those keys to the row's two view ids.
			for (int i = 0; i < questions.length; i++) {
				questionItem = new HashMap<String, Object>();
				questionItem.put(qqliststr, questions[i]);
				questionItem.put(qqlisticon, R.drawable.right_img_css);// 选择
				questionItems.add(questionItem);
			}
			questionAdapter = new SimpleAdapter(this, questionItems,
					R.layout.qqlist_css, new String[] { qqliststr, qqlisticon },
					new int[] { R.id.qqlistmobile, R.id.qqlistRightImage });
			questionList.setAdapter(questionAdapter);
			questionList.setVisibility(View.VISIBLE);
			questionList
					.setOnItemClickListener(new SecurityQuestionItemClickListener(
							this));
		}
		// Both listeners are attached whatever the mode, and each receives this activity.
		backButton.setOnClickListener(new MiBaoStateClickListener(this));
		okButton.setOnClickListener(new MiBaoSubmitClickListener(this));
	}

	public static String[] getQuestions(MiBao miBao) {
		return miBao.questions;
	}

	private Handler mHandler = new MiBaoHandler(this);

	/**
	 * Gives code outside this class access to the private handler tied to this instance.
	 */
	public static Handler getHandler(MiBao miBao) {

		return miBao.mHandler;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads saved data only when the username or password is null or empty, so values
		// already in Data are kept.
		if (Data.username == null || Data.username.equals("")
				|| Data.passWord == null || Data.passWord.equals("")) {
			Data.loadSaveData(this);
		}
	}
}
