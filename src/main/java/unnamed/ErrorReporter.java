/*
 * Builds plain-text crash reports and posts them as a form to the default server's bug-info
 * endpoint. Each report holds the phone model, a caller-chosen index, the message and the stack
 * trace. reportError sends on a new thread or on the calling thread. reportFatal first broadcasts
 * to the service and then always sends on a new thread. Send failures are swallowed, so callers
 * never learn whether a report arrived.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ErrorReporter {
	private static final int SOCKET_TIMEOUT = 20000;
	private static final int CONNECT_TIMEOUT = 20000;

	public static void reportError(int paramInt, Exception paramException) {
		reportError(paramInt, paramException, true);
	}

	/**
	 * When paramBoolean is false, the report is built and sent on the calling thread, which then
	 * blocks for up to the 20-second timeouts.
	 */
	public static void reportError(int paramInt, Exception paramException,
			boolean paramBoolean) {
		if (paramBoolean) {
			ErrorReportThread localErrorReportThread = new ErrorReportThread(
					paramInt, paramException);
			localErrorReportThread.start();
		} else {
			String str = buildExceptionReport(paramInt, paramException);
			sendReport(str);
		}
	}

	/**
	 * The broadcast carrying msgWhat 10 goes out before the report thread starts, so the service
	 * is notified even when the upload later fails.
	 */
	public static void reportFatal(int paramInt, Throwable paramThrowable) {
		Intent localIntent = new Intent("com.mirera.androidzb.MireraService");
		localIntent.putExtra("msgWhat", 10);
		ApplicationBase.instance.sendBroadcast(localIntent);
		ThrowableReportThread localThrowableReportThread = new ThrowableReportThread(
				paramInt, paramThrowable);
		localThrowableReportThread.start();
	}

	/**
	 * A null message is written as an empty value, so every report keeps the same line layout; the
	 * link id is written the same way. The exception variant below leaves out the LINKID line.
	 */
	static String buildThrowableReport(int paramInt, Throwable paramThrowable) {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(CallUtils.getModel());
		localStringBuilder.insert(0, "Phone Sets：");
		localStringBuilder.append("\n");

		localStringBuilder.append("index:").append(paramInt).append("\n");

		localStringBuilder.append("\n-LINKID:");
		localStringBuilder.append(AppConfig.linkId == null ? ""
				: AppConfig.linkId).append("\n");

		localStringBuilder.append("msg:");

		if (paramThrowable.getMessage() == null) {
			localStringBuilder.append("");
		} else {
			localStringBuilder.append(paramThrowable.getMessage());
		}
		localStringBuilder.append("\n");
		localStringBuilder.append("Stack:").append(
				Log.getStackTraceString(paramThrowable));
		return localStringBuilder.toString();
	}

	static String buildExceptionReport(int paramInt, Exception paramException) {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(CallUtils.getModel());
		localStringBuilder.insert(0, "Phone Sets：");
		localStringBuilder.append("\n");

		localStringBuilder.append("index:").append(paramInt).append("\n");

		localStringBuilder.append("msg:");

		if (paramException.getMessage() == null) {
			localStringBuilder.append("");
		} else {
			localStringBuilder.append(paramException.getMessage());
		}
		localStringBuilder.append("\n");
		localStringBuilder.append("Stack:").append(
				Log.getStackTraceString(paramException));
		return localStringBuilder.toString();
	}

	/**
	 * Any exception during setup or execution is caught and dropped; the server's response is
	 * never read.
	 */
	static void sendReport(String paramString) {
		DefaultHttpClient localDefaultHttpClient = null;
		HttpPost localHttpPost = null;
		try {
			localDefaultHttpClient = new DefaultHttpClient();

			HttpParams localHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(localHttpParams, 20000);

			HttpConnectionParams.setSoTimeout(localHttpParams, 20000);

			DefaultHttpClient httpClient = new DefaultHttpClient(
					localHttpParams);
			localHttpPost = new HttpPost(new StringBuilder().append(
					Data.getDefaultServerUrl()).append(
					"/NewInface/Zb/buginfo_api.asp").toString());

			List localList = new ArrayList(5);

			// The fixed default is sent unless Data.username is empty and a device id exists.
			// Data.username itself is never sent as the username.
			String str1 = "66666666";

			if (((Data.username == null) || ("".equals(Data.username)))
					&& (Flash.deviceId != null)
					&& (!"".equals(Flash.deviceId))) {
				str1 = Flash.deviceId;
			}

			localList.add(new BasicNameValuePair("username", str1));

			// The pwd field is the MD5 of the chosen username and version label, placed between
			// fixed prefix and suffix text, so it changes with both values.
			String key = "PWD_SALT_PREFIX" + str1 + Data.androidVersionLabel + "PWD_SALT_SUFFIX";
			String str4 = CallUtils.md5(key);

			localList.add(new BasicNameValuePair("pwd", str4));

			localList.add(new BasicNameValuePair("ver",
					Data.androidVersionLabel));
			localList
					.add(new BasicNameValuePair("ip", CallManager2.serverHost));

			localList.add(new BasicNameValuePair("error", paramString));
			UrlEncodedFormEntity b = new UrlEncodedFormEntity(localList);

			localHttpPost.setEntity(b);

			httpClient.execute(localHttpPost);
			// abort is called on success, on failure and again in finally, releasing the request's
			// connection on every path.
			if (localHttpPost != null) {
				try {
					localHttpPost.abort();
				} catch (Exception localException2) {
				}
			}
		} catch (Exception localException1) {
			if (localHttpPost != null) {
				try {
					localHttpPost.abort();
				} catch (Exception localException4) {
				}
			}
		} finally {
			if (localHttpPost != null) {
				try {
					localHttpPost.abort();
				} catch (Exception localException5) {
				}
			}
		}
	}
}
