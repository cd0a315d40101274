/*
 * Shows local contacts stored as maps, reading each row's name, phone, a newline-separated pinyin
 * source, stored match positions and a date through the keys array. Its Filter searches the static
 * currentItems list set by setItems. It keeps rows whose phone contains the typed text and ranks
 * rows whose pinyin source matches the digit sequence from DialFragment.digitToLetters.
 * publishResults swaps the filtered list into items and sets keyword. getView then highlights
 * either the matched part of the phone or the matched pinyin initials.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地通讯录 ListView
 * 
 */
public class LocalContactAdapter extends BaseAdapter implements Filterable{

	/**
	 * Static and shared by every instance. setItems points it at the full list, and every filter
	 * run searches it rather than the previous filtered result.
	 */
	public static List<HashMap<String, Object>> currentItems;
	private LocalContactHolder holder;
	private LayoutInflater inflater;
	Context context; //上下文
	/**
	 * The list shown now; each non-null filter result replaces it, while currentItems keeps the
	 * full list.
	 */
	List<HashMap<String, Object>> items; //List<HashMap<String, Object>>
	private int resource; //item资源文件
	public String[] keys;	//ListView的子view的数据数组
	private int[] viewIds;  //ListView的子view组件对象Id数组
	/**
	 * Text whose match is highlighted. Only publishResults sets it, and an empty value means plain
	 * rows.
	 */
	String keyword = "";
	private LocalContactFilter contactFilter;

	/**
	 * 
	 * @param context		上下文
	 * @param items			ListView显示的数据List<HashMap<String, Object>>
	 * @param resource		item资源文件
	 * @param keys			ListView的子view的数据数组
	 * @param viewIds			ListView的子view组件对象Id数组
	 */
	public LocalContactAdapter(Context context, List<HashMap<String, Object>> items, int resource,
			String keys[], int viewIds[]) {
		this.context = context;
		this.items = items;
		this.resource = resource;
		this.keys = keys;
		this.viewIds = viewIds;
		// Goes through setItems so that a null list becomes empty and currentItems is updated.
		setItems(items);
	}

	/**
	 * 对ListView进行初始化设置
	 * @param items
	 * @return void
	 */
	public void setItems(List<HashMap<String, Object>> items) {

		if (items == null) {
			this.items = new ArrayList<HashMap<String,Object>>();
		} else {
			this.items = items;
		}
		currentItems = this.items;
	}
	
	/**
	 * Resets both the shown list and the search base, then rebinds, so any earlier filter result
	 * is dropped.
	 */
	public void updateItems(List<HashMap<String, Object>> items) {
		setItems(items);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// viewIds must hold at least four ids in the order name, phone, detail and date; the
		// right-hand icon uses a fixed id.
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resource, null, false);
			holder = new LocalContactHolder();
			holder.nameText = (TextView) convertView.findViewById(viewIds[0]);
			holder.phoneText = (TextView) convertView.findViewById(viewIds[1]);
			holder.detailText = (TextView) convertView.findViewById(viewIds[2]);

			CallUtils.alignTextViews(holder.nameText, holder.detailText);
			holder.dateText = (TextView) convertView.findViewById(viewIds[3]);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.image_right_contact);
			convertView.setTag(holder);
		} else {
			holder = (LocalContactHolder) convertView.getTag();
		}

		// Missing name or phone values show as empty strings.
		Object nameObj = items.get(position).get(keys[0]);
		Object phoneObj = items.get(position).get(keys[1]);
		String strName = "";
		String strPhone = "";

		if (nameObj != null) {
			strName = nameObj.toString();
		}
		if (phoneObj != null) {
			strPhone = phoneObj.toString();
		}

		try {
			holder.nameText.setText(strName);
		} catch (Exception e) {
			holder.nameText.setText("");
		}
		holder.nameText.setFocusable(false);
		//通讯录的右方小图标
		holder.rightIcon.setOnClickListener(new LocalContactClickListener(this, position));

		if (keyword != null && !keyword.equals("")) {

			int pipeiPos = strPhone.indexOf(keyword); // 电话在记录中的位置
			// A phone field may hold several numbers joined by "|". The first one containing the
			// keyword becomes the shown number, so the span indexes into it. For "123|456" and
			// keyword "45", whole-string position 4 becomes position 0 in "456".
			if (strPhone.indexOf("|") > -1) {
				String[] phones = strPhone.split("\\|");
				for (int i = 0; i < phones.length; i++) {
					int pos = phones[i].indexOf(keyword);
					if (pos > -1) {
						pipeiPos = pos;
						strPhone = phones[i];
						break;

					}
				}
			}

			// A phone match clears the pinyin line; otherwise the name and pinyin line are
			// highlighted from the positions the filter stored.
			if (pipeiPos > -1) { // 号码已经在列表中的记录中
				SpannableStringBuilder style = new SpannableStringBuilder(strPhone);

				// 高亮匹配的字符
				style.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.pipeiPhone)),
						pipeiPos, pipeiPos + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				holder.phoneText.setText(style);
				holder.detailText.setText("");

			} else {
				try {
					// Pinyin highlighting runs only while the filter's latest run left
					// matchPositions set, and each run resets it to null before filling it.
					if (contactFilter != null && contactFilter.matchPositions != null) {

						ArrayList<Integer> matchpositions = (ArrayList<Integer>) items.get(position)
								.get(keys[3]);

						SpannableStringBuilder style = new SpannableStringBuilder(items.get(position)
								.get(keys[0]).toString());
						final String nameSource = items.get(position).get(keys[2]).toString()
								.toLowerCase();
						// This local array holds the pinyin segments and hides the keys field
						// inside this block.
						final String[] keys = nameSource.split("\\n");

						// 每段拼音转为首字母大写后拼接
						final StringBuilder sb = new StringBuilder();
						// Subtracting 32 turns a lowercase ASCII first letter into uppercase, so
						// the segments zhang and san become "ZhangSan".
						for (int i = 0; i < keys.length; i++) {
							sb.append((char) (keys[i].charAt(0) - 32)).append(keys[i].substring(1));
						}
						final String srcString = sb.toString();
						SpannableStringBuilder strName2 = new SpannableStringBuilder(srcString);
						if (matchpositions != null) {
							int keysLength = 0;
							// Each stored position is used both as a character index in the name
							// and as a pinyin segment index. The pinyin offset adds the length of
							// the previous segment, so positions 0 and 1 over zhang and san give
							// offsets 0 and 5 and light Z and S.
							for (Integer integ : matchpositions) {
								style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pipeiPhone)), integ,
										integ + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								if (integ == 0) {
									keysLength = 0;
								} else {
									keysLength+=keys[integ-1].length();
								}
								strName2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pipeiPhone)), keysLength, keysLength+1,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							}
							holder.detailText.setText(strName2);
						} else {
							holder.detailText.setText("");
						}
						holder.nameText.setText(style);
					}
				} catch (Exception e) {
					// A failure here, such as a missing pinyin value or an empty segment at
					// charAt(0), is printed, and the phone is still written below.
					e.printStackTrace();

				}
				holder.phoneText.setText(strPhone); // 匹配的为拼音时，电话显示原始的值
			}

		} else {
			holder.phoneText.setText(strPhone);
		}
		try {
			// A missing date value throws at toString and is shown as empty.
			holder.dateText.setText(items.get(position).get(keys[4]).toString());

		} catch (Exception e1) {
			holder.dateText.setText("");
		}
		holder.phoneText.setFocusable(false);
		holder.detailText.setFocusable(false);

		return convertView;
	}

	/**
	 * One filter per adapter, so getView can read the matchPositions of its latest run.
	 */
	public Filter getFilter() {

		if (contactFilter == null)
			contactFilter = new LocalContactFilter();

		return contactFilter;
	}

	class LocalContactFilter extends Filter {
		public ArrayList<ArrayList<Integer>> matchPositions = null;

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Cleared at the start of every run so getView does not highlight with positions from
			// an earlier keyword.
			if (matchPositions != null)
				matchPositions.clear();
			matchPositions = null;
			FilterResults results = new FilterResults();
			// An empty constraint gives null values with a count of 0. publishResults then leaves
			// items and keyword as they were and invalidates the view.
			if (constraint == null || constraint.length() == 0) {
				results.values = null;
				results.count = 0;
				return results;
			}
			String strkey = constraint.toString();
			if (strkey != null) {
				// Turns the typed text into per-position match data. A null result means only
				// phone matches can be found.
				matchPositions = DialFragment.digitToLetters(strkey);
				// 已经存在正在显示的list中查找
				List<HashMap<String, Object>> list = currentItems;
				int size = list.size();
				// pos0 to pos3 mark where the blocks of rank 0, 1, 2 and 3 end, so each rank goes
				// just after the higher ones. Phone matches are appended and stay after every
				// ranked row.
				int pos0 = 0, pos1 = 0, pos2 = 0, pos3 = 0;
				ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>(
						size);
				ArrayList<Integer> matchpositions = null;

				for (int i = 0; i < size; ++i) {
					int pipeiPos;
					Map<String, Object> m = list.get(i);
					if (m == null)
						continue;

					String strphones = m.get(keys[1]).toString();
					// 号码包含keyword，直接添加到数组中；
					pipeiPos = strphones.toLowerCase().indexOf(strkey.toLowerCase());
					if (pipeiPos > -1) {
						items.add((HashMap<String, Object>) m);
						continue;
					} else {
						if (matchPositions == null) {// 非数字或者拼音，不具有匹配的特征
							continue;
						}

						String nameSource = m.get(keys[2]).toString();
						final Object[] objs = DialFragment.matchDigitSequence(nameSource,
								matchPositions);
						if (objs == null)
							continue;

						try {
							matchpositions = (ArrayList<Integer>) objs[1];
						} catch (Exception e) {
							e.printStackTrace();
						}

						// getView reads these positions under keys[3], so highlighting relies on
						// that key equalling DialFragment.mapKeys[3]. The map itself is modified,
						// so the entry also stays in currentItems.
						m.put(DialFragment.mapKeys[3], matchpositions); // 保存下来，以便绘图引擎使用
						// Example: phone match A, then B of rank 1, then C of rank 0 gives [A],
						// then [B, A] with pos1 to pos3 at 1, then [C, B, A] with pos0 at 1 and
						// pos1 to pos3 at 2. Within one rank, later rows come first.
						if (objs[0].equals(0)) {
							items.add(0, (HashMap<String, Object>) m);
							++pos0;
							++pos1;
							++pos2;
							++pos3;
						} else if (objs[0].equals(1)) {
							items.add(pos0, (HashMap<String, Object>) m);
							++pos1;
							++pos2;
							++pos3;
						} else if (objs[0].equals(2)) {
							items.add(pos1, (HashMap<String, Object>) m);
							++pos2;
							++pos3;
						} else if (objs[0].equals(3)) {
							items.add(pos2, (HashMap<String, Object>) m);
							++pos3;
						} else {
							items.add(pos3, (HashMap<String, Object>) m);
						}
					}
				}
				results.values = items;
				results.count = items.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			final ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) results.values;
			if (result != null) {
				// Only a non-null result updates the keyword and shown list. DialFragment's guide
				// is hidden when rows remain and shown when none do.
				keyword = (String) constraint;
				items = result;
				if (items.size() > 0) {
					DialFragment.hideGuide();
				} else {
					DialFragment.showGuide();
				}
			}
			// An empty result invalidates the view instead of just reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

	// 通讯录列表项上的控件
	public class LocalContactHolder {
		public TextView nameText;
		public TextView phoneText;
		public TextView detailText;

		public TextView dateText;
		public ImageView rightIcon;
	}

}
