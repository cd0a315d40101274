package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.CallingNewUI;
import com.mirera.androidzb.Data;

/**
 * Row positions: 0 goes to showBackCall, 1 calls through CallingNewUI, 2 dials directly and 4 only
 * closes. Position 3 and any others do nothing.
 */
class CallChoiceItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final Dialog dialog;
    private final Handler handler;
    private final String name;
    private final String number;
    private final String source;
    private final int type;

    CallChoiceItemClickListener(Activity activity2, String nbr, Dialog dialog2, String name2, String source2, Handler mhandler, int type2) {
        this.activity = activity2;
        this.number = nbr;
        this.dialog = dialog2;
        this.name = name2;
        this.source = source2;
        this.handler = mhandler;
        this.type = type2;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                try {
                    this.dialog.dismiss();
                    CallUtils.showBackCall(this.activity, this.name, this.number, this.handler, this.type, this.source);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    // Without a network the settings dialog opens and this menu stays up.
                    if (!Data.isNetworkConnected(this.activity)) {
                        CallUtils.showNetworkSettingDialog(this.activity);
                        return;
                    }
                    String phone = this.number;
                    // Special numbers other than "80000" get the saved area code prefixed. For
                    // example, "010" and "12345" give "01012345". With no saved code, the menu is
                    // cancelled and the area code dialog opens.
                    if (CallUtils.isSpecialNumber(this.number) && !"80000".equals(this.number)) {
                        String areacode = CallUtils.getDialQuhao(this.activity);
                        if (areacode == null || "".equals(areacode)) {
                            this.dialog.cancel();
                            CallUtils.showLocalAreaCodeDialog(this.activity);
                            return;
                        }
                        phone = new StringBuilder(String.valueOf(areacode)).append(this.number).toString();
                    }
                    // Validity is checked on the unprefixed number. "80000" always passes and
                    // shows a fixed name.
                    if (CallUtils.isValidPhone(this.number) || "80000".equals(this.number)) {
                        if ("80000".equals(this.number)) {
                            CallingNewUI.showName = "示例电话客服";
                        } else {
                            CallingNewUI.showName = this.name;
                        }
                        // CallingNewUI reads these statics, so they must be set before it starts.
                        // The call record stores the prefixed number.
                        CallingNewUI.showNum = phone;
                        CallingNewUI.backIndex = 0;
                        CallUtils.addCallRecord(this.activity, this.name, phone, "4", this.source);
                        this.dialog.dismiss();
                        CallUtils.startActivity(this.activity, CallingNewUI.class);
                        return;
                    }
                    CallUtils.showMessageDialog(this.activity, "您要呼叫的号码有误,请确认号码", null);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 2:
                try {
                    this.dialog.dismiss();
                    // ACTION_CALL dials immediately and needs the CALL_PHONE permission. Failures
                    // are only printed.
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.number));
                    this.activity.startActivity(intent);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case 3:
            default:
                return;
            case 4:
                try {
                    this.dialog.dismiss();
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
        }
    }
}
