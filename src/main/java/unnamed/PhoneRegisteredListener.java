/*
 * Callback for the phone-already-registered dialog. Only result 1 acts: it marks the mobile as
 * registered in Data and stores the phone number. It then starts Alc with action
 * "action_phone_registered" and finishes the registration activity.
 */
package unnamed;

import android.content.Intent;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.Data;

class PhoneRegisteredListener implements ResultCallback {

	final RegisterStep1Handler handler;
	
	PhoneRegisteredListener(RegisterStep1Handler handler) {
		this.handler = handler;
	}
	
	public void onResult(int result, Object object) {
		
		if (result == 1)
		{
			Data.isMobileReg = 1;
		    Data.carrierB = handler.activity.phoneNumber;
		    Intent intent = new Intent();
		    intent.setClass(handler.activity, Alc.class);
		    intent.setAction("action_phone_registered");
		    handler.activity.startActivity(intent);
		    handler.activity.finish();
	    }

	}

}
