/*
 * Backs a long-press dialog list with one text row per string. getView inflates the row layout
 * only when no recycled view is passed in. It caches that row's TextView in a LongPressHolder
 * stored as the view's tag, then binds the string at the requested position.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;

/**
 * <p>
 * Description: 长按弹框列表adapter
 * 
 */
public class CallListAdapter extends BaseAdapter
{
	private LongPressHolder holder;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private ArrayList<String> items;
	
	/**
	 * Holds the caller's list itself, so changes made to it appear the next time the list is
	 * drawn.
	 */
	public CallListAdapter(Context context, ArrayList<String> items)
	{
		this.context = context;
		this.items = items;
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
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.showdialog_call_list_long_press_listview_item,null, false);
			holder = new LongPressHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textbig);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (LongPressHolder) convertView.getTag();
		}
	
		// If reading the item throws, the row shows empty text instead of breaking the whole list.
		try
		{
			holder.textView.setText(items.get(position));
		}
		catch (Exception e)
		{
			holder.textView.setText("");
		}
		holder.textView.setGravity(Gravity.CENTER_VERTICAL);
		// The text view doesn't take focus, so focus stays with the list row.
		holder.textView.setFocusable(false);
		
		
				
		return convertView;
	}
	
	public class LongPressHolder
	{
		public TextView textView;
	}
}
