/*
 * Opens HelpWeb from the given activity with HelpWeb's static showIndex set to 3, writing the
 * index before startActivity so that it is already in place when the new activity starts.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.HelpWeb;

class HelpClickListener implements View.OnClickListener {
    private final Activity activity;

    HelpClickListener(Activity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        HelpWeb.showIndex = 3;
        Intent intent = new Intent();
        intent.setClass(this.activity, HelpWeb.class);
        this.activity.startActivity(intent);
    }
}
