/*
 * Filterable adapter for contact rows built from string-keyed maps. fromKeys and viewIds are
 * parallel by index: the value under fromKeys[i] goes into the view viewIds[i]. Indices 0-7 and 9
 * are used and 8 is skipped, so both arrays need at least 10 entries. ContactFilter snapshots the
 * data the first time it runs, matches a prefix against name and memo, swaps the filtered list
 * into data and records filterPrefix, which getView then uses to highlight the matched text.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhoneContactAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private ArrayList<HashMap<String,Object>> data;
	public String[] fromKeys;
	private int[] viewIds;
	private int resource;
	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView call, and only valid for the row being bound.
	 */
	private ContactHolder holder;
	private ContactFilter filter;
	/**
	 * Written by the filter and read by getView. A null or empty value means nothing is
	 * highlighted.
	 */
	public String filterPrefix;
	
	public PhoneContactAdapter(Context context, ArrayList<HashMap<String,Object>> data, int resource, String[] fromKeys, int[] viewIds) {
		this.context =  context;
		this.data = data;
		this.resource = resource;
		this.fromKeys = fromKeys;
		this.viewIds = viewIds;
	}

	public boolean isEnabled(int position) {
		String number = "";
		try {
			// A row is disabled when its phone value (fromKeys[1]) is missing, null or blank.
			// Exceptions are logged and leave the row disabled.
			if (data!= null && data.get(position) != null) 
				number = data.get(position).get(fromKeys[1]).toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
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
	
	public class ContactHolder {
		public TextView nameView;
		public TextView phoneView;
		public TextView countView;
		public TextView typeView;
		public TextView extraView;
		public TextView memoView;
		public TextView timeView;
		public TextView badgeView;
		public TextView statusView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resource, null, false);
			
			holder = new ContactHolder();
			holder.nameView = (TextView) convertView.findViewById(viewIds[0]);
			holder.phoneView = (TextView) convertView.findViewById(viewIds[1]);
			holder.memoView = (TextView) convertView.findViewById(viewIds[2]);
			holder.typeView = (TextView) convertView.findViewById(viewIds[3]);
			holder.badgeView = (TextView) convertView.findViewById(viewIds[4]);
			holder.countView = (TextView) convertView.findViewById(viewIds[5]);
			holder.timeView = (TextView) convertView.findViewById(viewIds[6]);
			holder.extraView = (TextView) convertView.findViewById(viewIds[7]);
			// viewIds[9] is used here and index 8 is skipped.
			holder.statusView = (TextView) convertView.findViewById(viewIds[9]);
			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}
		
		// Clears any background left on a recycled view.
		convertView.setBackgroundResource(0);

		// A missing key or null value ends binding at that point, so later fields keep what the
		// recycled view last showed.
		try {
			String callCount = data.get(position).get(fromKeys[5]).toString();
			// A call count of "0" is shown as blank.
			if ("0".equals(callCount)) {
				holder.countView.setText("");
			} else {
				holder.countView.setText(callCount);
			}
			
			String newSMSCount = data.get(position).get(fromKeys[4]).toString();
			int cc = 0;
			// A value that cannot be parsed counts as 0, which hides the badge.
			try {
				cc = Integer.parseInt(newSMSCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cc > 0) {
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.badgeView.setBackgroundResource(R.drawable.smsstate);
				// A count of 12 shows "9+" and a count of 5 shows "5".
				if (cc > 9) {
					holder.badgeView.setText("9+");
				} else {
					holder.badgeView.setText(newSMSCount);
				}
			} else {
				holder.badgeView.setVisibility(View.GONE);
			}
			
			String name = data.get(position).get(fromKeys[0]).toString();
			String memo = data.get(position).get(fromKeys[2]).toString();
			if (this.filterPrefix != null && !this.filterPrefix.equals("")) {
				int index = -1;
				if (name != null) {
					// The match ignores case. A second search on upper-cased strings runs when the
					// lower-cased one misses.
					index = name.toLowerCase().indexOf(filterPrefix.toLowerCase());
					if (index == -1) {
						index = name.toUpperCase().indexOf(filterPrefix.toUpperCase());
					}
				}
				if (index > -1) {
					SpannableStringBuilder style = new SpannableStringBuilder(name);
					// The span covers only the matched characters. For name "Zhang Wei" and prefix
					// "wei", index is 6 and the span is 6 to 9.
					style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pipeiPhone)), index, index + filterPrefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.nameView.setText(style);
					holder.memoView.setText(memo);
				} else {
					// The memo is searched and highlighted only when the name has no match.
					int memoIndex = -1;
					if (memo != null) {
						memoIndex = memo.toLowerCase().indexOf(filterPrefix.toLowerCase());
						if (memoIndex == -1) {
							memoIndex = memo.toUpperCase().indexOf(filterPrefix.toUpperCase());
						}
					}
					if (memoIndex > -1) {
						SpannableStringBuilder style = new SpannableStringBuilder(memo);
						style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pipeiPhone)), memoIndex, memoIndex + filterPrefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.memoView.setText(style);
					} else {
						holder.memoView.setText(memo);
					}
					holder.nameView.setText(name);
				}
			} else {
				//联系人姓名
				holder.nameView.setText(name);
				//联系人备注
				holder.memoView.setText(memo);
			}
			
			//联系人电话
			holder.phoneView.setText(data.get(position).get(fromKeys[1]).toString());
			//号码类型
			holder.typeView.setText(data.get(position).get(fromKeys[3]).toString());
			
			// Shows the value under fromKeys[6].
			holder.timeView.setText(data.get(position).get(fromKeys[6]).toString());

			// Shows the value under fromKeys[7].
			holder.extraView.setText(data.get(position).get(fromKeys[7]).toString());
			
			// Status "0" shows the error drawable with empty text. Any other value hides the view.
			String status = data.get(position).get(fromKeys[9]).toString();
			if ("0".equals(status)) {
				//发送状态
				holder.statusView.setText("");
				holder.statusView.setBackgroundResource(R.drawable.message_error);
				holder.statusView.setVisibility(View.VISIBLE);
			}
			else {
				holder.statusView.setVisibility(View.GONE);
			}
			
			holder.nameView.setFocusable(false);
			holder.phoneView.setFocusable(false);
			holder.memoView.setFocusable(false);
			holder.typeView.setFocusable(false);
			holder.badgeView.setFocusable(false);
			holder.countView.setFocusable(false);
			holder.timeView.setFocusable(false);
			holder.extraView.setFocusable(false);
			holder.statusView.setFocusable(false);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused, so the same ContactFilter keeps its original-data snapshot
		// across filterings.
		if (filter == null) {
			filter = new PhoneContactAdapter.ContactFilter();
		}

		return filter;
	}
	
	
	class ContactFilter extends Filter {
		/**
		 * This is a copy of data taken on the first filtering. Later filterings search this copy,
		 * not the already filtered list, so a shorter prefix widens the result again.
		 */
		private ArrayList<Map<String, Object>> originalData;
		
		protected FilterResults performFiltering(CharSequence prefix) {
            DebugLog.logInfo("Newsmsmain_HBContact_Phone_Adapter performFiltering prefix=" + prefix);
			FilterResults results = new FilterResults();

			// The copy is made only once. Changes to data after this point are not seen by the
			// filter.
			if (originalData == null){
				originalData = new ArrayList<Map<String, Object>>(data);
			}
			// A null or empty prefix restores the full snapshot and clears the highlight.
			if (prefix == null || prefix.length() == 0) {
				filterPrefix = "";
				ArrayList<Map<String, Object>> list = originalData;
				results.values = list;
				results.count = list.size();
			} else {
				filterPrefix = prefix.toString();
				ArrayList<Map<String, Object>> list = originalData;

				int count = list.size();
				ArrayList<Map<String, Object>> newlist = new ArrayList<Map<String, Object>>(
						count);
				Map<String, Object> item;
				for (int i = 0; i < count; i++) {
					item = (Map<String, Object>) list.get(i);
					if (item != null) {
						String name = item.get(fromKeys[0]).toString();
						String memo = item.get(fromKeys[2]).toString();
						int index = -1;
						int mIndex = -1;
						if (name != null) {
							index = name.toLowerCase().indexOf(filterPrefix.toLowerCase());
							if (index == -1) {
								index = name.toUpperCase().indexOf(filterPrefix.toUpperCase());
							}
						}
						if (memo != null) {
							// Unlike the name match, the memo match is case-sensitive. Prefix "ab"
							// matches memo "xab" but not "XAB".
							mIndex = memo.indexOf(filterPrefix);
						}

						// An item is kept when either its name or its memo matches, and the
						// snapshot's order is preserved.
						if (index > -1) {
							newlist.add(item);
						} else if (mIndex > -1) {
							newlist.add(item);
						}
					}					
				}
				results.values = newlist;
				results.count = newlist.size();
			}

			return results;
		}
		
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
            DebugLog.logInfo("Newsmsmain_HBContact_Phone_Adapter publishResults results.values=" + results.values);
            DebugLog.logInfo("Newsmsmain_HBContact_Phone_Adapter publishResults results.count=" + results.count);

			// The filtered list becomes the adapter's data.
			if ((ArrayList<Map<String, Object>>) results.values != null) {
				data = (ArrayList<HashMap<String, Object>>) results.values;
			}
			
			// An empty result invalidates the data set, and any other result reports a change.
			if (results.count > 0) {
                DebugLog.logInfo("Newsmsmain_HBContact_Phone_Adapter publishResults " + "notifyDataSetChanged");
				notifyDataSetChanged();
			} else {
                DebugLog.logInfo("Newsmsmain_HBContact_Phone_Adapter publishResults " + "notifyDataSetInvalidated");
				notifyDataSetInvalidated();
			}
		}
	}


}
