package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.tap;
import static com.hc.qingcaohe.Screens.waitFor;
import static com.hc.qingcaohe.Screens.withWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.data.PushSetInfo;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.download.DownloadService;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.SettingHelper;
import com.sq.cpt.autoupdate.AutoupdateService;
import com.sq.cpt.autoupdate.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings and upkeep from the 我的 tab and SettingAct: push settings, the cache, feedback, about,
 * help, the server switch and the app update (version label, AutoupdateService, DownloadService).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public final Screens screens = new Screens();
	private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();
	private final HCApplication app = HCApplication.getInstance();
	private MainGroupAct main;

	/** The server offers version 1.3; the app is 1.2. */
	@BeforeClass
	public static void server() {
		TestServer.server().setVersion("1.3");
	}

	@After
	public void close() {
		for (ServiceController<?> s : services) {
			s.destroy();
		}
		TestServer.server().setVersion("1.3");
		CONSTANT.changeOut(false);
	}

	/** The main screen on its 我的 tab. */
	private MyFrag myTab() {
		main = screens.open(MainGroupAct.class, new Intent());
		click(main.findViewById(R.id.cb3));
		return main.myFrag;
	}

	/** The settings screen, from the 我的 tab's menu. */
	private SettingAct settings() {
		click(myTab().getView().findViewById(R.id.vSetting));
		return next(main, SettingAct.class);
	}

	private static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	/** The screen that from started last, opened with its intent. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return screens.open(type, i);
	}

	/** The service of this type that the app started last, created and started with its intent. */
	private <T extends Service> T service(Class<T> type) {
		Intent i;
		do {
			i = shadowOf(app).getNextStartedService();
		} while (i != null && !type.getName().equals(i.getComponent().getClassName()));
		assertTrue(type.getSimpleName() + " not started", i != null);
		ServiceController<T> c = Robolectric.buildService(type, i).create().startCommand(0, 1);
		services.add(c);
		return c.get();
	}

	/** The dialog on show that holds this view. */
	private static Dialog shownDialog(final int id) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The installer intent the app started. */
	private Intent installer() throws Exception {
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		return i;
	}

	/** The version a downloaded package names (the stand-in's package is an archive naming it). */
	private static String versionIn(File apk) throws Exception {
		try (ZipFile z = new ZipFile(apk); InputStream in = z.getInputStream(z.getEntry("META-INF/MANIFEST.MF"))) {
			String m = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			return m.replaceAll("(?s).*Version-Name: ([0-9.]+).*", "$1");
		}
	}

	private static File write(File f, int size) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
		return f;
	}

	/** Logged out: a tap on the header's 立即登录 opens the login; the entries show their words. */
	@Test
	public void myTabHeaderOpensTheLoginAndEntriesShowTheirWords() throws Exception {
		View my = myTab().getView();
		for (int id : new int[]{R.id.vAct, R.id.vOrg, R.id.vToMG, R.id.vSetting, R.id.vWm}) {
			assertFalse(text(my, id).isEmpty());
		}
		assertEquals("立即登录", text(my, R.id.tv_nickname));
		tap(my.findViewById(R.id.tv_nickname));
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(104, login.requestCode);
		tap(my.findViewById(R.id.vSetting));
		ShadowActivity.IntentForResult set = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingAct.class.getName(), set.intent.getComponent().getClassName());
		assertEquals(106, set.requestCode);
	}

	/** The 我的 tab's message entry, found by its word and tapped, opens the message centre. */
	@Test
	public void myTabMessageEntryFoundByItsWordOpensTheMessages() throws Exception {
		tap(withWord(myTab().getView(), "消息"));
		assertEquals(MessageAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushSettingsAreLoadedAndSaved() throws Exception {
		click(myTab().getView().findViewById(R.id.tv_pushsetting));
		final PushSettingAct push = next(main, PushSettingAct.class);
		assertEquals("推送通知", text(push, R.id.top_title));
		CheckBox weather = (CheckBox) push.findViewById(R.id.cbWeather);
		// the server's settings for this phone: all kinds on, no quiet time
		waitFor(() -> ((CheckBox) push.findViewById(R.id.cbNewMsg)).isChecked());
		assertTrue(weather.isChecked());
		assertFalse(((CheckBox) push.findViewById(R.id.cbNoDisturb)).isChecked());

		final AtomicInteger saved = new AtomicInteger();
		Observer saves = (o, data) -> {
			if (data instanceof RSuc && ((RSuc) data).reqCode == HcHttpRequest.req_SetPush) {
				saved.incrementAndGet();
			}
		};
		HcData.getInstance().addObserver(saves);
		click(weather);
		waitFor(() -> saved.get() == 1); // each change is sent on its own: one after the other
		click(push.findViewById(R.id.rbTimequantum));
		assertEquals(View.VISIBLE, push.findViewById(R.id.llTime).getVisibility());
		waitFor(() -> saved.get() == 2);
		HcData.getInstance().deleteObserver(saves);

		// what the server now holds: open the screen again without the phone's own copy
		SettingHelper.setPushSet(app, "{}");
		click(main.myFrag.getView().findViewById(R.id.tv_pushsetting));
		final PushSettingAct again = next(main, PushSettingAct.class);
		waitFor(() -> ((CheckBox) again.findViewById(R.id.cbNewMsg)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cbWeather)).isChecked());
		PushSetInfo held = new PushSetInfo(SettingHelper.getPushSet(app));
		assertEquals(1, held.type);
		assertEquals("22:00", held.starttime);
		assertEquals("07:00", held.endtime);
	}

	@Test
	public void cacheIsMeasuredAndCleared() throws Exception {
		File cached = write(new File(app.getCacheDir(), "img/a.png"), 2048);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's card
		File pic = write(new File(Environment.getExternalStorageDirectory(), ".hc/qingcaohe/pic/b.png"), 10);
		MyFrag my = myTab();
		assertEquals("2KB", text(my.getView(), R.id.temp_size));
		click(my.getView().findViewById(R.id.tv_cleantemp));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在清除缓存…", text(dialog.getWindow().getDecorView(), R.id.textView1));
		assertFalse(cached.exists());
		assertFalse(pic.exists());
		later(2000);
		assertEquals("缓存已清除", text(dialog.getWindow().getDecorView(), R.id.textView1));
		assertEquals("", text(my.getView(), R.id.temp_size));
		later(500);
		assertFalse(dialog.isShowing());

		// the settings screen measures anew, and cleans the same way
		click(my.getView().findViewById(R.id.vSetting));
		SettingAct set = next(main, SettingAct.class);
		assertEquals("0B", text(set, R.id.temp_size));
		cached = write(new File(app.getCacheDir(), "b.dat"), 1024);
		click(set.findViewById(R.id.tv_cleantemp));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(cached.exists());
		later(2500);
		assertEquals("", text(set, R.id.temp_size));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void feedbackRefusesEmptyTextAndIsSent() throws Exception {
		SettingAct set = settings();
		click(set.findViewById(R.id.tv_fankui));
		final FankuiAct fankui = next(set, FankuiAct.class);
		EditText edit = (EditText) fankui.findViewById(R.id.editText1);
		for (String empty : new String[]{"", "   "}) {
			edit.setText(empty);
			click(fankui.findViewById(R.id.top_right));
			assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		}
		edit.setText(new String(new char[401]).replace('\0', '好'));
		assertEquals("超过输入限制，请注意:字数不要超过400", text(fankui, R.id.tv_size));
		click(fankui.findViewById(R.id.top_right));
		assertEquals("反馈内容过长，请不要超过400字", ShadowToast.getTextOfLatestToast());
		assertFalse(fankui.isFinishing());

		// typed text with a space, '&' and '%' reaches the server whole
		edit.setText("风扇 声音大 & 50%");
		assertEquals("还可以输入388字", text(fankui, R.id.tv_size));
		click(fankui.findViewById(R.id.top_right));
		waitFor(() -> fankui.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("风扇 声音大 & 50%", TestServer.server().lastAdvice());
	}

	@Test
	public void aboutCopiesTheIdAndOpensPagesByIntent() throws Exception {
		click(myTab().getView().findViewById(R.id.tv_about));
		AboutAct about = next(main, AboutAct.class);
		assertEquals("1.2", text(about, R.id.about_tv_1));

		// the pages are handed to a browser as intents: nothing is fetched here
		click(about.findViewById(R.id.about_tv_site));
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.samplebrand.example", site.getDataString());
		click(about.findViewById(R.id.about_tv_weibo));
		Intent weibo = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertEquals("http://weibo.com/samplebrand", weibo.getDataString());

		click(about.findViewById(R.id.about_tv_wechat));
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("samplebrand", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已经复制到剪贴板"));
		click(about.findViewById(R.id.top_left));
		assertTrue(about.isFinishing());
	}

	@Test
	public void helpListsItsAnswersAndPage() throws Exception {
		SettingAct set = settings();
		click(set.findViewById(R.id.tv_help));
		HelpAct help = next(set, HelpAct.class);
		assertEquals("帮助", text(help, R.id.top_title));
		ListView list = (ListView) help.findViewById(R.id.listView1);
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Q：如何修改登录密码？", text(row, R.id.tv_q));
		WebView web = (WebView) help.findViewById(R.id.webView1);
		assertEquals("http://www.help-site.example/help.html", shadowOf(web).getLastLoadedUrl());
		click(help.findViewById(R.id.img_top_return));
		assertTrue(help.isFinishing());
	}

	@Test
	public void serverSwitchKeepsThisMachine() throws Exception {
		String local = TestServer.start() + "/envwheel/";
		final SettingAct set = settings();
		CheckBox out = (CheckBox) set.findViewById(R.id.cbOut);
		assertFalse(out.isChecked());
		assertEquals("内网", text(set, R.id.tvOut));
		click(out);
		assertEquals("外网", text(set, R.id.tvOut));
		assertTrue(CONSTANT.IS_TEST_OUT);
		assertEquals(local, CONSTANT.Url);
		click(out);
		assertEquals("内网", text(set, R.id.tvOut));
		assertFalse(CONSTANT.IS_TEST_OUT);
		assertEquals(local, CONSTANT.Url);
		// the next request still reaches this machine
		click(set.findViewById(R.id.tv_version));
		service(AutoupdateService.class);
		shownDialog(R.id.tvMsg);

		// the same switch on the 我的 tab
		click(main.myFrag.getView().findViewById(R.id.cbOut));
		assertEquals("外网", text(main.myFrag.getView(), R.id.tvOut));
		assertTrue(CONSTANT.IS_TEST_OUT);
		assertEquals(local, CONSTANT.Url);
	}

	@Test
	public void updateFromSettingsIsDownloadedAndInstalled() throws Exception {
		final SettingAct set = settings();
		waitFor(() -> text(set, R.id.version_number).equals("当前版本:v1.2\t最新版本:1.3"));
		click(set.findViewById(R.id.tv_version));
		service(AutoupdateService.class);
		Dialog dialog = shownDialog(R.id.tvMsg);
		String msg = text(dialog.getWindow().getDecorView(), R.id.tvMsg);
		assertTrue(msg, msg.startsWith("版本号：1.3\n\n更新内容：\n修复已知问题，优化城市空气数据的显示"));
		click(dialog.findViewById(R.id.btnOK));
		assertFalse(dialog.isShowing());

		File apk = new File(installer().getData().getPath());
		assertEquals(FileUtil.getFilePath(app, "qingcaohe-1.3.apk"), apk.getPath());
		assertEquals("1.3", versionIn(apk));
		// the download's notification is gone once the package is saved
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());

		// another app's package of that version in its place is not installed: the update is downloaded anew
		write(apk, 10);
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.other";
		archive.versionName = "1.3";
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		click(set.findViewById(R.id.tv_version));
		service(AutoupdateService.class);
		click(shownDialog(R.id.tvMsg).findViewById(R.id.btnOK));
		assertEquals(apk.getPath(), installer().getData().getPath());
		assertEquals("1.3", versionIn(apk));
	}

	@Test
	public void updateFromTheMyTabLabelIsDownloadedThenOfferedForInstall() throws Exception {
		final MyFrag my = myTab();
		waitFor(() -> text(my.getView(), R.id.version_number).contains("最新版本:1.3"));
		click(my.getView().findViewById(R.id.version_number));
		service(DownloadService.class);
		Dialog dialog = shownDialog(R.id.download_title);
		assertEquals("发现新版本", text(dialog.getWindow().getDecorView(), R.id.download_title));
		assertEquals("修复已知问题，优化城市空气数据的显示", text(dialog.getWindow().getDecorView(), R.id.download_content));
		click(dialog.findViewById(R.id.download_ok_btn));

		File apk = new File(installer().getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), ".hc/qingcaohe.apk"), apk);
		assertEquals("1.3", versionIn(apk));
		assertEquals("1.3", SettingHelper.getLastAppVersion(app));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());

		// a file of another app in its place is not installed: asked again, the update is downloaded anew
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		click(my.getView().findViewById(R.id.version_number));
		service(DownloadService.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.download_title) != null);
		final Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", text(again.getWindow().getDecorView(), R.id.download_title));

		// the downloaded version is remembered: asked again, it is offered for install at once
		archive.packageName = app.getPackageName();
		long saved = apk.lastModified();
		click(my.getView().findViewById(R.id.version_number));
		service(DownloadService.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != again && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.download_title) != null);
		Dialog install = ShadowDialog.getLatestDialog();
		assertEquals("下载完成，是否安装", text(install.getWindow().getDecorView(), R.id.download_title));
		click(install.findViewById(R.id.download_ok_btn));
		assertEquals(apk.getPath(), installer().getData().getPath());
		assertEquals(saved, apk.lastModified());
	}

	/** The version comparison: an offered version equal to the app's is no update anywhere. */
	@Test
	public void sameVersionIsNoUpdate() throws Exception {
		TestServer.server().setVersion("1.2");
		final SettingAct set = settings();
		waitFor(() -> text(set, R.id.version_number).equals("当前版本:v1.2\t无需更新"));
		waitFor(() -> text(main.myFrag.getView(), R.id.version_number).equals("当前版本:v1.2\t无需更新"));

		click(set.findViewById(R.id.tv_version));
		service(AutoupdateService.class);
		waitFor(() -> "当前已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));

		click(main.myFrag.getView().findViewById(R.id.version_number));
		service(DownloadService.class);
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertTrue(d.findViewById(R.id.tvMsg) == null && d.findViewById(R.id.download_title) == null);
		}
	}

	/** The skipped version is remembered at start (StartActTest): a newer one is offered all the same. */
	@Test
	public void aSkippedVersionGivesWayToANewerOne() throws Exception {
		SettingHelper.setHasLogined(app, 1);
		SettingHelper.setVersionISno(app, "1.3");
		TestServer.server().setVersion("1.4");
		screens.open(StartAct.class, new Intent());
		Dialog offer = shownDialog(R.id.btn_dialog_sure);
		click(offer.findViewById(R.id.btn_dialog_sure));
		assertEquals("1.4", SettingHelper.getVersionISno(app));
	}
}
