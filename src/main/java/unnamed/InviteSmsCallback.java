/*
 * Runs when the resend invite dialog is confirmed. It sends the invite SMS for the call log id
 * that CallLogWebViewClient stored, and shows a confirmation dialog only if sending did not throw.
 */
package unnamed;

import com.mirera.androidzb.view.CallLogActivity;

class InviteSmsCallback implements ResultCallback {
	
	final CallLogWebViewClient parent;
	InviteSmsCallback(CallLogWebViewClient webviewclient){
		this.parent = webviewclient;
	}
	
	@Override
	public void onResult(int resultCode, Object data) {
	    try {
		      // resultCode is ignored. Any exception is logged and returns before the confirmation
		      // dialog.
		      CallLogActivity.callLogManager.sendSms(parent.activity.callLogId, true, null);
		} catch (Exception e) {
			e.printStackTrace();
			CallUtils.logInfo("===========AlcShare.smsHelper==" + e.getMessage());
			return;
		} 
	    CallUtils.showMessageDialogWithCallback(parent.activity, "邀请短信已提交成功", null, new InviteSmsSentCallback(this));
	}
}
