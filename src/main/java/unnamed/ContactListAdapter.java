/*
 * Shows contact rows built from a list of maps and filters them by typed text. Each map is read
 * through the keys array: keys[0] is the title, keys[1] the number, keys[4] the detail, keys[5]
 * the checked flag and keys[6] the badge. A row whose keys[0] value is empty is a group header
 * that shows its keys[4] value as a letter and cannot be clicked. The constructor stores the same
 * list as both items and allItems; the filter always searches allItems and replaces items with the
 * matches. Views come from viewIds, which needs seven entries.
 */
package unnamed;

import android.content.Context;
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
 * 通讯录列表适配器
 * 
 */
public class ContactListAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list currently shown, which is either the full list or the latest filter result.
     */
    private ArrayList<HashMap<String, Object>> items;
    /**
     * The full list that filtering searches. It is set only in the constructor, so setItems does
     * not change what the filter sees.
     */
    private ArrayList<HashMap<String, Object>> allItems;
    public String[] keys;
    private int resource;
    private int[] viewIds;

    /**
     * Header rows, whose keys[0] value is the empty string, are disabled so they ignore clicks.
     */
    public boolean isEnabled(int position) {
        if (this.items.get(position).get(keys[0]).equals("")) {
            return false;
        } else
            return true;
    }

    public ContactListAdapter(Context context,
        ArrayList<HashMap<String, Object>> items, int resource,
        String[] keys, int[] viewIds) {
        this.context = context;
        this.items = items;
        this.allItems = items;
        this.resource = resource;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    public ArrayList<HashMap<String, Object>> getItems() {
        return this.items;
    }

    /**
     * Replaces only the shown list and does not notify. The view updates on the next
     * notifyDataSetChanged or filter publish.
     */
    public void setItems(ArrayList<HashMap<String, Object>> data) {
        this.items = data;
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

    /**
     * A single holder field, reassigned for each row as it is bound.
     */
    private ContactRowHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resource, null, false);

            holder = new ContactRowHolder();
            holder.titleView = (TextView) convertView
                .findViewById(this.viewIds[0]);
            holder.subtitleView = (TextView) convertView
                .findViewById(this.viewIds[1]);
            holder.checkBox = (TextView) convertView
                .findViewById(this.viewIds[2]);
            holder.extraView = (TextView) convertView
                .findViewById(this.viewIds[3]);
            holder.detailView = (TextView) convertView
                .findViewById(this.viewIds[4]);
            holder.checkedFlagView = (TextView) convertView
                .findViewById(this.viewIds[5]);
            holder.badgeView = (TextView) convertView
                .findViewById(this.viewIds[6]);

            convertView.setTag(holder);
        } else {
            holder = (ContactRowHolder) convertView.getTag();
        }
        // The background and the header/detail visibility are reset on every bind, because a
        // recycled view may last have shown either a header or a contact.
        convertView.setBackgroundResource(0);
        // 默认分组名称隐藏,附属信息显示
        convertView.findViewById(R.id.letter_tv_invite).setVisibility(
            View.GONE);
        convertView.findViewById(R.id.letter_layout_invite).setVisibility(
            View.VISIBLE);

        // An empty keys[0] value marks a group header, whose letter text comes from keys[4]. Any
        // other value is bound as a contact row.
        String name = this.items.get(position).get(keys[0]).toString();
        if (name == null || name.equals("")) {
            // 显示分组名称,隐藏附属信息
            convertView.findViewById(R.id.letter_tv_invite).setVisibility(
                View.VISIBLE);
            convertView
                .findViewById(R.id.letter_layout_invite)
                .setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.letter_tv_invite))
                .setText((String) this.items.get(position).get(keys[4]));

        } else {

            // 是否选中1，选中，0未选中
            String m_checked = this.items.get(position).get(keys[5]).toString();
            String m_contactNumber = this.items.get(position).get(
                keys[1]).toString();

            holder.titleView.setText(this.items.get(position).get(keys[0])
                .toString());
            holder.subtitleView.setText(m_contactNumber);
            holder.checkBox.setText(this.items.get(position).get(keys[2])
                .toString());
            holder.detailView.setText(this.items.get(position).get(keys[4])
                .toString());
            holder.checkedFlagView.setText(m_checked);
            // Only "1" shows the checked box. Any other value, including null, shows the unchecked
            // box.
            if (m_checked != null && m_checked.equals("1")) {

                holder.extraView
                    .setBackgroundResource(R.drawable.checkbox_checked);
            } else {
                holder.extraView
                    .setBackgroundResource(R.drawable.checkbox_unchecked);
            }
            // The badge is set only when present, so when keys[6] is null a recycled row keeps the
            // previous row's badge text.
            if (this.items.get(position).get(keys[6]) != null) {
                holder.badgeView.setText(this.items.get(position)
                    .get(keys[6]).toString());
            }

            // keep the row's children from taking focus
            holder.titleView.setFocusable(false);
            holder.subtitleView.setFocusable(false);
            holder.checkBox.setFocusable(false);
            holder.detailView.setFocusable(false);
            holder.extraView.setFocusable(false);
            holder.checkedFlagView.setFocusable(false);
            holder.badgeView.setFocusable(false);
        }
        return convertView;
    }

    private ContactFilter filter;

    @Override
    public Filter getFilter() {
        // The filter is created on first request and the same instance is reused afterwards.
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }

    public final class ContactRowHolder {
        public TextView titleView, subtitleView, detailView,
            checkBox, extraView, checkedFlagView, badgeView;
    }

    class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (prefix == null || prefix.length() == 0) {
                ArrayList<HashMap<String, Object>> list = allItems;
                results.values = list;
                results.count = list.size();
                return results;
            } else {
                String prefixString = prefix.toString();
                final ArrayList<HashMap<String, Object>> values = allItems;
                final int count = values.size();
                final ArrayList<HashMap<String, Object>> newValues = new ArrayList<HashMap<String, Object>>(
                    count);
                // The else-if chain adds each map at most once, even when several fields match.
                for (int i = 0; i < count; i++) {
                    Map<String, Object> map = values.get(i);
                    if (map != null) {
                        if (map.get(keys[1]).toString()
                            .toLowerCase()
                            .indexOf(prefixString.toLowerCase()) > -1) {
                            newValues.add((HashMap<String, Object>) map);
                        } else if (map.get(keys[0]).toString()
                            .indexOf(prefixString) > -1) {
                            newValues.add((HashMap<String, Object>) map);
                        } else if (map.get(keys[2]).toString()
                            .indexOf(prefixString) > -1) {
                            newValues.add((HashMap<String, Object>) map);
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
            FilterResults results) {
            // A null result list leaves items unchanged.
            final ArrayList<HashMap<String, Object>> newList = (ArrayList<HashMap<String, Object>>) results.values;
            if (newList != null) {
                items = newList;

            }
            // With zero matches the data set is invalidated rather than notified as changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
