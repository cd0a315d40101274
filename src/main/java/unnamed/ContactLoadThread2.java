/*
 * Loads the country-code table into the shared ApplicationBase field on a background thread. The
 * load runs only when the table is null or empty.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;

public class ContactLoadThread2 extends Thread
{
	@Override
	public void run()
	{
		try
		{
			if (ApplicationBase.countryCodes == null || ApplicationBase.countryCodes.size() == 0)
			{
				ApplicationBase.countryCodes = FileUtils.loadCountryCodes();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
