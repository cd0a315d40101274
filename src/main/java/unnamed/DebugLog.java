/*
 * Wraps android.util.Log so that every method does nothing unless the public enabled flag is true,
 * with "Clog" as the default tag. The exception variants turn a stack trace into one string
 * through formatStackTrace and log it. The print variants send the trace to standard error through
 * printStackTrace instead of Log.
 */
package unnamed;

import android.database.SQLException;
import android.util.Log;

import com.mirera.androidzb.ApplicationBase;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class DebugLog {
	private final static String mTag = "Clog";
	/**
	 * Computed once at class load from CallUtils.isDebuggable, so ApplicationBase.instance must
	 * exist first; because the field is public and non-final, other code can switch logging on or
	 * off at runtime.
	 */
	public static boolean enabled = CallUtils.isDebuggable(ApplicationBase.instance);

	public static void logDebug(String msg){
		if(enabled){
			Log.d(mTag, msg);
		}
	}
	public static void logError(String msg){
		if(enabled){
			logErrorTag(mTag, msg);
		}
	}
	public static void logInfo(String msg){
		if(enabled){
			Log.i(mTag, msg);
		}
	}
	public static void logWarn(String msg){
		if(enabled){
			Log.w(mTag, msg);
		}
	}

	public static void logDebugTag(String tag,String msg){
		if(enabled){
			Log.d(tag, msg);
		}
	}
	public static void logErrorTag(String tag,String msg){
		if(enabled){
			Log.e(tag, msg);
		}
	}
	/**
	 * This overload and e() delegate without checking the flag themselves, because logErrorTag
	 * applies it.
	 */
	public static void logError(String tag,String msg){
		logErrorTag(tag, msg);
	}
	public static void e(String tag,String msg){
		logErrorTag(tag, msg);
	}
	public static void logInfoTag(String tag,String msg){
		if(enabled){
			Log.i(tag, msg);
		}
	}
	public static void logWarnTag(String tag,String msg){
		if(enabled){
			Log.w(tag, msg);
		}
	}

	public static void logDebugException(Exception e){
		if(enabled){
			logDebug(formatStackTrace(e));
		}
	}
	public static void logErrorException(Exception e){
		if(enabled){
			logError(formatStackTrace(e));
		}
	}
	public static void logInfoException(Exception e){
		if(enabled){
			logInfo(formatStackTrace(e));
		}
	}
	public static void printException(Exception e){
		// A null exception is skipped rather than dereferenced.
		if(enabled&&e!=null){
			e.printStackTrace();
		}
	}
	public static void printThrowable(Throwable e){
		if(enabled&&e!=null){
			e.printStackTrace();
		}
	}
	public static void printIOException(IOException e){
		if(enabled&&e!=null){
			e.printStackTrace();
		}
	}
	public static void printProtocolException(ClientProtocolException e){
		if(enabled&&e!=null){
			e.printStackTrace();
		}
	}
	public static void printSQLException(SQLException e){
		if(enabled&&e!=null){
			e.printStackTrace();
		}
	}
	public static void logWarnException(Exception e){
		if(enabled){
			logWarn(formatStackTrace(e));
		}
	}
	public static void logDebugTagException(String tag,Exception e){
		if(enabled){
			logDebugTag(tag, formatStackTrace(e));
		}
	}
	public static void logErrorTagException(String tag,Exception e){
		if(enabled){
			logErrorTag(tag, formatStackTrace(e));
		}
	}
	public static void logInfoTagException(String tag,Exception e){
		if(enabled){
			logInfoTag(tag, formatStackTrace(e));
		}
	}
	public static void logWarnTagException(String tag,Exception e){
		if(enabled){
			logWarnTag(tag, formatStackTrace(e));
		}
	}
	/**
	 * Each frame is preceded by a tab and a newline, then a newline, the message and the cause
	 * follow with no separator, so a message "boom" with no cause ends in "boomnull". A null e
	 * makes getStackTrace throw inside the try; that exception is caught and the result is an
	 * empty string.
	 */
	private static String formatStackTrace(Exception e) {
		StringBuffer msg = new StringBuffer("");

		try {
			for (StackTraceElement s : e.getStackTrace()) {
				msg.append("\t\n").append(s);
			}
			msg.append("\n")
			.append(e.getMessage())
			.append(e.getCause());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return msg.toString();
	}
	
	
}
