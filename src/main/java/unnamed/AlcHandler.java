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
		// Loading is over, so clear the loading flag. Then finish if data loaded, otherwise retry.
		case 0:
			Alc.setLoading(alc, false);
			if (alc.loaded) {
				Alc.finishLoading(alc);
			} else {
				Alc.retryLoad(alc);
			}
			break;
		/**
		 * update status view
		 */
		case 10:
			Alc.getStatusView(alc).setText(Alc.getStatusText(alc));
			alc.updateView(alc.loaded);
			break;
		case 11:
			Alc.getStatusView(alc).setText(Alc.getStatusText(alc));
			alc.updateView(alc.loaded);
			break;
		// Same as 10 and 11, but it also refreshes the count view with the plus sign and suffix.
		case 12:
			Alc.getStatusView(alc).setText(Alc.getStatusText(alc));
			Alc.getCountView(alc).setText(Data.plusSign + Alc.getSuffix(alc));
			alc.updateView(alc.loaded);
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
