/*
 * Binds call-log records to list rows. Each record is a map read through keys, whose entries 0, 1,
 * 3 and 4 name the status, phone number, time and call type, and viewIds lists the icon, status,
 * time and phone views in that order. getView inflates resource only for new rows, caches the four
 * views in a CallRecordHolder stored as the row's tag, then picks the icon and label from call
 * type and status.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CallRecordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private CallRecordHolder holder;
	private int[] viewIds;
	private int resource;
	public String[] keys;
	private ArrayList<HashMap<String, Object>> records;
	
	public CallRecordAdapter(Context context,
			ArrayList<HashMap<String, Object>> records,
			int resource, String[] keys, int[] viewIds) {
		this.context = context;
		this.records = records;
		this.resource = resource;
		this.keys = keys;
		this.viewIds = viewIds;

	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Only a new row is inflated and searched for views; a recycled row reuses the holder from
		// its tag.
		if (contentView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(resource, null, false);
			holder = new CallRecordHolder();
			holder.icon = (ImageView) contentView.findViewById(viewIds[0]);
			holder.statusText = (TextView) contentView.findViewById(viewIds[1]);
			holder.timeText = (TextView) contentView.findViewById(viewIds[2]);
			holder.phoneText = (TextView) contentView.findViewById(viewIds[3]);

		
			contentView.setTag(holder);
		} else {

			holder = (CallRecordHolder) contentView.getTag();
		}

		// Because toString is called on each value, every record must contain the entries for keys
		// 0, 1, 3 and 4.
		String status = records.get(position).get(keys[0]).toString();
		String callType=records.get(position).get(keys[4]).toString();

		// 判断呼叫类型
		if ("2".equals(callType)) {
			// 判断呼叫状态，呼入、呼出、未接听等
			if ("1".equals(status)) {
				// For call type "2", status "1", "2" and "3" map to incoming, outgoing and missed,
				// and anything else gets the all-calls icon and an unknown label.
				holder.icon.setBackgroundResource(R.drawable.imgcallin);
				holder.statusText.setText("呼入");

			} else if ("2".equals(status)) {
				holder.icon.setBackgroundResource(R.drawable.imgcallout);
				holder.statusText.setText("呼出");

			} else if ("3".equals(status)) {
				holder.icon.setBackgroundResource(R.drawable.imgcallmiss);
				holder.statusText.setText("未接通");

			} else {
				holder.icon.setBackgroundResource(R.drawable.imgcallall);
				holder.statusText.setText("未知");

			}
		}else {
			// Call type "1" always shows the outgoing icon with the direct-dial label. Any type
			// other than "1" or "2" sets neither icon nor text, so the row keeps what the reused
			// view showed.
			if ("1".equals(callType)) {// 直拨
				holder.icon.setBackgroundResource(R.drawable.imgcallout);
				holder.statusText.setText("(飞语直拨)");
			}
		}



		holder.timeText.setText(records.get(position).get(keys[3]).toString());
		// Clearing focusability on child views leaves the list row itself to receive clicks.
		holder.icon.setFocusable(false);
		holder.statusText.setFocusable(false);
		
		holder.phoneText.setText(records.get(position).get(keys[1]).toString());
		holder.phoneText.setFocusable(false);
		
		return contentView;
	}

	/**
	 * Per-row cache of looked-up views, kept in the row view's tag.
	 */
	public class CallRecordHolder {
		public ImageView icon;
		public TextView statusText;
		public TextView timeText;
		public TextView phoneText;   

	}

   

}
