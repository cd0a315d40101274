/*
 * Saves the dial settings chosen in the dialog. It copies CallUtils.callTypeIndex, vibrationIndex
 * and callVibration into Data's static fields, then writes them to the zb_info preferences as
 * dialStyle, isAutoAnswer and isCallVibrate. ModeCheckedListener and VibrationCheckedListener
 * update those CallUtils values as the user picks options.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.mirera.androidzb.Data;

/**
 * 点击后关闭对话框并保存设置。
 * 
 */
class SaveSettingsClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Context context;

    SaveSettingsClickListener(final Dialog dialog,
        final Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
        final SharedPreferences.Editor editor = this.context
            .getSharedPreferences("zb_info", 0).edit();
        Data.dialStyle = CallUtils.callTypeIndex;
        // A vibrationIndex of 0 or 1 is stored as the string "0" or "1".
        Data.isAutoAnswer = String.valueOf(CallUtils.vibrationIndex);
        Data.isCallVibrate = CallUtils.callVibration;
        editor.putInt("dialStyle", Data.dialStyle);
        editor.putString("isAutoAnswer", Data.isAutoAnswer);
        editor.putBoolean("isCallVibrate", Data.isCallVibrate);
        // commit writes synchronously on the thread handling the click.
        editor.commit();
    }
}
