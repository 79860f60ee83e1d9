package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The cities: choosing the city shown, following, unfollowing and ordering the user's cities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CityTest {
	private static final int HZ = 101210101, BJ = 101010100, SH = 101020100, SZ = 101280601, CD = 101270101;
	@Rule
	public final Screens screens = new Screens();
	private ActivityController<MainGroupAct> main;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static void follow(int... cities) throws Exception {
		MyDAO dao = new MyDAO(HCApplication.getInstance());
		for (int i = 0; i < cities.length; i++) {
			dao.focusCity(cities[i], null, i + 1);
		}
		dao.close();
	}

	private static List<Integer> followed() {
		MyDAO dao = new MyDAO(HCApplication.getInstance());
		List<Integer> ids = new ArrayList<Integer>();
		for (CityInfo c : dao.getMyCities(null)) {
			ids.add(c.cityId);
		}
		dao.close();
		return ids;
	}

	private HomeFrag home() {
		main = screens.start(MainGroupAct.class, new Intent());
		return main.get().homeFrag;
	}

	/** The home title opens CityListAct1 for request 103; the main screen pauses under it. */
	private CityListAct1 pickerFromHome(HomeFrag home) {
		home.top_title.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main.get()).peekNextStartedActivityForResult();
		assertEquals(103, pick.requestCode);
		assertEquals(CityListAct1.class.getName(), pick.intent.getComponent().getClassName());
		main.pause();
		return screens.open(CityListAct1.class, pick.intent);
	}

	/** Hands a finished screen's result to the screen that started it, as the system does. */
	private static void giveBack(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		ShadowActivity.IntentForResult req = shadowOf(to).getNextStartedActivityForResult();
		shadowOf(to).receiveResult(req.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private void backToHome(Activity from) {
		giveBack(from, main.get());
		main.resume();
		ShadowLooper.idleMainLooper();
	}

	/** The city names shown by a list or grid, in order (headers give their title). */
	private static List<String> shown(ViewGroup list) {
		ShadowLooper.idleMainLooper();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.vCityName);
			names.add(name == null ? "+" : name.getText().toString());
		}
		return names;
	}

	private static View cell(ViewGroup list, String city) {
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView name = (TextView) v.findViewById(R.id.vCityName);
			if (name != null && city.equals(name.getText().toString())) {
				return v;
			}
		}
		throw new AssertionError(city + " not shown in " + shown(list));
	}

	private static void type(CityListAct act, String text) {
		act.etSearch.setText(text);
		ShadowLooper.idleMainLooper();
	}

	private List<String> pages(HomeFrag home) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < home.mPager.getAdapter().getCount(); i++) {
			names.add(home.newHomeView.getDev(i).cityName);
		}
		return names;
	}

	@Test
	public void followedCityPickedFromTheGridIsShownAtHome() throws Exception {
		follow(HZ, SH);
		HomeFrag home = home();
		assertEquals("杭州", home.top_title.getText().toString());
		final CityListAct1 picker = pickerFromHome(home);
		assertEquals("选择城市", picker.top_title.getText().toString());
		assertEquals("[杭州, 上海, +]", shown(picker.gridview).toString());
		// the badges come from weatherwarning: Hangzhou has one warning, both get their weather
		waitFor(() -> "17".equals(((TextView) cell(picker.gridview, "上海").findViewById(R.id.temp_city)).getText().toString()));
		View hz = cell(picker.gridview, "杭州");
		assertEquals("18", ((TextView) hz.findViewById(R.id.temp_city)).getText().toString());
		assertEquals(View.VISIBLE, hz.findViewById(R.id.vwcw_icon).getVisibility());
		assertEquals(View.VISIBLE, hz.findViewById(R.id.city_top).getVisibility());
		assertEquals(View.GONE, cell(picker.gridview, "上海").findViewById(R.id.vwcw_icon).getVisibility());

		cell(picker.gridview, "上海").performClick();
		backToHome(picker);
		assertEquals("上海", home.top_title.getText().toString());
		assertEquals(1, home.mPager.getCurrentItem());
	}

	@Test
	public void cityFoundBySearchIsShownAtHome() throws Exception {
		HomeFrag home = home();
		CityListAct1 picker = pickerFromHome(home);
		// all cities are listed: 北京, the first, too, though 杭州 after it is hot as well
		assertTrue(picker.mInfos1.stream().anyMatch(c -> c.cityId == BJ));
		picker.etSearch.performClick();
		ShadowActivity.IntentForResult req = shadowOf(picker).peekNextStartedActivityForResult();
		assertEquals(CityListAct.class.getName(), req.intent.getComponent().getClassName());
		CityListAct search = screens.open(CityListAct.class, req.intent);
		type(search, "sz");
		assertEquals("[热门城市, S, 深圳]", shown(search.lvList1).toString());
		cell(search.lvList1, "深圳").findViewById(R.id.city_layout).performClick();
		giveBack(search, picker);
		backToHome(picker);
		assertEquals("深圳", home.top_title.getText().toString());
		assertEquals(SZ, home.newHomeView.getDev(home.mPager.getCurrentItem()).cityId);
	}

	@Test
	public void followAndUnfollowRebuildTheHomePages() throws Exception {
		follow(HZ);
		HomeFrag home = home();
		assertEquals("[杭州]", pages(home).toString());
		CityListAct1 picker = pickerFromHome(home);
		picker.gridview.getChildAt(1).performClick(); // the add tile opens the city list
		CityListAct search = screens.open(CityListAct.class, shadowOf(picker).peekNextStartedActivityForResult().intent);
		type(search, "cd");
		View cd = cell(search.lvList1, "成都");
		cd.findViewById(R.id.vAdd).performClick();
		assertEquals("[" + CD + ", " + HZ + "]", followed().toString()); // a new follow comes first
		assertEquals(View.VISIBLE, cell(search.lvList1, "成都").findViewById(R.id.vDel).getVisibility());
		assertEquals(View.GONE, cell(search.lvList1, "成都").findViewById(R.id.vAdd).getVisibility());
		search.finish(); // Back
		giveBack(search, picker);
		assertEquals(CityListAct.RESULT_NEED_REFRESH, shadowOf(picker).getResultCode());
		backToHome(picker);
		assertEquals("[成都, 杭州]", pages(home).toString());

		// and unfollowed again
		picker = pickerFromHome(home);
		picker.etSearch.performClick();
		search = screens.open(CityListAct.class, shadowOf(picker).peekNextStartedActivityForResult().intent);
		// a search offers only the cities not followed yet; the whole list shows them all
		cell(search.lvList1, "成都").findViewById(R.id.vDel).performClick();
		assertEquals("[" + HZ + "]", followed().toString());
		search.finish(); // Back
		giveBack(search, picker);
		backToHome(picker);
		assertEquals("[杭州]", pages(home).toString());
	}

	/** The warning type shown for a city. */
	private static int warning(List<CityInfo> cities, int id) {
		for (CityInfo c : cities) {
			if (c.cityId == id) {
				return c.isWcw;
			}
		}
		return -1;
	}

	/** Long-presses the cell at from and drags it onto the cell at to. */
	private static void drag(ViewGroup grid, int from, int to) {
		View a = grid.getChildAt(from), b = grid.getChildAt(to);
		long t = SystemClock.uptimeMillis();
		float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
		float x2 = b.getLeft() + b.getWidth() / 2f, y2 = b.getTop() + b.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x2, y2, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x2, y2, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void citiesDeletedAndReorderedStayThatWay() throws Exception {
		follow(HZ, BJ, SH);
		HomeFrag home = home();
		CityListAct1 picker = pickerFromHome(home);
		// each city gets its own warning: 杭州 大风 (type 2), 北京 霾 (type 11)
		waitFor(() -> warning(picker.mInfos, BJ) == 11);
		assertEquals(2, warning(picker.mInfos, HZ));
		picker.top_right.performClick();
		Intent edit = shadowOf(picker).getNextStartedActivity();
		assertEquals(AttentionCityListAct.class.getName(), edit.getComponent().getClassName());
		AttentionCityListAct att = screens.open(AttentionCityListAct.class, edit);
		waitFor(() -> warning(att.mInfos, BJ) == 11);
		assertEquals(2, warning(att.mInfos, HZ));
		ViewGroup grid = (ViewGroup) att.findViewById(R.id.drag_grid);
		assertEquals("[杭州, 北京, 上海]", shown(grid).toString());

		cell(grid, "北京").findViewById(R.id.city_del).performClick();
		assertEquals("[杭州, 上海]", shown(grid).toString());
		assertEquals("[" + HZ + ", " + SH + "]", followed().toString());
		drag(grid, 0, 1);
		assertEquals("[上海, 杭州]", shown(grid).toString());
		att.top_rigt.performClick();
		assertEquals("[" + SH + ", " + HZ + "]", followed().toString());

		// 完成 opens the grid again, its back a new main screen, whose pages keep the order
		CityListAct1 again = screens.open(CityListAct1.class, shadowOf(att).getNextStartedActivity());
		assertEquals("[上海, 杭州, +]", shown(again.gridview).toString());
		again.top_left.performClick();
		assertEquals(MainGroupAct.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		main.pause().stop().destroy();
		HomeFrag home2 = home();
		assertEquals("[上海, 杭州]", pages(home2).toString());
		assertEquals("上海", home2.top_title.getText().toString());
	}

	@Test
	public void searchMatchesTheNameOrPinyinFromItsStart() throws Exception {
		CityListAct search = screens.open(CityListAct.class, new Intent());
		assertEquals("[热门城市, 北京, 杭州, 上海, C, 成都, G, 广州, S, 深圳]", shown(search.lvList1).toString());
		type(search, "上");
		assertEquals("[热门城市, S, 上海]", shown(search.lvList1).toString());
		type(search, "sh"); // pinyin: shanghai, shenzhen
		assertEquals("[热门城市, S, 上海, 深圳]", shown(search.lvList1).toString());
		type(search, "gz"); // jianpin
		assertEquals("[热门城市, G, 广州]", shown(search.lvList1).toString());
		type(search, "zhou"); // only from the start
		assertEquals("[热门城市]", shown(search.lvList1).toString());
	}

	@Test
	public void orderIsKeptAfterAMoveAndADeleteAfterAMoveHolds() throws Exception {
		follow(HZ, BJ, SH);
		AttentionCityListAct att = screens.open(AttentionCityListAct.class, new Intent());
		ViewGroup grid = (ViewGroup) att.findViewById(R.id.drag_grid);
		drag(grid, 2, 0);
		assertEquals("[上海, 杭州, 北京]", shown(grid).toString());
		assertEquals(View.VISIBLE, cell(grid, "上海").findViewById(R.id.city_top).getVisibility());
		assertEquals(View.GONE, cell(grid, "杭州").findViewById(R.id.city_top).getVisibility());
		// a delete saves at once and shows the stored list; the order is stored by 完成
		cell(grid, "北京").findViewById(R.id.city_del).performClick();
		assertEquals("[杭州, 上海]", shown(grid).toString());
		drag(grid, 1, 0);
		att.top_rigt.performClick();
		assertEquals("[" + SH + ", " + HZ + "]", followed().toString());
	}

	@Test
	public void cityFollowedTwiceIsShownOnce() throws Exception {
		follow(HZ);
		CityListAct search = screens.open(CityListAct.class, new Intent());
		type(search, "cd");
		View add = cell(search.lvList1, "成都").findViewById(R.id.vAdd);
		add.performClick();
		add.performClick(); // a second tap before the list is drawn again
		assertEquals(View.VISIBLE, cell(search.lvList1, "成都").findViewById(R.id.vDel).getVisibility());

		CityListAct1 picker = screens.open(CityListAct1.class, new Intent());
		assertEquals("[成都, 杭州, +]", shown(picker.gridview).toString());
		assertEquals("[" + CD + ", " + HZ + "]", followed().toString());
		assertEquals("[成都, 杭州]", pages(home()).toString());
	}
}
