/*
 * Handles the button pressed on the result dialog that AddOrChangeHandler shows after an add or
 * change request. Only button 1 with a reply code of "0" in Data.retVal does anything: without a
 * connection it opens the network settings dialog, otherwise it shows progress and requests the
 * family number list again, then clears the number field. The request passes 3, the message code
 * that AddOrChangeHandler treats as the refreshed list.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.DialQQListAddOrChange;

class AddOrChangeCallback implements ResultCallback {
    final AddOrChangeHandler handler;
    AddOrChangeCallback(AddOrChangeHandler handler){
        this.handler = handler;
    }
    @Override
    public void onResult(int whichButton, Object object) {
        if (whichButton == 1) {
            DebugLog.logInfo("亲情号码添加修改页面       showDialogOKButton  callback Data.Value="
                    + Data.retVal);
            if ((Data.retVal).equals("0")) {
                if (!Data.isNetworkConnected(handler.change)) {
                    CallUtils.showNetworkSettingDialog(handler.change);
                } else {
                    DebugLog.logInfo("亲情号码添加修改页面       showDialogProgress 正在更新亲情号码,请稍候...");
                    CallUtils.showProgressDialog(handler.change, "正在更新亲情号码,请稍候...", true);
                    // The page's Data may not exist yet, so it is created here before isPaused is
                    // cleared and the request is made.
                    if(handler.change.data == null){
                        handler.change.data = new Data();
                    }
                    handler.change.data.isPaused = false;
                    DebugLog.logInfo("亲情号码添加修改页面       ProtocolInterface.getfriendm");
                    ContactNetworkTask.getFamilyNumber(DialQQListAddOrChange.getHandler(handler.change), handler.change,
                            3, handler.change.data);
                    
                    // The field is cleared only after the request is sent, and only if the view
                    // exists.
                    if (handler.change.numberEditText != null) {
                        handler.change.numberEditText.setText("");
                    }
                    
                }
            }
        }
    }
}
