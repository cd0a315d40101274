/*
 * Scans the activity's countryCodes for an entry whose code equals the typed code. On a match it
 * stores that country name in lastInput, sets the register flag and sends message 1. If nothing
 * matches, it leaves the choose prompt and sends message 2 after the last entry; a null or empty
 * list sends nothing.
 */
package unnamed;

import com.mirera.androidzb.view.RegisterStep1Activity;

class CountryMatchThread extends Thread
{
	// 父 CountryCodeWatcher3
	final CountryCodeWatcher3 watcher;
	 
	// 参数
	private final String countryCode;
	 
	CountryMatchThread(CountryCodeWatcher3 watcher, String countryCode)
	{
		super();
		this.watcher = watcher;
		this.countryCode = countryCode;
	}
	 
	 public void run()
	 {
		  if ((this.watcher.activity.countryCodes == null) || (this.watcher.activity.countryCodes.size() == 0))
			  return;
	      
		  for (int i = 0; i < this.watcher.activity.countryCodes.size(); i++)
	      {
	        // The typed code must equal a whole entry, so "86" matches
	        // "86" but not "860".
	        if (this.watcher.activity.countryCodes.get(i).getCountryCode().equals(this.countryCode))
	        {
	          this.watcher.activity.lastInput = this.watcher.activity.countryCodes.get(i).getCountryName();
	          RegisterStep1Activity.setRegisterFlag(watcher.activity, true);
	          this.watcher.activity.mHandler.sendEmptyMessage(1);
	          return;
	        }
	        else
	        {
	          // Each miss resets lastInput and the flag, so with entries "1", "86", "44" and input
	          // "44", two resets happen before the match returns.
	          this.watcher.activity.lastInput = this.watcher.activity.choosePrompt;
	          RegisterStep1Activity.setRegisterFlag(watcher.activity, false);
	          if (i == this.watcher.activity.countryCodes.size() - 1)
	          {
	            this.watcher.activity.mHandler.sendEmptyMessage(2);
	          }
	        }
	      }
  
	}

}
