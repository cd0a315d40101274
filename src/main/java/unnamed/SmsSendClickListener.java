package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmstext;

public class SmsSendClickListener implements View.OnClickListener {
	final Newsmstext owner;
	public SmsSendClickListener(Newsmstext owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v)
	{
		// This click sends the current message through the owner; it resets nothing itself.
		Newsmstext.callSendMessage(owner);
	}
}
