package com.hc.qingcaohe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hc.qingcaohe.act.LoadAct;
import com.hc.qingcaohe.act.MainGroupAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.media.MediaStoreStandIn;
import stub.server.LocalServer;

/**
 * Starts the app as its host does: the stand-in server (stub.server.LocalServer) on 127.0.0.1,
 * the hc.server setting pointing at it, the phone's media store (stub.media.MediaStoreStandIn), a
 * GPS fix as the phone gives it, then the launcher activity the manifest names under Robolectric,
 * following each screen it opens until the main screen, and prints the texts each screen shows.
 * Where a screen waits for the user (the update prompt, the first-run guide) it takes the way on
 * ("忽略此版本", "立即体验") and says so.
 *
 * mvn -B -q test-compile exec:exec -Dexec.executable=java -Dexec.classpathScope=test \
 *   "-Dexec.args=-Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 -cp %classpath:target/aar/classes.jar com.hc.qingcaohe.StartApp"
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		LocalServer server = LocalServer.start();
		System.setProperty("hc.server", server.baseUrl());
		System.out.println("[host] server " + server.baseUrl());
		Result result = new JUnitCore().run(StartApp.class);
		server.stop();
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		System.out.println("[host] media store " + MediaStoreStandIn.class.getName());
		Screens.gpsFix(30.2741, 120.1551);
		System.out.println("[host] GPS fix 30.2741, 120.1551");

		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(intent);
		Dialog shownDialog = null;
		String toast = null;
		long end = System.currentTimeMillis() + 60000;
		while (!(screen instanceof MainGroupAct) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
				toast = ShadowToast.getTextOfLatestToast();
				System.out.println("[toast] " + toast);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
				shownDialog = dialog;
				print("dialog", dialog.getWindow().getDecorView());
				View skip = dialog.findViewById(R.id.btn_dialog_sure);
				if (skip != null) {
					tap(skip);
				}
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = open(next);
				if (screen instanceof LoadAct) {
					android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
					pager.setCurrentItem(pager.getAdapter().getCount() - 1);
					ShadowLooper.idleMainLooper();
					print(screen.getClass().getSimpleName() + ", last page", screen.getWindow().getDecorView());
					tap(screen.findViewById(R.id.button));
				}
			}
		}
		if (!(screen instanceof MainGroupAct)) {
			throw new AssertionError("the main screen did not come");
		}
		// the tabs' data come from the server
		end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		print("main screen", screen.getWindow().getDecorView());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		ShadowLooper.idleMainLooper();
		if (!(a instanceof MainGroupAct)) {
			print(c.getSimpleName(), a.getWindow().getDecorView());
		}
		return a;
	}

	private static void tap(View v) {
		System.out.println("[user] tap " + ((TextView) v).getText());
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void print(String title, View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== " + title + " ==");
		for (String t : texts) {
			System.out.println("  " + t);
		}
	}

	/** The visible texts, top to bottom as the views nest; a web view shows its page. */
	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView) {
			texts.add("[page " + ((WebView) v).getUrl() + "]");
		} else if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (t.length() > 0) {
				texts.add(t.replace('\n', ' ').replace('\t', ' '));
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}
}
