package unnamed;

import com.mirera.androidzb.PhoneAttestUI;

public class FinishOnResultListener implements ResultCallback {
	final PhoneAttestUI ui;

	public FinishOnResultListener(final PhoneAttestUI phoneAttestUI) {
		ui = phoneAttestUI;
	}

	@Override
	public void onResult(final int result, final Object message) {
		if (result == 1) {
			ui.finish();

		}

	}
}
