package unnamed;

import com.alipay.sdk.app.PayTask;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.FaceValueActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The AlixPay path of the face-value screen: builds the order string from the recharge config's
 * pay settings and the order the server made (order id, amount), hands it to the Alipay SDK on a
 * worker thread and tells the user when the payment succeeded.
 */
public class PaymentRequester {

	final FaceValueActivity activity;

	public PaymentRequester(FaceValueActivity activity) {
		this.activity = activity;
	}

	public void startPay(CardSelection order, HashMap<String, String> payConfig) {
		final String orderInfo = buildOrderInfo(order, payConfig);
		DebugLog.logInfo("PaymentRequester startPay orderInfo=" + orderInfo);
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(result);
					}
				});
			}
		}.start();
	}

	/**
	 * key="value" pairs joined by '&': the pay settings, the order id and amount, and the
	 * settings' sign and sign type last.
	 */
	static String buildOrderInfo(CardSelection order, HashMap<String, String> payConfig) {
		StringBuilder sb = new StringBuilder();
		if (payConfig != null) {
			for (Map.Entry<String, String> entry : payConfig.entrySet()) {
				if (!PayParams.sign.equals(entry.getKey())
						&& !PayParams.SIGN_TYPE.equals(entry.getKey())) {
					appendPair(sb, entry.getKey(), entry.getValue());
				}
			}
		}
		appendPair(sb, "out_trade_no", order.summary);
		appendPair(sb, "total_fee", order.value);
		if (payConfig != null && payConfig.get(PayParams.sign) != null) {
			appendPair(sb, PayParams.sign, payConfig.get(PayParams.sign));
			appendPair(sb, PayParams.SIGN_TYPE, payConfig.get(PayParams.SIGN_TYPE));
		}
		return sb.toString();
	}

	private static void appendPair(StringBuilder sb, String key, String value) {
		if (sb.length() > 0) {
			sb.append(PayParams.AMPERSAND);
		}
		sb.append(key).append("=\"").append(value == null ? "" : value).append("\"");
	}

	/** Only resultStatus {9000} is a payment; the account is then reloaded. */
	void showResult(String result) {
		try {
			JSONObject json = ResultParser.parse(result, ";");
			if ("{9000}".equals(json.optString("resultStatus"))) {
				CallUtils.showMessageDialog(activity, "充值成功", null);
				Data.requestUserInfo(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
