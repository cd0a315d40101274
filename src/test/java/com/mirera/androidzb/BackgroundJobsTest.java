package com.mirera.androidzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.jpush.MyReceiver;
import com.mirera.androidzb.view.AboutActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import cn.jpush.android.api.JPushInterface;
import unnamed.AppConfig;
import unnamed.ServerSelector;

/** What the app does on its own: boot start, message polling, pushes, the background refresh, the server probe. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends AppTest {
	static final String USER = "13700000011";

	@Before
	public void login() {
		server.addAccount(USER, "secret", USER);
		storeLogin(USER, "secret");
	}

	private static Application app() {
		return (Application) context();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The cmd extras of the services started so far. */
	private static List<String> startedCommands() {
		List<String> cmds = new ArrayList<String>();
		for (Intent s; (s = shadowOf(app()).getNextStartedService()) != null;) {
			cmds.add(s.getComponent().getClassName().replaceAll(".*\\.", "") + " " + s.getStringExtra("cmd") + " " + s.getStringExtra("needTime"));
		}
		return cmds;
	}

	@Test
	public void bootStartsTheMessageService() throws Exception {
		BootReceiver.bootHandled = false;
		context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(waitFor(() -> BootReceiver.bootHandled));
		assertTrue(startedCommands().contains("MireraService null null"));
	}

	@Test
	public void messageServiceFetchesMessagesAndNotifiesTheUnread() throws Exception {
		server.messages.add(new String[] { "8801", "13800000001", USER, "晚上一起吃饭", "2015-06-01 18:30:00", "0" });
		MireraService.notificationManager = null;
		ServiceController<MireraService> service = Robolectric.buildService(MireraService.class).create().startCommand(0, 1);
		assertTrue(waitFor(() -> shadowOf(notifications()).getNotification(7106) != null));
		Notification n = shadowOf(notifications()).getNotification(7106);
		assertEquals(2, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("SubModel", 0));
		assertTrue(waitFor(() -> "8801".equals(server.last("readmsgreceive").get("id"))));
		service.destroy();
	}

	@Test
	public void pushActionsNotifyAndOpenTheirTabs() throws Exception {
		String pkg = context().getPackageName();
		MyReceiver.notificationManager = null;
		context().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(pkg)
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "1").putExtra(JPushInterface.EXTRA_EXTRA, "{\"mobile\":\"13800000001\"}"));
		assertTrue(waitFor(() -> shadowOf(notifications()).getNotification(100001) != null));
		Intent open = shadowOf(shadowOf(notifications()).getNotification(100001).contentIntent).getSavedIntent();
		assertEquals(HomeFragmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("SubModel", 0));

		context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(pkg)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pay\":\"1\"}"));
		context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(pkg).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		waitFor(() -> true);
		assertEquals(3, shadowOf(app()).getNextStartedActivity().getIntExtra("SubModel", 0));
		context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(pkg).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		waitFor(() -> true);
		Intent tab = shadowOf(app()).getNextStartedActivity();
		assertEquals(2, tab.getIntExtra("SubModel", 0));
		assertEquals("1", tab.getStringExtra("istoshow"));
		assertTrue(!MyReceiver.chargePending);
	}

	@Test
	public void twoHoursInTheBackgroundRefreshRechargeConfigAndCallTips() throws Exception {
		ApplicationBase.callService = null;
		ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
		context().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		waitFor(() -> true);
		SharedPreferences back = context().getSharedPreferences("BackgroundTime", Context.MODE_PRIVATE);
		assertEquals("AboutActivity", back.getString("ActivityName", ""));
		back.edit().putLong("BackTime", back.getLong("BackTime", 0) - 3 * 3600 * 1000L).commit();
		startedCommands();
		c.pause().resume();
		List<String> cmds = startedCommands();
		assertTrue(cmds.toString(), cmds.contains("MireraNewService getRechargeConfig need"));
		assertTrue(cmds.toString(), cmds.contains("MireraNewService getCallMsg null"));
	}

	@Test
	public void aNewLocalAddressProbesTheServers() throws Exception {
		ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
		final int lists = count("/sc.asp");
		ServerSelector.servers[0] = null;
		AppConfig.lastLocalIp = "0.0.0.0";
		c.pause().resume();
		assertTrue(waitFor(() -> count("/sc.asp") > lists));
		assertTrue(waitFor(() -> ServerSelector.servers[0] != null && ServerSelector.servers[0].responded));
	}

	@Test
	public void aDyingAppThreadIsReportedToTheServer() throws Throwable {
		Robolectric.buildActivity(AboutActivity.class).setup();
		withExitRefused(() -> {
			Thread dying = new Thread(() -> {
				throw new IllegalStateException("lost the line");
			});
			dying.start();
			dying.join();
		});
		assertTrue(waitFor(() -> server.received("buginfo_api")));
		assertTrue(server.last("buginfo_api").get("error").contains("lost the line"));
	}

	private static int count(String path) {
		int n = 0;
		for (stubs.server.StandInServer.Request r : server.requests()) {
			if (r.path.equals(path)) n++;
		}
		return n;
	}
}
