/*
 * Becomes the process-wide handler for uncaught exceptions once init is called on the single
 * instance from getInstance. On a crash it reports the throwable and waits three seconds. It then
 * exits through the current activity.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private Context mContext;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance;

	//捕获系统异常之后的事。
	@Override
	public void uncaughtException(Thread thread, Throwable e)
	{
		ErrorReporter.reportFatal(0, e);
		SystemClock.sleep(3000);
		Data.exitApp(ApplicationBase.currentActivity);
	}

	/** 初始化 */
	public void init(Context context)
	{
		mContext = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance()
	{
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}
}
