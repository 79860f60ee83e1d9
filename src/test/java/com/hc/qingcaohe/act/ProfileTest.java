package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.toast;
import static com.hc.qingcaohe.Screens.until;
import static com.hc.qingcaohe.TestServer.registered;
import static com.hc.qingcaohe.act.AccountTest.click;
import static com.hc.qingcaohe.act.AccountTest.pushTags;
import static com.hc.qingcaohe.act.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.RUserInfo;
import com.hc.qingcaohe.utils.SettingHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The jobs on the 我的 tab: log in, edit the profile, change the password, bind accounts, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public final Screens screens = new Screens();
	private ActivityController<MainGroupAct> mainCtl;
	private MainGroupAct main;
	private final HCApplication app = HCApplication.getInstance();

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The main screen on its 我的 tab. */
	private MyFrag myTab() {
		mainCtl = screens.start(MainGroupAct.class, new Intent());
		main = mainCtl.get();
		click(main, R.id.cb3);
		return main.myFrag;
	}

	/** The screen that from started last, opened with its intent. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), i.getComponent().getClassName());
		return screens.open(type, i);
	}

	/** Hands the result of a closed screen back to the one that started it, as Android does. */
	private void back(Activity to, Activity closed) {
		screens.close(closed);
		ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
		shadowOf(to).receiveResult(started.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Back on the main screen after a screen it started for a result has closed. */
	private void backToMain(Activity closed) {
		mainCtl.pause();
		back(main, closed);
		mainCtl.resume();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The profile screen from the header, once the server's profile has reached it: the reply
	 * rewrites the fields (the nickname among them), so an edit made before it would be lost.
	 */
	private SaveUserAct profile(MyFrag my) throws Exception {
		final List<SaveUserAct> edit = new ArrayList<SaveUserAct>();
		TestServer.reply(() -> {
			my.getView().findViewById(R.id.vMyTop).performClick();
			edit.add(next(main, SaveUserAct.class));
		}, d -> d instanceof RUserInfo);
		return edit.get(0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	/** Logs in from the header of the 我的 tab. */
	private void logInFromHeader(MyFrag my, String account, String password) throws Exception {
		my.getView().findViewById(R.id.vMyTop).performClick();
		ShadowLooper.idleMainLooper();
		final LoginAct login = next(main, LoginAct.class);
		type(login, R.id.etAccount, account);
		type(login, R.id.etPwd, password);
		click(login, R.id.btnOK);
		until(() -> login.isFinishing());
		backToMain(login);
	}

	private void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_dialog_sure).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void logInFromTheMyTabShowsTheUser() throws Exception {
		MyFrag my = myTab();
		assertEquals("立即登录", text(my.getView(), R.id.tv_nickname));
		logInFromHeader(my, AccountTest.MEMBER, "123456");

		assertEquals("小青", text(my.getView(), R.id.tv_nickname));
		assertEquals(View.VISIBLE, my.getView().findViewById(R.id.btn_outlogin).getVisibility());
		assertEquals(2, (int) SettingHelper.getUserId(app));
		assertTrue(SettingHelper.getDevs(app).contains("HC00010001"));
		assertEquals(Collections.singleton(SettingHelper.getDevice_token(app)), pushTags(app));
	}

	@Test
	public void editTheProfileFromTheHeader() throws Exception {
		final String phone = "13900000803";
		registered(phone, "secret3");
		MyFrag my = myTab();
		logInFromHeader(my, phone, "secret3");
		assertEquals(phone, text(my.getView(), R.id.tv_nickname));

		final SaveUserAct edit = profile(my);
		// the avatar, from the gallery
		click(edit, R.id.img_userpic);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.linear_bottom_addPic).getVisibility());
		click(edit, R.id.linear_fromXC);
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/1");
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> {
			try {
				return new FileInputStream("src/main/res/drawable/header_no2.png");
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		});
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		// the nickname, in its edit dialog
		click(edit, R.id.linear_change_nickqname);
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.editText1)).setText("青青");
		confirm();
		click(edit, R.id.radioFemale);
		// the city, from the city list
		click(edit, R.id.lyt_cs);
		CityListAct cities = next(edit, CityListAct.class);
		type(cities, R.id.etSearch, "北京");
		ListView list = (ListView) cities.findViewById(R.id.lvList1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CityInfo c = (CityInfo) list.getAdapter().getItem(i);
			if (c.showType == 0 && c.cityId == 101010100) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.city_layout).performClick();
				break;
			}
		}
		assertTrue(cities.isFinishing());
		back(edit, cities);
		assertEquals("北京", text(edit, R.id.tv_cs));
		// the labels
		click(edit, R.id.lyt_bq);
		LabelAct labels = next(edit, LabelAct.class);
		type(labels, R.id.et_label, "跑步达人");
		click(labels, R.id.bt_label_add);
		type(labels, R.id.et_label, "一二三四五六七八九十百"); // 22 bytes, the cursor at 0
		type(labels, R.id.et_label, "一二三四五六七八九十百");
		assertEquals("你输入的字数已经超过20个字符！", toast());
		click(labels, R.id.top_left);
		back(edit, labels);
		// the founding date, in the date picker
		click(edit, R.id.lyt_qt);
		click(edit, R.id.lyt_registtime);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2015, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2015-06-01", text(edit, R.id.tv_registtime));

		click(edit, R.id.top_right);
		until(() -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		backToMain(edit);
		assertEquals("青青", text(my.getView(), R.id.tv_nickname));
		assertTrue(SettingHelper.getFace(app).startsWith(TestServer.server().baseUrl()));

		// opened again, the profile comes back from the server
		my.getView().findViewById(R.id.vMyTop).performClick();
		final SaveUserAct again = next(main, SaveUserAct.class);
		until(() -> text(again, R.id.tv_cs).length() > 0);
		assertEquals("北京", text(again, R.id.tv_cs));
		assertEquals("跑步达人", text(again, R.id.tv_bq));
		assertEquals("2015-06-01", text(again, R.id.tv_registtime));
		assertTrue(((RadioButton) again.findViewById(R.id.radioFemale)).isChecked());
	}

	@Test
	public void changeThePasswordFromTheProfile() throws Exception {
		final String phone = "13900000804";
		registered(phone, "secret4");
		MyFrag my = myTab();
		logInFromHeader(my, phone, "secret4");
		SaveUserAct edit = profile(my);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_changepw).getVisibility());
		click(edit, R.id.layout_changepw);
		final ChangePwAct change = next(edit, ChangePwAct.class);
		type(change, R.id.editText_oldpw, "secret5");
		type(change, R.id.editText_newpw, "secret44");
		type(change, R.id.editText_renewpw, "secret44");
		click(change, R.id.btnOK);
		assertEquals("旧密码错误，请重新输入", toast());
		type(change, R.id.editText_oldpw, "secret4");
		click(change, R.id.btnOK);
		until(() -> change.isFinishing());
		assertEquals("密码修改成功", toast());
		assertEquals("secret44", SettingHelper.getPassword(app));

		final LoginAct login = screens.open(LoginAct.class, new Intent());
		type(login, R.id.etAccount, phone);
		type(login, R.id.etPwd, "secret44");
		click(login, R.id.btnOK);
		until(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void bindAndUnbindQqAndSinaOnTheProfile() throws Exception {
		final String phone = "13900000805";
		registered(phone, "secret5");
		MyFrag my = myTab();
		logInFromHeader(my, phone, "secret5");
		final SaveUserAct edit = profile(my);
		click(edit, R.id.tvbindQQ);
		click(edit, R.id.tvbindsina);
		assertEquals("解绑", text(edit, R.id.tvbindQQ));
		assertEquals("解绑", text(edit, R.id.tvbindsina));
		final String qq = SettingHelper.getQQ(app), sina = SettingHelper.getSina(app);
		assertTrue(qq.startsWith("qqweibo_"));
		assertEquals(sina, text(edit, R.id.editText_sina));
		// saved with the profile
		click(edit, R.id.top_right);
		until(() -> edit.isFinishing());
		RUserInfo info = AccountTest.userInfo(phone);
		assertEquals(qq, info.Qq);
		assertEquals(sina, info.Weibo);

		SaveUserAct again = profile(my);
		click(again, R.id.tvbindQQ);
		assertEquals("确定解绑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
		confirm();
		click(again, R.id.tvbindsina);
		confirm();
		assertEquals("绑定", text(again, R.id.tvbindQQ));
		assertEquals("绑定", text(again, R.id.tvbindsina));
		assertEquals("", text(again, R.id.editText_sina));
		assertEquals("", SettingHelper.getQQ(app));
	}

	private void assertLoggedOut(MyFrag my) {
		assertEquals("立即登录", text(my.getView(), R.id.tv_nickname));
		assertEquals(View.GONE, my.getView().findViewById(R.id.btn_outlogin).getVisibility());
		assertFalse(SettingHelper.isLogin(app));
		assertEquals(Collections.singleton(SettingHelper.getDevice_token(app)), pushTags(app));
		assertFalse(pushStarted());
	}

	private boolean pushStarted() {
		return app.getSharedPreferences("baidu_push_standin", 0).getBoolean("started", false);
	}

	@Test
	public void logOutFromTheTabTheSettingsOrTheProfile() throws Exception {
		MyFrag my = myTab();
		logInFromHeader(my, AccountTest.MEMBER, "123456");
		assertTrue(pushStarted());
		my.getView().findViewById(R.id.btn_outlogin).performClick();
		confirm();
		assertLoggedOut(my);

		logInFromHeader(my, AccountTest.MEMBER, "123456");
		my.getView().findViewById(R.id.vSetting).performClick();
		SettingAct settings = next(main, SettingAct.class);
		click(settings, R.id.btn_outlogin);
		confirm();
		assertTrue(settings.isFinishing());
		backToMain(settings);
		assertLoggedOut(my);

		logInFromHeader(my, AccountTest.MEMBER, "123456");
		SaveUserAct edit = profile(my);
		click(edit, R.id.btn_outlogin);
		confirm();
		assertTrue(edit.isFinishing());
		backToMain(edit);
		assertLoggedOut(my);
	}
}
