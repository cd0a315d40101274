/*
 * Drives the CallWaiting screen by message code. 0 handles the call-request reply, 1 closes the
 * screen, 5 stores the loaded contacts and resolves the caller's name, and 1008 shows the area
 * text prepared by CallWaitingFetchThread. Case 0 reads Data.retVal and Data.msgText as left by
 * the preceding request.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.CallWaiting;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;

import java.util.ArrayList;

public class CallWaitingHandler extends Handler {
	final CallWaiting waiting;

	public CallWaitingHandler(CallWaiting callWaiting) {
		super();
		this.waiting = callWaiting;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			CallUtils.dismissProgressDialog();
			// retVal "3" only opens attestation with the session counter reset. In that case the
			// call is not recorded and the last phone is not saved.
			if ("3".equals(Data.retVal)) {
				PhoneAttestUI.sessionCounter = 0;
				MoreFragment.showAttestation(this.waiting, Data.msgText);
			} else {
				// A "0" reply with a balance message starts the countdown, and so does any value
				// other than "0" or "3". A "0" reply with any other message shows that message as
				// a long toast instead.
				if ("0".equals(Data.retVal)) {
					if (Data.msgText != null
							&& Data.msgText.indexOf("余额") > -1) {
						CallWaiting.triggerCountdown(this.waiting);
					} else {
						Toast.makeText(this.waiting, Data.msgText, 1).show();
					}
					CallWaiting.isShowing = true;
				} else {
					CallWaiting.triggerCountdown(this.waiting);
				}

				// The number is logged with type "4" only when the helper's database is open. It
				// is then saved as the last phone either way.
				if (CallWaiting.getDataHelper(this.waiting).dbHelper != null) {
					CallWaiting.getDataHelper(this.waiting).addCallNum(
							this.waiting, this.waiting.callPhone, "4",
							this.waiting.callPhone);
				}

				CallWaiting.saveLastPhone(this.waiting, this.waiting.callPhone);
				try {
					if (CallWaiting.getCallOverText(this.waiting) != null) {
						CallWaiting.getCallOverText(this.waiting).setText("关闭页面");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			break;
		case 1:
			DebugLog.logErrorTag("CallWaiting", "handleMessage what=1");
			this.waiting.finish();
			break;
		case 5:
			ContactFragment.contactList = (ArrayList) message.obj;
			DialFragment.searchText = Data.findContactName(this.waiting.callPhone);

			// The timeout task is posted rather than run inline, so it executes after this message
			// returns.
			this.waiting.mHandler.post(CallWaiting.getTimeoutTask(this.waiting));
			break;
		case 1008:
			CallWaiting.getPhoneAddressView(this.waiting).setText(
					CallWaiting.getLastText(this.waiting));
		}
	}

}
