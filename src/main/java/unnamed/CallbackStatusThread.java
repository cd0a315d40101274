/*
 * Runs a lookup of the callback number's area name off the UI thread, stores it on the SendBack
 * screen and sends message 1005, which SendBackHandler answers by showing the address. Blank
 * numbers and 80000 are skipped, so no message is sent for them.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.SendBack;

/*
 * 查询回拨号码归属地
 */
public class CallbackStatusThread extends Thread
{
    
    public CallbackStatusThread(SendBack sendBack)
    {
        super();

        this.sendBack = sendBack;
    }
    
    final SendBack sendBack;

    @Override
    public void run()
    {
        if(SendBack.getCallPhone(sendBack) == null || "".equals(SendBack.getCallPhone(sendBack)) || SendBack.getCallPhone(sendBack).equals("80000"))
            return;
        // The number is normalized first so the area lookup sees the same form used elsewhere.
        String phoneNum = CallUtils.normalizePhone(SendBack.getCallPhone(sendBack));
        SendBack.setCallAddress(sendBack, Data.getAreaName(phoneNum));
        sendBack.mHandler.sendEmptyMessage(1005);
    }
}
