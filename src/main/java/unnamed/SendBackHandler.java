/*
 * Handles the callback screen's messages on its thread: 0 after SendCallbackThread has parsed the
 * server reply, 2 from each CountdownTask tick, 1005 after CallbackStatusThread has stored the
 * area name, plus 1 to close the screen and 1006 to clear the call state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.SendBack;

public class SendBackHandler extends Handler
{
    public SendBackHandler(SendBack sendBack)
    {
        super();
        this.sendBack = sendBack;
    }


    final SendBack sendBack;

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        
        case 0:
            DebugLog.logErrorTag("SendBack", (new StringBuilder("================请求回拨服务器返回处理   Data.Value=")).append(Data.retVal).toString());
            DebugLog.logErrorTag("SendBack", (new StringBuilder("请求回拨服务器返回处理  Data.Msg=")).append(Data.msgText).toString());
            // A return value of "0" keeps the countdown running and only relabels the back button;
            // any other value shows the server message, or a fallback text when it is blank, and
            // stops the timer.
            if("0".equals(Data.retVal))
            {
                SendBack.getBackView(SendBackHandler.this.sendBack).setText("返回等待");
            } else
            {
                if(Data.msgText == null || "".equals(Data.msgText))
                    SendBack.getStateView(sendBack).setText("\u547C\u53EB\u72B6\u6001\u5F02\u5E38");
                else
                    SendBack.getStateView(sendBack).setText(Data.msgText);
                sendBack.stopTimer();
                SendBack.getBackView(sendBack).setText("返回");
            }
            break;

        case 1:
            SendBack.instance = null;
            SendBack.callReleaseResources(sendBack);
            sendBack.stopTimer();
            sendBack.finish();
            break;
        
        case 2:
            {
                // The refresh is posted to sendBack.handler rather than run here, so the
                // remaining-time update goes through that second handler's queue.
                sendBack.handler.post(SendBack.getRestTimeRunnable(sendBack));
                break;
            }
        
        case 1005: // 回拨位置获取
        		// The address view stays hidden unless the lookup produced a non-empty area name.
        		if(SendBack.getCallAddress(SendBackHandler.this.sendBack)!=null&&!SendBack.getCallAddress(SendBackHandler.this.sendBack).equals("")){
	            SendBack.getAddressView(SendBackHandler.this.sendBack).setVisibility(View.VISIBLE);
	            SendBack.getAddressView(SendBackHandler.this.sendBack).setText(
		              											SendBack.getCallAddress(SendBackHandler.this.sendBack));
        		}
        	break;
				case 1006://清除回拨通话状态
						SendBack.callClearState(SendBackHandler.this.sendBack);
	            break;
        default:
            return;
        }
    }
}
