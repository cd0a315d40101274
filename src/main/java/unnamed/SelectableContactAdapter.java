/*
 * Shows selectable contact rows stored as maps, reading name, phone, a number field, selection
 * state, stored match positions and a tag through keys[0] to keys[5]. The check icon reflects
 * whether the state is "1", and rows with an empty phone are disabled. Its Filter snapshots the
 * list on first use and keeps rows whose name or phone contains the keyword. It ranks rows whose
 * pinyin source matches, via DialFragment.matchDigitSequence, the sequence from
 * ContactFragment.toAsciiCodes. performFiltering also sets keyword, which getView uses to
 * highlight the name match first, then the phone match, then the stored pinyin positions.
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
import java.util.Map;

/**
 * 号码管理 ListView
 * 
 */
public class SelectableContactAdapter extends BaseAdapter implements Filterable {

	/**
	 * Set by performFiltering and emptied for an empty constraint; getView highlights only when it
	 * is non-empty.
	 */
	private String keyword;
	private Context context; //上下文
	/**
	 * The shown list; each non-null filter result replaces it, while the filter keeps its own
	 * snapshot of the first list.
	 */
	private ArrayList<HashMap<String, Object>> items; //List<HashMap<String, Object>>
	private int resource;	//item资源文件
	private int[] viewIds;  //ListView的子view组件对象Id数组
	private SelectableContactHolder holder;
	private SelectableContactFilter contactFilter;
	public String[] keys;	//ListView的子view的数据数组
	/**
	 * 号码为空的item不可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		// An exception while reading the phone leaves it empty, so the row is disabled. A phone of
		// only spaces also trims to "" and is disabled.
		String strPhone = "";
		try {
			Object phoneObj = items.get(position).get(keys[1]);
			if (phoneObj != null)
				strPhone = phoneObj.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return !strPhone.equals("");
	}

	/**
	 * 
	 * @param context		上下文
	 * @param items			ListView显示的数据List<HashMap<String, Object>>
	 * @param resource		item资源文件
	 * @param keys			ListView的子view的数据数组
	 * @param viewIds			ListView的子view组件对象Id数组
	 */
	public SelectableContactAdapter(Context context, ArrayList<HashMap<String, Object>> items,
			int resource, String keys[], int viewIds[]) {
		this.context = context;
		this.items = items;
		this.resource = resource;
		this.keys = keys;
		this.viewIds = viewIds;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// viewIds must hold six ids in this order: name, phone, number, state, check icon and tag.
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resource, null, false);

			holder = new SelectableContactHolder();
			holder.nameText = (TextView) convertView.findViewById(viewIds[0]);
			holder.phoneText = (TextView) convertView.findViewById(viewIds[1]);
			holder.numberText = (TextView) convertView.findViewById(viewIds[2]);
			holder.stateText = (TextView) convertView.findViewById(viewIds[3]);
			holder.checkIcon = (ImageView) convertView.findViewById(viewIds[4]);
			holder.tagText = (TextView) convertView.findViewById(viewIds[5]);
			convertView.setTag(holder);
		} else {
			holder = (SelectableContactHolder) convertView.getTag();
		}
		try {
			Object nameObj = items.get(position).get(keys[0]);
			Object phoneObj = items.get(position).get(keys[1]);
			Object stateObj = items.get(position).get(keys[3]);
			String strName = "";
			String strPhone = "";
			String state = "";
			if (nameObj != null) {
				strName = nameObj.toString();
			}
			if (phoneObj != null) {
				strPhone = phoneObj.toString();
			}
			if (stateObj != null) {
				state = stateObj.toString();
			}
			// Only state "1" shows the checked box; any other value, including a missing one,
			// shows it unchecked.
			if ("1".equals(state)) {
				holder.checkIcon.setBackgroundResource(R.drawable.checkbox_checked);
			} else {
				holder.checkIcon.setBackgroundResource(R.drawable.checkbox_unchecked);
			}

			if (keyword != null && !keyword.equals("")) {
				// 空电话的记录不做高亮处理
				if (strPhone != null && !strPhone.equals("")) {
					// 对于匹配不同的结果采取不同的显示方式
					int pipeiPosName = strName.toLowerCase().indexOf(keyword.toLowerCase());
					if (pipeiPosName == -1) {
						pipeiPosName = strName.toUpperCase().indexOf(keyword.toUpperCase());
					}
					int pipeiPosPhone = strPhone.indexOf(keyword);
					// A name match wins over a phone match, and only one of the two texts is
					// highlighted.
					if (pipeiPosName > -1) {
						SpannableStringBuilder style = new SpannableStringBuilder(strName);
						style.setSpan(
								new ForegroundColorSpan(context.getResources().getColor(
										R.color.pipeiPhone)), pipeiPosName, pipeiPosName
										+ keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

						holder.nameText.setText(style);
						holder.phoneText.setText(strPhone);
					} else if (pipeiPosPhone > -1) {
						SpannableStringBuilder style = new SpannableStringBuilder(strPhone);
						style.setSpan(
								new ForegroundColorSpan(context.getResources().getColor(
										R.color.pipeiPhone)), pipeiPosPhone, pipeiPosPhone
										+ keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

						holder.phoneText.setText(style);
						holder.nameText.setText(strName);
					} else {
						try {
							// Pinyin highlighting needs a filter run that set matchPositions and
							// positions stored under keys[4]. Each position colours one character
							// of the name.
							if (contactFilter != null && contactFilter.matchPositions != null) {

								ArrayList<Integer> matchpositions = (ArrayList<Integer>) items.get(
										position).get(keys[4]);

								SpannableStringBuilder style = new SpannableStringBuilder(strName);

								if (matchpositions != null) {
									for (Integer integ : matchpositions) {
										style.setSpan(
												new ForegroundColorSpan(context.getResources().getColor(
														R.color.pipeiPhone)), integ, integ + 1,
												Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
									}

								}
								holder.nameText.setText(style);
								holder.phoneText.setText(strPhone);
							} else {
								holder.phoneText.setText(strPhone); // 匹配的为拼音时，电话显示原始的值
								holder.nameText.setText(strName);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			} else {
				holder.nameText.setText(strName);
				holder.phoneText.setText(strPhone);
			}
			// A missing number or tag value throws here, and the outer catch stops binding the
			// rest of the row.
			holder.numberText.setText(items.get(position).get(keys[2]).toString());

			holder.stateText.setText(state); // 用于记录数据的选择状态
			holder.tagText.setText(items.get(position).get(keys[5]).toString());

			// 防止获得焦点
			holder.nameText.setFocusable(false);
			holder.phoneText.setFocusable(false);
			holder.numberText.setFocusable(false);
			holder.stateText.setFocusable(false);
			holder.checkIcon.setFocusable(false);
			holder.tagText.setFocusable(false);
		} catch (Exception e) {
			// A failure in binding is printed, and the row is returned as bound so far.
			e.printStackTrace();
		}

		return convertView;
	}
	/**
	 * 列表项上的控件
	 */
	public class SelectableContactHolder {
		public TextView nameText;	//姓名
		public TextView phoneText;	//号码
		public TextView numberText;
		public TextView stateText;	//选择状态
		public ImageView checkIcon;		//item上面的ImageView勾选框
		public TextView tagText;
	}

	@Override
	public Filter getFilter() {
		// One filter per adapter, so getView reads the matchPositions of its latest run.
		if (contactFilter == null) {
			contactFilter = new SelectableContactFilter();
		}
		return contactFilter;
	}

	class SelectableContactFilter extends Filter {

		/**
		 * Reset to null at the start of each run, then filled from ContactFragment.toAsciiCodes.
		 * getView skips pinyin highlighting while it is null.
		 */
		public ArrayList<ArrayList<Integer>> matchPositions = null;
		/**
		 * Snapshot of items taken on the first run and not refreshed afterwards, so later runs and
		 * an empty constraint work from that first list.
		 */
		private ArrayList<Map<String, Object>> allItems;

		protected FilterResults performFiltering(CharSequence constraint) {
			if (matchPositions != null)
				matchPositions.clear();
			matchPositions = null;
			FilterResults results = new FilterResults();

			if (allItems == null) {
				allItems = new ArrayList<Map<String, Object>>(items);
			}

			// An empty constraint clears the keyword and returns the whole snapshot.
			if (constraint == null || constraint.length() == 0) {
				keyword = "";
				results.values = allItems;
				results.count = allItems.size();
				return results;
			}
			// keyword is set here, on the filter's worker thread, before publishResults swaps the
			// list on the UI thread.
			keyword = constraint.toString();
			try {
				matchPositions = ContactFragment.toAsciiCodes(keyword.toUpperCase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<Map<String, Object>> list = allItems;
			int size = list.size();
			ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>(size);
			ArrayList<Integer> matchpositions = null;
			int pos0 = 0, pos1 = 0, pos2 = 0, pos3 = 0;
			for (int i = 0; i < size; ++i) {
				int pipeiPosName = -1;
				int pipeiPosPhone = -1;
				Map<String, Object> m = list.get(i);
				// Rows with empty phone text are dropped, and the phone value must be non-null for
				// the toString call.
				if (m == null || "".equals(m.get(keys[1]).toString()))
					continue;

				String strName = m.get(keys[0]).toString();

				// 姓名或号码包含keyword，直接添加到数组中；
				if (keyword != null && !"".equals(keyword)) {
					pipeiPosName = strName.toLowerCase().indexOf(keyword.toLowerCase());
					String strPhone = m.get(keys[1]).toString();
					pipeiPosPhone = strPhone.indexOf(keyword);
				}
				if (pipeiPosName == -1) {
					pipeiPosName = strName.toUpperCase().indexOf(keyword.toUpperCase());
				}
				// Name and phone matches are appended in list order; ranked pinyin matches are
				// later inserted ahead of them.
				if (pipeiPosName > -1) {
					items.add((HashMap<String, Object>) m);
					continue;
				} else if (pipeiPosPhone > -1) {
					items.add((HashMap<String, Object>) m);
					continue;
				} else {
					if (matchPositions == null) { // 非数字或者拼音，不具有匹配的特征
						continue;
					}
					String nameSource = m.get(keys[2]).toString();
					final Object[] objs = DialFragment
							.matchDigitSequence(nameSource, matchPositions);
					if (objs == null)
						continue;

					try {
						matchpositions = (ArrayList<Integer>) objs[1];
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stored in the shared map under keys[4], where getView reads them.
					m.put(keys[4], matchpositions); // 保存下来，以便绘图引擎使用
					// pos0 to pos3 mark the ends of the rank 0 to 3 blocks. Rank 0 goes first,
					// ranks 1 to 3 follow, other ranks come after those, and name or phone matches
					// come last. Each new row of a rank is placed before earlier rows of that
					// rank.
					if (objs[0].equals(0)) {
						items.add(0, (HashMap<String, Object>) m);
						++pos0;
						++pos1;
						++pos3;
						++pos2;
					} else if (objs[0].equals(1)) {
						items.add(pos0, (HashMap<String, Object>) m);
						++pos1;
						++pos3;
						++pos2;
					} else if (objs[0].equals(2)) {
						items.add(pos1, (HashMap<String, Object>) m);
						++pos3;
						++pos2;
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

			return results;
		}

		protected void publishResults(CharSequence constraint, FilterResults results) {
			final ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) results.values;
			// A null result keeps the shown list. An empty result still replaces it, and the view
			// is then invalidated instead of just notified.
			if (result != null)
				items = result;

			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
	
	/**
	 * Created when the first row is inflated.
	 */
	private LayoutInflater inflater;
}
