/*
 * Uploads user activity data off the calling thread. When the reply has retVal "0", it clears the
 * locally held events and sends messageWhat to the handler with "0" as obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.ApplicationBase;

import java.util.List;

import org.json.JSONObject;

class UserActiveCountThread extends Thread {

	private final String method;

	private final String[] paramNames;

	private final Object[] paramValues;

	private final int messageWhat;

	private final Handler handler;

	UserActiveCountThread(String method, String[] paramNames,
			Object[] paramValues, int messageWhat, Handler handler) {
		super();
		this.method = method;
		this.paramNames = paramNames;
		this.paramValues = paramValues;
		this.messageWhat = messageWhat;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String jsonStr = HttpUtils.postForString(method, paramNames,
					paramValues);

			DebugLog.logErrorTag("ProtocolInterface", "userActiveCount jsonStr="
					+ jsonStr);

			JSONObject child = new JSONObject(jsonStr);

			// optString returns an empty string when retVal is missing.
			String retVal = child.optString("retVal");

			DebugLog.logErrorTag("ProtocolInterface", "userActiveCount retVal="
					+ retVal);

			// Any retVal other than "0", or an unreadable reply, sends no message, and the events
			// stay queued.
			if ("0".equals(retVal)) {
				List beans = ApplicationBase.userActiveCount.getEvents();

				DebugLog.logErrorTag(
						"ProtocolInterface",
						"userActiveCount 成功则将之前上传的数据清除前    events.size()="
								+ beans.size());

				// The list is emptied in place, so the shared ApplicationBase.userActiveCount sees
				// it empty afterwards.
				if (beans != null && beans.size() > 0) {
					beans.clear();

					DebugLog.logErrorTag(
							"ProtocolInterface",
							"userActiveCount 成功则将之前上传的数据清除后   events.size()="
									+ beans.size());
				}

				// This runs even when there were no events to clear.
				Message msg = Message.obtain();
				msg.what = messageWhat;
				msg.obj = retVal;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
