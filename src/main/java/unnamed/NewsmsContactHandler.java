package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.pad.R;

public class NewsmsContactHandler extends Handler {
	final Newsmscreate owner;

	public NewsmsContactHandler(Newsmscreate newsmscreate) {
		owner = newsmscreate;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.phoneList != null && owner.phoneList.size() >= 0) {
				if (Newsmscreate.getLoadingView(owner) != null) {
					Newsmscreate.getLoadingView(owner).setVisibility(View.GONE);
				}
				if (Newsmscreate.getContentView(owner) != null) {
					Newsmscreate.getContentView(owner).setVisibility(View.VISIBLE);
				}
				try {
					Newsmscreate.prepareListData(owner);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (owner.phoneAdapter == null) {
					owner.phoneAdapter = (owner.new PhoneListAdapter(owner,
							owner.phoneList, R.layout.smsnewphones_list_css, Newsmscreate.keys,
							owner.itemViewIds));
				} else {
					owner.phoneAdapter.notifyDataSetChanged();
				}
				if (owner.phoneListView != null)
					owner.phoneListView.setAdapter(owner.phoneAdapter);
				if (owner.phoneGridView != null)
					owner.phoneGridView.setAdapter(owner.phoneAdapter);
			}
			break;
		case 1:
			owner.updateListView();
		}
	}
}
