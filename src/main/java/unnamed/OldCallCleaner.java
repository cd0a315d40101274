/*
 * Runs on its own thread to drop call records of types "4" and "5" from the shared dial list, then
 * reloads old calls and sends message 2 to the service's handler. The handler is notified only
 * after both the filtering and the reload have run.
 */
package unnamed;

import com.mirera.androidzb.MireraNewService;
import com.mirera.androidzb.bean.CallHistoryBean;

import java.util.Iterator;
import java.util.List;

public class OldCallCleaner extends Thread
{
    final MireraNewService service;

    public OldCallCleaner(MireraNewService service)
    {
        super(); this.service = service;
    }

    @Override
    public void run()
    {
        List calls = DialFragment.allCallBeans;
        if (calls != null && DialFragment.allCallBeans.size() > 0) {
            Iterator iterator = DialFragment.allCallBeans.iterator();

            while(iterator.hasNext()) {
                CallHistoryBean bean = (CallHistoryBean)iterator.next();
                if (bean != null) {
                    String callType = bean.getCallType();
                    if ("4".equals(callType) || "5".equals(callType)) {
                        // Removing through the iterator lets the loop continue without a
                        // ConcurrentModificationException.
                        iterator.remove();
                    }
                }
            }
        }

        DebugLog.logInfo("MireraNewService   getAllCalls getSQLOldCall");
        MireraNewService.loadOldCalls();
        MireraNewService.getHandler(this.service).sendEmptyMessage(2);
    }
}
