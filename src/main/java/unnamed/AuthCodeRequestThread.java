package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.PhoneAttestUI;

public class AuthCodeRequestThread extends Thread {
	final PhoneAttestUI ui;
	private final int type;

	public AuthCodeRequestThread(final PhoneAttestUI phoneAttestUI,
			final int type) {
		ui = phoneAttestUI;
		this.type = type;
	}

	@Override
	public void run() {
		final String target = ("/NewInface/Zb/RegVerify.asp?platform="
				+ Data.platformName + "&pwd=" + CallUtils.md5(ui.phoneNumber
				+ "@1$QW" + Flash.deviceId) + "&username=" + ui.phoneNumber
				+ "&linkid=" + AppConfig.linkId + "&package="
				+ AppConfig.channelId + "&versions="
				+ Data.androidVersionLabel + "&imei=" + Flash.deviceId
				+ "&type=" + type);
		DebugLog.logInfo("请求验证码格式 again_get_authcode:" + target);

		ui.data.startHttp(ui, ui.mHandler,
				CallUtils.appendPadParam(ui, target), 2);
	}
}
