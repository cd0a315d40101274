package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

// Inner class: DialMessageHandler - handles UI messages for the dial fragment
class DialMessageHandler extends Handler {
    final DialFragment fragment;

    DialMessageHandler(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unlisted message codes are passed only to super.
        switch (msg.what) {
            case 19:
                try {
                    fragment.messageHandler.post(fragment.pendingRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 25:
                fragment.updateGuideVisibility();
                // A null obj hands a null list to setCalls.
                List calls = null;
                if (msg.obj != null) {
                    calls = (List) msg.obj;
                }
                fragment.callLogAdapter.setCallHistory(calls);
                break;
            case 100:
                String localText = "";
                if (msg.obj != null) {
                    localText = msg.obj.toString();
                }
                // Null or empty text leaves the previous localPhoneTip and address text unchanged.
                if (!TextUtils.isEmpty(localText)) {
                    fragment.localPhoneTip = localText;
                    fragment.addressText.setText(fragment.localPhoneTip);
                }
                break;
            case 4376:
                // Pattern {0, 20}: no delay, then a 20 ms vibration; -1 means it does not repeat.
                fragment.vibrate(new long[]{0L, 20L}, -1);
                break;
            case 4377:
                // obj must be an Integer or null; any other type throws ClassCastException.
                Integer uniCode = (Integer) msg.obj;
                if (uniCode != null) {
                    fragment.playDtmfTone(uniCode);
                }
                break;
        }
        // super runs for every message, whether handled above or not.
        super.handleMessage(msg);
    }
};
