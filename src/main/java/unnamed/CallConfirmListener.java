/*
 * Result callback for the call-back confirm dialog. On choice 1 it asks the fragment to show the
 * call-back view, passing CallingNewUI.callerCity for two arguments along with the contact name
 * looked up for it.
 */
package unnamed;

import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;

/**
 * 选择回拨回调
 */
class CallConfirmListener implements ResultCallback {
    final ContactMessageHandler handler;

    CallConfirmListener(ContactMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int index, Object obj) {
        switch (index) {
            case 1:
                handler.fragment.showBackCall(Data.findContactName(CallingNewUI.callerCity), CallingNewUI.callerCity,
                        CallingNewUI.callerCity);
                break;
        }
    }
}
