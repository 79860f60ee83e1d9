package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.toast;
import static com.hc.qingcaohe.Screens.until;
import static com.hc.qingcaohe.TestServer.registered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.data.RUserInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The account jobs: log in, third-party log in, register, recover the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/** The seed's member (stubs/server/seed.json): 13800138000 / 123456, nickname 小青, one device. */
	static final String MEMBER = "13800138000";
	@Rule
	public final Screens screens = new Screens();
	private HCApplication app;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The device token that the main screen saves from the push registration. */
	@Before
	public void pushToken() throws Exception {
		app = HCApplication.getInstance();
		SettingHelper.SetDevice_token(app, "token-a8");
	}

	static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	static void waitToast(final String text) throws Exception {
		until(() -> text.equals(toast()));
	}

	/** Logs in on the login screen with an account and a password; the screen closes. */
	void logIn(String account, String password) throws Exception {
		final LoginAct login = screens.open(LoginAct.class, new Intent());
		type(login, R.id.etAccount, account);
		type(login, R.id.etPwd, password);
		click(login, R.id.btnOK);
		until(() -> login.isFinishing());
		screens.close(login);
	}

	/** The started activity of the given class, built with the intent it was started with. */
	<T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), next.getComponent().getClassName());
		return screens.open(type, next);
	}

	/** The profile the server holds for the logged-in account, through HcData as SaveUserAct asks for it. */
	static RUserInfo userInfo(final String account) throws Exception {
		return (RUserInfo) TestServer.reply(() -> HcData.getInstance().getUserInfo(account), d -> d instanceof RUserInfo);
	}

	static HashSet<String> pushTags(Context c) {
		return new HashSet<String>(c.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE)
				.getStringSet("tags", Collections.<String>emptySet()));
	}

	@Test
	public void loginFormChecksItsFieldsAndShowsTheServersError() throws Exception {
		LoginAct login = screens.open(LoginAct.class, new Intent());
		click(login, R.id.btnOK);
		assertEquals("请输入账号", toast());
		type(login, R.id.etAccount, "xiaoqing");
		click(login, R.id.btnOK);
		assertEquals("邮箱格式不正确", toast());
		type(login, R.id.etAccount, MEMBER);
		click(login, R.id.btnOK);
		assertEquals("请输入密码", toast());

		// an e-mail passes the form; the server knows no such account
		type(login, R.id.etAccount, "nobody@example.com");
		type(login, R.id.etPwd, "123456");
		click(login, R.id.btnOK);
		waitToast("账号不存在");
		type(login, R.id.etAccount, MEMBER);
		type(login, R.id.etPwd, "654321");
		click(login, R.id.btnOK);
		waitToast("帐号或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(SettingHelper.isLogin(app));
	}

	@Test
	public void aScreenWhoseSessionEndedLogsInAgainWithTheSavedAccount() throws Exception {
		final String phone = "13900000808";
		registered(phone, "secret9");
		logIn(phone, "secret9");
		SettingHelper.setSessiontoken(app, "ended");
		ChangePwAct change = screens.open(ChangePwAct.class, new Intent());
		type(change, R.id.editText_oldpw, "secret9");
		type(change, R.id.editText_newpw, "secret99");
		type(change, R.id.editText_renewpw, "secret99");
		click(change, R.id.btnOK);
		waitToast("登录状态超时,需重新登录！");
		final LoginAct again = follow(change, LoginAct.class);
		until(() -> again.isFinishing());
		assertEquals(phone, SettingHelper.getAccount(app));
		assertEquals("secret9", SettingHelper.getPassword(app));
		assertFalse("ended".equals(SettingHelper.getSessiontoken(app)));
		assertTrue(SettingHelper.isLogin(app));
	}

	@Test
	public void thirdPartyLoginsGoOnToTheAppsLoginOfTheirType() throws Exception {
		LoginAct login = screens.open(LoginAct.class, new Intent());
		click(login, R.id.login_qq);
		assertEquals("QQ未安装", toast());
		screens.close(login);

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(app.getPackageManager()).installPackage(qq);
		int[] ids = {R.id.login_sina, R.id.login_qq};
		int[] types = {1, 3};
		for (int i = 0; i < ids.length; i++) {
			SettingHelper.outLogin(app); // logged out first, or the screen logs the last account in again
			final LoginAct third = screens.open(LoginAct.class, new Intent());
			click(third, ids[i]);
			until(() -> third.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
			assertEquals(types[i], SettingHelper.getType(app));
			assertTrue(SettingHelper.isLogin(app));
			assertTrue(SettingHelper.getNickname(app).startsWith(i == 0 ? "sina_" : "qq_"));
			assertEquals("", SettingHelper.getPassword(app));
			screens.close(third);
		}
		// started again, the app logs the QQ account in again by its type
		final String session = SettingHelper.getSessiontoken(app);
		screens.open(LoginAct.class, new Intent());
		until(() -> !session.equals(SettingHelper.getSessiontoken(app)));
		assertEquals(3, SettingHelper.getType(app));
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		final String phone = "13900000801";
		LoginAct login = screens.open(LoginAct.class, new Intent());
		click(login, R.id.tv_toregister);
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		final RegisterAct reg = screens.open(RegisterAct.class, started.intent);

		// the agreement page first, then the form
		WebView agreement = (WebView) reg.findViewById(R.id.webView1);
		shadowOf(agreement).getWebViewClient().onPageFinished(agreement, agreement.getUrl());
		assertEquals(View.VISIBLE, reg.findViewById(R.id.layout_tonext).getVisibility());
		click(reg, R.id.btn_next);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.layout_regist).getVisibility());

		type(reg, R.id.etAccount, MEMBER);
		click(reg, R.id.btnGetCode);
		waitToast("账号已存在");
		type(reg, R.id.etAccount, phone);
		click(reg, R.id.btnGetCode);
		waitToast("验证码已发送");
		type(reg, R.id.etPwd, "secret8");
		type(reg, R.id.etRePwd, "secret8");
		type(reg, R.id.edVercode, "x");
		click(reg, R.id.btn_register);
		waitToast("验证码错误");
		type(reg, R.id.edVercode, TestServer.server().lastCode(phone));
		click(reg, R.id.btn_register);
		until(() -> reg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

		shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
		until(() -> login.isFinishing());
		assertEquals(phone, SettingHelper.getAccount(app));
		assertEquals(phone, SettingHelper.getPhone(app));
		assertTrue(SettingHelper.isLogin(app));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		final String phone = "13900000802";
		registered(phone, "oldpass");
		LoginAct login = screens.open(LoginAct.class, new Intent());
		click(login, R.id.tv_forgetPw);
		final FindBackPWAct find = follow(login, FindBackPWAct.class);
		type(find, R.id.etPhonenum, "13900000899");
		click(find, R.id.btnGetVercode);
		waitToast("账号不存在");
		type(find, R.id.etPhonenum, phone);
		click(find, R.id.btnGetVercode);
		waitToast("验证码已发送");
		type(find, R.id.etVercode, TestServer.server().lastCode(phone));
		click(find, R.id.btnfindpw);
		until(() -> shadowOf(find).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult reset = shadowOf(find).getNextStartedActivityForResult();
		assertEquals(phone, reset.intent.getStringExtra("account"));

		final ReSetPwAct set = screens.open(ReSetPwAct.class, reset.intent);
		type(set, R.id.editText_newpw, "newpass");
		type(set, R.id.editText_renewpw, "newpass");
		click(set, R.id.btnOK);
		until(() -> set.isFinishing());
		assertEquals("密码重置成功！", toast());
		shadowOf(find).receiveResult(reset.intent, shadowOf(set).getResultCode(), null);
		assertTrue(find.isFinishing());

		logIn(phone, "newpass");
		assertTrue(SettingHelper.isLogin(app));
	}

	@Test
	public void bindAPhoneNumberOnTheLoginScreensCodePanel() throws Exception {
		final String phone = "13900000807";
		registered("13900000806", "secret6");
		final LoginAct login = screens.open(LoginAct.class, new Intent());
		type(login, R.id.etAccount, "13900000806");
		// the panel opens on its handler's message; nothing in the app sends it (see LoginAct.TO_CHECK)
		login.mHandler.sendEmptyMessage(33);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_vercode).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.layout_login).getVisibility());

		type(login, R.id.etPhonenum, MEMBER);
		click(login, R.id.btnGetVercode);
		waitToast("账号已存在");
		type(login, R.id.etPhonenum, phone);
		click(login, R.id.btnGetVercode);
		waitToast("验证码已发送");
		type(login, R.id.etVercode, TestServer.server().lastCode(phone));
		click(login, R.id.btnCheckVercode);
		until(() -> login.isFinishing());
		assertEquals("验证码正确", toast());

		// the account now logs in with the bound number
		logIn(phone, "secret6");
		assertEquals(phone, SettingHelper.getPhone(app));
	}
}
