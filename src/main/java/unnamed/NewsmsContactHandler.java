/*
 * Handler for Newsmscreate's contact-loading messages. What 0 swaps the loading view for the
 * content view, prepares the list data, then creates or refreshes the contact adapter and binds it
 * to the list view. What 1 starts loading contacts. Because it changes views, it has to be created
 * on the UI thread's Looper.
 */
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
			// Only a null list skips the update. An empty list still shows the content view and
			// binds an adapter.
			if (owner.filteredContacts != null && owner.filteredContacts.size() >= 0) {
				if (Newsmscreate.getLoadingView(owner) != null) {
					Newsmscreate.getLoadingView(owner).setVisibility(View.GONE);
				}
				if (Newsmscreate.getContentView(owner) != null) {
					Newsmscreate.getContentView(owner).setVisibility(View.VISIBLE);
				}
				try {
					// A failure while preparing data is logged, and the adapter is still built or
					// refreshed with whatever the list holds.
					Newsmscreate.prepareListData(owner);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The adapter is built once and only notified after that. setAdapter runs on every
				// message either way.
				if (owner.contactAdapter == null) {
					owner.contactAdapter = (owner.new ContactAdapter(owner,
							owner.filteredContacts, R.layout.smsnewphones_list_css, Newsmscreate.columnKeys,
							owner.adapterViewIds));
				} else {
					owner.contactAdapter.notifyDataSetChanged();
				}
				if (owner.contactListView != null)
					owner.contactListView.setAdapter(owner.contactAdapter);
			}
			break;
		// As the last case it needs no break. Any other what value is ignored.
		case 1:
			owner.loadContacts();
		}
	}
}
