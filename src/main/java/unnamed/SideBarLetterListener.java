/*
 * Scrolls the contact list to the row the adapter reports for the letter chosen on the side bar. A
 * result of -1 means no match and the list stays put. Any exception is printed rather than thrown.
 */
package unnamed;

import com.mirera.androidzb.view.BoHaoContectActivity;
import com.mirera.select.city.SideBar;

public class SideBarLetterListener implements SideBar.OnLetterChangeListener {

	final BoHaoContectActivity activity;

	public SideBarLetterListener(BoHaoContectActivity activityRef) {
		this.activity = activityRef;
	}

	@Override
	public void onLetterChanged(String letter) {
		try {
			int index = this.activity.contactAdapter.getPosition(letter);
			if (index != -1) {
				this.activity.contactListView.setSelection(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
