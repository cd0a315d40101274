/*
 * Account settings screen that only routes clicks: switch account, change password, open MiBao for
 * security settings, or exit through Data's exit dialog. It loads the layout, registers with
 * ApplicationBase, and all behavior runs through OnClickBar.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.MiBao;
import com.mirera.androidzb.pad.R;

public class AccountSettingActivity extends BaseActivity
{
	public static final String ACTION_EXIT_ACCOUNT = "action_exit_account";
	Data data;
	final String TAG = "AccountSettingActivity";

	@Override
	public void onCreate(final Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_setting);
		ApplicationBase.getInstance().addActivity(this);
		data = new Data();
		initView();
		Log.i(TAG, "onCreate");
	}

	void initView()
	{

	}

	/**
	 * Dispatches by view id; back finishes the screen and unknown ids are ignored.
	 */
	public void OnClickBar(View v)
	{
		switch (v.getId())
		{
			case R.id.more_account_setting_back:
				this.finish();
				break;
			case R.id.account_set_switch_account_layout:
				openSwitchAccount();
				break;
			case R.id.account_set_modify_passwd_layout:
				openModifyPassword();
				break;
			case R.id.btn_exit_account:
				exitAccount();
				break;
			case R.id.account_set_mibao_layout:
				// The mode is passed in a static field rather than an intent extra, so it is set
				// before MiBao is started.
				MiBao.mode = 2;
				startActivity(new Intent(this, MiBao.class));
				break;
			default:
				break;
		}
	}

	void openSwitchAccount()
	{
		Intent i = new Intent();
		i.setClass(this, AccountSwitchActivity.class);
		startActivity(i);
	}

	void openModifyPassword()
	{
		Intent i = new Intent();
		i.setClass(this, PasswModifyActivity.class);
		startActivity(i);
	}

	void exitAccount()
	{
		// The confirmation and the exit itself are left to Data.showExitDialog.
		Data.showExitDialog(this);
	}
}
