/*
 * Lists CountryCode entries with a letter header above the first entry of each sort letter.
 * getView asks getSectionForPosition for the code of a row's first sort character, and
 * getPositionForSection for the first row with that character. The header shows only where the two
 * positions agree. setCountries swaps in a new list and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.pad.R;

import java.util.List;

/**
 * <p>
 * Description:国家码adapter
 * 
 */
public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer
{

	private List<CountryCode> list = null;

	private Context mContext;

	public CountryCodeAdapter(Context mContext, List<CountryCode> list)
	{
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void setCountries(List<CountryCode> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return this.list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2)
	{
		CountryCode mContent = null;
		try
		{
			mContent = list.get(position);
		}
		catch (StringIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		CountryViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new CountryViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.country_code_item, null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.country_name);
			viewHolder.codeText = (TextView) convertView
					.findViewById(R.id.country_code);
			viewHolder.catalogText = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CountryViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section))
		{
			// For example, with sort letters A, A, B, row 1 has section 'A', whose first row is 0,
			// so its header is hidden; rows 0 and 2 show theirs.
			if (viewHolder.catalogText != null)
			{
				viewHolder.catalogText.setVisibility(View.VISIBLE);
				viewHolder.catalogText.setText(mContent.getSortLetters());
			}
		}
		else
		{
			if (viewHolder.catalogText != null)
			{
				viewHolder.catalogText.setVisibility(View.GONE);
			}
		}
		try
		{
			// Every "0" character is removed from the country name before display, and the code is
			// prefixed with Data.plusSign.
			viewHolder.nameText.setText(list.get(position).getCountryName()
					.replace("0", ""));
			viewHolder.codeText.setText(String.valueOf(Data.plusSign)
					+ list.get(position).getCountryCode());
		}
		catch (StringIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	static final class CountryViewHolder
	{

		TextView catalogText;
		TextView nameText;
		TextView codeText;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position)
	{
		// The character code is returned as is, but getPositionForSection compares it against the
		// upper-cased first character, so a lower-case sort letter matches no row and gets -1.
		String sortStr = list.get(position).getSortLetters();
		return sortStr.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section)
	{
		// Scans the whole list on each call and returns the first matching row, or -1 if none
		// matches.
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str)
	{
		// 第一次出现的字母
		String sortKey = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母字符是否以字母开头

		return sortKey.matches("[A-Z]") ? sortKey : "#";
	}

	@Override
	public Object[] getSections()
	{
		// No section labels are supplied.
		return null;
	}

}
