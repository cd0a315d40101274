package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.List;

/**
 * 城市列表adapter: one row per city (name and area code), with the sort letter shown above the
 * first city of each letter.
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {

	private List<City> list = null;

	private Context mContext;

	public CityListAdapter(Context mContext, List<City> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateList(List<City> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		City city = list.get(position);
		CityViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CityViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.country_code_item, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.country_name);
			viewHolder.codeText = (TextView) convertView.findViewById(R.id.country_code);
			viewHolder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CityViewHolder) convertView.getTag();
		}

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.catalogText.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setText(city.getSortLetters());
		} else {
			viewHolder.catalogText.setVisibility(View.GONE);
		}
		viewHolder.nameText.setText(city.getName());
		viewHolder.codeText.setText(city.getPinyin());
		return convertView;
	}

	static final class CityViewHolder {
		TextView catalogText;
		TextView nameText;
		TextView codeText;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置, -1 if none.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
