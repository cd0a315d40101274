/*
 * Shows call history rows with a name, a number or number label, pinyin and a location, using a
 * layout resource and view id array supplied by the caller. viewIds is read in order as name,
 * number, pinyin and location, so it needs at least four entries; the contact image is found by a
 * fixed id. Each row's image gets a CallItemClickListener holding this adapter and that row's
 * record, and the listener uses the adapter's context to place the call. setCalls is synchronized,
 * swaps the list and then notifies the list view.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.pad.R;

import java.util.List;

public class CallHistoryListAdapter extends BaseAdapter {

    Context context;
    String placeholder = "";

    public List<com.mirera.androidzb.bean.CallHistoryBean> calls;

    public String[] keys;
    private int[] viewIds;
    private int resource;
    private LayoutInflater inflater;

    /**
     * Accepts null, in which case getCount reports zero rows.
     */
    public synchronized void setCalls(List<com.mirera.androidzb.bean.CallHistoryBean> calls) {
        this.calls = calls;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.calls != null ? this.calls.size() : 0;
    }

    public Object getItem(int position) {
        // Returns null for a null or empty list. For a non-empty list, an out-of-range position
        // still throws from get.
        return this.calls != null && this.calls.size() > 0 ? this.calls.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * One holder field is overwritten on every getView call, so it only refers to the row
     * currently being bound.
     */
    private CallListRowHolder holder;

    public CallHistoryListAdapter(Context context,
        List<com.mirera.androidzb.bean.CallHistoryBean> calls, int resource, String[] keys,
        int[] viewIds) {

        this.context = context;
        this.calls = calls;
        this.resource = resource;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        System.currentTimeMillis();

        if (convertView == null) {
            // The inflater is fetched only when a fresh row has to be inflated.
            this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = this.inflater.inflate(this.resource, null, false);

            this.holder = new CallListRowHolder();
            this.holder.nameView = (TextView) convertView
                .findViewById(this.viewIds[0]);
            this.holder.numberView = (TextView) convertView
                .findViewById(this.viewIds[1]);
            this.holder.pinyinView = (TextView) convertView
                .findViewById(this.viewIds[2]);
            // The name and pinyin views are passed to CallUtils.alignTextViews right after lookup,
            // before any text is set on them.
            CallUtils.alignTextViews(this.holder.nameView, this.holder.pinyinView);
            this.holder.locationView = (TextView) convertView
                .findViewById(this.viewIds[3]);
            this.holder.contactImage = (ImageView) convertView
                .findViewById(R.id.image_right_contact);
            convertView.setTag(this.holder);

        } else {
            this.holder = (CallListRowHolder) convertView.getTag();
        }

        // Reads this.calls directly, so binding assumes a non-null list with at least as many
        // entries as getCount reported.
        com.mirera.androidzb.bean.CallHistoryBean call = this.calls.get(position);
        // 名字
        String fName = call.getCallContactName();
        // 号码
        String formatPhoneNumber = call.getCallNum();
        // 号码归属地
        String location = call.getCallNumGuiShuDi();
        this.holder.locationView.setText(location);

        // 拼音
        String pinyin = call.getPinyin();
        // Pinyin is first set as plain text, then replaced by the Html.fromHtml result when it is
        // non-empty, so HTML markup in it is shown styled.
        this.holder.pinyinView.setText(pinyin);

        // 需要匹配高亮显示的字符串
        if (!TextUtils.isEmpty(pinyin)) {
            this.holder.pinyinView
                .setText(Html.fromHtml(call.getPinyin()));
        }

        // Both the name and the label pass through Html.fromHtml. Any exception here is printed,
        // and the views keep whatever was already set.
        try {
            this.holder.nameView.setText(Html.fromHtml(fName));
            // A non-empty number label is shown instead of the raw number.
            if (!TextUtils.isEmpty(call.getNumberLabel())) {
                this.holder.numberView.setText(Html.fromHtml(call.getNumberLabel().toString()));
            } else {
                this.holder.numberView.setText(formatPhoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener is attached on every bind, so a recycled image always acts on the record
        // now shown in that row.
        this.holder.contactImage.setOnClickListener(new CallItemClickListener(this, call));

        return convertView;
    }

    public static class CallListRowHolder {
        public TextView nameView, numberView, locationView, pinyinView;
        public ImageView contactImage;
    }
}
