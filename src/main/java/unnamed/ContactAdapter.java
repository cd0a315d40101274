/*
 * Backs a contact list that can be narrowed by a typed query, with section letters and highlighted
 * matches. Each contact is a map read through keys: entry 0 is the name, 1 the phone, 4 the
 * section letter, 5 the text matched against digit sequences, and 6 receives matched name
 * positions. items is what getCount reports, shownItems the copy getView draws, and allItems the
 * unfiltered list returned for an empty query; setItems and publishResults refill these and
 * rebuild letterIndex. ContactFilter searches off the UI thread, and getView uses keyword and the
 * filter's matchPositions to choose what to colour.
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
import java.util.Map;
import java.util.Set;

public class ContactAdapter extends BaseAdapter implements Filterable {
	private Context context;
	/**
	 * Copy of items that getView reads; it is refilled whenever items changes, so positions agree
	 * with getCount.
	 */
	public List<HashMap<String, Object>> shownItems = new ArrayList<HashMap<String, Object>>();
	/**
	 * Maps a section letter to the position of the first item carrying it, for getPosition.
	 */
	private HashMap<String, Integer> letterIndex;
	/**
	 * Unfiltered list that the filter hands back when the query is empty; publishResults never
	 * changes it.
	 */
	private List<HashMap<String, Object>> allItems;
	private LayoutInflater inflater;
	private ContactViewHolder holder = null;
	private List<HashMap<String, Object>> items;
	private ContactFilter filter;
	public String[] keys;
	/**
	 * Last non-empty query, or "" after an empty one. It is written on the filter's worker thread
	 * and read by getView.
	 */
	public String keyword;

	public ContactAdapter(Context context,
			List<HashMap<String, Object>> items, String[] keys) {
		this.context = context;
		this.keys = keys;

		if (items == null) {
			this.items = new ArrayList<HashMap<String, Object>>();
		} else {
			this.items = items;
		}

		// The argument is indexed, not the field, so a null list simply yields an empty index.
		buildIndex(items);
		allItems = this.items;

		shownItems.clear();

		if (items != null) {
			shownItems.addAll(items);
		}
	}

	public void setItems(List<HashMap<String, Object>> items) {
		if (items == null) {
			this.items = new ArrayList<HashMap<String, Object>>();
		} else {
			this.items = items;
		}

		allItems = this.items;

		buildIndex(items);

		shownItems.clear();

		if (items != null) {
			shownItems.addAll(items);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns a boxed 0 rather than null when items is null, although the constructor and
		// setItems keep it non-null.
		return items != null ? items.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String letter = null;
		String name = null;
		String phone = null;
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragmen_contact_list_item,
					null, false);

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
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// A position with no entry in shownItems gets the inflated row back without any data
		// bound.
		if (shownItems != null && shownItems.size() > 0
				&& shownItems.size() > position) {
			HashMap<String, Object> hashMap = shownItems.get(position);
			
			try {

				// The letter header shows only on the first row of each run of equal letters. Row
				// 0 compares with " " and always shows it; later rows hide it when the previous
				// row has the same letter.
				letter = hashMap.get(keys[4]).toString();
				int previousPos = position - 1;
				String previousLetter = previousPos >= 0 ? shownItems.get(
						previousPos).get(keys[4]).toString() : " ";
						
						if (!previousLetter.equals(letter)) {
							holder.letterText.setText(letter);
							holder.letterText.setVisibility(View.VISIBLE);
						} else {
							holder.letterText.setVisibility(View.GONE);
						}

						name = hashMap.get(keys[0]).toString();
						phone = hashMap.get(keys[1]).toString();

						holder.nameText.setText(name);

						holder.contentLayout.setVisibility(View.VISIBLE);
						// 如果名字为空
						if (TextUtils.isEmpty(name)) {
							holder.nameText.setText(phone);
						}
						// Without a keyword the phone line is hidden, and only the name, or the
						// phone for nameless contacts, is shown.
						if (!TextUtils.isEmpty(keyword)) {
							if (!(phone == null) && !(phone.equals(""))) {
								// The name is searched lower-case, then upper-case. For example,
								// keyword "li" in "Li Lei" matches at 0, so characters 0 to 1 are
								// coloured.
								int namePosition = name.toLowerCase().indexOf(
										keyword.toLowerCase());
	
								int phonePosition = phone.indexOf(keyword);
	
								if (namePosition == -1) {
									namePosition = name.toUpperCase().indexOf(
											keyword.toUpperCase());
								}
	
								// A name match wins over a phone match, so only one of the two
								// lines is highlighted.
								if (namePosition > -1) {
	
									SpannableStringBuilder style = new SpannableStringBuilder(
											name);
									style.setSpan(new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.pipeiPhone)),
													namePosition,
													namePosition + keyword.length(),
													Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	
	
	
									holder.nameText.setText(style);
									holder.phoneText.setText(phone);
	
								} else if (phonePosition > -1) {
	
									SpannableStringBuilder style = new SpannableStringBuilder(
											phone);
									style.setSpan(new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.pipeiPhone)),
													phonePosition,
													phonePosition + keyword.length(),
													Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	
	
									holder.phoneText.setText(style);
									holder.phoneText.setVisibility(View.VISIBLE);
	
									holder.nameText.setText(name);
	
								} else {
	
									try {
	
										// With no substring match, if the filter produced
										// matchPositions, each index that performFiltering stored
										// under keys[6] colours a single character of the name.
										if(filter!=null&&filter.matchPositions!=null)
										{
											ArrayList<Integer> matchs=(ArrayList<Integer>)hashMap.get(keys[6]);
											SpannableStringBuilder style = new SpannableStringBuilder(
													name);
	
											if(matchs!=null)
											{
												for(Integer i:matchs)
												{
													style.setSpan(new ForegroundColorSpan(context
															.getResources().getColor(
																	R.color.pipeiPhone)),
																	i,
																	i+1,
																	Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
												}
											}
	
	
											holder.nameText.setText(style);
											holder.phoneText.setText(phone);
											holder.phoneText.setVisibility(View.VISIBLE);
										}
										else
										{
											holder.phoneText.setText(phone);
											holder.phoneText.setVisibility(View.GONE);
	
											holder.nameText.setText(name);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
	
								}
							}
						} else {
							holder.phoneText.setVisibility(View.GONE);
						}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return convertView;
	}

	public int getPosition(String letter) {
		// Returns the first row for a section letter, or -1 when no item has that letter.
		return letterIndex != null && letterIndex.containsKey(letter) ? letterIndex
				.get(letter) : -1;
	}

	private void buildIndex(List<HashMap<String, Object>> items) {
		// Rebuilt from scratch each time. Keys are CallUtils.firstLetter of each item's keys[4]
		// value, and only the first position is kept, which marks a section start only when items
		// sharing a letter are adjacent.
		if (letterIndex != null) {
			letterIndex.clear();
		}
		letterIndex = new HashMap<String, Integer>();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				String letter = CallUtils.firstLetter(items.get(i).get(keys[4])
						.toString());
				if (!letterIndex.containsKey(letter)) {
					letterIndex.put(letter, i);
				}
			}
		}
		Set<String> letters = letterIndex.keySet();
		ArrayList<String> list = new ArrayList<String>(letters);
		Collections.sort(list);
	}

	/**
	 * Ranks contacts for a query. As with any Filter, performFiltering runs on a worker thread and
	 * publishResults runs on the UI thread.
	 */
	class ContactFilter extends Filter {
		/**
		 * Result of ContactFragment.toAsciiCodes for the current query, or null for an empty query
		 * or when that call throws. Null turns off digit-sequence matching here and in getView.
		 */
		public  ArrayList<ArrayList<Integer>> matchPositions=null;

		private ContactFilter() {
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Reset before every query so the previous query's positions never apply to the new
			// one.
			if(matchPositions!=null)
			{
				matchPositions.clear();
			}
			matchPositions=null;

			FilterResults results = new FilterResults();
			List<HashMap<String, Object>> list = null;
			ArrayList<HashMap<String, Object>> _list;
			if (prefix != null && prefix.length() != 0) {

				keyword = prefix.toString();

				try {
					matchPositions= ContactFragment.toAsciiCodes(keyword.toUpperCase());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Searches ContactFragment.contactList rather than allItems, and skips contacts
				// whose phone is empty.
				List<HashMap<String, Object>> contactList = ContactFragment.contactList;
				int count = contactList.size();
				_list = new ArrayList<HashMap<String, Object>>(count);
				String name = null;
				String phone = null;
				Object[] indexCount = null;
				ArrayList<Integer> matchs = null;

				int namePosition = 0;
				int phonePosition = 0;
				int inCount = 0;
				int curIndex = 0;
				int equalsIndex = 0;
				int bothIndex = 0;

				HashMap<String, Object> data = null;
				for (int i = 0; i < count; i++) {
					data = contactList.get(i);
					if ((data != null)
							&& (!"".equals(data.get(keys[1]).toString()))) {
						name = data.get(keys[0]).toString();
						namePosition = name.toLowerCase().indexOf(
								keyword.toLowerCase());
						if (namePosition == -1) {
							namePosition = name.toUpperCase().indexOf(
									keyword.toUpperCase());
						}

						phone = data.get(keys[1]).toString();
						phonePosition = phone.indexOf(keyword);
						// Name and phone substring matches are appended in list order.
						if (namePosition > -1) {
							_list.add(data);
						} else if (phonePosition > -1) {
							_list.add(data);
						} else {
							if(matchPositions!=null) 
							{
								// matchDigitSequence returns null for no match; otherwise slot 0
								// holds a bucket number and slot 1 the matched name positions.
								// Those positions are stored in the contact map itself under
								// keys[6] for getView.
								indexCount = DialFragment.matchDigitSequence(data
										.get(keys[5]).toString(), matchPositions);
								if (indexCount != null) {
									try {
										matchs=(ArrayList<Integer>)indexCount[1];
									} catch (Exception e) {
										e.printStackTrace();
									}

									data.put(keys[6], matchs);

									// Sequence matches stay grouped by bucket 0, 1, 2, 3, then
									// others. inCount, equalsIndex, bothIndex and curIndex mark
									// the group ends, and each insert shifts the later ends.
									// Bucket 0 is inserted at the front, so its members come out
									// reversed; for example, buckets 2, 0, 1 in that order give
									// [b0, b1, b2]. The counters ignore substring matches, so
									// every sequence match lands ahead of them.
									if (indexCount[0].equals(0)) {
										_list.add(0, data);
										inCount++;
										equalsIndex++;
										bothIndex++;
										curIndex++;
									} else if (indexCount[0].equals(1)) {
										_list.add(inCount, data);
										equalsIndex++;
										bothIndex++;
										curIndex++;
									} else if (indexCount[0].equals(2)) {
										_list.add(equalsIndex, data);
										bothIndex++;
										curIndex++;
									} else if (indexCount[0].equals(3)) {
										_list.add(bothIndex, data);
										curIndex++;
									} else {
										_list.add(curIndex, data);
									}
								}
							}
						}
					}

				}
				results.values = _list;
				results.count = _list.size();
			} else {
				// An empty query restores the unfiltered list and clears keyword, which turns off
				// highlighting in getView.
				keyword = "";
				list = allItems;
				results.values = list;
				results.count = list.size();
			}
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces items and shownItems with the result and rebuilds letterIndex. An empty
			// result invalidates the data set instead of just signalling a change.
			if (((ArrayList<HashMap<String, Object>>) results.values) != null) {
				items = (ArrayList<HashMap<String, Object>>) results.values;
				buildIndex(items);
				shownItems.clear();
				if (items != null) {
					shownItems.addAll(items);
				}
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

		}
	}

	public static class ContactViewHolder {
		public LinearLayout contentLayout;
		public TextView letterText;
		public TextView nameText;
		public TextView phoneText;
	}

	@Override
	public Filter getFilter() {
		// One filter per adapter, created on first use; getView reads its matchPositions.
		if (filter == null) {
			filter = new ContactFilter();
		}
		return filter;
	}

}
