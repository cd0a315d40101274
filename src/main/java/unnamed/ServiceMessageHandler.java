/*
 * Handles the service's messages: 1 parses a number list, 2 broadcasts a call-list refresh, 3
 * parses account info, and 100 refreshes recharge data and starts downloading product images. The
 * no-argument Handler constructor binds it to the looper of the thread that creates it, and any
 * other message code is ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.MireraNewService;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

import java.util.List;

public class ServiceMessageHandler extends Handler
{
    final MireraNewService service;

    public ServiceMessageHandler(MireraNewService service)
    {
        super(); this.service = service;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what) {
            case 1:
                DebugLog.logInfo("MireraNewService  mHandler handleMessage what=1直拨回拨界面广告语数据");
                // A null object or an empty string skips parsing, and any other object is parsed
                // through its toString.
                if (message.obj == null || "".equals(message.obj)) {
                    break;
                }

                JsonUtils.parseNumberList(message.obj.toString());
                break;
            case 2:
                DebugLog.logInfo("MireraNewService  mHandler handleMessage what=2 刷新呼叫记录1");
                Intent intent = new Intent("action_refresh_call_list");
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            case 3:
                DebugLog.logErrorTag("MireraNewService", "=====================handleMessage获取帐户信息");
                if (message.obj == null || "".equals(message.obj)) {
                    break;
                }

                DebugLog.logErrorTag("MireraNewService", "handleMessage获取帐户信息  JsonUtils.parseJsonAccountInfo");
                JsonUtils.parseAccountInfo(message.obj.toString());
                break;
            case 100:
                DebugLog.logErrorTag("MireraNewService", "====================================mHandler handleMessage 需要刷新充值界面数据");
                DebugLog.logErrorTag("MireraNewService", "mHandler handleMessage Data.toNoiftyRecharge");
                // The recharge refresh is sent before the null check, so it happens even when no
                // product list comes with the message.
                Data.sendRechargeRefresh(this.service);
                if (message.obj == null) {
                    break;
                }

                // A non-null object must be a List, or the cast throws.
                List products = (List)message.obj;
                DebugLog.logErrorTag("MireraNewService", "mHandler handleMessage 开启任务下载图片");
                (new ProductImageTask()).execute(new List[]{products});
        }

    }
}
