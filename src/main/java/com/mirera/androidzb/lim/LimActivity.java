package com.mirera.androidzb.lim;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

/**
 * The limited-time activity wall, opened from the More page, the dial page's new-year bar and
 * after a call on the channels the server config lists.
 */
public class LimActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lim_wall);
		ApplicationBase.getInstance().addActivity(this);
	}

	public void onBackClick(View v) {
		finish();
	}
}
