/*
 * A dialog key listener that consumes key code 84 (KEYCODE_SEARCH) and lets every other key pass
 * on.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
    SearchKeyListener() {
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 84;
    }
}
