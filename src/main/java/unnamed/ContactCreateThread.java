/*
 * Adds a contact to the device address book on a background thread, so the provider calls stay off
 * the UI thread. It first creates an unstarred person in the My Contacts group. It then inserts a
 * mobile number under that person's phones directory, reusing one ContentValues. Any exception is
 * only printed.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.Contacts;

import com.mirera.androidzb.ContactTongbu;

public class ContactCreateThread extends Thread
{
	final ContactTongbu tongbu;
	private final String name;
	private final String phone;

	public ContactCreateThread(final ContactTongbu tongbu, final String name, final String phone)
	{
		super();
		this.tongbu = tongbu;
		this.name = name;
		this.phone = phone;
	}

	@Override
	public void run()
	{
		try
		{
			ContentValues content = new ContentValues();
			content.put(Contacts.People.NAME, name);
			content.put(Contacts.People.STARRED, Integer.valueOf(0));
			Uri newPersonUri = Contacts.People.createPersonInMyContactsGroup(tongbu.getContentResolver(), content);
			// The name and starred values must be cleared so that they do not go into the phone
			// row insert.
			content.clear();
			Uri phoneUri = Uri.withAppendedPath(newPersonUri, Contacts.People.Phones.CONTENT_DIRECTORY);
			content.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE);
			content.put(Contacts.People.Phones.NUMBER, phone);
			tongbu.getContentResolver().insert(phoneUri, content);
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
