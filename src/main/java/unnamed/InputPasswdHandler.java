/*
 * Handles the registration password reply, code 1, by closing the progress dialog and reading the
 * shared Data.retVal. The value "0" completes registration: it saves the dial style, flags the
 * newbie guide on the application, opens the home page and finishes. Any other value counts a
 * failed attempt and toasts the reply text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.InputPasswdActivity;

public class InputPasswdHandler extends Handler {
    final InputPasswdActivity activity;
    public InputPasswdHandler(InputPasswdActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DebugLog.logErrorTag("InputPasswdActivity", "注册输入密码页面 点击确认按钮sendHttpsetUserPasswd data.startHttp返回数据处理");
                CallUtils.dismissProgressDialog();
                String smsMsg = msg.obj.toString();
                DebugLog.logErrorTag("InputPasswdActivity", "注册输入密码页面 返回数据处理" + "smsg=" + smsMsg);
                DebugLog.logErrorTag("InputPasswdActivity", "注册输入密码页面 返回数据处理" + "Data.Value=" + Data.retVal);
                if (Data.retVal.equals("0")) {
                    DebugLog.logErrorTag("InputPasswdActivity", "注册输入密码页面 返回数据处理" + " VerifyOk");
                    // Verification and the dial style are saved before the home page opens and
                    // this screen finishes.
                    activity.onRegisterVerified();
                    activity.saveDialStyle();
                    // 激活注册推送
                    ((ApplicationBase) activity.getApplication()).newbieGuideSigned = true;
                    CallUtils.startHomePage(activity, 0);
                    activity.finish();
                } else {
                    // attemptCount only grows on failure, and the reply text is what the user
                    // sees.
                    activity.attemptCount ++;
                    Toast.makeText(activity.getApplicationContext(),
                            smsMsg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.handleMessage(msg);

    }
}
