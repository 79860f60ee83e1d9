package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.until;
import static com.hc.qingcaohe.act.RankingTest.HZ;
import static com.hc.qingcaohe.act.RankingTest.hangzhou;
import static com.hc.qingcaohe.act.RankingTest.row;
import static com.hc.qingcaohe.act.RankingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.HomeComInfo;
import com.hc.qingcaohe.data.Stations;
import com.hc.qingcaohe.http.HcData;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The pollution sources from the home tab's block: the list of a city's sources (search, paging),
 * their map, one source and following it (after logging in), and an outlet's 24 hours.
 */
@RunWith(RobolectricTestRunner.class)
public class PollutionSourceTest {
	@Rule
	public final Screens screens = new Screens();

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The home tab's pollution block opens the city's sources; waits for the first page. */
	private ActivityController<HomeWyyAct> sources() throws Exception {
		new MyDAO(HCApplication.getInstance()).focusCity(HZ, null, 1);
		ActivityController<MainGroupAct> main = screens.start(MainGroupAct.class, new Intent());
		hangzhou(main.get()).findViewById(R.id.home_wyy).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(HomeWyyAct.class.getName(), intent.getComponent().getClassName());
		assertEquals(HZ, ((DevInfo) intent.getParcelableExtra("devinfos")).cityId);
		main.pause();
		final ActivityController<HomeWyyAct> c = screens.start(HomeWyyAct.class, intent);
		until(() -> c.get().mAdapterCom.getCount() == 4);
		return c;
	}

	/**
	 * Logs in on the login screen as the app's user, until it closes and the request it sent on
	 * (usercities) is answered: WyyDetailAct takes any success reply for its follow's.
	 */
	private void logIn() throws Exception {
		final LoginAct login = screens.start(LoginAct.class, new Intent()).get();
		login.etAccount.setText("13800138000");
		login.etPwd.setText("123456");
		login.btnOK.performClick();
		until(() -> login.isFinishing());
		Screens.requestsAnswered();
	}

	/** Drags the list up past its end and lets go. */
	private static void pullUp(View v) {
		long t = SystemClock.uptimeMillis();
		int[] ys = {600, 580, 100};
		for (int i = 0; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void theCitysSourcesAreListedSearchedByNameAndPaged() throws Exception {
		final HomeWyyAct wyy = sources().get();
		ListView list = wyy.list;
		assertEquals("杭州东方热电有限公司", text(row(list, 0), R.id.vName));
		assertEquals("达标", text(row(list, 0), R.id.vDB));
		assertEquals("杭州清泉造纸厂", text(row(list, 1), R.id.vName));
		assertEquals("不达标", text(row(list, 1), R.id.vDB));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.wyy_img_bdb).getVisibility());

		EditText search = wyy.etSearch;
		search.setText("热电");
		until(() -> wyy.mAdapterCom.getCount() == 1);
		assertEquals("杭州东方热电有限公司", text(row(list, 0), R.id.vName));
		search.setText("");
		until(() -> wyy.mAdapterCom.getCount() == 4);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the refresh header closes after 5 s

		// the next page (page 1, 15 a page) has nothing more: no row comes twice
		final List<Object> pages = new ArrayList<Object>();
		Observer o = (obs, data) -> {
			if (data instanceof HomeComInfo) {
				pages.add(data);
			}
		};
		HcData.getInstance().addObserver(o);
		pullUp(wyy.findViewById(R.id.refresh_view));
		until(() -> pages.size() == 1);
		HcData.getInstance().deleteObserver(o);
		assertEquals(4, wyy.mAdapterCom.getCount());
		assertEquals(View.GONE, wyy.tv_null.getVisibility());
	}

	@Test
	public void theSourcesShowOnTheMap() throws Exception {
		ActivityController<HomeWyyAct> wyy = sources();
		wyy.get().top_right.performClick();
		Intent intent = shadowOf(wyy.get()).getNextStartedActivity();
		assertEquals(WyyMapAct.class.getName(), intent.getComponent().getClassName());
		wyy.pause();
		WyyMapAct map = screens.start(WyyMapAct.class, intent).get();
		assertEquals("杭州", text(map.getWindow().getDecorView(), R.id.aqi_map_titlename));
		final MapView view = (MapView) map.findViewById(R.id.newhome_map);
		until(() -> view.getChildCount() == 4);
		assertEquals("杭州东方热电有限公司", view.getChildAt(0).getContentDescription());
	}

	@Test
	public void aSourceIsFollowedOnlyAfterLoggingIn() throws Exception {
		ActivityController<HomeWyyAct> wyy = sources();
		row(wyy.get().list, 0).findViewById(R.id.home_item_all_layout).performClick();
		Intent intent = shadowOf(wyy.get()).getNextStartedActivity();
		assertEquals(WyyDetailAct.class.getName(), intent.getComponent().getClassName());
		wyy.pause();
		ActivityController<WyyDetailAct> c = screens.start(WyyDetailAct.class, intent);
		final WyyDetailAct detail = c.get();
		until(() -> "杭州东方热电有限公司".equals(detail.company_name.getText().toString()));
		assertEquals("电力、蒸汽", detail.main_products.getText().toString());
		assertEquals("企业自行监测", detail.data_sources.getText().toString());
		assertEquals("二氧化硫、氮氧化物、烟尘", detail.sulfur_dioxide.getText().toString());
		assertEquals("1号锅炉排放口", text(row(detail.list, 0), R.id.item_pk_name));
		assertEquals("关注", detail.wyy_detail_keep.getText().toString());

		// logged out: the login screen comes first and nothing is sent
		detail.wyy_detail_keep.performClick();
		assertEquals("您没有登录，请先登录", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(104, login.requestCode);
		assertEquals("关注", detail.wyy_detail_keep.getText().toString());

		c.pause();
		logIn();
		c.resume();
		detail.wyy_detail_keep.performClick();
		until(() -> "取消关注".equals(detail.wyy_detail_keep.getText().toString()));

		// the server holds it: back on the list, the source is marked followed
		c.pause();
		wyy.resume();
		final ListView list = wyy.get().list;
		until(() -> row(list, 0).findViewById(R.id.wyy_img_db).getVisibility() == View.VISIBLE);

		wyy.pause();
		c.resume();
		detail.wyy_detail_keep.performClick();
		until(() -> "关注".equals(detail.wyy_detail_keep.getText().toString()));
	}

	@Test
	public void anOutletsDayOpensFromTheSourceAfterLoggingIn() throws Exception {
		ActivityController<HomeWyyAct> wyy = sources();
		row(wyy.get().list, 0).findViewById(R.id.home_item_all_layout).performClick();
		Intent intent = shadowOf(wyy.get()).getNextStartedActivity();
		wyy.pause();
		ActivityController<WyyDetailAct> c = screens.start(WyyDetailAct.class, intent);
		final WyyDetailAct detail = c.get();
		until(() -> detail.list.getAdapter() != null);
		View outlet = row(detail.list, 0);
		assertEquals(View.VISIBLE, outlet.findViewById(R.id.wyy_detail_checkdata).getVisibility());

		outlet.findViewById(R.id.wyy_detail_checkdata).performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		c.pause();
		logIn();
		c.resume();
		outlet.findViewById(R.id.wyy_detail_checkdata).performClick();
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(WyydetailPageAct.class.getName(), page.getComponent().getClassName());
		assertEquals("S3301000101", ((Stations) page.getSerializableExtra("info")).getStcode());
		c.pause();

		WyydetailPageAct day = screens.start(WyydetailPageAct.class, page).get();
		assertEquals("1号锅炉排放口", text(day.getWindow().getDecorView(), R.id.detail_pk_name));
		final ListView hours = (ListView) day.findViewById(R.id.wyy_detail_page_list);
		until(() -> hours.getAdapter().getCount() == 3);
		ListView first = (ListView) row(hours, 0).findViewById(R.id.detail_page_item_list);
		View item = row(first, 0);
		assertEquals("二氧化硫 21.5 50", text(item, R.id.detail_page_item_text1) + " "
				+ text(item, R.id.detail_page_item_text2) + " " + text(item, R.id.detail_page_item_text3));
		assertTrue(text(row(hours, 2), R.id.detail_page_pk_date).endsWith(":00"));
	}
}
