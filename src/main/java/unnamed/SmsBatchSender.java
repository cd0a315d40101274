package unnamed;

import android.app.PendingIntent;
import android.content.Intent;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SmsBatchSender extends Thread {

	final SmsSender owner;
	private final ResultCallback listener;
	private final ArrayList numbers;

	SmsBatchSender(SmsSender owner, ArrayList numbers, ResultCallback listener) {
		this.owner = owner;
		this.numbers = numbers;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			int recipientCount = numbers.size();
			long threadId = SmsContract.ThreadIds.getOrCreateThreadId(
					ApplicationBase.instance, numbers);

			HashMap sentSmsMap = new HashMap(recipientCount);

			String text = new String(SmsSender.buildShareText(Data.username,
					true).getBytes(), "UTF8");

			for (int i = 0; i < recipientCount; ++i) {
				try {
					String number = (String) numbers.get(i);
					SmsContract.SmsMessage sms = SmsSender.insertSms(threadId,
							number, text, threadId <= 0);
					if (sms != null) {
						sentSmsMap.put(sms.getId(), sms.getAddress());
					}
				} catch (Exception exp) {
				}
			}
			if (listener != null) {
				try {
					listener.onResult(sentSmsMap.size() > 0 ? 1 : 0, null);
				} catch (Exception exp) {
				}
			}

			int count = sentSmsMap.size();
			if (count > 0) {
				SmsSenderProvider.Sender smsSender = SmsSenderProvider
						.getSender();
				Iterator it = sentSmsMap.entrySet().iterator();
				for (int i = 0; it.hasNext() && i < count; ++i) {
					Map.Entry entry = (Map.Entry) it.next();

					try {
						Intent sendIntent = new Intent(owner.sendAction);
						sendIntent.putExtra("sms_id",
								(Serializable) entry.getKey());
						sendIntent.putExtra("sms_number", (String) entry.getValue());
						sendIntent.putExtra("sms_money", true);

						PendingIntent sendPI = PendingIntent
								.getBroadcast(
										ApplicationBase.instance
												.getApplicationContext(), 0,
										sendIntent, 0);

						smsSender.sendSms((String) entry.getValue(), null, text,
								sendPI, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (final Exception e) {
			CallUtils.logInfo("===========e==" + e.getMessage());
		}
	}
}
