/*
 * Binds a list of string-keyed maps to rows inflated from one layout resource, showing only the
 * value under the first key in the view with the first id. Rows whose first-key value is missing
 * or blank are disabled. Row views are recycled through an ItemHolder stored in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MapListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String,Object>> data;
	public String[] fromKeys;
	private int[] viewIds;
	private int resource;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only describes the row being bound at that moment.
	 */
	private ItemHolder holder;
	
	
	public MapListAdapter(Context context, ArrayList<HashMap<String,Object>> data, int resource, String[] fromKeys, int[] viewIds) {
		this.context =  context;
		this.data = data;
		this.resource = resource;
		this.fromKeys = fromKeys;
		this.viewIds = viewIds;
	}
	
	public boolean isEnabled(int position) {
		String number = "";
		try {
			// Any exception here, such as a missing key or a null value, leaves number empty. A
			// value of "  " trims to "" and also disables the row.
			number = data.get(position).get(fromKeys[0]).toString().trim();
		} catch (Exception e) {}
		return !number.equals("");
	}
		
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ItemHolder {
		public TextView textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the recycled view is reused as is.
			convertView = inflater.inflate(resource, null, false);
			
			holder = new ItemHolder();
			holder.textView = (TextView) convertView.findViewById(viewIds[0]);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		// Clears any background resource on the reused view.
		convertView.setBackgroundResource(0);
		
		try {
			// If the lookup fails, the text view keeps whatever it last showed.
			String name = data.get(position).get(fromKeys[0]).toString();
			holder.textView.setText(name);
			holder.textView.setFocusable(false);
		} catch(Exception e) {}
		
		return convertView;
	}
	
}
