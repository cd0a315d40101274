/*
 * Runs after the delete dialog built by ItemActionCallback reports a result, and ignores both
 * resultCode and data. It deletes the message through smsRequester and removes the row from
 * smsList. When the list runs out it shows the empty-state text. It then asks ContactNetworkTask
 * to remove the message, with what 888 replies going to smsHandler, and refreshes the adapter.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

class DeleteConfirmCallback implements ResultCallback {
    final ItemActionCallback parent;
    private final String smsId;
    private final int position;

DeleteConfirmCallback(ItemActionCallback parent, String smsId, int position) {
    this.parent = parent;
    this.smsId = smsId;
    this.position = position;
}

@Override
public void onResult(int resultCode, Object data) {
    int removeIndex = 0;
    if (this.parent.fragment.smsRequester != null && this.smsId != null) {
        this.parent.fragment.smsRequester.deleteByUserPhone(Data.username, this.smsId);
    }
    try {
        if (this.parent.fragment.smsList != null) {
            // position is shifted down by one, so position 3 removes index 2, while position 0 or
            // below removes index 0; an out-of-range removal is only logged.
            if (this.position > 0) {
                removeIndex = this.position - 1;
            }
            try {
                this.parent.fragment.smsList.remove(removeIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Visibility 0 is View.VISIBLE and 8 is View.GONE. Once the last row is gone,
            // headerLayout is shown and emptyLayout hidden, the reverse of what SmsHandler does
            // when rows exist.
            if (this.parent.fragment.smsList.size() < 1 && this.parent.fragment.headerLayout != null && this.parent.fragment.emptyLayout != null) {
                if (this.parent.fragment.headerLayout != null) {
                    this.parent.fragment.headerLayout.setVisibility(0);
                }
                if (this.parent.fragment.emptyLayout != null) {
                    this.parent.fragment.emptyLayout.setVisibility(8);
                }
                if (this.parent.fragment.progressBar != null) {
                    this.parent.fragment.progressBar.setVisibility(8);
                }
                if (this.parent.fragment.loadingText != null) {
                    this.parent.fragment.loadingText.setText(R.string.sms_main_not_unreadMsg);
                }
            }
        }
    } catch (Exception e2) {
        e2.printStackTrace();
    }
    // data is created on demand because removeMessage takes it as an argument.
    if (this.parent.fragment.data == null) {
        this.parent.fragment.data = new Data();
    }
    ContactNetworkTask.removeMessage(this.parent.fragment.smsHandler, this.parent.fragment.getActivity(), 888, this.smsId, this.parent.fragment.data);
    if (this.parent.fragment.adapter != null) {
        this.parent.fragment.adapter.notifyDataSetChanged();
    }
}
}
