/*
 * One call-log row: setNumber inflates look_log_list, shows the number, styles the row from its
 * first and last flags and makes a tap on the row go to LogItemClickListener with the number. The
 * flags must be set before setNumber, because applyStyle reads them during that call.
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
import unnamed.LogItemClickListener;
import unnamed.ResultCallback;

public class Log_ListChild extends LinearLayout {
	private Context context;

	public boolean first = false;
	public boolean last = false;
	public ResultCallback listener = null;
	private TextView numberText;// 文字
	private LinearLayout lineLayout;
	private ImageView bottomLine;// 布局中的下划线图片
	public Log_ListChild(Context context) {
		super(context);
		this.context = context;
	}

	public Log_ListChild(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
	}

	public void setNumber(String number) {
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = factory.inflate(R.layout.look_log_list, null);
		numberText = (TextView)v.findViewById(R.id.called_number);
		numberText.setText(number);
		
		lineLayout = (LinearLayout)v.findViewById(R.id.layout_oneLine);
		bottomLine = (ImageView) v.findViewById(R.id.bottom_line);
		
		boolean isMobile = CallUtils.isMobile(number);
		// For a null or empty number the inflated view is still added but set to gone, so it takes
		// no space.
		if (number == null || "".equals(number)) {
			numberText.setText("");
			v.setVisibility(View.GONE);
		} else {
			lineLayout.setVisibility(View.VISIBLE);
		}
		applyStyle(number,isMobile);

		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 根据位置应用不同的风格
	 */
	private void applyStyle(final String number,boolean isMobile) {
		// A row that is first keeps the top-rounded background, and also loses its bottom line if
		// it is last too; a middle row keeps the layout's own background and line; a last row gets
		// rounded_view_bg with no line.
		if(first) {
			lineLayout.setBackgroundResource(R.drawable.rounded_view_top_bg);
			if(last) {
				lineLayout.setBackgroundResource(R.drawable.rounded_view_top_bg);
				bottomLine.setVisibility(View.GONE);
			} 
		}else if(last) {
			lineLayout.setBackgroundResource(R.drawable.rounded_view_bg);
			bottomLine.setVisibility(View.GONE);
		}
		
		lineLayout.setOnClickListener(new LogItemClickListener(this, number));
		
	}
}
