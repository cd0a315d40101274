/*
 * Handles taps on the call-type popup items. The tapped view's integer tag picks a filter code and
 * a label on the shared DialFragment. The fragment then re-filters its call records and the popup
 * closes.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.pad.R;

class CallTypeMenuClickListener implements View.OnClickListener {
	
	final DialFragment fragment;
	
	CallTypeMenuClickListener(final DialFragment dialfragment) {
		fragment = dialfragment;
	}
	
	@Override
	public void onClick(View view) {
		// The tag must be an Integer; a missing tag fails on unboxing and any other type fails the
		// cast.
		int index = (Integer) view.getTag();
		DebugLog.logInfo("clickPopWindowItemListener i=" + index);
		// When the label view is null nothing runs, and the popup stays open.
		if (null != fragment.contactMoreText) {
			// Tags 0 to 3 map to the filter codes "0", "3", "1" and "2". Any other tag keeps the
			// old filter but still re-filters and dismisses.
			switch (index) {
			case 0:
				fragment.callTypeFilter = "0";
				fragment.contactMoreText.setText(fragment.getString(R.string.newdial_callLog));
				break;
			case 1:
				fragment.callTypeFilter = "3";
				fragment.contactMoreText.setText(fragment.callTypeNames[index]);
				break;
			case 2:
				fragment.callTypeFilter = "1";
				fragment.contactMoreText.setText(fragment.callTypeNames[index]);
				break;
			case 3:
				fragment.callTypeFilter = "2";
				fragment.contactMoreText.setText(fragment.callTypeNames[index]);
				break;
			}
			DebugLog.logInfo("clickPopWindowItemListener getCallBeansByCallType");
			//将所有元素都统统过滤一遍，然后在呼叫记录列表中显示
			fragment.filterCallBeans();
			if (fragment.popupWindow != null) {
				fragment.popupWindow.dismiss();
			}
		}
	}

}
