/*
 * Rebuilds a column of Log_ListChild rows from a list of numbers, marking the first and last rows
 * so each child can choose rounded ends, and giving every row the shared listener.
 */
package com.valnerio.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.ResultCallback;

public class Log_List extends LinearLayout {
	public Context context;
	public ResultCallback listener = null;
	
	public Log_List(Context context) {
		super(context);
		this.context = context;
	}

	public Log_List(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
	}
	
	public void setLogs(ArrayList<String> phones) {
		this.removeAllViews();
		
		if (phones != null) {
			// Counting from 1 makes i == 1 the first row and i == size the last, and a single
			// number is both. The listener is copied here, so set it before calling setLogs.
			for (int i = 1; i <= phones.size(); i++) {
				String number = phones.get(i - 1);
				Log_ListChild ch = new Log_ListChild(context);
				ch.listener = this.listener;
				ch.first = i == 1;
				ch.last = i == phones.size();
				ch.setNumber(number);
				
				LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				addView(ch, llp);
			}
		}
	}
}
