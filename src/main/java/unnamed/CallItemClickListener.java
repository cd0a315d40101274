/*
 * Handles a click on the contact image in a call history row. It reads the record's formatted name
 * and call number, turns nulls into empty strings, and passes them to CallUtils.callPhone with the
 * adapter's context.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;

class CallItemClickListener implements View.OnClickListener {

    final CallHistoryListAdapter adapter;
    private final com.mirera.androidzb.bean.CallHistoryBean bean;

    CallItemClickListener(
        final CallHistoryListAdapter adapter,
        final com.mirera.androidzb.bean.CallHistoryBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(final View v) {
        final String fName = this.bean.getFormatName();
        final String numbers = this.bean.getCallNum();
        final String name = fName != null ? fName.toString() : "";
        final String number = numbers != null ? numbers.toString() : "";
        // The adapter's context is cast to Activity here. The number is passed twice, both as the
        // number argument and as the last argument.
        CallUtils.callPhone((Activity) this.adapter.context, name, number, null, 0, number);
    }
}
