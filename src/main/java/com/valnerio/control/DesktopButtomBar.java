/*
 * Builds a five-tab bottom bar from the desktopbuttom1 layout and keeps the new-charge and new-SMS
 * badges in step with two boolean flags in the zb_gg_info preferences. Neither constructor
 * inflates anything, so init must run before any public field or badge method is used, because it
 * adds the layout and looks up every view. The show and clear methods write a flag and set the
 * matching badge at once, so the badge state carries over to the next init. A first-use image is
 * shown or hidden from MoreFragment's stored click value.
 */
package com.valnerio.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;

import unnamed.MoreFragment;

public class DesktopButtomBar extends LinearLayout {
	private Context context;

	public Button callButton;
	public Button contactButton;
	public Button chargeButton;
	public Button smsButton;
	public Button moreButton;

	/**
	 * Filled by init in the order call, contact, SMS, charge, more, so an index always picks the
	 * same tab.
	 */
	public ArrayList<RelativeLayout> tabLayouts = null;
	public RelativeLayout callLayout;
	public RelativeLayout contactLayout;
	public RelativeLayout chargeLayout;
	public RelativeLayout smsLayout;
	public RelativeLayout moreLayout;

	public ImageView newChargeImage; // 新充值标示
	public ImageView newSmsImage; // 新短信标示
	public ImageView topSelectImage; // 图标
	public ImageView firstClickImage; // 首次使用动画
	public LinearLayout desktopLayout;

	public DesktopButtomBar(Context context) {
		super(context);
		this.context = context;
	}

	public DesktopButtomBar(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
	}

	/**
	 * The passed context replaces the one from the constructor and is used for inflation and for
	 * the first-use check.
	 */
	public void init(Context context) {
		this.context = context;
		LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		try {
			this.addView(LayoutInflater.from(context).inflate(R.layout.desktopbuttom1, null),
					llp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		callButton = (Button) findViewById(R.id.button_call);
		contactButton = (Button) findViewById(R.id.button_contact);
		smsButton = (Button) findViewById(R.id.button_sms);
		chargeButton = (Button) findViewById(R.id.button_charge);
		moreButton = (Button) findViewById(R.id.button_more);

		tabLayouts = new ArrayList<RelativeLayout>();
		callLayout = (RelativeLayout) findViewById(R.id.layout_call);
		contactLayout = (RelativeLayout) findViewById(R.id.layout_contact);
		smsLayout = (RelativeLayout) findViewById(R.id.layout_sms);
		chargeLayout = (RelativeLayout) findViewById(R.id.layout_charge);
		moreLayout = (RelativeLayout) findViewById(R.id.layout_more);

		tabLayouts.add(callLayout);
		tabLayouts.add(contactLayout);
		tabLayouts.add(smsLayout);
		tabLayouts.add(chargeLayout);
		tabLayouts.add(moreLayout);

		newChargeImage = (ImageView) findViewById(R.id.img_new_charge_id);
		newSmsImage = (ImageView) findViewById(R.id.img_new_sms_id);
		firstClickImage = (ImageView) findViewById(R.id.img_first_click);
		topSelectImage = (ImageView) findViewById(R.id.home_tab_topSelect);

		// Mode 0 is private access; both flags default to false, so a badge stays hidden until its
		// show method has stored true.
		SharedPreferences info = getContext().getSharedPreferences("zb_gg_info", 0);
		boolean newChargePrompt = info.getBoolean("NewChargePrompt", false);
		boolean newSMSPrompt = info.getBoolean("NewSMSPrompt", false);

		// 新短信标示
		newSmsImage.setVisibility(View.GONE);
		if (newSMSPrompt) {
			newSmsImage.setVisibility(View.VISIBLE);
		}

		newChargeImage.setVisibility(View.GONE);
		if (newChargePrompt) {
			newChargeImage.setVisibility(View.VISIBLE);
		}
		updateFirstClickVisibility();

		desktopLayout = (LinearLayout) findViewById(R.id.layout_desktop);

	}

	// 更新首次点击动画图片
	private void updateFirstClickVisibility() {
		if (firstClickImage != null) {
			// A stored value of 1 hides the first-use image; any other value shows it.
			if (MoreFragment.getShareIsClick(context) == 1) {
				firstClickImage.setVisibility(ImageView.GONE);
			} else {
				firstClickImage.setVisibility(ImageView.VISIBLE);
			}
		}
	}

	/**
	 * Writes false with commit, which saves synchronously, then hides the badge; init must have
	 * run first, since newChargeImage is set there.
	 */
	public void clearNewChargePrompt() {
		SharedPreferences info = getContext().getSharedPreferences("zb_gg_info", 0);
		Editor edit = info.edit();
		edit.putBoolean("NewChargePrompt", false);
		edit.commit();
		newChargeImage.setVisibility(ImageView.GONE);
	}

	public void showNewChargePrompt() {
		SharedPreferences info = getContext().getSharedPreferences("zb_gg_info", 0);
		Editor edit = info.edit();
		edit.putBoolean("NewChargePrompt", true);
		edit.commit();
		newChargeImage.setVisibility(ImageView.VISIBLE);
	}

	public void clearNewSmsPrompt() {
		SharedPreferences info = getContext().getSharedPreferences("zb_gg_info", 0);
		Editor edit = info.edit();
		edit.putBoolean("NewSMSPrompt", false);
		edit.commit();
		newSmsImage.setVisibility(ImageView.GONE);
	}

	/**
	 * Same pattern as the charge badge, under the NewSMSPrompt key.
	 */
	public void showNewSmsPrompt() {
		SharedPreferences info = getContext().getSharedPreferences("zb_gg_info", 0);
		Editor edit = info.edit();
		edit.putBoolean("NewSMSPrompt", true);
		edit.commit();
		newSmsImage.setVisibility(ImageView.VISIBLE);
	}
}
