package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.UDPService;
import com.hc.qingcaohe.data.ActLiveCarousItem;
import com.hc.qingcaohe.data.ActLiveDataItem;
import com.hc.qingcaohe.utils.CONSTANT;

import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its four tabs, each with its data, and the double Back. */
@RunWith(RobolectricTestRunner.class)
public class MainGroupActTest {

	@BeforeClass
	public static void server() {
		TestServer.server().setVersion("1.3");
	}

	@Rule
	public final Screens screens = new Screens();

	private MainGroupAct open() {
		return screens.open(MainGroupAct.class, new Intent());
	}

	private static void tab(MainGroupAct act, int id) {
		act.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTabOpensWithItsData() throws Exception {
		final MainGroupAct act = open();
		assertEquals(UDPService.class.getName(), shadowOf(act).getNextStartedService().getComponent().getClassName());
		assertTrue(act.homeFrag.isAdded());
		// the current city's page with its weather from the server
		waitFor(() -> act.homeFrag.getView().findViewById(R.id.vWeather) != null
				&& "多云".equals(text(act.homeFrag.getView(), R.id.vWeather)));
		assertEquals("杭州市", text(act.homeFrag.getView(), R.id.top_title));

		tab(act, R.id.cb1);
		assertTrue(act.webFrag.isAdded() && act.cb1.isChecked() && !act.cb0.isChecked());
		assertEquals("推荐", text(act.webFrag.getView(), R.id.top_title));
		// the asset page, set on the server; its script defines what WebFrag calls
		WebView web = (WebView) act.webFrag.getView().findViewById(R.id.webView1);
		assertEquals("javascript:setBaseUrl('" + CONSTANT.Url + "')", web.getUrl());
		String page = new Scanner(act.getAssets().open("tj/main.html"), "UTF-8").useDelimiter("\\A").next();
		for (String f : new String[]{"function setBaseUrl", "function setFuc", "function pullDownAction", "loadinforlist"}) {
			assertTrue(f, page.contains(f));
		}

		tab(act, R.id.cb2);
		assertEquals(View.VISIBLE, act.live_title.getVisibility());
		final ListView list = (ListView) act.liveFrag.getView().findViewById(R.id.live_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("绿色出行周", ((ActLiveDataItem) list.getAdapter().getItem(0)).title);

		tab(act, R.id.cb3);
		assertEquals(View.GONE, act.live_title.getVisibility());
		assertEquals("我的", text(act.myFrag.getView(), R.id.top_title));
		waitFor(() -> text(act.myFrag.getView(), R.id.version_number).contains("最新版本:1.3"));
	}

	@Test
	public void liveItemsOpenTheirDetail() throws Exception {
		final MainGroupAct act = open();
		tab(act, R.id.cb2);
		final ListView list = (ListView) act.liveFrag.getView().findViewById(R.id.live_listview);
		final ViewPager pager = (ViewPager) act.liveFrag.getView().findViewById(R.id.viewpager);
		waitFor(() -> list.getAdapter().getCount() > 0 && pager.getAdapter().getCount() > 0);

		list.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult row = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(LiveDetailAct.class.getName(), row.intent.getComponent().getClassName());
		assertEquals(1, row.requestCode);
		ActLiveDataItem item = (ActLiveDataItem) row.intent.getSerializableExtra("data");
		assertEquals("家中绿植推荐", item.title);
		LiveDetailAct detail = screens.open(LiveDetailAct.class, row.intent);
		assertEquals(item.num, detail.num.getText().toString());
		assertEquals(item.link, shadowOf(detail.webview).getLastLoadedUrl());
		screens.close(detail);

		pager.getChildAt(0).performClick();
		Intent carous = shadowOf(act).getNextStartedActivity();
		assertEquals(LiveDetailAct2.class.getName(), carous.getComponent().getClassName());
		assertEquals("绿色出行周", ((ActLiveCarousItem) carous.getSerializableExtra("data")).title);
		final LiveDetailAct2 detail2 = screens.open(LiveDetailAct2.class, carous);
		waitFor(() -> detail2.num.getText().length() > 0); // its like count comes from the server
	}

	/** The one view that the tabs' container shows. */
	private static View shown(MainGroupAct act) {
		ViewGroup frg = (ViewGroup) act.findViewById(R.id.vFrg);
		assertEquals(1, frg.getChildCount());
		return frg.getChildAt(0);
	}

	@Test
	public void tabsTappedInAnyOrderShowTheirOwnContent() throws Exception {
		MainGroupAct act = open();
		tab(act, R.id.cb0); // the open tab again
		assertEquals("杭州市", text(shown(act), R.id.top_title));
		tab(act, R.id.cb2);
		tab(act, R.id.cb2);
		assertTrue(shown(act).findViewById(R.id.live_listview) != null);
		tab(act, R.id.cb3);
		assertEquals("我的", text(shown(act), R.id.top_title));
		tab(act, R.id.cb0);
		assertEquals("杭州市", text(shown(act), R.id.top_title));

		// 推荐's menu opens the 动态 feed; a tab tap takes its place
		tab(act, R.id.cb1);
		assertEquals("推荐", text(shown(act), R.id.top_title));
		Screens.withWord(shown(act), "动态").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("动态", text(shown(act), R.id.top_title));
		tab(act, R.id.cb3);
		assertEquals("我的", text(shown(act), R.id.top_title));
	}

	@Test
	public void secondBackWithinTwoSecondsLeaves() {
		MainGroupAct act = open();
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
