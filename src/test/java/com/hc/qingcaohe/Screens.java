package com.hc.qingcaohe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.hc.qingcaohe.http.AbstractHcHttpClient;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.media.MediaStoreStandIn;

/**
 * The screens a test opens, as a rule ({@code @Rule public final Screens screens = new Screens();}).
 * All the tests of a Maven run share one process, so what one test leaves behind reaches the next:
 * each test starts with ButterKnife's clicks on and with no HcData observer and no HTTP reply left
 * by an earlier test, and with the host's media store (stub.media.MediaStoreStandIn); after it,
 * the screens it opened through the rule are destroyed, its observers dropped and the replies to
 * its requests run out.
 * The static waits let the app's HTTP threads work while the main looper runs; gpsFix places the phone.
 */
public class Screens extends ExternalResource {
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Override
	protected void before() throws Exception {
		clicksEnabled();
		// every observer is a screen (act/*); a screen of an earlier test must not take this test's replies
		HcData.getInstance().deleteObservers();
		requestsAnswered();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
	}

	/** Destroys the screens that are still open, the last opened first; then as before(). */
	@Override
	protected void after() {
		RuntimeException first = null;
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).close();
			} catch (RuntimeException e) {
				first = first == null ? e : first;
			}
		}
		opened.clear();
		HcData.getInstance().deleteObservers();
		requestsAnswered();
		if (first != null) {
			throw first;
		}
	}

	/** Builds the activity through its whole start (setup) and runs what it posted. */
	public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		ShadowLooper.idleMainLooper();
		return c;
	}

	public <T extends Activity> T open(Class<T> type, Intent intent) {
		return start(type, intent).get();
	}

	/** Destroys one screen before the test ends (as Android does once it has finished). */
	public void close(Activity act) {
		for (int i = opened.size() - 1; i >= 0; i--) {
			if (opened.get(i).get() == act) {
				opened.remove(i).close();
				return;
			}
		}
	}

	/**
	 * Waits (10 s at most) until the app's HTTP pool runs no request, then runs the replies they
	 * posted, so that they reach the screens listening now and no later one (the rule calls it with
	 * no observer left: a reply to an earlier test's request reaches no one).
	 */
	public static void requestsAnswered() {
		try {
			Field client = HcHttpRequest.class.getDeclaredField("mClient");
			client.setAccessible(true);
			Field executor = AbstractHcHttpClient.class.getDeclaredField("mExecutor");
			executor.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(client.get(HcHttpRequest.getRequest()));
			long end = System.currentTimeMillis() + 10000;
			while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * ButterKnife's click listeners ignore clicks until a runnable they post has run; a test that
	 * ended before its looper ran it (or clicked a view that is not attached) leaves them off.
	 */
	public static void clicksEnabled() throws Exception {
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	/** The phone has a GPS fix at the given place (its GPS on), as the app's location request gets it. */
	public static void gpsFix(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}

	/** Idles the main looper while the app's threads work, until the condition holds (15 s at most). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(done, 15000);
	}

	public static void waitFor(Callable<Boolean> done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		boolean ok;
		while (!(ok = done.call()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", ok);
	}

	/**
	 * As waitFor, and lets the main looper's time pass as well (the screens' delayed steps); the
	 * message names the last toast.
	 */
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200));
		}
		assertTrue("timed out; last toast: " + toast(), done.call());
	}

	/** A finger's tap on the middle of the view, scrolled into sight first, given to its window. */
	public static void tap(View v) {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The view under root that shows this word (its whole text), as a person finds it. */
	public static View withWord(View root, String word) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown() && word.contentEquals(((TextView) v).getText())) {
				return v;
			}
		}
		throw new AssertionError("no word " + word);
	}

	/** The text of the latest toast, "" if none. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}
}
