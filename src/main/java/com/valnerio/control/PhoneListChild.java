/*
 * One contact-number row: setNumber inflates look_contact_list, shows the number with a place
 * label, and shows a right part beside the left part only when the number counts as mobile. The
 * first and last flags must be set beforehand, since applyStyle reads them to choose rounded
 * backgrounds and whether to hide the bottom line. Non-mobile rows send a tap on the whole line to
 * PhoneListClickListener; mobile rows send left taps to PhoneListChildClickListener and right taps
 * to DialNumberClickListener.
 */
package com.valnerio.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import unnamed.CallUtils;
import unnamed.DialNumberClickListener;
import unnamed.PhoneDb;
import unnamed.PhoneListChildClickListener;
import unnamed.PhoneListClickListener;
import unnamed.ResultCallback;

public class PhoneListChild extends LinearLayout {
	private Context context;

	public boolean first = false;
	public boolean last = false;
	public ResultCallback listener = null;
	private TextView numberText;// 文字
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private LinearLayout lineLayout;
	public TextView addressText;
	private ImageView bottomLine;// 布局中的下划线图片
	public PhoneListChild(Context context) {
		super(context);
		this.context = context;
	}

	public PhoneListChild(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
	}

	public void setNumber(String number) {
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = factory.inflate(R.layout.look_contact_list, null);
		numberText = (TextView)v.findViewById(R.id.top_phone_number);
		numberText.setText(number);
		
		addressText = (TextView) v.findViewById(R.id.top_phone_address);
		// The label comes from PhoneDb's carrier for numbers starting with 00, from a fixed text
		// for 80000, and from CallUtils.getPhoneLocation otherwise; number must be non-null here,
		// as startsWith is called before the empty check below.
		if (number.startsWith("00")==true) {

			PhoneDb.LookupResult result=PhoneDb.lookupForeign(number);
			addressText.setText(result.carrier);
		} else if ("80000".equals(number)) {
			addressText.setText("星联客服");
		}else {

			addressText.setText(CallUtils.getPhoneLocation(number));
		}
		
		lineLayout = (LinearLayout)v.findViewById(R.id.layout_oneLine);
		leftLayout = (LinearLayout)v.findViewById(R.id.top_left_layout);
		rightLayout = (LinearLayout)v.findViewById(R.id.top_right_layout);
		bottomLine = (ImageView) v.findViewById(R.id.bottom_line);
		// The mobile check uses the normalized number, while the label and the click listeners get
		// the number as given.
		boolean isMobile = CallUtils.isMobile(CallUtils.normalizePhone(number));
		if (number == null || "".equals(number)) {
			numberText.setText("");
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
		} else {
			lineLayout.setVisibility(View.VISIBLE);
			leftLayout.setVisibility(View.VISIBLE);
			if(isMobile) {
				rightLayout.setVisibility(View.VISIBLE);
			}else {
				rightLayout.setVisibility(View.GONE);
			}
		}
		applyStyle(number,isMobile);

		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 根据位置应用不同的风格
	 */
	private void applyStyle(final String number,boolean isMobile) {
		//非手机号码只显示左侧布局
		if(!isMobile) {
			if(first) {
				lineLayout.setBackgroundResource(R.drawable.rounded_view_top_bg);
				if(last) {
					bottomLine.setVisibility(View.GONE);
				} 
			}else {
				lineLayout.setBackgroundResource(R.drawable.rounded_view_bg);
				if(last) {
					bottomLine.setVisibility(View.GONE);
				}
			}
			lineLayout.setOnClickListener(new PhoneListClickListener(this, number));
		}else {
			// For mobile rows the bottom line is hidden only when the row is both first and last,
			// and rows after the first get rounded_view_bg on both halves.
			if(first) {
				leftLayout.setBackgroundResource(R.drawable.rounded_view_left_bg);
				rightLayout.setBackgroundResource(R.drawable.rounded_view_right_bg);
				if(last) {
					bottomLine.setVisibility(View.GONE);
				} 
			} else {
				leftLayout.setBackgroundResource(R.drawable.rounded_view_bg);
				rightLayout.setBackgroundResource(R.drawable.rounded_view_bg);
			}
			leftLayout.setOnClickListener(new PhoneListChildClickListener(this, number));
			rightLayout.setOnClickListener(new DialNumberClickListener(this, number));
		}
	}
}
