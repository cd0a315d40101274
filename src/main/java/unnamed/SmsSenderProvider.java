package unnamed;

import android.app.PendingIntent;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

/**
 * The platform's SMS sender and contacts provider, as the SMS and contact screens use them.
 */
public class SmsSenderProvider {

	/** Sends one text message, in SmsManager.sendTextMessage form. */
	public interface Sender {
		void sendSms(String destination, String serviceCenter, String text,
				PendingIntent sentIntent, PendingIntent deliveryIntent);
	}

	public static Sender getSender() {
		return new Sender() {
			@Override
			public void sendSms(String destination, String serviceCenter, String text,
					PendingIntent sentIntent, PendingIntent deliveryIntent) {
				SmsManager.getDefault().sendTextMessage(destination, serviceCenter, text,
						sentIntent, deliveryIntent);
			}
		};
	}

	/** The contacts URI for an insert screen (Intent.ACTION_INSERT). */
	public static String getContactsUriPrefix() {
		return ContactsContract.Contacts.CONTENT_URI.toString();
	}
}
