package com.mirera.androidzb;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import unnamed.BackpassHandler;
import unnamed.PhoneNumberClickListener;
import unnamed.BackpassButtonListener;
import unnamed.InputEnableWatcher;
import unnamed.FindPasswordThread;
import unnamed.CallUtils;

public class Backpass extends BaseActivity
{

	public Handler mHandler = new BackpassHandler(this);

	public String savedState;
	public EditText accountInput;
	public Button okButton;
	public Data dataStore;
	RelativeLayout rootLayout;
	String msg;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alcbackpass);
		ApplicationBase.getInstance().addActivity(this);
		dataStore = new Data();
		initView();
	}

	private void initView()
	{
		accountInput = (EditText) findViewById(R.id.editzh);
		okButton = (Button) findViewById(R.id.btn_ok);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout1);
		if (accountInput.getText().toString().trim().length() > 0)
		{
			okButton.setEnabled(true);
		} else
		{
			okButton.setEnabled(false);
		}
		okButton.setOnClickListener(new PhoneNumberClickListener(this));
		rootLayout.setOnClickListener(new BackpassButtonListener(this));

		accountInput.addTextChangedListener(new InputEnableWatcher(this));
	}

	public void OnClickBar(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			CallUtils.startActivity(this, Alc.class);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		switch (paramInt)
		{
		case KeyEvent.KEYCODE_BACK:
			if (paramKeyEvent.getRepeatCount() == 0)
			{
				CallUtils.startActivity(this, Alc.class);
			}
			break;
		}
		return false;
	}

	public void startBackgroundCheck()
	{
		FindPasswordThread findPasswordThread = new FindPasswordThread(this);
		findPasswordThread.start();
	}

	public void hideKeyboard()
	{
		try
		{
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputmanger.isActive())
			{
				InputMethodManager im = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				im.hideSoftInputFromWindow(Backpass.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
