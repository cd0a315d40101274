/*
 * Shows one row per contact map given to setContacts, each inflated from control_select_contect
 * and labeled with the contact's name. The same rows are kept in itemViews in display order, so
 * removeLastView and callers of getItemViews stay in step with the children. Tapping a row passes
 * the row, its select_layout area and the number to RemoveViewListener.
 */
package com.valnerio.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RemoveViewListener;
import unnamed.ResultCallback;

public class ContactSelect extends LinearLayout {
	private Context context;
	/**
	 * Null until setContacts first runs, then replaced by a new list on each call.
	 */
	private ArrayList<View> itemViews = null;
	View view = null;

	public ContactSelect(Context context) {
		super(context);
		this.context = context;
	}

	public ContactSelect(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
	}

	/**
	 * Returns the field itself, so edits to that list do not touch the layout's children.
	 */
	public static ArrayList getItemViews(ContactSelect selfs) {
		return selfs.itemViews;
	}

	public ResultCallback listener = null;

	/**
	 * 设置联系人列表
	 */
	public void setContacts(ArrayList<HashMap<String, Object>> phones) {
		this.removeAllViews();

		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		itemViews = new ArrayList<View>();// 每行item对象view

		if (phones != null && phones.size() > 0) {
			for (int i = 0; i < phones.size(); i++) {

				view = factory.inflate(R.layout.control_select_contect, null);

				TextView text = (TextView) view.findViewById(R.id.phone_text);
				// Each map needs non-null Name and Number values, since toString is called on
				// both.
				String name = phones.get(i).get("Name").toString();
				String number = phones.get(i).get("Number").toString();
				text.setText(name);
				itemViews.add(view);

				// 单击条目触发事件
				bindItemClick(view.findViewById(R.id.select_layout), view,
						number);
				// 将条目添加到线性布局里
				addView(view, llp);
			}
		}

	}

	// 单击条目触发事件
	private void bindItemClick(View t, View view, String number) {
		t.setOnClickListener( new RemoveViewListener(this, view, t, number));
	}

	public void removeLastView() {
		if (itemViews != null) {
			int index = itemViews.size();
			if (index >= 1) {
				// With three rows, index is 3 and the row at position 2 leaves both the layout and
				// the list; with no rows nothing happens.
				View removeLastView = itemViews.get(index - 1);

				this.removeView(removeLastView);
				this.itemViews.remove(removeLastView);
			}
		}
	}
}
