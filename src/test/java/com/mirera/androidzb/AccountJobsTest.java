package com.mirera.androidzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.AccountInfoActivity;
import com.mirera.androidzb.view.AccountSettingActivity;
import com.mirera.androidzb.view.AccountSwitchActivity;
import com.mirera.androidzb.view.ArticleActivity;
import com.mirera.androidzb.view.FindPasswordActivity;
import com.mirera.androidzb.view.GuideActivity;
import com.mirera.androidzb.view.InputPasswdActivity;
import com.mirera.androidzb.view.PasswModifyActivity;
import com.mirera.androidzb.view.PasswdResetInputNewPasswdActivity;
import com.mirera.androidzb.view.PasswdResetInputUsernameActivity;
import com.mirera.androidzb.view.PasswordResetActivity;
import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;
import com.mirera.androidzb.view.RegisterStep1Activity;
import com.mirera.androidzb.view.SelectAuthcodeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** The account jobs, each from the screen where a user starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

	/** The phone's SMS store (content://sms), which Robolectric lacks: bodies, newest last. */
	public static class SmsProvider extends ContentProvider {
		static final List<String> bodies = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "body" });
			for (int i = bodies.size() - 1; i >= 0; i--) c.addRow(new Object[] { bodies.get(i) });
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			bodies.add(values.getAsString("body"));
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The text of the app's latest message dialog, after waiting for one to show. */
	private static String dialogText() throws Exception {
		waitFor(() -> text(ShadowDialog.getLatestDialog()) != null && ShadowDialog.getLatestDialog().isShowing());
		return text(ShadowDialog.getLatestDialog()).getText().toString();
	}

	private static TextView text(android.app.Dialog d) {
		if (d == null) return null;
		TextView text = (TextView) d.findViewById(R.id.center_text);
		return text != null ? text : (TextView) d.findViewById(R.id.textcon);
	}

	/** Presses a button (ok_bt, button_ok, exitleft) of the app's latest dialog. */
	private static void clickDialog(int id) throws Exception {
		dialogText();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertStarts(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** A user with stored credentials, as the launch leaves a logged-in user. */
	private static void loggedIn(String user, String password, String mobile) {
		server.addAccount(user, password, mobile);
		storeLogin(user, password);
	}

	@Test
	public void registerWithAMobileNumber() throws Exception {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		SmsProvider.bodies.clear();
		GuideActivity guide = start(GuideActivity.class);
		click(guide, R.id.btn_first_free_register);
		RegisterStep1Activity step1 = open(nextStarted(guide));
		click(step1, R.id.text_article);
		assertStarts(ArticleActivity.class, nextStarted(step1));
		type(step1, R.id.edit_account, "13912345678");
		click(step1, R.id.btn_next);
		clickDialog(R.id.ok_bt);
		PhoneAttestUI attest = open(nextStarted(step1));
		assertEquals("0086", server.last("RegVerify").get("gcode"));
		// a new code by the resend screen, then the code's SMS fills it in and submits it
		click(attest, R.id.text_tip2);
		SelectAuthcodeActivity resend = open(nextStarted(attest));
		click(resend, R.id.get_authcode_type);
		waitFor(() -> "4".equals(server.last("RegVerify").get("type")));
		String code = StandInServer.lastCode("13912345678");
		ContentValues sms = new ContentValues();
		sms.put("body", "【示例应用】您的手机验证码是:" + code);
		context().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		InputPasswdActivity passwd = open(nextStarted(attest));
		assertEquals(code, server.last("VerifyUser").get("code"));
		type(passwd, R.id.input_passwd, "abc123");
		click(passwd, R.id.btn_ok);
		assertStarts(HomeFragmentActivity.class, nextStarted(passwd));
		assertEquals("13912345678", prefs().getString("userName", ""));
		assertEquals("abc123", prefs().getString("passWord", ""));
		assertEquals("abc123", server.account("13912345678").password);
	}

	@Test
	public void anAlreadyRegisteredNumberGoesToTheLoginPrefilled() throws Exception {
		server.addAccount("13912340000", "pw1234", "13912340000");
		RegisterStep1Activity step1 = start(RegisterStep1Activity.class);
		type(step1, R.id.edit_account, "13912340000");
		click(step1, R.id.btn_next);
		clickDialog(R.id.ok_bt);
		clickDialog(R.id.ok_bt);
		Alc alc = open(nextStarted(step1));
		assertEquals("13912340000", ((EditText) alc.findViewById(R.id.editzh)).getText().toString());
	}

	@Test
	public void logInWithMobileNumberAndPassword() throws Exception {
		server.addAccount("13700000001", "secret1", "13700000001");
		Alc alc = start(Alc.class);
		type(alc, R.id.editzh, "13700000001");
		type(alc, R.id.editmm, "secret1");
		click(alc, R.id.login_btn);
		assertStarts(HomeFragmentActivity.class, nextStarted(alc));
		assertEquals("0086", server.last("logincheckm").get("gcode"));
		assertEquals("13700000001", prefs().getString("userName", ""));
		assertEquals("secret1", prefs().getString("passWord", ""));
		assertEquals("13700000001", prefs().getString("bindphone", ""));
		assertEquals("0086", prefs().getString("countryCode", ""));
	}

	@Test
	public void logInWithACardNumber() throws Exception {
		server.addAccount("8800112233445566", "card99", "");
		Alc alc = start(Alc.class);
		click(alc, R.id.switch_load_btn);
		type(alc, R.id.card_num, "8800112233445566");
		type(alc, R.id.card_passwd, "card99");
		click(alc, R.id.login_btn);
		assertStarts(HomeFragmentActivity.class, nextStarted(alc));
		assertEquals("", server.last("logincheckm").get("gcode"));
		assertEquals("8800112233445566", prefs().getString("userName", ""));
		assertEquals("9999", prefs().getString("countryCode", ""));
	}

	@Test
	public void aWrongPasswordOrAnOverlongCardNumberIsRefusedAndTheLoginStays() throws Exception {
		server.addAccount("13700000002", "right1", "");
		Alc alc = start(Alc.class);
		type(alc, R.id.editzh, "13700000002");
		type(alc, R.id.editmm, "wrong1");
		click(alc, R.id.login_btn);
		assertEquals("密码错误,请重新输入", dialogText());
		assertNull(shadowOf(alc).getNextStartedActivity());
		assertEquals("", prefs().getString("userName", ""));
		click(alc, R.id.switch_load_btn);
		type(alc, R.id.card_num, "123456789012345678901");
		type(alc, R.id.card_passwd, "x");
		int requests = server.requests().size();
		click(alc, R.id.login_btn);
		assertEquals("您输入的账号长度错误", dialogText());
		assertEquals(requests, server.requests().size());
	}

	@Test
	public void resetAForgottenPasswordBySmsCode() throws Exception {
		server.addAccount("13600000001", "old111", "13600000001");
		server.addAccount("zhang01", "old222", "13600000001");
		Alc alc = start(Alc.class);
		click(alc, R.id.pass_reset_btn);
		PasswordResetActivity reset = open(nextStarted(alc));
		type(reset, R.id.public_input_phone_number_et, "13600000001");
		click(reset, R.id.public_get_auth_code_btn);
		waitFor(() -> PasswordResetActivity.getUsername(reset) != null);
		type(reset, R.id.public_input_auth_code_et, StandInServer.lastCode("13600000001"));
		click(reset, R.id.password_reset_submit_btn);
		PasswdResetInputUsernameActivity name = open(nextStarted(reset));
		type(name, R.id.username_edt, "zhang01");
		click(name, R.id.submit_btn);
		PasswdResetInputNewPasswdActivity passwd = open(nextStarted(name));
		type(passwd, R.id.password_edt, "new333");
		click(passwd, R.id.submit_btn);
		clickDialog(R.id.button_ok);
		assertStarts(HomeFragmentActivity.class, nextStarted(passwd));
		assertEquals("new333", server.account("zhang01").password);
		assertEquals("zhang01", prefs().getString("userName", ""));
		assertEquals("new333", prefs().getString("passWord", ""));
	}

	@Test
	public void passwordSentToTheBoundPhone() throws Exception {
		server.addAccount("li01", "pw0001", "13500000001");
		server.addAccount("li02", "pw0002", "13500000001");
		Alc alc = start(Alc.class);
		click(alc, R.id.backpass_btn);
		Backpass backpass = open(nextStarted(alc));
		type(backpass, R.id.editzh, "13500000001");
		click(backpass, R.id.btn_ok);
		FindPasswordActivity find = open(nextStarted(backpass));
		type(find, R.id.find_password_phone_number_et, "li02");
		click(find, R.id.find_password_ok_btn);
		assertEquals("密码已发送到您绑定的手机", dialogText());
		assertEquals("13500000001", server.last("findpassm.asp").get("number"));
		clickDialog(R.id.button_ok);
		assertStarts(Alc.class, nextStarted(find));
	}

	@Test
	public void setASecurityQuestionThenResetThePasswordByIt() throws Exception {
		loggedIn("13400000001", "first1", "13400000001");
		AccountSettingActivity settings = start(AccountSettingActivity.class);
		click(settings, R.id.account_set_mibao_layout);
		MiBao set = open(nextStarted(settings));
		ListView questions = (ListView) set.findViewById(R.id.listmibao);
		questions.performItemClick(null, 2, 2);
		type(set, R.id.mibaoeditdaan, "李四");
		type(set, R.id.mibaoeditxm, "张三");
		type(set, R.id.mibaoeditzjhm, "110101199001011234");
		click(set, R.id.queding);
		clickDialog(R.id.button_ok);
		assertStarts(HomeFragmentActivity.class, nextStarted(set));
		assertEquals("李四", server.account("13400000001").security[1]);

		PasswModifyActivity modify = start(PasswModifyActivity.class);
		click(modify, R.id.modify_forget_passwd);
		MiBao check = open(nextStarted(modify));
		type(check, R.id.mibaoeditdaan, "李四");
		type(check, R.id.mibaoeditxm, "张三");
		type(check, R.id.mibaoeditzjhm, "110101199001011234");
		click(check, R.id.queding);
		clickDialog(R.id.button_ok);
		type(check, R.id.mibaoeditnewpass, "second+2");
		type(check, R.id.mibaoeditnewpass2, "second+2");
		click(check, R.id.queding);
		clickDialog(R.id.button_ok);
		assertStarts(HomeFragmentActivity.class, nextStarted(check));
		assertEquals("second+2", server.account("13400000001").password);
		assertEquals("second+2", prefs().getString("passWord", ""));
	}

	@Test
	public void changeThePasswordFromTheMoreTab() throws Exception {
		loggedIn("13300000001", "before1", "13300000001");
		HomeFragmentActivity home = start(HomeFragmentActivity.class);
		home.viewPager.setCurrentItem(4);
		waitFor(() -> home.findViewById(R.id.realativelayout4) != null);
		home.findViewById(R.id.realativelayout4).performClick();
		AccountSettingActivity settings = open(nextStarted(home));
		click(settings, R.id.account_set_modify_passwd_layout);
		PasswModifyActivity modify = open(nextStarted(settings));
		type(modify, R.id.input_old_passwd, "before1");
		type(modify, R.id.input_new_passwd, "after22");
		type(modify, R.id.input_second_new_passwd, "after23");
		click(modify, R.id.modify_passwd_btn);
		assertEquals("两次输入的新密码不一致!", dialogText());
		assertEquals("before1", server.account("13300000001").password);
		type(modify, R.id.input_second_new_passwd, "after22");
		click(modify, R.id.modify_passwd_btn);
		waitFor(() -> modify.isFinishing());
		assertTrue(modify.isFinishing());
		assertEquals("after22", server.account("13300000001").password);
		assertEquals("after22", prefs().getString("passWord", ""));
	}

	@Test
	public void switchToAnotherAccount() throws Exception {
		loggedIn("13200000001", "mine11", "13200000001");
		server.addAccount("13200000002", "other2", "13200000002");
		AccountSettingActivity settings = start(AccountSettingActivity.class);
		click(settings, R.id.account_set_switch_account_layout);
		AccountSwitchActivity change = open(nextStarted(settings));
		type(change, R.id.switch_account_edit1, "13200000002");
		type(change, R.id.switch_account_edit2, "other2");
		click(change, R.id.switch_account_btn);
		waitFor(() -> change.isFinishing());
		assertTrue(change.isFinishing());
		assertEquals("13200000002", prefs().getString("userName", ""));
		assertEquals("other2", prefs().getString("passWord", ""));
		assertEquals("13200000002", prefs().getString("bindphone", ""));
		List<String> commands = new ArrayList<String>();
		for (Intent i; (i = shadowOf(change).getNextStartedService()) != null;) commands.add(i.getStringExtra("cmd"));
		assertTrue(commands.toString(), commands.contains("getuserinfo"));
	}

	@Test
	public void logOutKeepsOnlyTheNameAndShowsTheLogin() throws Exception {
		loggedIn("13100000001", "pass11", "13100000001");
		HomeFragmentActivity home = start(HomeFragmentActivity.class);
		AccountSettingActivity settings = start(AccountSettingActivity.class);
		click(settings, R.id.btn_exit_account);
		clickDialog(R.id.exitleft);
		Intent next = nextStarted(settings);
		assertStarts(Alc.class, next);
		assertTrue(home.isFinishing());
		assertEquals("13100000001", prefs().getString("userName", ""));
		assertEquals("", prefs().getString("passWord", ""));
		Alc alc = open(next);
		assertEquals("13100000001", ((EditText) alc.findViewById(R.id.editzh)).getText().toString());
		// the next start goes to the login again, not to the guide
		assertStarts(Alc.class, nextStarted(start(Flash.class)));
	}

	@Test
	public void bindAMobileNumber() throws Exception {
		loggedIn("jin01", "pass11", "");
		AccountInfoActivity info = start(AccountInfoActivity.class);
		waitFor(() -> "jin01".equals(text(info, R.id.mirera_username)));
		assertEquals("未认证", text(info, R.id.txt_authentication_mobilenumber));
		click(info, R.id.realativelayout5);
		PhoneNumberAuthenticateActivity bind = open(nextStarted(info));
		type(bind, R.id.phone_number_authenticate_input_phone_number_et, "13812345670");
		click(bind, R.id.phone_number_authenticate_get_auth_code_btn);
		clickDialog(R.id.ok_bt);
		waitFor(() -> StandInServer.lastCode("13812345670") != null);
		type(bind, R.id.phone_number_authenticate_input_auth_code_et, StandInServer.lastCode("13812345670"));
		click(bind, R.id.phone_number_authenticate_auth_btn);
		clickDialog(R.id.button_ok);
		assertTrue(bind.isFinishing());
		assertEquals("13812345670", prefs().getString("bindphone", ""));
		assertEquals("13812345670", server.account("jin01").mobile);
	}

	@Test
	public void balanceOnTheDialTabExpiryReminderAndAccountDetails() throws Exception {
		loggedIn("13900002222", "pass11", "13900002222");
		server.account("13900002222").balance = "12.50";
		server.account("13900002222").expire = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 5 * 86400000L));
		Data.lastMoneyTipsDate = "";
		HomeFragmentActivity home = start(HomeFragmentActivity.class);
		waitFor(() -> "12.50元".equals(text(home, R.id.yuetext)));
		assertEquals("12.50元", text(home, R.id.yuetext));
		assertTrue(dialogText().contains("天到期"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs().getString("lastMoneyTipsDate", ""));
		click(home, R.id.showmoneytext);
		AccountInfoActivity info = open(nextStarted(home));
		waitFor(() -> "12.50元".equals(text(info, R.id.balance)));
		assertEquals("12.50元", text(info, R.id.balance));
		assertTrue(text(info, R.id.balance_time).endsWith(server.account("13900002222").expire));
		assertEquals("13900002222", text(info, R.id.txt_authentication_mobilenumber));
	}

	@Test
	public void backTwiceExitsTheApp() throws Throwable {
		loggedIn("13000000001", "pass11", "13000000001");
		HomeFragmentActivity home = start(HomeFragmentActivity.class);
		withExitRefused(() -> {
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
			assertFalse(home.isFinishing());
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		});
		assertTrue(home.isFinishing());
		assertEquals(MireraService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
	}
}
