/*
 * Shows QQ records, each a HashMap of strings whose "ItemNum", "ItemName" and "ItemMobile" values
 * fill three text views. Each bind attaches new click listeners, carrying the row position, to the
 * row layout and to the right-hand view. The items list and callListener are package-private so
 * that QqItemClickListener can read them when a click happens.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.DialQQList;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * QQ记录的adapter
 * 
 *
 */
public class QqListAdapter extends BaseAdapter
{
	
	private QqViewHolder holder;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * Never null here: the constructor and updateData both replace null with an empty list.
	 */
	ArrayList<HashMap<String, String>> items;
	
	DialQQList.ItemSelectedListener callListener;
	
	public QqListAdapter(Context context,
			ArrayList<HashMap<String, String>> items,
			DialQQList.ItemSelectedListener listener)
	{
		this.context = context;
		this.callListener = listener;
		if (items == null)
		{
			this.items = new ArrayList<HashMap<String, String>>();
		}
		else
		{
			this.items = items;
		}
	}
	
	/**
	 * Replaces the records and redraws; passing null empties the list.
	 */
	public void updateData(ArrayList<HashMap<String, String>> items)
	{
		if (items == null)
		{
			this.items = new ArrayList<HashMap<String, String>>();
		}
		else
		{
			this.items = items;
		}
		notifyDataSetChanged();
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
	
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.qqlist_css, null, false);
			holder = new QqViewHolder();
			holder.numberText = (TextView) convertView
					.findViewById(R.id.qqlistnum);
			holder.mobileText = (TextView) convertView
					.findViewById(R.id.qqlistmobile);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.qqlistname);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.left_rl);
			holder.rightImage = (TextView) convertView
					.findViewById(R.id.qqlistRightImage);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (QqViewHolder) convertView.getTag();
		}
		
		if (items != null && items.size() > 0)
		{
			Map<String, String> row = items.get(position);
			
			if (row != null && !row.isEmpty())
			{
				holder.numberText.setText(row.get("ItemNum"));
				holder.nameText.setText(row.get("ItemName"));
				holder.mobileText.setText(row.get("ItemMobile"));
			}
		}
		
		// Listeners are recreated on every bind because a recycled view may now show a different
		// position.
		holder.rowLayout.setOnClickListener(new QqItemClickListener(this,
				position));
		// The right-hand view gets its own listener, built from the same adapter and position.
		holder.rightImage.setOnClickListener(new ItemClickListener(this,position));
		
		return convertView;
	}
	
	public class QqViewHolder
	{
		public TextView rightImage;
		public TextView numberText, mobileText, nameText;
		/**
		 * RelativeLayout
		 */
		public RelativeLayout rowLayout;
	}
}
