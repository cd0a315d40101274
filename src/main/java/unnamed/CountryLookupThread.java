/*
 * Background lookup that scans the activity's country code list for an entry whose code equals the
 * typed digits. On a match it stores that country's name as status text, enables authentication
 * and posts message 1. Otherwise it leaves the choose-country prompt as status and posts message 2
 * once the whole list has been checked. These fields are shared with the UI thread, which reads
 * them when the message arrives.
 */
package unnamed;

import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

class CountryLookupThread extends Thread {
    final CountryCodeWatcher2 watcher;
    private final String countryPrefix;

    CountryLookupThread(CountryCodeWatcher2 watcher, String countryPrefix) {
        this.watcher = watcher;
        this.countryPrefix = countryPrefix;
    }

    @Override
    public void run() {

        // A missing or empty list returns without posting anything, so the label keeps whatever
        // text it had.
        if (watcher.activity.countryCodes == null || watcher.activity.countryCodes.size() == 0) {
            return;
        }

        for (int i = 0; i < watcher.activity.countryCodes.size(); i++) {
            // equals needs the whole code to equal the typed text, so 86 matches code 86 but 8 does
            // not.
            if (watcher.activity.countryCodes.get(i).getCountryCode().equals(countryPrefix)) {
                watcher.activity.statusText = watcher.activity.countryCodes.get(i).getCountryName();
                PhoneNumberAuthenticateActivity.setAuthEnabled(watcher.activity, true);
                watcher.activity.mHandler.sendEmptyMessage(1);
                break;
            } else {
            	// Each non-matching entry resets the status and disables authentication. A later
            	// match in the same scan overrides this.
            	watcher.activity.statusText = watcher.activity.chooseCountryHint;
            	PhoneNumberAuthenticateActivity.setAuthEnabled(watcher.activity, false);
                // Message 2 goes out only after the last entry fails. With three codes and none
                // equal, that happens at i == 2.
                if (i == watcher.activity.countryCodes.size() - 1) {
                	watcher.activity.mHandler.sendEmptyMessage(2);
                }
            }
        }

    }
}
