/*
 * Shows local contacts in a lettered, searchable list, where each row is a HashMap read through
 * the keys array. keys[0] is the section letter, keys[1] the name and keys[2] the phone; keys[3]
 * is the text given to digit-sequence matching, and keys[5] is where match positions are stored.
 * The constructor and updateData set the full list, rebuild the letter index and copy the rows
 * into visibleItems. ContactListFilter narrows and ranks that full list on the filter's worker
 * thread, and publishResults swaps the result in the same way. getView draws a letter header on
 * the first row of each letter and colours the part of the name or phone that matched filterText.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Description: 本地联系人adapter
 * 
 */
public class ContactListAdapter2 extends BaseAdapter implements Filterable
{
	
	private ContactViewHolder holder = null;

	private Context context;
	/**
	 * Map keys for each field; filtering with match codes reads and writes keys[5], so the array
	 * needs at least six entries.
	 */
	public String[] keys;
	
	/**
	 * Current search text, set by the filter; when empty or null, getView hides the phone line.
	 */
	public String filterText;
	
	private LayoutInflater inflater;
	
	private List<HashMap<String, Object>> items;
	/**
	 * Static, so every instance shares it: whichever adapter last ran its constructor or
	 * updateData supplies the full list that filtering starts from.
	 */
	public static List<HashMap<String, Object>> allItems;
	/**
	 * Copy of items that getView reads rows from; it is refilled each time items is replaced, so
	 * both hold the same rows.
	 */
	public List<HashMap<String, Object>> visibleItems = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Maps each keys[0] value to the index of its first row; for example, letters A, A, B give
	 * {A=0, B=2}.
	 */
	private HashMap<String, Integer> sectionPositions; // 字母在listview中的位置
	
	public ContactListAdapter2(Context context,
			List<HashMap<String, Object>> items, String[] keys)
	{
		this.context = context;
		this.keys = keys;		
		// A null list becomes an empty one, so getCount can call size() on it.
		if (items == null){
			this.items = new ArrayList<HashMap<String, Object>>();			
		}else{
			this.items = items;
		}	
		
		// Receives the raw argument, which may be null; buildSectionIndex then leaves the index
		// empty.
		buildSectionIndex(items);
		
		allItems = this.items;
		visibleItems.clear();
		if (items != null)
		{
			visibleItems.addAll(items);
		}	

	}
	
	/**
	 * Replaces the full list, undoes any narrowing and redraws; filterText is left as it was.
	 */
	public void updateData(List<HashMap<String, Object>> data)
	{
		if (data == null)
		{
			items = new ArrayList<HashMap<String, Object>>();
		}
		else
		{
			items = data;
		}
		allItems = items;
		buildSectionIndex(items);
		visibleItems.clear();
		if (items != null)
		{
			visibleItems.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// A row is clickable only when its trimmed phone value is non-empty; a missing value
		// throws inside the try, leaves phone empty and so disables the row.
		String phone = "";
		try
		{
			phone = items.get(position).get(keys[2]).toString().trim();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if ("".equals(phone))
		{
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
			convertView = inflater.inflate(R.layout.fragmen_contact_list_item, null, false);
			holder = new ContactViewHolder();
			holder.letterText = (TextView) convertView
					.findViewById(R.id.letter_tv_phone);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.contact_name_txt);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.contact_phone_txt);
			
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.contact_content_layout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ContactViewHolder) convertView.getTag();
		}


		// Rows are drawn from visibleItems, which holds the same rows as items.
		final HashMap<String, Object> map = visibleItems.get(position);
		try
		{

			// 第一个字母
			final String letterStr = map.get(this.keys[0]).toString();
			// The first row compares against a single space, so it shows its letter unless that
			// letter is a space; later rows show it only when it differs from the row above. For
			// example, A, A, B shows headers on rows 0 and 2.
			String lastStr = " ";
			if(position - 1 >= 0){
				lastStr = visibleItems.get(position - 1).get(keys[0]).toString();
			}
			
			if (!lastStr.equals(letterStr))
			{
				holder.letterText.setText(letterStr);
				holder.letterText.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.letterText.setVisibility(View.GONE);
			}
			
			// 联系人名
			final String contactName = map.get(keys[1]).toString();
			final String phone = map.get(keys[2]).toString();
			holder.nameText.setText(contactName);
			// With no name, the phone number is shown in the name slot.
			if(TextUtils.isEmpty(contactName)){
				holder.nameText.setText(phone);
			}
			

			// No search: the phone line is hidden and the name is shown plainly.
			if (TextUtils.isEmpty(filterText))
			{
				holder.phoneText.setVisibility(View.GONE);
			}
			else
			{
				if (phone != null && !phone.equals(""))
				{
					// The name is compared ignoring case, first in lower case and then in upper
					// case, while the phone is compared only as typed. For example, name "Anna"
					// with filter "NN" gives index 1, so characters 1 and 2 are coloured.
					int index = contactName.toLowerCase().indexOf(filterText.toLowerCase());
					int index2 = phone.indexOf(filterText);
					if (index == -1)
					{
						index = contactName.toUpperCase().indexOf(filterText.toUpperCase());
					}
					
					// A name match takes priority over a phone match.
					if (index > -1)
					{
						SpannableStringBuilder style = new SpannableStringBuilder(contactName);
						
						style.setSpan(
								// 设置指定位置文字的颜色
								new ForegroundColorSpan(context.getResources()
										.getColor(R.color.pipeiPhone)), index,
								index + filterText.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						
						holder.nameText.setText(style);
						holder.phoneText.setText(phone);
					}
					else if (index2 > -1)
					{
						SpannableStringBuilder style = new SpannableStringBuilder(phone);
						
						style.setSpan(
								// 设置指定位置文字的颜色
								new ForegroundColorSpan(context.getResources()
										.getColor(R.color.pipeiPhone)), index2,
								index2 + filterText.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						
						holder.phoneText.setText(style);
						holder.phoneText.setVisibility(View.VISIBLE);
						holder.nameText.setText(contactName);
					}
					else
					{
						// Rows kept by digit-sequence matching: each start index that the filter
						// stored under keys[5] colours one character of the name.
						try
						{
							// highlightRanges is non-null only after a non-empty search whose code
							// conversion succeeded, so it tells whether keys[5] holds positions
							// from the current search.
							if (filter != null && filter.highlightRanges != null){
								ArrayList<Integer> startIndexs = (ArrayList<Integer>) map.get(keys[5]);
								SpannableStringBuilder style = new SpannableStringBuilder(contactName);
								if(startIndexs != null){
									for (Integer integer : startIndexs)
									{									    										    
										style.setSpan(
										// 设置指定位置文字的颜色
												new ForegroundColorSpan(context.getResources()
														.getColor(R.color.pipeiPhone)), integer,
												integer + 1,
												Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
									}
								}								
								holder.nameText.setText(style);
								holder.phoneText.setText(phone);
								holder.phoneText.setVisibility(View.VISIBLE);
							}else{
								// Without match codes, only the plain name is shown.
								holder.phoneText.setText(phone);
								holder.phoneText.setVisibility(View.GONE);
								holder.nameText.setText(contactName);								
							}							
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();		
		}
		
		return convertView;
	}
	
	/**
	 * 字母在listview中的位置
	 * @param key
	 * @return
	 */
	public int getPositionByKey(String key){
		// Returns the first row of that letter in the current list, or -1 when there is no index
		// or no row with that letter.
		int position = -1;
		if(sectionPositions != null && sectionPositions.containsKey(key)){
			position = sectionPositions.get(key);
		}
		return position;
	}
	
	public static class ContactViewHolder
	{
		public TextView letterText;
		public TextView nameText;
		public TextView phoneText;
		public LinearLayout contentLayout;
	}
	
	/**
	 * Records, for each keys[0] value, the first position at which it appears in list; later rows
	 * with the same letter are ignored. The previous map is cleared and then replaced.
	 */
	private void buildSectionIndex(List<HashMap<String, Object>> list){
		if(sectionPositions != null){
			sectionPositions.clear();
		}
		sectionPositions = new HashMap<String, Integer>();
		if(list != null){
			for (int i = 0; i < list.size(); i++)
			{
				HashMap<String, Object> map = list.get(i);
				String letter = map.get(keys[0]).toString();
				if(!sectionPositions.containsKey(letter)){
					sectionPositions.put(letter, i);
				}
			}
		}
		Set<String> keys = sectionPositions.keySet();
		List<String> keylist = new ArrayList<String>(keys);
		Collections.sort(keylist);
	}
	

	// *********过滤begin**************//
	
	private ContactListFilter filter;
	
	/**
	 * The filter is created once and reused, so getView can read its highlightRanges.
	 */
	@Override
	public Filter getFilter()
	{
		if(filter == null){
			filter = new ContactListFilter();
		}
		return filter;
	}
	
	/**
	 * Narrows the static allItems to contacts whose name or phone contains the search text, or
	 * whose keys[3] text matches by digit sequence, and stores the match positions on each row
	 * under keys[5].
	 */
	class ContactListFilter extends Filter{
		public ArrayList<ArrayList<Integer>> highlightRanges;
		
		private ContactListFilter(){
			highlightRanges = null;
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence prefix)
		{
			// Each search starts with no match codes, so if the conversion below throws,
			// highlightRanges stays null and digit-sequence matching is skipped.
			if (highlightRanges != null)
			{
				highlightRanges.clear();
			}
			highlightRanges = null;
			FilterResults results = new FilterResults();
			// An empty search restores the full list and clears filterText.
			if (prefix == null || prefix.length() == 0)
			{
				filterText = "";
				List<HashMap<String, Object>> values = allItems;
				results.values = values;
				results.count = values.size();
				return results;
			}
			else
			{
				filterText = prefix.toString();
				try
				{
					// The search text is upper-cased and converted into the codes that
					// DialFragment.matchDigitSequence takes.
					highlightRanges = ContactFragment.toAsciiCodes(filterText.toUpperCase());

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				List<HashMap<String, Object>> values = allItems;
				final int count = values.size();
				
				List<HashMap<String, Object>> newValues = new ArrayList<HashMap<String, Object>>(count);

				int index;
				int index2;
				// kept across items: a failed cast reuses the previous match positions
				ArrayList<Integer> startIndexs = null;
                // Insertion boundaries for ranked matches: each one counts the ranked rows that
                // must stay ahead of the next group, so rank 0 comes first, then 1, 2, 3, then any
                // other rank.
                int fSortPos = 0;
                int fDigitMatchPos = 0;
                int fPinyinMatchPos = 0;
                int fPinyinEBPos = 0;              
				for (int i = 0; i < count; i++)
				{
					HashMap<String, Object> value = values.get(i);
					if(value == null){
						continue;
					}

                    // Rows with an empty phone are left out of search results.
                    if("".equals(value.get(keys[2]).toString()))
                    {
                        continue;
                    }

					// Name and phone substring matches are appended in source order.
					index = value.get(keys[1]).toString().toLowerCase().indexOf(filterText.toLowerCase());
					if(index == -1)
					{
						index = value.get(keys[1]).toString().toUpperCase().indexOf(filterText.toUpperCase());
					}
					
					index2 = value.get(keys[2]).toString().indexOf(filterText);
					
					if (index > -1)
					{
						newValues.add(value);
					}
					else if (index2 > -1)
					{
						newValues.add(value);
					}
					else
					{
						if (highlightRanges != null)
						{
							Object[] obj = DialFragment.matchDigitSequence(value.get(keys[3]).toString(), highlightRanges);
	                        if(obj != null)
	                        {
	                            try{
	                                startIndexs = (ArrayList)obj[1];
	                            } catch(Exception e){
	                                e.printStackTrace();
	                            }
	                            // The positions are written into the row map itself, which
	                            // allItems shares, so they stay on the row for getView to read.
	                            value.put(keys[5], startIndexs);
	                            // obj[0] is the rank, and each row is inserted at the start of its
	                            // group, so each group ends up in reverse order. For example, rows
	                            // A, B, C with ranks 2, 0, 1 give [A], then [B, A], then [B, C,
	                            // A]. Because the boundaries count only ranked rows, ranked rows
	                            // end up ahead of the name and phone matches appended above.
	                            if (obj[0].equals(0))
	                            {
	                                newValues.add(0, value);
	                                ++fSortPos;
	                                ++fDigitMatchPos;
	                                ++fPinyinEBPos;
	                                ++fPinyinMatchPos;
	                            }
	                            else if (obj[0].equals(1))
	                            {
	                                newValues.add(fSortPos, value);

	                                ++fDigitMatchPos;
	                                ++fPinyinEBPos;
	                                ++fPinyinMatchPos;

	                            }
	                            else if (obj[0].equals(2))
	                            {
	                                newValues.add(fDigitMatchPos, value);
	                                ++fPinyinEBPos;
	                                ++fPinyinMatchPos;

	                            }
	                            else if (obj[0].equals(3))
	                            {
	                            	newValues.add(fPinyinEBPos, value);
	                                ++fPinyinMatchPos;
	                                
	                            }
	                            else
	                            {
	                            	newValues.add(fPinyinMatchPos, value);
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
		
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence contraint,
				FilterResults results)
		{
			// Null results leave the current list in place; otherwise the result replaces items
			// and visibleItems, and the letter index is rebuilt for the narrowed list.
			if ((ArrayList<HashMap<String, Object>>) results.values == null)
			{
				return;
			}
			
			items = (ArrayList<HashMap<String, Object>>) results.values;	
			buildSectionIndex(items);
			visibleItems.clear();
			if (items != null)
			{
				visibleItems.addAll(items);
			}
			if (results.count > 0)
			{
				notifyDataSetChanged();
			}
			else
			{
				
				// An empty result invalidates the data set instead of just signalling a change.
				notifyDataSetInvalidated();
			}			
		}
	}

}
