package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.ArrayList;

//像DB中插入短信
//发送短信
public class SmsSender {

	String sendAction = "SMS_SEND_ACTIOIN";
	private SmsResultReceiver receiver = null;

	/*
	 * 注册短信发送结果接收器
	 */
	public void register(Context context) {
		try {
			IntentFilter sendFilter = new IntentFilter(sendAction);
			receiver = new SmsResultReceiver();
			context.registerReceiver(receiver, sendFilter);
		} catch (Exception e) {
		}
	}

	/*
	 * 注销短信发送结果接收器
	 */
	public void unregister(Context context) {
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
	}

	public static long getIdFromUri(final Uri content_uri) {
		return (content_uri != null) ? ContentUris.parseId(content_uri) : -1;
	}

	public void sendSms(String to, boolean ismoney, ResultCallback cb) {
		ArrayList<String> tosms = new ArrayList<String>(1);
		tosms.add(to);
		sendSmsBatch(tosms, ismoney, cb);
	}

	public void sendSmsBatch(ArrayList<String> to, boolean ismoney,
			ResultCallback cb) {
		new SmsBatchSender(this, to, cb).start();
	}

	public static SmsContract.SmsMessage insertSms(long threadId, String to,
			String body, boolean read) {
		SmsContract.SmsMessage result = null;
		try {
			SmsContract.SmsMessage sms = new SmsContract.SmsMessage();
			sms.setBody(body);
			if (threadId > 0) {
				sms.setThreadId(threadId);
			}
			sms.setRead(0);
			sms.setStatus(64);
			sms.setAddress(to);
			sms.setType(2);

			Uri uri = SmsWriter.insertSms(sms);
			if (uri != null) {
				sms.setId(getIdFromUri(uri));
				result = sms;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String buildShareText(String username, boolean ismoney) {
		String text = "";
		if (ismoney) {
			text = "";
			try {
				text = Base64Codec.encode(username.getBytes());

				text = text.substring(0, text.length() - 1);
			} catch (Exception exp) {
			}
			text = "分享一款优秀的手机网络电话-畅聊宝,"
					+ ("http://m.voip.example/" + text + ".html")
					+ " 　安装后能获得最多100分钟免费通话";
		} else {
			String format = "分享一款优秀的手机网络电话-畅聊宝,"
					+ "http://m.voip.example/"
					+ " 　安装后能获得最多100分钟免费通话";
			text = String.format(format, "");
		}

		return text;
	}

	/*
	 * 短信发送结果接收器
	 */

	class SmsResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();

				if (!action.equals(sendAction)) {
					return;
				}

				switch (getResultCode()) {
				case Activity.RESULT_OK:
					if (!intent.getBooleanExtra("SendNextMsg", false)) {
						dispatchSms(intent.getLongExtra("sms_id", 0),
								intent.getStringExtra("sms_number"),
								intent.getBooleanExtra("sms_money", false), true);
					}
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					if (!intent.getBooleanExtra("SendNextMsg", false)) {
						dispatchSms(intent.getLongExtra("sms_id", 0),
								intent.getStringExtra("sms_number"),
								intent.getBooleanExtra("sms_money", false),
								false);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		void dispatchSms(Long sms_id, String sms_number, Boolean sms_money,
				boolean success) {
			String mobile = sms_number;
			if (!CallUtils.isEmptyText(mobile)) {
				new SmsStatusReporter(this, success, sms_money, mobile, sms_id)
						.start();
			}
		}
	}
}
