/*
 * Dispatches main-thread messages for the contact dialing screen by code. 10001 rebuilds the list,
 * 0 handles a call reply, 2 parses a contact sync reply, and 11 pushes activity.contactList into
 * the adapter. Replies are read from the static Data fields, not from the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.view.BoHaoContectActivity;

public class BoHaoContactHandler extends Handler{

	final BoHaoContectActivity activity;

    public BoHaoContactHandler(final BoHaoContectActivity displaycontact) {
            activity = displaycontact;
    }

    @Override
    public void handleMessage(Message msg) {

            switch (msg.what) {
            case 10001:
            	activity.refreshContactList();
            	break;
            case 0:
				CallUtils.dismissProgressDialog();
				
				// retVal "3" sets the attestation counter to 1 and opens the attestation screen;
				// the break skips the remaining reply handling.
				if("3".equals( Data.retVal )){
					PhoneAttestUI.sessionCounter = 1;
					MoreFragment.showAttestation(activity, Data.msgText);
					break;
				}
				
				if( ("0") .equals( Data.retVal )){
					// A "0" reply mentioning 余额 shows the confirm dialog only if the upgrade tip
					// has not been shown; otherwise nothing happens. Other "0" texts become a
					// toast.
					if( Data.msgText != null && Data.msgText.indexOf("余额")>-1 ){
						if (!ApplicationBase.upgradeTipShown) {
							BoHaoContectActivity.showConfirmDialogFor(activity);
						}
					}else{
	                    Toast.makeText(activity, Data.msgText, Toast.LENGTH_LONG).show();
	                    if (activity.dataManager != null) {
	                    	// The number is saved with type "4" only when a database is open and
	                    	// sendBackPhone is non-empty.
	                    	if (activity.dataManager.database != null && activity.sendBackPhone != null && !activity.sendBackPhone.equals("")) {
	                    		activity.dataManager.addCallNum(activity, activity.sendBackPhone, "4", activity.sendBackPhone);
							}
						}
					}
					
				}else{
					// Any retVal other than "0" or "3", including null, shows the confirm dialog.
					BoHaoContectActivity.showConfirmDialogFor(activity);
				} 
				break;
            case 2://同步通信录
            	
            	CallUtils.dismissProgressDialog();
				BoHaoContectActivity.isSmsMode = false;
				
				// A canceled sync shows Data.msgText in a dialog instead of parsing it; parse
				// errors are printed and logged to file rather than thrown.
				if( activity.dataManager.isCanceled ){
					CallUtils.showMessageDialog(activity, Data.msgText, null);
				}else{
				
				try{
					activity.dataManager.parseContacts( Data.msgText, "result");
				}catch (Exception e) {
					e.printStackTrace();
					Data.writeLogFile( " decodeContactsNet contact  msg=" + e.getMessage() );
				}

				}
				
    			break;
            case 11:
            	
            	if( activity.contactAdapter!=null)
            		activity.contactAdapter.setItems( activity.contactList);
            	break;
            default:
                    break;
            }
            super.handleMessage(msg);
    }

}
