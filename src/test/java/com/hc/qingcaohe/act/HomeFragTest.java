package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.AQIInfo;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.ui.NewHomeView;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.PullToRefreshLayout;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.UMShareAgent;
import com.iflytek.cloud.SpeechSynthesizer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The home tab: one page a city with its weather and air, and what its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragTest {
	private static final int HZ = 101210101, BJ = 101010100;
	@Rule
	public final Screens screens = new Screens();
	private ActivityController<MainGroupAct> main;
	private HomeFrag home;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The main screen on its home tab; a main screen opened before is closed first. */
	private HomeFrag open() {
		if (main != null) {
			screens.close(main.get());
		}
		main = screens.start(MainGroupAct.class, new Intent());
		home = main.get().homeFrag;
		return home;
	}

	/** The page of a city: the pull-to-refresh layout that holds it. */
	private View page(int cityId) {
		View v = home.newHomeView.setLayout1(cityId);
		while (v.getId() != R.id.refresh_view) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int count(View root, int id) {
		ListView list = (ListView) root.findViewById(id);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Waits until the city's page shows its weather, air, indices and health news. */
	private View loaded(final int cityId) throws Exception {
		waitFor(() -> home.newHomeView.setLayout1(cityId) != null);
		final View p = page(cityId);
		waitFor(() -> text(p, R.id.vAQI).length() > 0 && text(p, R.id.vWeather).length() > 0
				&& count(p, R.id.lvZS) > 0 && count(p, R.id.lvSH) > 0);
		return p;
	}

	private Intent next() {
		return shadowOf(main.get()).getNextStartedActivity();
	}

	@Test
	public void followedCitiesShowTheirWeatherAndAirOnePageEach() throws Exception {
		MyDAO dao = new MyDAO(HCApplication.getInstance());
		dao.focusCity(HZ, null, 1);
		dao.focusCity(BJ, null, 2);
		open();
		assertEquals(2, home.mPager.getAdapter().getCount());
		assertEquals("杭州", home.top_title.getText().toString());
		final View hz = loaded(HZ);
		assertEquals("多云", text(hz, R.id.vWeather));
		assertEquals("20°", text(hz, R.id.vTemp_H));
		assertEquals("12°", text(hz, R.id.vTemp_D));
		assertEquals("小雨", text(hz, R.id.vWeather1));
		assertEquals("18", text(hz, R.id.tvWd));
		assertEquals(2, count(hz, R.id.lvZS)); // the index without a level is left out
		assertEquals(3, count(hz, R.id.lvSH));
		waitFor(() -> hz.findViewById(R.id.weather_early).getVisibility() == View.VISIBLE
				&& hz.findViewById(R.id.home_wyy).getVisibility() == View.VISIBLE);
		assertEquals("大风蓝色预警", text(hz, R.id.weather_early_content));
		assertTrue(text(hz, R.id.wyy_text).contains("家"));

		home.mPager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals("北京", home.top_title.getText().toString());
		final View bj = loaded(BJ);
		assertEquals("霾", text(bj, R.id.vWeather));
		int aqi = Integer.parseInt(text(bj, R.id.vAQI));
		assertTrue(aqi > 100 && aqi <= 150);
		assertEquals("轻度", text(bj, R.id.vDesc));

		// pull to refresh hides the time until the new weather is shown
		final View time = bj.findViewById(R.id.vPTime);
		((PullToRefreshLayout) bj).autoRefresh();
		assertEquals(View.INVISIBLE, time.getVisibility());
		waitFor(() -> time.getVisibility() == View.VISIBLE);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}

	@Test
	public void warningOpensItsList() throws Exception {
		open();
		final View hz = loaded(HZ);
		waitFor(() -> hz.findViewById(R.id.weather_early).getVisibility() == View.VISIBLE);
		hz.findViewById(R.id.weather_early_content).performClick();
		Intent intent = next();
		assertEquals(HomeWcwAct.class.getName(), intent.getComponent().getClassName());
		assertEquals(HZ, ((DevInfo) intent.getParcelableExtra("devinfos")).cityId);

		HomeWcwAct wcw = screens.open(HomeWcwAct.class, intent);
		final ListView list = wcw.list;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("大风蓝色预警", text(row, R.id.wcw_type_name));
		row.findViewById(R.id.wcw_help).performClick();
		assertEquals(View.VISIBLE, wcw.findViewById(R.id.act_wcw).getVisibility());
		assertEquals("注意关好门窗，加固户外物品", text(wcw.findViewById(R.id.act_wcw), R.id.wcw_help_measures));
	}

	@Test
	public void forecastPageLoadsTheCityAndChangesIt() throws Exception {
		open();
		loaded(HZ).findViewById(R.id.vTqs).performClick();
		Intent intent = next();
		assertEquals(NewWebTqAct.class.getName(), intent.getComponent().getClassName());
		assertEquals(HZ, new JSONObject(intent.getStringExtra("o")).getInt("cityId"));

		NewWebTqAct web = screens.open(NewWebTqAct.class, intent);
		WebView view = web.mWebView;
		assertEquals("file:///android_asset/tj/weather.html", shadowOf(view).getLastLoadedUrl());
		InputStream page = web.getAssets().open("tj/weather.html");
		String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
		page.close();
		assertTrue(html.contains("function loadair(") && html.contains("function setBaseUrl("));
		shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/tj/weather.html");
		assertEquals("javascript:loadair(" + HZ + ")", shadowOf(view).getLastLoadedUrl());

		web.top_title.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(CityListAct.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("cityId", BJ).putExtra("cityName", "北京"));
		assertEquals("北京", web.top_title.getText().toString());
		assertEquals("javascript:loadair(" + BJ + ")", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void airReportIsReadAloudAndStops() throws Exception {
		open();
		View hz = loaded(HZ);
		// the phone's speech engine answers that it is ready
		Field f = SpeechSynthesizer.class.getDeclaredField("tts");
		f.setAccessible(true);
		ShadowTextToSpeech tts = shadowOf((TextToSpeech) f.get(SpeechSynthesizer.getSynthesizer()));
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		ShadowLooper.idleMainLooper();

		ImageView speak = (ImageView) hz.findViewById(R.id.vSpeak);
		speak.performClick();
		assertTrue(SpeechSynthesizer.getSynthesizer().isSpeaking());
		assertTrue(((AnimationDrawable) speak.getBackground()).isRunning());
		String said = tts.getLastSpokenText();
		assertTrue(said, said.contains("今天白天到夜间多云，温度20°至12°"));
		assertTrue(said, said.contains("当前室外实时空气质量:" + text(hz, R.id.vDesc)));

		speak.performClick();
		assertFalse(SpeechSynthesizer.getSynthesizer().isSpeaking());
		assertEquals(R.drawable.laba_3, shadowOf(speak.getBackground()).getCreatedFromResId());

		ImageView speak1 = (ImageView) hz.findViewById(R.id.vSpeak1);
		speak1.performClick();
		assertTrue(SpeechSynthesizer.getSynthesizer().isSpeaking());
		speak1.performClick();
		assertFalse(SpeechSynthesizer.getSynthesizer().isSpeaking());
	}

	@Test
	public void pageScreenshotIsShared() throws Exception {
		open();
		loaded(HZ).findViewById(R.id.vShare).performClick();
		PopupWindow board = shadowOf(HCApplication.getInstance()).getLatestPopupWindow();
		assertTrue(board instanceof UMShareAgent && board.isShowing());
		board.getContentView().findViewById(R.id.wechat).performClick();
		Intent send = next(); // straight to WeChat
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.tencent.mm", send.getPackage());
		String shot = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shot, new File(shot).isFile());
		assertNotNull(BitmapFactory.decodeFile(shot));
	}

	@Test
	public void lowerShareOpensTheShareBoard() throws Exception {
		open();
		loaded(HZ).findViewById(R.id.vShare1).performClick();
		PopupWindow board = shadowOf(HCApplication.getInstance()).getLatestPopupWindow();
		assertTrue(board instanceof UMShareAgent && board.isShowing());
	}

	@Test
	public void healthSiteAndNewsOpenInTheWebPage() throws Exception {
		open();
		View hz = loaded(HZ);
		hz.findViewById(R.id.tvSH).performClick();
		Intent site = next();
		assertEquals(NewWebAct.class.getName(), site.getComponent().getClassName());
		assertEquals("http://www.luweitown.com/wap", site.getStringExtra("url"));

		ListView news = (ListView) hz.findViewById(R.id.lvSH);
		View row = news.getAdapter().getView(0, null, news);
		assertEquals("雾霾天如何选择口罩", text(row, R.id.tvName));
		row.findViewById(R.id.lljk).performClick();
		Intent item = next();
		assertEquals(NewWebAct.class.getName(), item.getComponent().getClassName());
		assertTrue(item.getStringExtra("url").startsWith(CONSTANT.Url));

		NewWebAct web = screens.open(NewWebAct.class, item);
		WebView view = (WebView) web.findViewById(R.id.webView1);
		assertEquals(item.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
		assertEquals("健康", text(web.getWindow().getDecorView(), R.id.top_title));
		// the page's back button reads 返回 (the 推荐 tab's button in the same layout reads 动态)
		assertEquals("返回", text(web.getWindow().getDecorView(), R.id.top_left));
	}

	@Test
	public void cityAdvertOpensAndStaysClosedOnceClosed() throws Exception {
		open();
		final View hz = loaded(HZ);
		waitFor(() -> hz.findViewById(R.id.home_adv_layout).getVisibility() == View.VISIBLE);
		hz.findViewById(R.id.adv_bg).performClick();
		Intent adv = next();
		assertEquals(NewWebTqAct2.class.getName(), adv.getComponent().getClassName());
		assertTrue(adv.getStringExtra("url").endsWith("page/adverts/3"));
		NewWebTqAct2 landing = screens.open(NewWebTqAct2.class, adv);
		WebView web = (WebView) landing.findViewById(R.id.webView1);
		assertEquals(adv.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

		hz.findViewById(R.id.adv_close).performClick();
		assertEquals(View.GONE, hz.findViewById(R.id.home_adv_layout).getVisibility());
		assertEquals(3, SettingHelper.getAdvId(HCApplication.getInstance()).intValue());

		open();
		final View again = loaded(HZ);
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, again.findViewById(R.id.home_adv_layout).getVisibility());
	}

	/** The level word and its colour follow the AQI bands; 0 means no reading. */
	@Test
	public void aqiLevelAndColourComeFromTheValue() {
		Activity act = screens.open(Activity.class, new Intent());
		NewHomeView pages = new NewHomeView(act);
		pages.getPageAdapter();
		View v = act.getLayoutInflater().inflate(R.layout.v_newhome2, null);
		DevInfo city = new DevInfo();
		city.cityId = HZ;
		pages.addView(v, city);
		int[] values = { 50, 51, 100, 101, 150, 151, 200, 201, 300, 301 };
		String[] words = { "优", "良", "良", "轻度", "轻度", "中度", "中度", "重度", "重度", "严重" };
		int[] colours = { R.drawable.yz0, R.drawable.yz1, R.drawable.yz1, R.drawable.yz2, R.drawable.yz2,
				R.drawable.yz3, R.drawable.yz3, R.drawable.yz4, R.drawable.yz4, R.drawable.yz5 };
		AQIInfo info = new AQIInfo();
		info.cityId = HZ;
		for (int i = 0; i < values.length; i++) {
			info.aqi = values[i];
			pages.setData(info);
			assertEquals(words[i], text(v, R.id.vDesc));
			ImageView icon = (ImageView) v.findViewById(R.id.imgDesc);
			assertEquals("aqi " + values[i], colours[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		info.aqi = 0;
		pages.setData(info);
		assertEquals(View.GONE, v.findViewById(R.id.aqi_layout).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.aqi_layout1).getVisibility());
		info.aqi = 75;
		pages.setData(info);
		assertEquals(View.VISIBLE, v.findViewById(R.id.aqi_layout).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.aqi_layout1).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.vDesc).getVisibility());
	}

	@Test
	public void cachedCopyStaysWhenTheServerFails() throws Exception {
		open();
		View hz = loaded(HZ);
		String aqi = text(hz, R.id.vAQI);
		String url = CONSTANT.Url;
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		CONSTANT.Url = "http://127.0.0.1:" + port + "/envwheel/";
		try {
			open();
			// shown from the cache before any reply
			View cached = page(HZ);
			assertEquals(aqi, text(cached, R.id.vAQI));
			assertEquals("多云", text(cached, R.id.vWeather));
			assertEquals(2, count(cached, R.id.lvZS));
			// the failed requests leave it as it is
			Thread.sleep(500);
			ShadowLooper.idleMainLooper();
			assertEquals(aqi, text(cached, R.id.vAQI));
			assertEquals("18", text(cached, R.id.tvWd));
		} finally {
			CONSTANT.Url = url;
		}
	}
}
