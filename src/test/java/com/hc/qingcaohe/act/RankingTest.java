package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.ActAqiCD;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.RAQIRank;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.UMShareAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rankings: a city's AQI sites with their curve page and their map (from the home AQI block),
 * the cities ranked by AQI (order toggle, paging, own city, share), and the devices ranked by score.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	static final int HZ = 101210101;
	@Rule
	public final Screens screens = new Screens();
	ActivityController<MainGroupAct> mainCtl;
	MainGroupAct main;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The main screen with Hangzhou's page loaded; returns its page. */
	View homePage() throws Exception {
		new MyDAO(HCApplication.getInstance()).focusCity(HZ, null, 1);
		mainCtl = screens.start(MainGroupAct.class, new Intent());
		main = mainCtl.get();
		return hangzhou(main);
	}

	/** Hangzhou's page on the home tab, once its air and its pollution-source block are shown. */
	static View hangzhou(MainGroupAct main) throws Exception {
		final HomeFrag home = main.homeFrag;
		until(() -> home.newHomeView.setLayout1(HZ) != null);
		View v = home.newHomeView.setLayout1(HZ);
		while (v.getId() != R.id.refresh_view) {
			v = (View) v.getParent();
		}
		final View page = v;
		until(() -> text(page, R.id.vAQI).length() > 0 && page.findViewById(R.id.home_wyy).getVisibility() == View.VISIBLE);
		return page;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int i) {
		ListAdapter a = list.getAdapter();
		return a.getView(i + (list instanceof XListView ? 1 : 0), null, list);
	}

	@Test
	public void homeAqiBlockShowsTheSitesTheirCurvePageAndTheirMap() throws Exception {
		View page = homePage();
		page.findViewById(R.id.vAQI).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		mainCtl.pause();
		assertEquals(AqiRankAct.class.getName(), intent.getComponent().getClassName());
		assertEquals(HZ, ((DevInfo) intent.getParcelableExtra("devinfo")).cityId);

		final AqiRankAct aqi = screens.open(AqiRankAct.class, intent);
		assertEquals("杭州", aqi.top_title.getText().toString());
		until(() -> aqi.mListView.getAdapter().getCount() == 2);
		View site = row(aqi.mListView, 0);
		assertEquals("西湖", text(site, R.id.vName));
		assertEquals("62", text(site, R.id.vAQI));
		assertEquals("良", text(site, R.id.vLevel));

		// the curve page from the assets gets the server and the city once it has loaded
		WebView web = aqi.webview;
		assertEquals("file:///android_asset/air/line_air.html", shadowOf(web).getLastLoadedUrl());
		InputStream in = aqi.getAssets().open("air/line_air.html");
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(html.contains("function setBaseUrl(") && html.contains("function getAirLine(") && html.contains("href="));
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, "file:///android_asset/air/line_air.html");
		assertEquals("javascript:getAirLine('" + HZ + "')", shadowOf(web).getLastLoadedUrl());
		// its link opens the city ranking
		assertTrue(client.shouldOverrideUrlLoading(web, "file:///android_asset/air/pm2p5rank"));
		assertEquals(PM2p5RankAct.class.getName(), shadowOf(aqi).getNextStartedActivity().getComponent().getClassName());

		// the map takes the sites and, the city found, shows one marker a site
		aqi.top_right.performClick();
		Intent map = shadowOf(aqi).getNextStartedActivity();
		assertEquals(AqiMapAct.class.getName(), map.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<ActAqiCD> sites = (List<ActAqiCD>) map.getSerializableExtra("data");
		assertEquals(2, sites.size());
		AqiMapAct mapAct = screens.open(AqiMapAct.class, map);
		assertEquals("杭州", text(mapAct.getWindow().getDecorView(), R.id.aqi_map_titlename));
		final MapView mapView = (MapView) mapAct.findViewById(R.id.newhome_map);
		until(() -> mapView.getChildCount() == 2);
		assertEquals("西湖", mapView.getChildAt(0).getContentDescription());
	}

	/** Rank numbers of the city ranking's rows. */
	private static List<Integer> ranks(PM2p5RankAct act) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < act.mInfos.size(); i++) {
			r.add(act.mInfos.get(i).rankId);
		}
		return r;
	}

	/** The city ranking as AqiRankAct's link opens it, once the list and the own city have come. */
	private PM2p5RankAct cityRanking() throws Exception {
		SettingHelper.setCity(HCApplication.getInstance(), HZ); // the city the home tab shows
		final List<Object> own = new ArrayList<Object>();
		Observer o = (obs, data) -> {
			if (data instanceof RAQIRank) {
				own.add(data);
			}
		};
		HcData.getInstance().addObserver(o);
		final PM2p5RankAct act = screens.open(PM2p5RankAct.class, new Intent());
		until(() -> act.mInfos.size() == 6 && own.size() == 1);
		HcData.getInstance().deleteObserver(o);
		return act;
	}

	@Test
	public void citiesAreRankedWithTheOwnCityShownAndTheScreenShared() throws Exception {
		final PM2p5RankAct act = cityRanking();
		assertEquals("[1, 2, 3, 4, 5, 6]", ranks(act).toString());
		assertTrue(act.vPTime.getText().toString().endsWith(" 更新"));
		for (int i = 0; i < 6; i++) {
			View row = row(act.mListView, i);
			boolean own = act.mInfos.get(i).cityId1 == HZ;
			assertEquals(own ? R.drawable.pm2_bg : R.drawable.pm2_tbg1,
					shadowOf(row.findViewById(R.id.vbg).getBackground()).getCreatedFromResId());
		}
		// the own city's row under the list, Hangzhou 4th (AQI 66), is hidden while its rank is in the list
		View own = act.findViewById(R.id.aqi_layout_home);
		assertEquals(View.GONE, own.getVisibility());
		assertEquals("4 浙江 杭州 66", text(own, R.id.vRankId) + " " + text(own, R.id.vPName) + " "
				+ text(own, R.id.vName) + " " + text(own, R.id.vAQI));

		act.top_right.performClick();
		until(() -> {
			PopupWindow p = shadowOf(HCApplication.getInstance()).getLatestPopupWindow();
			return p instanceof UMShareAgent && p.isShowing();
		});
	}

	@Test
	public void rankingPagesOnFromTheLastRankAndTheOrderToggleStartsAgain() throws Exception {
		final PM2p5RankAct act = cityRanking();
		// the next page starts after the last rank shown: no row comes twice
		XListView list = act.mListView;
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(list.isGettingData);
		until(() -> !act.mListView.isGettingData);
		assertEquals("[1, 2, 3, 4, 5, 6]", ranks(act).toString());

		// each page's reply asks for the own city, whose reply ends the loading too: it can come
		// before the new order's page, so the wait is for the rows
		act.vChangeOrder.performClick();
		until(() -> !act.mListView.isGettingData && act.mInfos.size() == 6);
		assertEquals("[6, 5, 4, 3, 2, 1]", ranks(act).toString());
		assertEquals("6", text(row(list, 0), R.id.vRankId));
		act.vChangeOrder.performClick();
		until(() -> !act.mListView.isGettingData && act.mInfos.size() == 6);
		assertEquals("[1, 2, 3, 4, 5, 6]", ranks(act).toString());
	}

	@Test
	public void devicesAreRankedByScoreBothWays() throws Exception {
		final TowerRankAct act = screens.open(TowerRankAct.class, new Intent());
		until(() -> act.mInfos.size() > 1 && !act.mListView.isGettingData);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
		int n = act.mInfos.size();
		for (int i = 1; i < n; i++) {
			assertTrue(act.mInfos.get(i - 1).score >= act.mInfos.get(i).score);
		}
		View first = row(act.mListView, 0);
		assertEquals(act.mInfos.get(0).name, text(first, R.id.vName));
		assertEquals("" + act.mInfos.get(0).score, text(first, R.id.vScore));

		act.mListView.getAdapter().getView(act.mListView.getAdapter().getCount() - 1, null, act.mListView).performClick();
		until(() -> !act.mListView.isGettingData);
		assertEquals(n, act.mInfos.size());

		act.vChangeOrder.performClick();
		until(() -> act.mInfos.size() == n && !act.mListView.isGettingData);
		for (int i = 1; i < n; i++) {
			assertTrue(act.mInfos.get(i - 1).score <= act.mInfos.get(i).score);
		}
	}
}
