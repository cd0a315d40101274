package com.mirera.androidzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BrowseActivity;
import com.mirera.androidzb.view.AccountInfoActivity;
import com.mirera.androidzb.view.FaceValueActivity;
import com.mirera.androidzb.view.RechargeCardPassActivity;
import com.mirera.androidzb.view.RechargePayMethodActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import unnamed.RechargeProductsFragment;

/** The recharge tab and its pay paths, from the home screen, against the server and payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest extends AppTest {
	static final String USER = "13900139000";
	private ActivityController<HomeFragmentActivity> homeController;

	@Before
	public void login() {
		if (server.account(USER) == null) server.addAccount(USER, "secret", USER);
		server.account(USER).allowRecharge = "1";
		server.account(USER).orders.clear();
		storeLogin(USER, "secret");
		ApplicationBase.rechargeReturn = null;
		Charge.rechargeConfig = null;
	}

	/** Home, with the services it asks for run as the system would run them. */
	private HomeFragmentActivity home() throws Exception {
		homeController = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		Application app = (Application) context();
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) {
			if (MireraNewService.class.getName().equals(s.getComponent().getClassName()))
				Robolectric.buildService(MireraNewService.class, s).create().startCommand(0, 1);
		}
		return homeController.get();
	}

	/** The recharge tab once the products have come in. */
	private View rechargeTab(HomeFragmentActivity home) throws Exception {
		home.findViewById(R.id.button_charge).performClick();
		final RechargeProductsFragment f = (RechargeProductsFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 3);
		assertTrue(waitFor(() -> f.getView() != null && row(f.getView(), R.id.common_product_ll, 0) != null));
		return f.getView();
	}

	private static View row(View page, int list, int index) {
		ViewGroup rows = (ViewGroup) page.findViewById(list);
		return rows.getChildCount() > index ? rows.getChildAt(index).findViewById(R.id.item_rows_id) : null;
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.items_body_id)).getText().toString();
	}

	/** The text of the message dialog shown last (CallUtils.showMessageDialog...), or null. */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.center_text);
		return text == null ? null : text.getText().toString();
	}

	/** The pay method screen for the first common product (50元). */
	private RechargePayMethodActivity payMethods() throws Exception {
		HomeFragmentActivity home = home();
		row(rechargeTab(home), R.id.common_product_ll, 0).performClick();
		Intent next = nextStarted(home);
		assertEquals(RechargePayMethodActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	private static void pick(RechargePayMethodActivity screen, String method) {
		screen.paymethodsLayout.findViewWithTag(method).performClick();
	}

	private static void submitCard(Activity screen, String number, String password) {
		((TextView) screen.findViewById(R.id.top_up_account_id)).setText(number);
		((TextView) screen.findViewById(R.id.top_up_password_id)).setText(password);
		screen.findViewById(R.id.top_up_sumbit_id).performClick();
	}

	/** The last request that the app sent through the proxy setting (the hidden addresses). */
	private static StandInServer.Request proxied() {
		StandInServer.Request last = null;
		for (StandInServer.Request r : server.requests()) {
			if (r.proxied) last = r;
		}
		return last;
	}

	@Test
	public void productsAndNotice() throws Exception {
		HomeFragmentActivity home = home();
		final View page = rechargeTab(home);
		assertTrue(server.received("/mini/pay/paylist_json.asp"));
		assertEquals("50元", text(row(page, R.id.common_product_ll, 0)));
		assertEquals("100元", text(row(page, R.id.recommend_product_ll, 0)));
		final String trial = context().getString(R.string.recharge_product_quxian_shiyong_title);
		assertTrue(waitFor(() -> row(page, R.id.xianhao_product_ll, 0) != null && trial.equals(text(row(page, R.id.xianhao_product_ll, 0)))));
		final TextView notice = (TextView) page.findViewById(R.id.top_notice_tv);
		assertTrue(waitFor(() -> notice.getText().toString().startsWith("充值订单仅创建,不会扣款")));
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertTrue(waitFor(() -> context().getFileStreamPath("1_p1.png").isFile()));

		page.findViewById(R.id.recharge_description_tv).performClick();
		assertEquals(HelpWeb.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals(1, HelpWeb.showIndex);
		page.findViewById(R.id.balance_rl).performClick();
		assertEquals(AccountInfoActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		page.findViewById(R.id.top_notice_ibtn).performClick();
		assertEquals(BrowseActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void monthlyCardAccountGetsTheTipInsteadOfAProduct() throws Exception {
		server.account(USER).allowRecharge = "0";
		HomeFragmentActivity home = home();
		View page = rechargeTab(home);
		assertTrue(waitFor(() -> "0".equals(AccountInfoData.AllowRecharge)));
		row(page, R.id.common_product_ll, 0).performClick();
		assertEquals(context().getString(R.string.recharge_product_baoyue_card_tips), dialogText());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void alipayAnswersUnpaid() throws Exception {
		RechargePayMethodActivity screen = payMethods();
		pick(screen, "ALIPAY");
		assertTrue(waitFor(() -> !server.account(USER).orders.isEmpty()));
		assertEquals("1", server.last("alipay_order").get("Amount"));
		Thread.sleep(300);
		waitFor(() -> true);
		String[] order = server.account(USER).orders.get(0);
		assertEquals("ALIPAY", order[2]);
		assertEquals("unpaid", order[3]);
		assertNull(dialogText());
		assertFalse(screen.isFinishing());
		assertEquals("0.00", server.account(USER).balance);
	}

	@Test
	public void unionPayComesBackCancelled() throws Exception {
		RechargePayMethodActivity screen = payMethods();
		pick(screen, "UNIONPAY");
		Intent pay = nextStarted(screen);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		String[] order = server.account(USER).orders.get(0);
		assertEquals(order[0], pay.getStringExtra("tn"));
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		shadowOf(screen).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertFalse(screen.isFinishing());
		assertEquals("unpaid", order[3]);
		assertEquals("0.00", server.account(USER).balance);
	}

	@Test
	public void failedUnionPayPaymentIsShown() throws Exception {
		RechargePayMethodActivity screen = payMethods();
		pick(screen, "UNIONPAY");
		Intent pay = nextStarted(screen);
		shadowOf(screen).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败！", dialogText());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void telecomCardIsSubmittedThroughTheProxySetting() throws Exception {
		RechargePayMethodActivity screen = payMethods();
		pick(screen, "SZX");
		Intent next = nextStarted(screen);
		assertEquals(RechargeCardPassActivity.class.getName(), next.getComponent().getClassName());
		Activity card = open(next);
		submitCard(card, "12345678901234567", "123456789012345678");
		assertTrue(waitFor(() -> dialogText() != null));
		assertEquals("充值信息已提交,请在3~5分钟后查看账号信息.", dialogText());
		StandInServer.Request r = proxied();
		assertEquals("yeepay", r.get("action"));
		assertEquals("SZX", r.get("paytype"));
		assertEquals("1", r.get("Amount"));
		assertEquals("12345678901234567", r.get("Cardnumber"));
		assertEquals("unpaid", server.account(USER).orders.get(0)[3]);
	}

	@Test
	public void ownCardChecksItsFieldsAndTheServerRefusesAnUnknownCard() throws Exception {
		HomeFragmentActivity home = home();
		((ViewGroup) rechargeTab(home).findViewById(R.id.mirera_recharge_card_ll)).getChildAt(0)
				.findViewById(R.id.item_rows_id).performClick();
		Activity card = open(nextStarted(home));
		int sent = server.requests().size();
		submitCard(card, "123456789012345", "123456");
		assertEquals("充值卡账号长度不符!请重新输入", dialogText());
		submitCard(card, "1234567890123456", "");
		assertEquals("密码不能为空", dialogText());
		assertEquals(sent, server.requests().size());
		submitCard(card, "1234567890123456", "123456");
		assertTrue(waitFor(() -> "充值卡卡号或密码错误".equals(dialogText())));
		assertEquals("cardpay", proxied().get("action"));
	}

	/** Charge (the old recharge screen) has no starter in the app: opened as the host would open it. */
	@Test
	public void legacyRechargeScreenOpensEachRowsChannel() throws Exception {
		Charge charge = open(new Intent(context(), Charge.class));
		assertTrue(waitFor(() -> Charge.rechargeConfig != null));
		assertTrue(proxied().params.containsKey("platform"));
		assertEquals("充值订单仅创建,不会扣款", Charge.rechargeConfig.notice.content);
		assertEquals(5, Charge.rechargeConfig.channels.size());
		charge.findViewById(R.id.recharge_items_id_2).findViewById(R.id.item_rows_id).performClick();
		FaceValueActivity szx = open(nextStarted(charge));
		assertTrue(waitFor(() -> ((ViewGroup) szx.findViewById(R.id.facevalue_box_id)).getChildCount() > 0));
		assertEquals("神州行卡", ((TextView) szx.findViewById(R.id.face_value_title_name_id)).getText().toString());
		charge.findViewById(R.id.recharge_items_id_0).findViewById(R.id.item_rows_id).performClick();
		FaceValueActivity faces = open(nextStarted(charge));
		final ViewGroup box = (ViewGroup) faces.findViewById(R.id.facevalue_box_id);
		assertTrue(waitFor(() -> box.getChildCount() > 0));
		assertEquals("50元", text(box.getChildAt(0)));
		box.getChildAt(0).findViewById(R.id.item_rows_id).performClick();
		assertTrue(waitFor(() -> !server.account(USER).orders.isEmpty()));
		assertEquals("unpaid", server.account(USER).orders.get(0)[3]);
		assertNull(dialogText());
	}

	@Test
	public void topUpNoticeMarksTheRechargeTabAndOpensIt() throws Exception {
		HomeFragmentActivity home = home();
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"pay\":\"1\"}");
		new com.mirera.androidzb.jpush.MyReceiver().onReceive(context(), push);
		assertTrue(waitFor(() -> HomeFragmentActivity.buttomBar.newChargeImage.getVisibility() == View.VISIBLE));

		new com.mirera.androidzb.jpush.MyReceiver().onReceive(context(), push.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED));
		Intent open = shadowOf((Application) context()).getNextStartedActivity();
		assertNotNull(open);
		homeController.newIntent(open);
		waitFor(() -> true);
		assertEquals(3, home.viewPager.getCurrentItem());
	}
}
