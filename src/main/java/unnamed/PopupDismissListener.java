/*
 * Popup dismiss listener holding a DialFragment reference; when the popup closes it only writes a
 * debug log line and changes no state.
 */
package unnamed;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
        final DialFragment dialFragment;
        PopupDismissListener(DialFragment fragment0) {
            dialFragment = fragment0;
        }

        @Override
        public void onDismiss() {
            DebugLog.logInfo("popupWindow onDismiss");
        }
    }
