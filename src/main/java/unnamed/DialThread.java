package unnamed;

import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;

public class DialThread extends Thread {
	final CallingNewUI ui;
	
	public DialThread(CallingNewUI ui) {
		super();
		this.ui = ui;
	}

	public void run() {
			// Skips null, empty and "80000". Otherwise it stores the area name for the normalized
			// number and posts message 1003.
			if(CallingNewUI.getDialedNumber(ui)!=null && !"".equals(CallingNewUI.getDialedNumber(ui))&&!CallingNewUI.getDialedNumber(ui).equals("80000")){
				CallingNewUI.setCallNo(ui, Data.getAreaName(CallUtils.normalizePhone(CallingNewUI.getDialedNumber(ui))));
				CallingNewUI.getMessageHandler(ui).sendEmptyMessage(1003);
			}
	} 
}
