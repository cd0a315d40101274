/*
 * Runs on the add/change page's Handler and reacts to network replies by message code, reading the
 * outcome from the static fields Data.retVal and Data.msgText. Code 0 closes the progress dialog
 * and shows the reply text with AddOrChangeCallback attached, which may start a list refetch. Code
 * 3 is that refetch's reply: it stores the new list and returns to DialQQList, or shows the text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.DialQQList;
import com.mirera.androidzb.DialQQListAddOrChange;

public class AddOrChangeHandler extends Handler {
    final DialQQListAddOrChange change;
    public AddOrChangeHandler(DialQQListAddOrChange change){
        this.change = change;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                DebugLog.logInfo("亲情号码添加修改页面       mHandler  msg.what=0");
                CallUtils.dismissProgressDialog();
                CallUtils.showMessageDialogWithCallback(change, Data.msgText, null, new AddOrChangeCallback(this));
            }
                break;
            case 3:
                CallUtils.dismissProgressDialog();
                DebugLog.logInfo("修改亲情号码页面    获取更新后的亲情号码数据");
                // A "#" marks a list reply; substring(1) drops the first character and the rest
                // goes to Data.split with "#" as separator.
                if (Data.msgText.indexOf("#") > -1) {
                    DialQQList.phoneNumbers = Data
                            .split(Data.msgText
                                    .substring(1), "#");

                    DebugLog.logInfo("修改亲情号码页面    获取更新后的亲情号码数据 DialQQList.qqlist="
                            + DialQQList.phoneNumbers);
                    // DialQQList.phoneNumbers is a static field, so it is filled before the list
                    // page is started.
                    CallUtils.startActivityFinish(change, DialQQList.class);
                } else {
                    DebugLog.logInfo("修改亲情号码页面    获取更新后的亲情号码数据 showDialogOKButton  Data.Msg="
                            + Data.msgText);
                    // A reply without "#" is shown as-is, and the page stays open.
                    CallUtils.showMessageDialog(change,Data.msgText, null);
                }
                break;

        }
        // Any other code reaches only the base Handler.
        super.handleMessage(msg);
    }
}
