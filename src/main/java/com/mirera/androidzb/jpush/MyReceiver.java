/*
 * A broadcast receiver for JPush events that chooses a branch by intent action. It logs
 * registration changes, turns custom messages into a new-SMS notification, re-broadcasts received
 * notifications inside the app, and opens the home activity when a notification is tapped. State
 * lives in static fields shared across receiver instances. chargePending links a payment
 * notification to the later tap so the tap opens a different section. count and message accumulate
 * unread SMS data until clear cancels the notification and resets them. Unknown actions are only
 * logged.
 */
package com.mirera.androidzb.jpush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.DebugLog;

public class MyReceiver extends BroadcastReceiver
{
	private static final String TAG = "MyReceiver";

	public static RemoteViews contentView;
	public static Notification notification;
	public static NotificationManager notificationManager;
	public static RemoteViews notificationView;
	/**
	 * Number of custom messages counted since the last clear; it appears in the notification
	 * title.
	 */
	public static int count = 0;
	/**
	 * Set when a notification with pay equal to 1 arrives, and reset on the next tap. It decides
	 * which home section the tap opens.
	 */
	public static boolean chargePending = false;
	/**
	 * Concatenation of every custom message body since the last clear.
	 */
	public static String message;

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final Bundle bundle = intent.getExtras();

		try
		{
			// Logging is wrapped so a failure while dumping the extras does not stop dispatch.
			DebugLog.logDebugTag(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		} catch (final Exception e)
		{
			e.printStackTrace();
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
		{
			final String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			DebugLog.logDebugTag(TAG, "接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction()))
		{
			final String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			DebugLog.logDebugTag(TAG, "接收UnRegistration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			DebugLog.logDebugTag(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			handleSmsNotification(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{
			DebugLog.logDebugTag(TAG, "接收到推送下来的通知");

			final int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			DebugLog.logDebugTag(TAG, "接收到推送下来的通知的ID: " + notifactionId);

			// Defaults to -1 so a notification without extras matches neither branch below.
			// optString returns an empty string when pay is absent, which also matches neither.
			String extra = "-1";
			final String extraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (extraString != null)
			{
				JSONObject jsonObject;
				try
				{
					jsonObject = new JSONObject(extraString);
					extra = jsonObject.optString("pay");
				} catch (final Exception e)
				{
				}
			}

			// A pay value of 1 marks a top-up: it is remembered for the tap and announced with
			// new.charge.action.
			if (extra != null && extra.equals("1"))
			{
				chargePending = true;
				final Intent newChargeIntent = new Intent("new.charge.action");
				context.sendBroadcast(newChargeIntent);
				DebugLog.logDebugTag(TAG, "接收到推送下来的充值通知: " + extra + "   extar = " + extraString);
			}
			// A pay value of 0 marks an SMS. The alert text, a formatted receive time and the
			// notification id as a string are sent to receivers in this package.
			if (extra != null && extra.equals("0"))
			{
				final String messageString = bundle.getString(JPushInterface.EXTRA_ALERT);
				final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  HH:mm");
				final String receiveTime = sdf.format(new Date(System.currentTimeMillis()));
				final Intent newSmsIntent = new Intent("com.mirera.new.message.action1");
				newSmsIntent.putExtra("messageContent", messageString);
				newSmsIntent.putExtra("receive_time", receiveTime);
				newSmsIntent.putExtra("notifactionId", String.valueOf(notifactionId));
				newSmsIntent.setPackage(context.getPackageName());
				context.sendBroadcast(newSmsIntent);
				DebugLog.logDebugTag(TAG, "接收到推送下来的短信通知: " + "内容为：" + messageString);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			DebugLog.logDebugTag(TAG, "用户点击打开了通知");
			final Intent i = new Intent(ApplicationBase.getInstance(), HomeFragmentActivity.class);
			// Both branches copy the JPush extras and start the activity in a new task, since a
			// receiver context has no task of its own. A pending charge opens section 3; otherwise
			// section 2 opens with istoshow set to 1.
			if (chargePending)
			{
				chargePending = false;
				i.putExtras(bundle);
				i.putExtra("SubModel", 3);
				i.putExtra("SubModel1", 3);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else
			{
				chargePending = false;
				i.putExtras(bundle);
				i.putExtra("SubModel", 2);
				i.putExtra("SubModel1", 2);
				i.putExtra("istoshow", "1");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
		{
			DebugLog.logDebugTag(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else
		{
			DebugLog.logDebugTag(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(final Bundle bundle)
	{
		final StringBuilder sb = new StringBuilder();
		for (final String key : bundle.keySet())
		{
			if (key != null)
			{
				// The notification id is stored as an int, so reading it with getString would give
				// null.
				if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))
				{
					sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
				} else
				{
					sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				}
			}
		}
		return sb.toString();
	}

	// 处理自定义消息：新短信时发送广播并弹出通知
	@SuppressLint("NewApi")
	private void handleSmsNotification(final Context context, final Bundle bundle)
	{
		// A missing message body counts as empty.
		final String messageInfo = bundle.getString(JPushInterface.EXTRA_MESSAGE) == null ? ""
				: bundle.getString(JPushInterface.EXTRA_MESSAGE);
		message = message + messageInfo;
		final String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		final String contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
		bundle.getString(JPushInterface.EXTRA_TITLE);

		count++;
		DebugLog.logDebug(" message ==== " + message);
		DebugLog.logDebug(" extras ==== " + extras);
		// Only content type 1 is handled as a new SMS; other types still update count and message
		// above.
		if (contentType != null && "1".equals(contentType))
		{
			DebugLog.logDebug(" 获取新的短信..... " + "begin");
			final Intent intentNew = new Intent("com.mirera.new.message.action");
			context.sendBroadcast(intentNew);

			String sendPhone = "";
			// The sender number comes from the mobile field of the JSON extras. Empty or {} extras
			// leave it empty.
			if (extras != null && !extras.equals("{}") && extras.length() > 0)
			{
				JSONObject jsonObject;
				try
				{
					jsonObject = new JSONObject(extras);
					sendPhone = jsonObject.optString("mobile");
				} catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
			// The manager is fetched once and cached in the static field, where clear also uses
			// it.
			if (notificationManager == null)
			{
				if (context != null)
				{
					notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
				}
			}

			final long when = System.currentTimeMillis();
			final Notification notification = new Notification(R.drawable.alerticonsms, "云话未读消息提醒", when);
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			final String title = "您有" + count + "条新短信，点击查看。";
			final Intent messageItent = new Intent(context, HomeFragmentActivity.class);
			messageItent.putExtra("SubModel", 2);
			messageItent.putExtra("SubModel2", 2);
			messageItent.putExtra("istoshow", "0");
			// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
			// extras each time.
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, messageItent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, "云话未读短信提醒", title, pendingIntent);
			// The fixed id 100001 makes each new SMS replace the previous notification instead of
			// stacking, with count showing the running total.
			notificationManager.notify(100001, notification);
			// 收到新短信提醒用的
			if (sendPhone != null && !sendPhone.equals(""))
			{
				sendPhoneNumber(context, sendPhone);
			}
		}
	}

	/**
	 * Cancels the notification with the given id and resets the unread count and message text.
	 * Nothing happens if no manager has been cached yet.
	 */
	public static void clear(final int notifactionId)
	{
		if (notificationManager != null)
		{
			notificationManager.cancel(notifactionId);
			message = null;
			count = 0;
		}
	}

	// 收到新短信提醒用的返回Phone号码。
	private void sendPhoneNumber(final Context context, final String PhoneNumber)
	{
		// Package-restricted broadcast that carries the sender number to in-app receivers.
		final Intent intent = new Intent("Newsmstext.action");
		intent.putExtra("phoneNumber", PhoneNumber);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		DebugLog.logDebug(" sendNewsmstextPage ---- !!! ");

	}
}
