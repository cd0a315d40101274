package com.mirera.androidzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.view.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: Flash, from the manifest's launcher, leads to the screen its stored state picks. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

	private Intent launch(String path) throws Exception {
		Flash flash = Robolectric.buildActivity(Flash.class).setup().get();
		Intent service = shadowOf(flash).getNextStartedService();
		assertEquals(MireraService.class.getName(), service.getComponent().getClassName());
		Intent next = nextStarted(flash);
		assertNotNull(next);
		System.out.println("start (" + path + "): Flash -> " + next.getComponent().getShortClassName());
		return next;
	}

	@Test
	public void firstStartShowsTheGuide() throws Exception {
		Intent next = launch("first start");
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(prefs().getBoolean("firstStart", false));
		open(next);
		assertEquals(1, shortcutsInstalled());
		assertEquals(1, context().getSharedPreferences("hasShortcut", 0).getInt("success", -1));
		launch("second start");
		assertEquals(1, shortcutsInstalled());
	}

	private static int shortcutsInstalled() {
		int n = 0;
		for (Intent i : shadowOf((android.app.Application) context()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) n++;
		return n;
	}

	@Test
	public void storedNameWithoutPasswordShowsTheLogin() throws Exception {
		storeLogin("13800138000", "");
		Intent next = launch("name without password");
		assertEquals(Alc.class.getName(), next.getComponent().getClassName());
		open(next);
	}

	@Test
	public void storedLoginShowsHomeWithItsFiveTabs() throws Exception {
		server.addAccount("13800138000", "secret", "13800138000");
		storeLogin("13800138000", "secret");
		Intent next = launch("stored login");
		assertEquals(HomeFragmentActivity.class.getName(), next.getComponent().getClassName());
		HomeFragmentActivity home = open(next);
		assertEquals(5, home.viewPager.getAdapter().getCount());
		for (int tab = 0; tab < 5; tab++) {
			home.viewPager.setCurrentItem(tab);
			waitFor(() -> true);
			System.out.println("  tab " + tab + ": " + home.viewPager.getAdapter().instantiateItem(home.viewPager, tab).getClass().getSimpleName());
		}
	}
}
