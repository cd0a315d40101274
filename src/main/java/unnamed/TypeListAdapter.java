/*
 * Shows a string array as rows of the sms_type_item layout, one label per item. Views are recycled
 * through a TypeHolder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

public class TypeListAdapter extends BaseAdapter {
	
	private Context context;
	public String[] items;
	
	public TypeListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sms_type_item, null);
			holder = new TypeHolder();
			// The tag holds the same holder object that is filled on the next line, so this order
			// is harmless.
			convertView.setTag(holder);
			holder.label = (TextView) convertView.findViewById(R.id.select_sms_Item);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}
		
		// String.valueOf turns a null item into the text "null".
		holder.label.setText(String.valueOf(getItem(position)));
		// Keeps the label from taking focus away from the list row.
		holder.label.setFocusable(false);
		
		return convertView;
	}

	static class TypeHolder {
		TextView label;
	}

}
