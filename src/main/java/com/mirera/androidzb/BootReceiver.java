package com.mirera.androidzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import unnamed.BootReceiverHandler;
import unnamed.BootInitThread;
import unnamed.DeviceInfoThread;
import unnamed.DebugLog;
import unnamed.ServiceMonitor;

public class BootReceiver extends BroadcastReceiver
{

	public static final String bootNofinceAction = "com.ailiaoicall.bootreceive.nofince";
	public static final String phoneStateAction = "android.intent.action.PHONE_STATE";
	public static int startCount = 0;
	public static Boolean serviceStarted = false;
	public static Boolean bootHandled = false;
	public boolean appStarted;
	boolean receiverRegistered;
	private TelephonyManager telephonyManager = null;
	private Context appContext;

	public static int retryTimes=0;
	
	public static String lastImei = "";

	public Handler receiverHandler = new BootReceiverHandler(this);

	public static TelephonyManager getTelephonyManager(BootReceiver receiver)
	{
		return receiver.telephonyManager;
	}

	public static void setTelephonyManager(BootReceiver receiver, TelephonyManager telephonyManager)
	{
		receiver.telephonyManager = telephonyManager;
	}

	public static Context getAppContext(BootReceiver receiver)
	{
		return receiver.appContext;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null)
		{
			return;
		}
		String action = intent.getAction();
		appContext = context;
		if (Intent.ACTION_BOOT_COMPLETED.equals(action))
		{// 等待8s
			Data.loadSaveData(context);
			SystemClock.sleep(2000);
			if (!ServiceMonitor.isServiceRunning() && !"1".equals(Data.bootCompleted))
			{
				SystemClock.sleep(6000);
				bootHandled = true;
				Intent service = new Intent(context, MireraService.class);
				context.startService(service);// 启动服务
				startApp(context);
			}
		}
		else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
	    {
	    	
	    }
	    else if(Intent.CATEGORY_HOME.equals(intent.getAction()))
	    {
	    	
	    	
	    } else if("android.intent.action.INSERT_OR_EDIT".equals(intent.getAction()))
	    {
	    	
	    	
	    }
		else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
		{// 屏幕唤醒
			try
			{
				Thread initThread = new BootInitThread(this);
				initThread.start();
			} catch (Exception ex)
			{
				
			}
		}
	}

	private void checkNetworkAndStart(Context context)
	{
		Data.loadSaveData(context);
		if ((Data.username == null) || (Data.username.equals("")) || (Data.passWord == null) || Data.passWord.equals(""))
		{
			return;
		}
		SystemClock.sleep(3000);
		boolean allConnect = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();// 获取网络连接状态
		if (NetworkInfo.State.CONNECTED == wifi)
		{
			allConnect = true;
		}
		if (!allConnect)
		{
			try
			{
				NetworkInfo.State mobile = wifi;
				// 获取网络连接状态
				if (connectivity != null)
				{
					mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				}
				if (NetworkInfo.State.CONNECTED == mobile)
				{
					allConnect = true;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (allConnect)
		{
			Intent service = new Intent("com.mirera.androidzb.MireraService");
			service.putExtra("msgWhat", 7);
			ApplicationBase.instance.sendBroadcast(service);
		}
	}

	public void startOrRestartService(Context context)
	{
		Boolean isDisabled = ServiceMonitor.isServiceRunning();
		if (!isDisabled)
		{
			try
			{
				Intent service = new Intent(ApplicationBase.instance, MireraService.class);
				if (isDisabled)
				{
					ApplicationBase.instance.stopService(service);
					SystemClock.sleep(500);
				}
				serviceStarted = true;
				ApplicationBase.instance.startService(service);// 启动服务
			} catch (Exception ex)
			{
				
			}
		} else
		{
			try
			{
				checkNetworkAndStart(context);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	private void startApp(Context context)
	{
		DebugLog.logInfo("BootReceiver startApp");
		 Thread initThread = new DeviceInfoThread(this,context);
		 initThread.start();
	}
}
