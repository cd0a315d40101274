package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.Data;

public class AlcHandler extends Handler {

	final Alc alc;

	public AlcHandler(Alc alc2) {
		alc = alc2;
	}

	@Override
	public void handleMessage(Message msg) {
		DebugLog.logErrorTag("Alc", "msg.what = " + msg.what);
		switch (msg.what) {
		// The login reply is in, so clear the busy flag. Then handle it as a phone-number login or
		// as a card login, by the current login mode.
		case 0:
			Alc.setLoginBusy(alc, false);
			if (alc.phoneMode) {
				Alc.handleLoginResult(alc);
			} else {
				Alc.handleCardLoginResult(alc);
			}
			break;
		// Message 2 shows the shared message only when data is not ready. Messages 1 and 3 show it
		// whenever it is non-null.
		case 2:
			CallUtils.dismissProgressDialog();

			if (Alc.getData(alc).isReady == false) {
				CallUtils.showMessageDialog(alc, Data.msgText, null);
			}
			break;
		case 1:
			CallUtils.dismissProgressDialog();
			if (Data.msgText != null) {
				CallUtils.showMessageDialog(alc, Data.msgText, null);
			}
			break;
		case 3:
			CallUtils.dismissProgressDialog();
			if (Data.msgText != null) {
				CallUtils.showMessageDialog(alc, Data.msgText, null);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
