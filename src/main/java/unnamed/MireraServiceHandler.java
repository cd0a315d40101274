package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirera.androidzb.MireraService;

public class MireraServiceHandler extends Handler
{
    final MireraService service;

    /**
     * Messages run on the given looper's thread; what 10001 triggers the messages notice and the
     * news reply (NEWS_REQUEST) the notice of a new notice; all others are ignored.
     */
    public MireraServiceHandler(MireraService service, Looper looper)
    {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what) {
            case 10001:
                MireraService.triggerNotice(this.service);
                break;
            case MireraService.NEWS_REQUEST:
                MireraService.showNews(this.service);
        }

    }
}
