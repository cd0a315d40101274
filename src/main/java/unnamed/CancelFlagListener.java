/*
 * When a dialog is cancelled, sets the shared static flag Data.isRequestDone to true.
 */
package unnamed;

import android.content.DialogInterface;

import com.mirera.androidzb.Data;

class CancelFlagListener implements DialogInterface.OnCancelListener {
    CancelFlagListener() {
    }

    public void onCancel(DialogInterface dialog) {
        Data.isRequestDone = true;
    }
}
