package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.utils.SettingHelper;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The splash: advert, version check, location and city, offline prompt, then the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActTest {
	@Rule
	public final Screens screens = new Screens();
	private HCApplication app;

	/** The server offers version 1.3; the app is 1.2. */
	@BeforeClass
	public static void server() {
		TestServer.server().setVersion("1.3");
	}

	/** The phone has a GPS fix in Hangzhou. */
	@Before
	public void locate() {
		app = HCApplication.getInstance();
		Screens.gpsFix(30.2741, 120.1551);
	}

	private static Intent next(final StartAct act) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
		return next[0];
	}

	private StartAct start() {
		return screens.open(StartAct.class, new Intent());
	}

	@Test
	public void laterRunGoesOnToMainScreenWithTheLocatedCity() throws Exception {
		SettingHelper.setHasLogined(app, 1);
		SettingHelper.setVersionISno(app, "1.3"); // the offered version was declined before
		StartAct act = start();
		Intent next = next(act);
		assertEquals(MainGroupAct.class.getName(), next.getComponent().getClassName());
		assertTrue(act.isFinishing());
		assertEquals(101210101, SettingHelper.getLocateCityId(app));
		assertEquals("杭州", SettingHelper.getLocateCityName(app));
	}

	@Test
	public void firstRunPassesLoadAct() throws Exception {
		SettingHelper.setVersionISno(app, "1.3");
		Intent next = next(start());
		assertEquals(LoadAct.class.getName(), next.getComponent().getClassName());
		assertEquals(1, SettingHelper.getHasLogined(app));

		LoadAct load = screens.open(LoadAct.class, next);
		ViewPager pager = (ViewPager) load.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		load.findViewById(R.id.button).performClick();
		assertEquals(MainGroupAct.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertTrue(load.isFinishing());
	}

	@Test
	public void advertTapOpensItsPage() throws Exception {
		SettingHelper.setHasLogined(app, 1);
		SettingHelper.setVersionISno(app, "1.3");
		final StartAct act = start();
		waitFor(() -> act.advimg.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, act.layout.getVisibility());
		act.advimg.performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(NewWebTqAct2.class.getName(), next.getComponent().getClassName());
		assertEquals(TestServer.start() + "/envwheel/page/adverts/1", next.getStringExtra("url"));
		assertTrue(act.isFinishing());
		// the splash's own timer must not open the main screen as well
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void offeredUpdateIsShownAndItsApkDownloaded() throws Exception {
		final StartAct act = start();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("修复已知问题，优化城市空气数据的显示",
				((TextView) dialog.findViewById(R.id.version_msg)).getText().toString());
		dialog.findViewById(R.id.btn_dialog_cancel).performClick();
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// the whole package came: the bar ends at the size vcheck gave; the stand-in's package is
		// not signed like the app, so it is deleted instead of being installed
		assertTrue(act.m_progressDlg.getMax() > 0);
		assertEquals(act.m_progressDlg.getMax(), act.m_progressDlg.getProgress());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "haha.apk").exists());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void skippedUpdateIsNotOfferedAgain() throws Exception {
		SettingHelper.setHasLogined(app, 1);
		StartAct act = start();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1.3", SettingHelper.getVersionISno(app));
		assertEquals(MainGroupAct.class.getName(), next(act).getComponent().getClassName());
	}

	@Test
	public void offlineAsksAndRetries() throws Exception {
		SettingHelper.setHasLogined(app, 1);
		SettingHelper.setVersionISno(app, "1.3");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		StartAct act = start();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("当前没有可用网络，请检查网络设置", shadowOf(dialog).getMessage().toString());
		assertEquals("连接", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(MainGroupAct.class.getName(), next(act).getComponent().getClassName());
	}
}
