package com.mirera.androidzb.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppConfig;
import unnamed.DateUtils;
import unnamed.DebugLog;
import unnamed.DeviceUtils;
import unnamed.HomeKeyWatcher;
import unnamed.BaseHomeKeyListener;
import unnamed.ServerSelector;

/**
 * The base for the app's activities. It records the activity name from onStart and onPause in
 * AppConfig.lastActivityName and reports resume and pause to MobclickAgent. It keeps one shared
 * HomeKeyWatcher in ApplicationBase.callService. When onResume finds that the recorded name
 * matches this activity, it may start RestartTask and checks how long the app was in the
 * background. The time is kept in the "BackgroundTime" preferences: markBackgroundTime writes it
 * and checkBackgroundTime reads it.
 */
public class BaseActivity extends FragmentActivity
{
    /**
     * Static and shared by all activities: 1 after any onResume and 0 after any onPause.
     */
    public static int resumed = 1;

    protected void openActivity(Class<?> object)
    {
        Intent intent = new Intent(BaseActivity.this, object);
        startActivity(intent);
    }

    protected void showToast(String text)
    {
        Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The simple class name serves as the activity's name for the checks below, so renaming a
     * class changes which branches it takes.
     */
    public String mTag = getClass().getSimpleName();

    @Override
    protected void onResume()
    {
        MobclickAgent.onResume(this);

        if (null != AppConfig.lastActivityName)
        {
            if (AppConfig.lastActivityName.equals(mTag))
            {
                DebugLog.logInfoTag(mTag, "应用程序重新启动了....");
                // onStart sets lastActivityName to mTag before onResume runs, so after a start
                // this match holds and both checks run.
                checkAppRestart();
                checkBackgroundTime(this);
            }
        }

        DebugLog.logInfoTag(mTag, "onResume  ---> vNameLog  ==> " + AppConfig.lastActivityName);

        resumed = 1;
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        MobclickAgent.onPause(this);

        // 应用程序挂起时,记录应用程序的名称
        AppConfig.lastActivityName = mTag;
        resumed = 0;

        DebugLog.logInfoTag(mTag, "onPause  ---> vNameLog  ==> " + AppConfig.lastActivityName);

        // For these listed screens, pausing stops the shared home-key watcher and clears it, so
        // the next onStart builds a new one.
        if (AppConfig.lastActivityName.equals("Alc")
                || AppConfig.lastActivityName.equals("GuideActivity")
                || AppConfig.lastActivityName.equals("RegisterStep1Activity")
                || AppConfig.lastActivityName.equals("InputPasswdActivity")
                || AppConfig.lastActivityName.equals("PhoneAttestUI")
                || AppConfig.lastActivityName.equals("Backpass")
                || AppConfig.lastActivityName.equals("PasswordResetActivity")
                || AppConfig.lastActivityName.equals("PasswdResetInputUsernameActivity")
                || AppConfig.lastActivityName.equals("PasswdResetInputNewPasswdActivity"))
        {

            // 关闭Home键监听
            if (null != ApplicationBase.callService)
            {
                ApplicationBase.callService.stopWatch();
                ApplicationBase.callService = null;
            }
        }

        super.onPause();
    }

    @Override
    protected void onStart()
    {
        AppConfig.lastActivityName = mTag;
        ApplicationBase.activityCount++;

        // A watcher is created, given a listener and started only when ApplicationBase.callService
        // is null, so all activities share one watcher.
        if ((ApplicationBase.activityCount > 0) && (null == ApplicationBase.callService))
        {
            if (null != ApplicationBase.callService)
            {
                ApplicationBase.callService.stopWatch();
            }
            ApplicationBase.callService = new HomeKeyWatcher(this);
            ApplicationBase.callService.setListener(new BaseHomeKeyListener(this));
            ApplicationBase.callService.startWatch();
        }

        DebugLog.logInfoTag(mTag, "onStart  activity_count =  " + ApplicationBase.activityCount);
        DebugLog.logInfoTag(mTag, "onStart  activity_count111 =  " + AppConfig.lastActivityName);

        super.onStart();
    }

    /**
     * Public entry point that stores the current time with the current lastActivityName.
     */
    public static void markBackgroundTime(Context context)
    {
        recordBackgroundTime(context);
    }

    /**
     * 记录退到后台的时间
     */
    private static void recordBackgroundTime(Context context)
    {
        // Stored in milliseconds; checkBackgroundTime converts the gap to seconds.
        Long time = System.currentTimeMillis();

        SharedPreferences share = context.getSharedPreferences("BackgroundTime",
                Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong("BackTime", time);
        editor.putString("ActivityName", AppConfig.lastActivityName);
        editor.commit();
    }

    /**
     * 如果前后台切换时间过长,
     * 就重新获取相关的配置和广告语
     */
    private static long checkBackgroundTime(Context context)
    {
        // Acts only when the stored ActivityName equals this context's class name. Example:
        // BackTime 1,000,000 ms and now 8,201,000 ms give 7201 seconds. The requests run only when
        // DateUtils.isAtLeastTwoHours accepts that gap. The return value is the gap in seconds.
        String oldName = "";
        long backTime = 0L;
        SharedPreferences preference = context.getSharedPreferences("BackgroundTime",
                Context.MODE_WORLD_READABLE);

        if (null != preference)
        {
            long intervalSeconds;
            try
            {
                backTime = preference.getLong("BackTime", 0L);
                oldName = preference.getString("ActivityName", "");
            }

            catch (Exception e)
            {
                DebugLog.logDebug("=========data.getBackgroundTime==490=====e=" + e.getMessage());
            }
            finally
            {
                // 获取当前的系统时间与 旧时间差
                intervalSeconds = (System.currentTimeMillis() - backTime) / 1000L;

                if (oldName.equals(context.getClass().getSimpleName()))
                {
                    DebugLog.logDebug("前后台切换时间差秒：" + intervalSeconds);
                    // 记录当前离开的时间和活动名称
                    recordBackgroundTime(context);
                    // 前后台切换时间过长,重新更新相应的配置
                    if (DateUtils.isAtLeastTwoHours(intervalSeconds))
                    {
                        // 启动AlicallNewService获取充值配置数据
                        DebugLog.logInfo("前后台切换   启动AlicallNewService获取充值配置数据");
                        Data.requestRechargeConfig(context, "need");

                        // 启动AlicallNewService获取直拨回拨界面广告语数据
                        DebugLog.logInfo("前后台切换  启动AlicallNewService获取直拨回拨界面广告语数据");
                        Data.requestCallMsg(context);
                    }
                }
            }
            return intervalSeconds;
        }
        // Reached only when getSharedPreferences returns null.
        backTime = 0L;

        // 获取当前的系统时间与 旧时间差
        long intervalSeconds = (System.currentTimeMillis() - backTime) / 1000L;

        if (oldName.equals(context.getClass().getSimpleName()))
        {
            DebugLog.logDebug("前后台切换时间差秒：" + intervalSeconds);
            // 记录当前离开的时间和活动名称
            recordBackgroundTime(context);
            // 前后台切换时间过长,重新更新相应的配置
            if (DateUtils.isAtLeastTwoHours(intervalSeconds))
            {
                // 启动AlicallNewService获取充值配置数据
                DebugLog.logInfo("前后台切换   启动AlicallNewService获取充值配置数据");
                Data.requestRechargeConfig(context, "need");

                // 启动AlicallNewService获取直拨回拨界面广告语数据
                DebugLog.logInfo("前后台切换  启动AlicallNewService获取直拨回拨界面广告语数据");
                Data.requestCallMsg(context);
            }
        }

        return intervalSeconds;
    }

    /**
     * When DeviceUtils.updateIpAddress returns true, starts RestartTask with job 100 on a
     * background thread.
     */
    private void checkAppRestart()
    {
        if (DeviceUtils.updateIpAddress(this))
        {

            new RestartTask().execute(Integer.valueOf(100));
        }
    }

    class RestartTask extends AsyncTask<Integer, Void, Integer>
    {
        @Override
        protected Integer doInBackground(Integer... params)
        {
            return runTask(params);
        }

        /**
         * Job 100 only constructs a ServerSelector, so any work its constructor does runs off the
         * main thread; other job values do nothing, and the result is always 0.
         */
        protected Integer runTask(Integer... params)
        {
            int job = params[0].intValue();

            if (job == 100)
            {
                ServerSelector server = new ServerSelector();
            }

            return Integer.valueOf(0);
        }
    }
}
