/*
 * Binds a list of call records to rows that show the call time, a type label and the duration. The
 * constructor and setCalls both replace a null list with an empty one, so getCount and getView can
 * index the list without null checks. Each row is inflated once. Its three text views are kept in
 * a holder stored as the view's tag, and getView reads that holder back when the list recycles a
 * row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.pad.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 呼叫历史记录适配器
 * 
 */
public class CallHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Never null after construction or setCalls. The adapter keeps the caller's list object
     * itself, so changes made to it elsewhere show up only after notifyDataSetChanged.
     */
    private ArrayList<CallHistoryBean> calls;

    public CallHistoryAdapter(Context context, ArrayList<CallHistoryBean> calls) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (calls == null) {
            this.calls = new ArrayList<CallHistoryBean>();
        } else {
            this.calls = calls;
        }
    }

    public void setCalls(ArrayList<CallHistoryBean> calls) {
        if (calls == null) {
            this.calls = new ArrayList<CallHistoryBean>();
        } else {
            this.calls = calls;
        }
        // Makes the attached list re-read the count and rows from the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.calls.size();
    }

    @Override
    public Object getItem(int position) {
        return this.calls.get(position);
    }

    @Override
    public long getItemId(int index) {
        // Row ids are plain positions, so an id changes whenever the list contents shift.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallRowHolder holder;
        // A new row view gets its text views looked up once. A recycled row takes the same holder
        // back from its tag.
        if (convertView == null) {
            holder = new CallRowHolder();
            convertView = inflater.inflate(R.layout.call_history_row_view,
                    null, false);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.call_time_tv);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.call_type_tv);
            holder.durationView = (TextView) convertView
                    .findViewById(R.id.call_duration_tv);
            convertView.setTag(holder);
        } else {
            holder = (CallRowHolder) convertView.getTag();
        }

        CallHistoryBean call = this.calls.get(position);
        // A null entry sets nothing, so a recycled row keeps whatever texts it showed before.
        if (call != null) {
            String time = call.getCallTime();// 通话时间
            String type = call.getCallType();// 呼叫类型
            String duration = call.getCallDuration();// 通话时长
            // Codes 4, 1 and 2 show the duration, while 5 and 3 blank it. Any other code sets
            // neither view, so a recycled row keeps its previous label and duration.
            if ("4".equals(type)) {
                holder.typeView.setText("畅联通直拨");
                holder.durationView.setText(duration);
            } else if ("5".equals(type)) {
                holder.typeView.setText("畅联通回拨");
                holder.durationView.setText("");
            } else if ("1".equals(type)) {
                holder.typeView.setText("已接听");
                holder.durationView.setText(duration);
            } else if ("2".equals(type)) {
                holder.typeView.setText("呼出");
                holder.durationView.setText(duration);
            } else if ("3".equals(type)) {
                holder.typeView.setText("未接听");
                holder.durationView.setText("");
            }

            // Stored times in the yyyy-MM-dd HH:mm:ss form are shown with a two-digit year and
            // down to the minute, dropping seconds.
            SimpleDateFormat sFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat viewFormat = new SimpleDateFormat(
                    "yy-MM-dd HH:mm");
            // 转换时间格式
            if (time != null && !"".equals(time)) {
                try {
                    time = viewFormat.format(sFormat.parse(time));
                } catch (ParseException e) {
                    // If parsing fails, time still holds the raw string, and that is what the row
                    // shows.
                    e.printStackTrace();
                }
            }

            holder.timeView.setText(time);
        }

        return convertView;
    }

    public class CallRowHolder {
        public TextView timeView, typeView, durationView;
    }
    
}
