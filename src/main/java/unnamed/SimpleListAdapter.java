/*
 * Shows rows with a title from keys[0] and a subtitle from keys[1], using the first two viewIds.
 * When isShow is true, the subtitle appears only if it has text; otherwise it is hidden and the
 * title is centred vertically. When isShow is false, every subtitle is hidden. isShow is a public
 * field read on each bind, so a change takes effect only when the list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SimpleListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<HashMap<String, Object>> items;
    public String[] keys;
    private int resource;
    private int[] viewIds;
    public boolean isShow = true;
    public SimpleListAdapter(Context context,
                             ArrayList<HashMap<String, Object>> items, int resource,
                              String[] keys, int[] viewIds) {
        this.context = context;
        this.items = items;
        this.resource = resource;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    private SimpleRowHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resource, null, false);

            holder = new SimpleRowHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(this.viewIds[0]);
            holder.subtitleView = (TextView) convertView
                    .findViewById(this.viewIds[1]);
            convertView.setTag(holder);
        } else {
            holder = (SimpleRowHolder) convertView.getTag();
        }

        try {
            holder.titleView.setText(this.items.get(position).get(keys[0])
                    .toString());
        } catch (Exception e) {
            // A missing title, whose toString throws, is shown as empty text.
            holder.titleView.setText("");
        }

        // Unlike the title, the subtitle is read null-safely, and a null or empty value hides its
        // view.
        Object m_subValue = this.items.get(position).get(keys[1]);
        String m_subTitle = m_subValue == null ? null : m_subValue.toString();
        if (isShow) {
            if (m_subTitle == null || "".equals(m_subTitle)) {
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                try {
                    holder.subtitleView.setText(m_subTitle);
                } catch (Exception e) {
                    holder.subtitleView.setText("");
                }
                // Made visible again because a recycled row may have hidden it.
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.subtitleView.setVisibility(View.GONE);
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        }

        // keep the row's children from taking focus
        holder.titleView.setFocusable(false);
        holder.subtitleView.setFocusable(false);

        return convertView;
    }

    public class SimpleRowHolder  {
        public TextView titleView, subtitleView;
    }
}
