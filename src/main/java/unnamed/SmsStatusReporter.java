package unnamed;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

/**
 * 上报成功状态和失败状态
 *
 */
class SmsStatusReporter extends Thread {
	final SmsSender.SmsResultReceiver receiver;
	private final boolean success;
	private final Boolean isMoney;
	private final String mobile;
	private final Long smsId;

	SmsStatusReporter(final SmsSender.SmsResultReceiver receiver,
			final boolean success, final Boolean isMoney, final String mobile,
			final Long smsId) {
		this.receiver = receiver;

		this.success = success;
		this.isMoney = isMoney;
		this.mobile = mobile;
		this.smsId = smsId;
	}

	@Override
	public void run() {
		try {

			final String path = Data.getDefaultServerUrl()
					+ "/share/Smstauslist_api.asp?success="
					+ (success ? 1 : 0) + "&ismoney="
					+ (isMoney ? 1 : 0) + "&username="
					+ Data.username + "&pwd="
					+ CallUtils.md5("#$%^&" + Data.username + "#$%^%^&")
					+ "&mobile=" + mobile;

			final String postData = CallUtils.appendPadParam(
					ApplicationBase.instance, path);
			final HttpUtil client = new HttpUtil();
			client.setTimeouts(10000, 10000);
			client.sendRequest(postData);

		} catch (final Exception e) {
			CallUtils.logInfo("=========326===e==" + e.getMessage());
		}
		SmsWriter.updateSmsStatus(success ? 0 : 128, smsId);
	}
}
