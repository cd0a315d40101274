/*
 * Shows message rows from a list of maps, reading keys[0] to keys[5] and binding them to seven
 * views found through viewIds. keys[2] is a read flag that picks the read-indicator drawable and
 * is also written to a text view. Rows whose keys[4] text is missing or blank are disabled. All
 * binding sits in one try block, so a missing value stops filling the rest of that row and only
 * prints the stack trace.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<HashMap<String, Object>> items;
    public String[] keys;
    private int resource;
    private int[] viewIds;

    public MessageListAdapter(Context context,
                              ArrayList<HashMap<String, Object>> items, int resource,
                              String[] keys, int[] viewIds) {
        this.context = context;
        this.items = items;
        this.resource = resource;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    /**
     * Any exception while reading the text counts as empty, so such a row is disabled rather than
     * crashing the list.
     */
    public boolean isEnabled(int position) {
        String m_msgText = "";
        try {
            if (this.items == null || this.items.get(position) == null) {
                m_msgText = "";
            } else {
                // The text is trimmed, so text made only of spaces also disables the row.
                m_msgText = this.items.get(position).get(keys[4]).toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            m_msgText = "";
        }
        if (m_msgText.equals("")) {
            return false;
        } else
            return true;
    }

    @Override
    public int getCount() {
        // Requires a non-null items list; only isEnabled checks for null.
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
    private MessageRowHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resource, null, false);

            holder = new MessageRowHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(this.viewIds[0]);
            holder.subtitleView = (TextView) convertView
                    .findViewById(this.viewIds[1]);
            holder.flagView = (TextView) convertView
                    .findViewById(this.viewIds[2]);
            holder.boldView = (TextView) convertView.findViewById(this.viewIds[3]);
            holder.contentView = (TextView) convertView.findViewById(this.viewIds[4]);
            holder.readIndicator = (TextView) convertView.findViewById(this.viewIds[5]);
            holder.dateView = (TextView) convertView.findViewById(this.viewIds[6]);
            convertView.setTag(holder);
        } else {
            holder = (MessageRowHolder) convertView.getTag();
        }

        // If a value throws partway through, the views after it keep the recycled row's earlier
        // texts.
        try {
            // 是否已读/未读
            String m_isRead = this.items.get(position).get(keys[2]).toString();
            // A flag of "0" uses adcenter_read0. Any other value, including null text from a
            // missing entry, takes the else branch only if toString succeeded.
            if ("0".equals(m_isRead)) {
                holder.readIndicator.setBackgroundResource(R.drawable.adcenter_read0);
            } else {
                holder.readIndicator
                        .setBackgroundResource(R.drawable.adcenter_read1);
            }

            holder.titleView.setText(this.items.get(position).get(keys[0])
                    .toString());

            holder.subtitleView.setText(this.items.get(position).get(keys[1])
                    .toString());

            holder.flagView.setText(m_isRead);
            holder.boldView.setText(this.items.get(position).get(keys[3])
                    .toString());
            // Fake bold is applied to the paint of the keys[3] view on every bind.
            holder.boldView.getPaint().setFakeBoldText(true);

            holder.contentView.setText(this.items.get(position).get(keys[4])
                    .toString());
            // keys[5] fills the view found with viewIds[6], because viewIds[5] is the read
            // indicator.
            holder.dateView.setText(this.items.get(position).get(keys[5])
                    .toString());
            // keep the row's children from taking focus
            holder.titleView.setFocusable(false);
            holder.readIndicator.setFocusable(false);
            holder.flagView.setFocusable(false);
            holder.subtitleView.setFocusable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class MessageRowHolder {
        public TextView titleView,
                readIndicator, flagView, contentView, subtitleView, dateView, boldView;
    }
}
