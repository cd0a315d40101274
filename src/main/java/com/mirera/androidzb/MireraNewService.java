/*
 * Runs as a started, unbound service that handles background jobs chosen by the "cmd" string in
 * each start intent. Network requests for call messages, account info and recharge settings report
 * to mHandler with request codes 1, 3 and UPDATE_REQUEST_CODE. Loading call history and inserting
 * contacts each start a worker thread. Unknown or missing commands are ignored, and every
 * exception is logged rather than stopping the service.
 */
package com.mirera.androidzb;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.bean.RechargeReturnBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ServiceMessageHandler;
import unnamed.OldCallCleaner;
import unnamed.ServiceStartThread;
import unnamed.UserDbApi;
import unnamed.CallRecordDbHelper;
import unnamed.DialFragment;
import unnamed.DebugLog;
import unnamed.DateUtils;
import unnamed.FileUtils;
import unnamed.ContactNetworkTask;

public class MireraNewService extends Service {

	public static UserDbApi mDBOperations;

	private Data userData;

	/**
	 * Request code that tags recharge configuration replies delivered to mHandler.
	 */
	public static final int UPDATE_REQUEST_CODE = 100;
	private Handler mHandler = new ServiceMessageHandler(this);

	public static Handler getHandler(MireraNewService service) {
		return service.mHandler;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients can only reach this service through startService
		// intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null && intent.getExtras() != null) {
				Bundle b = intent.getExtras();
				String command = b.getString("cmd");
				if ("getCallMsg".equals(command)) {
					DebugLog.logInfo("===============================MireraNewService  onStartCommand getCallMsg");
					ContactNetworkTask.getCallMsg(ApplicationBase.getInstance().getApplicationContext(), mHandler, 1);
				} else if ("getAllCalls".equals(command)) {
					DebugLog.logInfo("================================MireraNewService  onStartCommand getAllCalls");
					loadAllCalls();
				} else if ("insertContacts".equals(command)) {
					DebugLog.logError("===========================MireraNewService  onStartCommand insertContacts");
					insertContacts();
				} else if ("getuserinfo".equals(command)) {
					DebugLog.logInfo("==================================MireraNewService  onStartCommand getuserinfo");
					// One Data object is created on first use and reused by later getuserinfo
					// commands.
					userData = userData == null ? new Data() : userData;
					ContactNetworkTask.getAccountInfo(mHandler, ApplicationBase.getInstance().getApplicationContext(), 3, userData);
				} else if ("getRechargeConfig".equals(command)) {
					DebugLog.logError("=====================================MireraNewService  onStartCommand getRechargeConfig");
					String needTime = intent.getExtras().getString("needTime");
					// With "need", the last update time is sent so the server can judge freshness.
					// The cached bean is read from the saved file when it is not in memory, and an
					// empty time is sent when neither source has one. With "notneed" an empty time
					// is always sent, and any other value sends nothing.
					if("need".equals(needTime)){
						//请求充值数据的服务，带上次更新时间
						if (ApplicationBase.rechargeReturn == null) {
							String name = "rechargeReturnBean.obj";//保存值用到的字段
							ApplicationBase.rechargeReturn = (RechargeReturnBean) FileUtils.loadObject(ApplicationBase.getInstance().getApplicationContext(), name);
						}
						try {
							if (ApplicationBase.rechargeReturn != null && ApplicationBase.rechargeReturn.getUpdateTime() != null) {
								String updateTime = ApplicationBase.rechargeReturn.getUpdateTime();
								DebugLog.logError("MireraNewService  getRechargeConfig2");
								ContactNetworkTask.getRechargeConfig(this, updateTime, this.mHandler, UPDATE_REQUEST_CODE);
							} else {
								DebugLog.logError("MireraNewService  getRechargeConfig1");
								ContactNetworkTask.getRechargeConfig(this, "", this.mHandler, UPDATE_REQUEST_CODE);
							}
						} catch (Exception e) {
							//请求充值url异常
							e.printStackTrace();
							// When the request cannot be made, the stored recharge data is
							// restored instead.
							FileUtils.restoreRechargeData();
						}
					}else if("notneed".equals(needTime)){
						//不需要时间间隔
						try {
							ContactNetworkTask.getRechargeConfig(this, "", this.mHandler, UPDATE_REQUEST_CODE);
						} catch (Exception e) {
							//请求充值url异常
							e.printStackTrace();
							FileUtils.restoreRechargeData();
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Defers to the base class for the restart mode after handling the command.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 起一个线程，加载所有记录
	 */
	private void loadAllCalls() {
		DebugLog.logInfo("MireraNewService   getAllCalls");
		OldCallCleaner cleaner = new OldCallCleaner(this);
		cleaner.start();
	}

	/**
	 * Reads call records of the current user from the "OCZB" table, filtered by a date 60 days
	 * before today in yyyy-MM-dd form. If building that date fails, timeStr stays null and is
	 * passed anyway.
	 */
	public static void loadOldCalls() {
		DebugLog.logInfo("MireraNewService  getSQLOldCall");
		String timeStr = null;
		try {
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			timeStr = sdf.format(d);
			timeStr = DateUtils.subtractDays(timeStr, 60);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] keys = { "mirera_account", "timezb>" };
		String[] values = { Data.username, timeStr };
		List tempList = CallRecordDbHelper.queryCallBeans(ApplicationBase.getInstance().getApplicationContext(), "OCZB", keys, values);
		if (tempList != null && tempList.size() > 0) {
			// Matching records are appended to the shared DialFragment.allCallBeans list, which is
			// created when null but never cleared here, and null entries are skipped.
			if (DialFragment.allCallBeans == null) {
				DialFragment.allCallBeans = new ArrayList<CallHistoryBean>();
			}
			for (int i = 0, len = tempList.size(); i < len; i++) {
				CallHistoryBean tmpState = (CallHistoryBean) tempList.get(i);
				if (tmpState != null) {
					DialFragment.allCallBeans.add(tmpState);
				}
			}
		}
	}

	public static void insertContacts() {
		// 起一个线程
		ServiceStartThread getcontact = new ServiceStartThread();
		getcontact.start();

	}

}
