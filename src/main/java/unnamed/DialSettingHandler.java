/*
 * Handles the dial settings server reply, code 20. It always closes the progress dialog first. It
 * then parses the reply text, or, when there is no reply, shows the activity's stored result
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.view.DialSettingActivity;

public class DialSettingHandler extends Handler {
    final DialSettingActivity activity;
    public DialSettingHandler(DialSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
            	CallUtils.dismissProgressDialog();
            	if (msg.obj != null) {
            		activity.parseShowNumberResult(msg.obj.toString());
            	} else if (activity.resultMsg != null) {
	                Toast toast = Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT);
	                toast.show();
            	}
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
