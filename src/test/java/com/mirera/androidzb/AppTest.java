package com.mirera.androidzb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import unnamed.CallManager2;
import unnamed.CallUtils;
import unnamed.ContactFragment;
import unnamed.ErrorReporter2;

/**
 * Shared set-up of the app's tests: the server stand-in on loopback, found by the app through the
 * mirera.host setting, and ways to wait for what the app does on its own threads. The JVM's proxy
 * setting also points at the stand-in, so the addresses the code names (the carrier proxy, the
 * self-check's outside site, the hidden recharge addresses) reach it; loopback stays direct.
 */
public abstract class AppTest {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = StandInServer.start(0, 0);
			System.setProperty("mirera.host", server.hostSetting());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + server.httpPort());
		}
		CallManager2.serverPort = server.callPort();
	}

	/**
	 * Lets the replies still on their way reach this test's main looper, not the next test's: runs
	 * the looper until the stand-in has had no new request for 200 ms.
	 */
	@After
	public void settle() throws Exception {
		int seen;
		do {
			seen = server.requests().size();
			for (int i = 0; i < 10; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} while (seen != server.requests().size());
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return context().getSharedPreferences("zb_info", Context.MODE_PRIVATE);
	}

	/** Stores credentials as a finished login leaves them, in prefs and Data, with the guide already seen. */
	protected static void storeLogin(String user, String password) {
		prefs().edit().putString("userName", user).putString("passWord", password).putString("atuoLoad", "0").commit();
		ErrorReporter2.getInstance().init(context(), CallUtils.getAppVersion(context()));
		Data.loadSaveData(context());
	}

	/** Runs the main looper until condition holds, for at most ten seconds. */
	protected static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** The next activity that from starts, waiting for it. */
	protected static Intent nextStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Runs job with the process's exit refused, as the app ends its process on purpose, then restores
	 * what the killed process would start with again.
	 */
	protected static void withExitRefused(ThrowingRunnable job) throws Throwable {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			job.run();
		} finally {
			System.setSecurityManager(before);
			ContactFragment.allContacts = new ArrayList<HashMap<String, Object>>();
			ContactFragment.contactList = new ArrayList<HashMap<String, Object>>();
		}
	}

	/** Starts the screen that intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
