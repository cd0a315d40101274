/*
 * A table row for a list of options: it inflates one item layout with an optional icon and a title
 * on a background, and forwards taps on the inner row layout to a listener class that receives the
 * row. The XML constructor reads icon, background and title from the MoreItemRow styleable; the
 * code constructor takes title and background directly and hides the icon. setListener stores the
 * ViewClickListener that the static getListener exposes.
 */
package com.mirera.androidzb.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import unnamed.MoreItemRowClickListener;
import unnamed.MoreItemRowTapListener;
import unnamed.ViewClickListener;
import unnamed.R2;

public class MoreItemRow extends TableRow {

	private ViewClickListener listener;

	private ImageView defaultIcon;

	private TextView bodyView;

	private LinearLayout rowLayout;

	public static ViewClickListener getListener(MoreItemRow moreRow) {
		return moreRow.listener;
	}

	public static LinearLayout getRowLayout(MoreItemRow moreRow) {
		return moreRow.rowLayout;
	}

	public MoreItemRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.more_list_item_item_view, null);

		bodyView = (TextView) rootView.findViewById(R.id.items_body_id);
		ImageView titleIconImage = (ImageView) rootView.findViewById(R.id.items_title_icon_id);
		defaultIcon = (ImageView) rootView
				.findViewById(R.id.items_defalut_icon_id);

		rowLayout = (LinearLayout) rootView.findViewById(R.id.item_rows_id);

		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R2.Styleable.MoreItemRow);

		// Index 0 is the icon resource; 0 means unset, hence the greater-than-zero check below.
		int imageId = typeArray.getResourceId(0, 0);

		// 设置不同的边框
		int bgResId = typeArray.getResourceId(1,
				R.drawable.more_list_item_css);

		// Index 1 picks the background, falling back to more_list_item_css when the attribute is
		// absent.
		rowLayout.setBackgroundResource(bgResId);

		String title = typeArray.getString(2);

		if (imageId > 0) {
			titleIconImage.setImageResource(imageId);
		}

		float fontSize = typeArray.getDimension(3, 18);

		if (title != null) {
			bodyView.setText(title);
		}

		// Not focusable in touch mode, so the first tap fires the click instead of only taking
		// focus.
		rowLayout.setFocusableInTouchMode(false);

		rowLayout.setOnClickListener(new MoreItemRowTapListener(this));

		this.addView(rootView);
	}

	public MoreItemRow(Context context, String title, int bgResId) {
		super(context);

		View rootView = LayoutInflater.from(context).inflate(
				R.layout.more_list_item_item_view, null);

		bodyView = (TextView) rootView.findViewById(R.id.items_body_id);
		
		ImageView titleIconImage = (ImageView) rootView.findViewById(R.id.items_title_icon_id);
		titleIconImage.setVisibility(View.GONE);
		
		defaultIcon = (ImageView) rootView
				.findViewById(R.id.items_defalut_icon_id);

		rowLayout = (LinearLayout) rootView.findViewById(R.id.item_rows_id);

		rowLayout.setBackgroundResource(bgResId);

		if (title != null) {
			bodyView.setText(title);
		}

		rowLayout.setFocusableInTouchMode(false);

		rowLayout.setOnClickListener(new MoreItemRowClickListener(this));

		this.addView(rootView);
	}

	/**
	 * Inflates nothing, so rowLayout stays null, which setTag checks for.
	 */
	public MoreItemRow(Context context) {
		super(context);
	}

	@Override
	public void setTag(Object tag) {
		// The tag is copied to the inner layout that receives clicks, so it can be read from
		// either view.
		if (rowLayout != null) {
			rowLayout.setTag(tag);
		}

		super.setTag(tag);
	}

	public void setListener(ViewClickListener listener) {
		this.listener = listener;
	}

}
