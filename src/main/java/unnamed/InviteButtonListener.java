/*
 * Forwards a tap on the invite button to ContactInviteUI.submitInvite for the screen it was built
 * with.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactInviteUI;

public class InviteButtonListener implements View.OnClickListener {

	final ContactInviteUI invite;

	public InviteButtonListener(ContactInviteUI invite) {
		this.invite = invite;
	}

	@Override
	public void onClick(View v) {
		ContactInviteUI.submitInvite(invite);
	}

}
