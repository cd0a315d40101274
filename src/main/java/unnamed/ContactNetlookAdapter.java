/*
 * Shows network contacts in a searchable list, where each row is a HashMap read through keys.
 * keys[0] is the name, keys[1] the phone and keys[2] to keys[5] further texts; rows with an empty
 * name act as section headers showing keys[4]. getView fills six TextViews, found through the
 * caller's viewIds in the caller's layout, and colours the part of the name or phone that matches
 * filterText. NetlookFilter searches a snapshot of the list taken on its first run and hands the
 * matches to publishResults, which swaps them into items.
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

/**
 * <p>
 * Description: 联系人网络
 * 
 */
public class ContactNetlookAdapter extends BaseAdapter implements Filterable
{
	
	private NetlookViewHolder holder;
	
	private Context context;
	/**
	 * getView reads indexes 0 to 5 for contact rows, so keys needs six entries.
	 */
	public String[] keys;
	
	/**
	 * Set by the filter; when empty or null, every row is shown as plain text.
	 */
	public String filterText;
	
	private LayoutInflater inflater;
	
	private ArrayList<HashMap<String, Object>> items;
	
	/**
	 * Layout inflated for every row; viewIds holds the six ids inside it that are used for text1
	 * to text6, read at indexes 0 to 5.
	 */
	private int resource;
	
	private int[] viewIds;
	private NetlookFilter filter;
	
	public ContactNetlookAdapter(Context context,
			ArrayList<HashMap<String, Object>> items, int resource,
			String[] keys, int[] viewIds)
	{
		this.context = context;		
		this.items = items;		
		this.resource = resource;
		this.keys = keys;
		this.viewIds = viewIds;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// Header rows, whose name equals the empty string, are disabled; all other rows are
		// enabled.
		Object contactName = items.get(position).get(keys[0]);		
		if(contactName.equals("")){
			return false;
		}
		return true;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resource, null, false);
			holder = new NetlookViewHolder();
			holder.text1 = (TextView) convertView.findViewById(viewIds[0]);
			holder.text2 = (TextView) convertView.findViewById(viewIds[1]);
			holder.text3 = (TextView) convertView.findViewById(viewIds[2]);
			holder.text4 = (TextView) convertView.findViewById(viewIds[3]);
			holder.text5 = (TextView) convertView.findViewById(viewIds[4]);
			holder.text6 = (TextView) convertView.findViewById(viewIds[5]);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (NetlookViewHolder) convertView.getTag();
			
		}
		
		// Clears any background that a recycled view carried.
		convertView.setBackgroundResource(0);
		final String name = items.get(position).get(keys[0]).toString();		
		
		// A non-empty name makes this a contact row: the header text is hidden and the detail
		// layout is shown.
		if (name != null && !name.equals(""))
		{
			convertView.findViewById(R.id.letter_tv_invite).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.letter_layout_invite).setVisibility(
					View.VISIBLE);
			
			final String phone = items.get(position).get(keys[1]).toString();
			if (filterText != null && !filterText.equals(""))
			{
				if (phone != null)
				{
					// The name is compared ignoring case (first in lower case, then in upper
					// case), while the phone is compared only as typed. For example, name "Lee"
					// with filter "E" gives index 1, so one character from position 1 is coloured.
					int index = name.toLowerCase()
							.indexOf(filterText.toLowerCase());
					int index2 = phone.indexOf(filterText);
					if (index == -1)
					{
						index = name.toUpperCase().indexOf(
								filterText.toUpperCase());
					}
					
					// A name match takes priority over a phone match.
					if (index > -1)
					{
						SpannableStringBuilder style = new SpannableStringBuilder(
								name);						
						style.setSpan(
						// 设置指定位置文字的颜色
								new ForegroundColorSpan(context.getResources().getColor(R.color.pipeiPhone)),
								index, index + filterText.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										
						
						holder.text1.setText(style);
						holder.text2.setText(phone);
						holder.text3.setText(items.get(position).get(keys[2]).toString());
						holder.text4.setText(items.get(position).get(keys[3]).toString());
						holder.text5.setText(items.get(position).get(keys[4]).toString());
						holder.text6.setText(items.get(position).get(keys[5]).toString());
					}
					else if (index2 > -1)
					{
						SpannableStringBuilder style = new SpannableStringBuilder(
								phone);						
						style.setSpan(
						// 设置指定位置文字的颜色
								new ForegroundColorSpan(context.getResources().getColor(R.color.pipeiPhone)),
								index2, index2 + filterText.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
										
						
						holder.text2.setText(style);
						holder.text2.setVisibility(View.VISIBLE);
						holder.text1.setText(name);
						holder.text3.setText(items.get(position).get(keys[2]).toString());
						holder.text4.setText(items.get(position).get(keys[3]).toString());
						holder.text5.setText(items.get(position).get(keys[4]).toString());
						holder.text6.setText(items.get(position).get(keys[5]).toString());
					}
					else{
						// Reached when neither the name nor the phone contains the text as
						// compared here, such as rows the filter kept through keys[2]; these are
						// shown without colouring.
						try
						{
						holder.text1.setText(name);
						holder.text2.setText(phone);
						holder.text3.setText(items.get(position).get(keys[2])
								.toString());
						holder.text4.setText(items.get(position).get(keys[3])
								.toString());
							
							final String mild = items.get(position)
									.get(keys[4]).toString();
							
							holder.text5.setText(mild);	
							holder.text6.setText(items.get(position).get(keys[5])
									.toString());
						
						}
						catch (Exception e)
						{						
						}
					}
				}
			}
			else
			{
				
				// No search: all six fields are set as plain text.
				holder.text1.setText(name);
				holder.text2.setText(phone);
				holder.text3.setText(items.get(position).get(keys[2])
						.toString());
				holder.text4.setText(items.get(position).get(keys[3])
						.toString());
				
				final String mild = items.get(position)
						.get(keys[4]).toString();
				
				holder.text5.setText(mild);	
				holder.text6.setText(items.get(position).get(keys[5])
						.toString());
				
			}
			
			// The text views don't take focus, so focus stays with the list row.
			holder.text1.setFocusable(false);
			holder.text2.setFocusable(false);
			holder.text3.setFocusable(false);
			holder.text4.setFocusable(false);
			holder.text5.setFocusable(false);
			holder.text6.setFocusable(false);
		}
		else
		{
			// Empty name: a header row showing only keys[4], which must be a String for the cast.
			convertView.findViewById(R.id.letter_tv_invite).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.letter_layout_invite).setVisibility(
					View.GONE);
			TextView sortkeyTextview_invite = (TextView) convertView
					.findViewById(R.id.letter_tv_invite);		
			sortkeyTextview_invite.setText((String)items.get(position)
					.get(keys[4]));
			
			
		}
		
		return convertView;
	}
	
	@Override
	public Filter getFilter()
	{
		if (filter == null)
		{
			filter = new NetlookFilter();
		}
		return filter;
	}
	
	class NetlookFilter extends Filter
	{
		private NetlookFilter()
		{
		}
		
		/**
		 * Snapshot of items taken on the first search and kept afterwards, so later searches run
		 * over the full list rather than over an earlier narrowed result.
		 */
		private ArrayList<Map<String, ?>> allItems;
		
		@Override
		protected FilterResults performFiltering(CharSequence prefix)
		{
			DebugLog.logInfo("ContactTongbuNetlook_Adapter performFiltering prefix="+prefix);
			FilterResults results = new FilterResults();
			
			if (allItems == null)
			{
				allItems = new ArrayList<Map<String, ?>>(items);
			}
			
			// An empty search restores the snapshot and clears filterText.
			if (prefix == null || prefix.length() == 0)
			{
				results.values = allItems;
				results.count = allItems.size();
				filterText = "";
				return results;
			}
			else
			{
				ArrayList<Map<String, ?>> values = allItems;
				filterText = prefix.toString();
				final int count = values.size();
				ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(
						count);
				
				for (int i = 0; i < count; i++)
				{
					Map<String, ?> value = (Map<String, ?>) values.get(i);
					
					if (value != null)
					{						
						// Matching order: phone ignoring case, then name as typed, then keys[2] as
						// typed. The first hit keeps the row, so each row is added at most once
						// and source order is kept.
						final String phone = value.get(keys[1]).toString();
						int index = phone.toLowerCase().indexOf(
								filterText.toLowerCase());
						
						if (index > -1)
						{
							newValues.add(value);
						}
						else
						{
							final String name = value.get(keys[0]).toString();
							if (name.indexOf(filterText) > -1)
							{
								
								newValues.add(value);
								
							}
							else
							{
								final String py = value.get(keys[2]).toString();
								if (py.indexOf(filterText) > -1)
								{									
									newValues.add(value);
								}
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();				
			}
			return results;
		}
		
		@Override
		protected void publishResults(CharSequence prefix, FilterResults fresults)
		{
			// Null results leave the list as it is; otherwise items becomes the result list, which
			// getCount and getView then read.
			if ((ArrayList<HashMap<String, Object>>) fresults.values == null)
			{
				return;
			}
			DebugLog.logInfo("ContactTongbuNetlook_Adapter publishResults results.values="+fresults.values);
			DebugLog.logInfo("ContactTongbuNetlook_Adapter publishResults results.count="+fresults.count);
			items = (ArrayList<HashMap<String, Object>>) fresults.values;
			// An empty result invalidates the data set instead of signalling a change.
			if (fresults.count > 0)
			{
				DebugLog.logInfo("ContactTongbuNetlook_Adapter publishResults notifyDataSetChanged");
				notifyDataSetChanged();
			}
			else
			{
				DebugLog.logInfo("ContactTongbuNetlook_Adapter publishResults notifyDataSetInvalidated");
				notifyDataSetInvalidated();
			}		
		}
		
	}
	
	/**
	 * holder Class of this adapter
	 * 
	 * 
	 */
	public final class NetlookViewHolder
	{
		/**
		 * Textview
		 */
		public TextView text1, text2, text3, text4, text5, text6;
		
	}
}
