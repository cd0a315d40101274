/*
 * Updates RegisterStep1Activity from background results. Messages 1 and 2 come from the country
 * code lookup and show lastInput as the country name. Message 0 handles the phone submission reply
 * using the shared Data.retVal.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.RegisterStep1Activity;

public class RegisterStep1Handler extends Handler
{

	final RegisterStep1Activity activity;
	
	public RegisterStep1Handler(RegisterStep1Activity a) {
		this.activity = a;
	}
	
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    	case 1:
    		
    	      activity.countryNameView.setText(activity.lastInput);
    	      // Case 1 only ever enables next, and only with a non-empty account and the agreed
    	      // flag set; case 2 is what disables it.
    	      if ((activity.accountInput.getText().toString().length() > 0) && (activity.agreed == true))
    	        ((Button)activity.findViewById(R.id.btn_next)).setEnabled(true);
    	      break;
    	 case 2:
    		 
    	      activity.countryNameView.setText(activity.lastInput);
    	      ((Button)activity.findViewById(R.id.btn_next)).setEnabled(false);
    	      break;	       
    	 case 0:
    		 
    	      CallUtils.dismissProgressDialog();
    	      String msg = message.obj.toString();
    	      // The outcome comes from Data.retVal, while message.obj, which must be non-null,
    	      // only supplies the text shown for unexpected values; "2" offers login with the
    	      // typed number.
    	      if (Data.retVal.equals("0"))
    	      {
    	        Data.carrierB = activity.phoneNumber;
    	        CallUtils.startActivity(this.activity, PhoneAttestUI.class);
    	      }else if (Data.retVal.equals("2")){
    	    	  
    	        String message1 = new StringBuilder(String.valueOf(activity.phoneNumber)).append("该手机号已注册，\t确认无误点击登录，填写有误请点击取消重新填写").toString();
    	        CallUtils.showOkCancelDialog(activity, "登录", activity.getString(R.string.more_cancel), message1, null, new PhoneRegisteredListener(this), null);
    	      }else {
    	    	  
    	    	 CallUtils.showMessageDialogActivity(activity, msg);
    	      }
    	      break;
    }
    
    super.handleMessage(message);
  }
  
  

}
