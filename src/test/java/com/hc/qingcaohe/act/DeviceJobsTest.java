package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.UDPService;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.DeviceStatusInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.REnvInfo;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.SearchSSID;
import com.hc.qingcaohe.utils.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.device.DeviceStandIn;

/**
 * The device jobs through the real screens, logged in, against the local server and device
 * stand-ins on 127.0.0.41-47 (hc.lan points the search at the loopback network).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	private static final String SEEDED = "HC00010001"; // 客厅空气塔, with readings
	private static final Map<String, DeviceStandIn> devices = new HashMap<String, DeviceStandIn>();
	private static int phones = 1000;

	@Rule
	public final Screens screens = new Screens();
	private final Context app = HCApplication.getInstance();
	private ServiceController<UDPService> udp;
	private String account;

	@BeforeClass
	public static void standUp() throws Exception {
		TestServer.start();
		TestServer.loopbackLan();
		for (int i = 1; i <= 7; i++) {
			String mac = "ACCF2300410" + i;
			devices.put(mac, DeviceStandIn.start("127.0.0.4" + i, "HC" + mac, mac, "塔" + i));
		}
	}

	@AfterClass
	public static void takeDown() {
		for (DeviceStandIn d : devices.values()) {
			d.stop();
		}
		TestServer.lanBack();
	}

	@After
	public void close() {
		if (udp != null) {
			udp.destroy();
		}
	}

	// ---- helpers

	/** Sends one request through HcData and returns the reply of that type (an error fails). */
	static <T> T call(final Class<T> type, Runnable request) throws Exception {
		Object got = TestServer.reply(request, d -> type.isInstance(d) || d instanceof ErrorData);
		assertTrue("reply: " + got, type.isInstance(got));
		return type.cast(got);
	}

	/** A new account on the server, bound to the given devices. */
	private String newAccount(String... codes) throws Exception {
		final String phone = "1360000" + (phones++);
		TestServer.registered(phone, "secret1");
		bind(phone, codes);
		return phone;
	}

	/** The account's whole device list, as the app posts it (devicesList). */
	private static void bind(String account, String... codes) throws Exception {
		JSONArray devs = new JSONArray();
		for (String c : codes) {
			devs.put(new JSONObject().put("devcode", c));
		}
		final String body = new JSONObject().put("envinfo", new JSONObject().put("account", account).put("devinfo", devs)).toString();
		call(RSuc.class, () -> HcData.getInstance().bindDev(body));
	}

	/** Logs in with a real login request and keeps what LoginAct keeps. */
	private void login(String phone) throws Exception {
		TestServer.loggedIn(phone, "secret1");
		account = phone;
	}

	/** The device (a stand-in) as the server knows it once it has been activated: its code. */
	private static String activated(final String mac, final String name) throws Exception {
		final String code = call(DeviceStatusInfo.class,
				() -> HcData.getInstance().sendActivatedevice(mac, "0", "10", "3", "30.2741", "120.1551", true)).getDevcode();
		call(RSuc.class, () -> HcData.getInstance().setControl(code, name, "10", "3", "0", devices.get(mac).ip, 1, 1, "", "101210101"));
		return code;
	}

	private static Intent next(Activity act, Class<?> cls) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void clickDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static boolean shown(Activity act, int id) {
		return act.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static int image(ImageView v) {
		Drawable d = v.getDrawable();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private List<String> boundCodes() throws Exception {
		List<String> codes = new ArrayList<String>();
		for (DevInfo d : call(RDevInfos.class, () -> HcData.getInstance().getDevInfo("", account)).devs) {
			codes.add(d.devcode);
		}
		return codes;
	}

	private static void wifi(String ssid) {
		WifiManager wm = (WifiManager) HCApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wm).setConnectionInfo(info);
	}

	/** SmartLinkAct from its first page to the search (page 4): the Wi-Fi password and the city. */
	private SmartLinkAct toSearch(Intent intent, String pwd) throws Exception {
		SmartLinkAct act = screens.open(SmartLinkAct.class, intent);
		assertTrue(shown(act, R.id.layout_nodevice));
		click(act, R.id.btn_next);
		((EditText) act.findViewById(R.id.pwd)).setText(pwd);
		click(act, R.id.vCityName);
		Intent city = shadowOf(act).getNextStartedActivity();
		assertEquals(CityListAct.class.getName(), city.getComponent().getClassName());
		shadowOf(act).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("cityId", 101210101).putExtra("cityName", "杭州"));
		click(act, R.id.btn_next2);
		clickDialog(R.id.btn_dialog_sure); // 已接通 (powered)
		assertTrue(shown(act, R.id.layout_complete));
		click(act, R.id.next4);
		assertTrue(shown(act, R.id.addkqt_layout5));
		return act;
	}

	/** From the name page (6) on: the check, activatedevice, and on to KqtAct. */
	private Intent nameAndFinish(SmartLinkAct act, String name) throws Exception {
		((EditText) act.findViewById(R.id.edit_name)).setText(name);
		click(act, R.id.btn_next7);
		Intent kqt = next(act, KqtAct.class);
		waitFor(() -> act.isFinishing()); // both from the screen's 3 s timer
		return kqt;
	}

	// ---- the jobs

	@Test
	public void seeMyDevicesReadingsRefreshAndHistory() throws Exception {
		login(newAccount(SEEDED));
		final KqtAct act = screens.open(KqtAct.class, new Intent(app, KqtAct.class));
		final ListView readings = (ListView) act.findViewById(R.id.gv1);
		waitFor(() -> readings.getAdapter().getCount() == 4 && readings.getChildCount() > 0);
		assertEquals("客厅空气塔", text(act, R.id.top_title));
		assertEquals(SEEDED, text(act, R.id.tvDevcode));
		assertEquals("中", text(act, R.id.tvZhzs)); // humidity 72% is the worst reading
		assertEquals("28", ((TextView) readings.getChildAt(0).findViewById(R.id.tv1)).getText().toString()); // PM2.5, the value alone
		assertFalse(shown(act, R.id.tv_text_msg)); // online

		// pull to refresh asks the server for the device's readings again
		final List<Object> again = new ArrayList<Object>();
		HcData.getInstance().addObserver((o, data) -> {
			if (data instanceof REnvInfo && SEEDED.equals(((REnvInfo) data).dev.devcode)) {
				again.add(data);
			}
		});
		View pull = act.findViewById(R.id.refresh_view);
		long t = System.currentTimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
		waitFor(() -> !again.isEmpty());

		// a reading's row opens its history chart
		readings.getChildAt(0).findViewById(R.id.llItem).performClick();
		Intent history = next(act, WebInfoAct.class);
		assertEquals(SEEDED, history.getStringExtra("devcode"));
		assertEquals("07", history.getStringExtra("elementcode")); // PM2.5
		WebInfoAct chart = screens.open(WebInfoAct.class, history);
		assertEquals("监测因子历史数据", text(chart, R.id.top_title));
		assertEquals("file:///android_asset/tj/line.html",
				shadowOf((WebView) chart.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void myDevicesRankOpensTheDeviceRanking() throws Exception {
		login(newAccount(SEEDED));
		final KqtAct act = screens.open(KqtAct.class, new Intent(app, KqtAct.class));
		waitFor(() -> text(act, R.id.vRank).startsWith("排名第"));
		click(act, R.id.vRank);
		final TowerRankAct rank = screens.open(TowerRankAct.class, next(act, TowerRankAct.class));
		waitFor(() -> !rank.mListView.isGettingData && rank.mInfos.size() > 0);
		View first = RankingTest.row(rank.mListView, 0);
		assertEquals(rank.mInfos.get(0).name, ((TextView) first.findViewById(R.id.vName)).getText().toString());
	}

	@Test
	public void manageMyDevicesOpenMenuAndDelete() throws Exception {
		String other = activated("ACCF23004102", "书房塔");
		login(newAccount(SEEDED, other));
		// from the main screen: 我的 tab, then my devices (with devices, the manager opens)
		MainGroupAct main = screens.open(MainGroupAct.class, new Intent(app, MainGroupAct.class));
		click(main, R.id.cb3);
		click(main, R.id.vToMG);
		final DeviceManage2Act act = screens.open(DeviceManage2Act.class, next(main, DeviceManage2Act.class));
		final ListView list = (ListView) act.findViewById(R.id.lvList);
		waitFor(() -> list.getChildCount() == 2);
		View row = list.getChildAt(1);
		assertEquals("书房塔", ((TextView) row.findViewById(R.id.tvDevName)).getText().toString());
		assertEquals("设备编号 : " + other, ((TextView) row.findViewById(R.id.tvDevNo)).getText().toString());

		// the row's menu slides open, then its delete is confirmed
		row.findViewById(R.id.ivInfo).performClick();
		final View front = row.findViewById(R.id.rlItem2);
		waitFor(() -> front.getTranslationX() < 0);
		row.findViewById(R.id.llDel).performClick();
		ShadowLooper.idleMainLooper();
		clickDialog(R.id.btn_dialog_sure);
		waitFor(() -> list.getChildCount() == 1);
		waitFor(() -> boundCodes().size() == 1);
		assertEquals(SEEDED, boundCodes().get(0));

		// the row that is left opens my device's page
		list.getChildAt(0).findViewById(R.id.dev_layout_click).performClick();
		assertEquals(SEEDED, next(act, KqtAct.class).getStringExtra("devcode"));
	}

	@Test
	public void findNewDeviceOnLanAndAddIt() throws Exception {
		String fresh = activated("ACCF23004101", "阳台塔");
		String mine = activated("ACCF23004103", "卧室塔");
		login(newAccount(mine));
		udp = Robolectric.buildService(UDPService.class).create(); // what MainGroupAct starts
		final DeviceManage2Act act = screens.open(DeviceManage2Act.class, new Intent(app, DeviceManage2Act.class));
		click(act, R.id.top_right); // 添加
		assertTrue(shown(act, R.id.kqt_right_add));
		click(act, R.id.btnfindDevice); // 扫描新设备
		assertTrue(shown(act, R.id.layout_leida));

		// the search finds both stand-ins; only the one that is not mine goes on the radar
		final ViewGroup radar = (ViewGroup) act.findViewById(R.id.absolutelayout1);
		final Map<String, View> marks = new HashMap<String, View>();
		waitFor(() -> {
			for (int i = 0; i < radar.getChildCount(); i++) {
				marks.put(((TextView) radar.getChildAt(i).findViewById(R.id.kqt_t)).getText().toString(), radar.getChildAt(i));
			}
			return marks.containsKey("阳台塔");
		});
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < radar.getChildCount(); i++) {
			assertFalse("卧室塔".equals(((TextView) radar.getChildAt(i).findViewById(R.id.kqt_t)).getText().toString()));
		}

		marks.get("阳台塔").performClick();
		assertTrue(shown(act, R.id.ll_kqt_add));
		assertEquals("设备名称：阳台塔", text(act, R.id.kqt_add_name));
		click(act, R.id.textView2); // 添加
		assertEquals("添加成功，可返回列表查看", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(act, R.id.layout_list));
		waitFor(() -> boundCodes().contains(fresh) && boundCodes().contains(mine));
	}

	@Test
	public void connectNewDeviceBySmartConfig() throws Exception {
		login(newAccount());
		KqtAct kqt = screens.open(KqtAct.class, new Intent(app, KqtAct.class));
		click(kqt, R.id.btnContectDevice);
		SmartLinkAct act = toSearch(next(kqt, SmartLinkAct.class), "12345678");

		// the device has heard the password and joined the Wi-Fi: it says so
		devices.get("ACCF23004104").announce();
		waitFor(() -> shown(act, R.id.layout_settname));
		Intent next = nameAndFinish(act, "书房");
		assertEquals("HCACCF23004104", next.getStringExtra("devcode"));
		assertEquals(1, boundCodes().size());
		assertEquals("HCACCF23004104", boundCodes().get(0));

		KqtAct mine = screens.open(KqtAct.class, next);
		assertEquals("书房", text(mine, R.id.top_title));
		assertEquals("HCACCF23004104", text(mine, R.id.tvDevcode));
	}

	@Test
	public void connectNewDeviceByItsHotspot() throws Exception {
		login(newAccount());
		wifi("HomeNet");
		DeviceStandIn device = devices.get("ACCF23004105");
		device.hotspot();
		SmartLinkAct act = toSearch(new Intent(app, SmartLinkAct.class).putExtra("nodevice", true), "homepass1");

		// no device answers the smart-config: after the 75 s search the not-found page offers the hotspot
		waitFor(() -> shown(act, R.id.addkqt_layout6), 90000);
		click(act, R.id.btn_rdpz);
		assertTrue(shown(act, R.id.addkqt_layout9));
		click(act, R.id.btn_next9); // still on the home network: it is remembered, then the Wi-Fi list
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(act).getNextStartedActivity().getAction());

		wifi("#kongqita-ACCF23004105"); // joined to the device's hotspot
		final Set<Thread> before = Thread.getAllStackTraces().keySet();
		click(act, R.id.btn_next9);
		waitFor(() -> "配置已完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("HomeNet", device.network());

		// the phone is back on the home network
		wifi("HomeNet");
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED)));
		waitFor(() -> shown(act, R.id.layout_settname));
		assertEquals("HCACCF23004105", nameAndFinish(act, "客厅").getStringExtra("devcode"));
		assertTrue(boundCodes().contains("HCACCF23004105"));
		// the hotspot set-up's threads end with the screen
		screens.close(act);
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t)
				&& (t instanceof SearchSSID || t.getClass().getName().endsWith("SendMsgThread"))));
	}

	@Test
	public void rePairKnownDevice() throws Exception {
		String code = activated("ACCF23004106", "主卧塔");
		login(newAccount(code));
		Intent settings = new Intent(app, DeviceSettingAct.class).putExtra("DevInfo", new DevList().devs.get(0))
				.putExtra("recDevcode", "");
		DeviceSettingAct setting = screens.open(DeviceSettingAct.class, settings);
		click(setting, R.id.req_layout);
		Intent repair = next(setting, SmartLinkAct.class);
		assertEquals(code, repair.getStringExtra("decno"));

		SmartLinkAct act = toSearch(repair, "12345678");
		devices.get("ACCF23004106").announce();
		waitFor(() -> shown(act, R.id.layout_settname));
		// the same device answered: no "another device" question, and the settings screen is closed
		assertEquals(code, nameAndFinish(act, "主卧塔").getStringExtra("devcode"));
		assertTrue(setting.isFinishing());
		assertEquals(1, boundCodes().size());
	}

	@Test
	public void changeDeviceSettings() throws Exception {
		String code = activated("ACCF23004107", "客厅塔");
		login(newAccount(code));
		DeviceSettingAct act = screens.open(DeviceSettingAct.class,
				new Intent(app, DeviceSettingAct.class).putExtra("DevInfo", new DevList().devs.get(0)).putExtra("recDevcode", ""));
		final RadioGroup rooms = (RadioGroup) act.findViewById(R.id.rgRoom);
		waitFor(() -> rooms.getChildCount() >= 4); // getdevinfo, then getdic's room types
		assertEquals(code, text(act, R.id.tvDevCode));
		assertEquals("10分钟", text(act, R.id.tvTime));

		click(act, R.id.tvDevName);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_editname)).setText("卧室的塔");
		clickDialog(R.id.btn_dialog_sure);
		click(act, R.id.tvTime); // the first time the picker closes itself as it checks the current 10
		click(act, R.id.tvTime);
		clickDialog(R.id.rbTime3);
		assertEquals("20分钟", text(act, R.id.tvTime));
		click(act, R.id.tvisshow_btn); // on -> off
		click(act, R.id.tvamp_btn);
		click(act, R.id.tvCityName);
		Intent city = shadowOf(act).getNextStartedActivity();
		shadowOf(act).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("cityId", 101010100).putExtra("cityName", "北京"));
		click(act, R.id.top_right); // 保存

		waitFor(() -> "卧室的塔".equals(call(RDevInfos.class, () -> HcData.getInstance().getDevInfo(code, "")).devs.get(0).devname));
		DevInfo saved = call(RDevInfos.class, () -> HcData.getInstance().getDevInfo(code, "")).devs.get(0);
		assertEquals("20", saved.devuptime);
		assertEquals("0", saved.isshow);
		assertEquals("0", saved.energyMode);
		assertEquals(101010100, saved.cityId);
		waitFor(() -> act.isFinishing(), 5000);
	}

	@Test
	public void switchTheLight() throws Exception {
		String code = activated("ACCF23004103", "卧室塔");
		login(newAccount(code));
		DeviceStandIn device = devices.get("ACCF23004103");
		final boolean on = device.isLightOn();
		AmpLightAct act = screens.open(AmpLightAct.class, new Intent(app, AmpLightAct.class).putExtra("devcode", new DevList().devs.get(0)));
		final ImageView light = (ImageView) act.findViewById(R.id.detection_rgs);
		waitFor(() -> shown(act, R.id.detection_rgs)); // getdevinfo after 3 s, then the light's status
		assertEquals(on ? R.drawable.kqt_on : R.drawable.kqt_off, image(light));

		light.performClick();
		waitFor(() -> image(light) == (on ? R.drawable.kqt_off : R.drawable.kqt_on));
		assertEquals(!on, device.isLightOn());
		light.performClick();
		waitFor(() -> image(light) == (on ? R.drawable.kqt_on : R.drawable.kqt_off));
		assertEquals(on, device.isLightOn());
	}

	@Test
	public void selfCheck() throws Exception {
		String code = activated("ACCF23004103", "卧室塔");
		login(newAccount(code));
		DetectionConnectAct act = screens.open(DetectionConnectAct.class,
				new Intent(app, DetectionConnectAct.class).putExtra("devcode", new DevList().devs.get(0)));
		waitFor(() -> "检测中请稍等...".equals(text(act, R.id.detection_msg_text)));
		assertTrue(shown(act, R.id.addkqt_layout7));
		waitFor(() -> act.isFinishing(), 15000);
		assertEquals("检测完成", text(act, R.id.detection_msg_text));
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

		// a device the server does not know: the check ends and offers a retry
		DevInfo unknown = new DevInfo();
		unknown.devcode = "ACCF23009999";
		DetectionConnectAct none = screens.open(DetectionConnectAct.class,
				new Intent(app, DetectionConnectAct.class).putExtra("devcode", unknown));
		waitFor(() -> shown(none, R.id.detection_rgs), 15000);
		assertEquals("连接超时，请检查空气塔是否正确连接电源或Wi-Fi;", text(none, R.id.detection_msg_text));
	}

	@Test
	public void tryTheDemoDevice() throws Exception {
		login(newAccount());
		final KqtAct act = screens.open(KqtAct.class, new Intent(app, KqtAct.class));
		assertEquals("我的空气塔", text(act, R.id.top_title));
		click(act, R.id.tvBuyDevice);
		waitFor(() -> act.findViewById(R.id.tvDevcode) != null && "HC00019999".equals(text(act, R.id.tvDevcode)));
		assertEquals(View.GONE, act.findViewById(R.id.kqt_bg31).getVisibility()); // a demo has no controls
		DevInfo demo = call(RDevInfos.class, () -> HcData.getInstance().getDevInfo("", account)).devs.get(0);
		assertEquals("HC00019999", demo.devcode);
		assertEquals("2", demo.bindType);
	}

	@Test
	public void hotspotFramesGoBothWays() throws Exception {
		DeviceStandIn device = devices.get("ACCF23004107");
		device.hotspot();
		final List<byte[]> got = new ArrayList<byte[]>();
		SearchSSID search = new SearchSSID(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					got.add((byte[]) msg.obj);
				}
			}
		});
		search.start();
		search.sendMsg(Tool.generate_02_data("家里的网", "12345", 0));
		waitFor(() -> got.size() == 1);
		assertArrayEquals(new int[] { 1, 0 }, Tool.decode_82_data(got.get(0))); // the password is too short
		assertEquals("", device.network());
		search.sendMsg(Tool.generate_02_data("家里的网", "12345678", 0));
		waitFor(() -> got.size() == 2);
		assertArrayEquals(new int[] { 1, 1 }, Tool.decode_82_data(got.get(1)));
		assertEquals("家里的网", device.network());
	}

	@Test
	public void shopAndReservation() throws Exception {
		login(newAccount());
		KqtAct kqt = screens.open(KqtAct.class, new Intent(app, KqtAct.class));
		final ImageView banner = (ImageView) kqt.findViewById(R.id.kqt_img_page);
		waitFor(() -> image(banner) == R.drawable.mydev_bg_btn); // the server has a sale url
		banner.performClick();
		Intent shop = next(kqt, NewWebTqAct1.class);
		NewWebTqAct1 web = screens.open(NewWebTqAct1.class, shop);
		assertEquals(shop.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());

		TowerReserveAct reserve = screens.open(TowerReserveAct.class, new Intent(app, TowerReserveAct.class));
		click(reserve, R.id.kqt_yd_suit2_bg);
		assertEquals(0xffffffff, ((TextView) reserve.findViewById(R.id.kqt_yd_suit2_text)).getCurrentTextColor());
		assertEquals(0xff757474, ((TextView) reserve.findViewById(R.id.kqt_yd_suit1_text)).getCurrentTextColor());
		click(reserve, R.id.kqt_yd_count_add);
		click(reserve, R.id.kqt_yd_count_add);
		click(reserve, R.id.kqt_yd_count_cut);
		assertEquals("2", text(reserve, R.id.kqt_yd_count_text));
		click(reserve, R.id.kqt_yd_back);
		assertTrue(reserve.isFinishing());
	}
}
