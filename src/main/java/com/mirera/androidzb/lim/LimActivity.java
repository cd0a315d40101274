package com.mirera.androidzb.lim;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

/**
 * The offer wall ("free make money") that an ad service fills, opened from the More page, the dial
 * page's new-year bar and after a call on the channels the server config lists. The ad service is
 * not rebuilt: this is a plain stand-in for the wall, a back button over "暂无活动".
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
