package com.hc.qingcaohe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hc.qingcaohe.data.PData;
import com.hc.qingcaohe.data.TCPRetData;
import com.hc.qingcaohe.utils.CONSTANT;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import stub.device.DeviceStandIn;

/**
 * The device protocol as the app speaks it (TCPClient, UDPService, PData) against two device
 * stand-ins on loopback; hc.lan points the search at the loopback network's broadcast address.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceProtocolTest {
	private static DeviceStandIn a;
	private static DeviceStandIn b;

	private final List<Message> got = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	@BeforeClass
	public static void standDevices() throws Exception {
		TestServer.loopbackLan();
		a = DeviceStandIn.start("127.0.0.12", "000100015053000112", "ACCF23000112", "客厅 1");
		b = DeviceStandIn.start("127.0.0.13", "000100015053000113", "ACCF23000113", "卧室");
	}

	@AfterClass
	public static void stopDevices() {
		a.stop();
		b.stop();
		TestServer.lanBack();
	}

	/** Idles the main looper until n messages have reached the handler (10 s at most). */
	private void await(int n) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (got.size() < n && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("messages: " + got.size(), got.size() >= n);
	}

	@Test
	public void getinfoGoesCipheredAndItsFrameIsRead() throws Exception {
		TCPClient.post(a.ip, "9999", 1, PData.getGetInfoStr(), handler);
		await(1);
		assertEquals(1, got.get(0).what);
		TCPRetData r = new TCPRetData((String) got.get(0).obj);
		assertEquals("getinfo", r.action);
		assertEquals("127.0.0.1", r.appip);
		assertEquals("000100015053000112", r.dev.devcode);
		assertEquals("ACCF23000112", r.dev.devmac);
		assertEquals("客厅 1", r.dev.devname);
	}

	@Test
	public void replyForAnotherActionIsIgnored() throws Exception {
		// 3 waits for a "control" reply; the device answers the getinfo it was sent
		TCPClient.post(a.ip, "9999", 3, PData.getGetInfoStr(), handler);
		await(1);
		assertEquals(3, got.get(0).what);
		assertNull(got.get(0).obj);
	}

	@Test
	public void lightSwitchAndSelfCheckRepliesAreRead() throws Exception {
		boolean on = a.isLightOn();
		TCPClient.post(a.ip, "9999", on ? 66 : 67, PData.getControlstr(a.code, PData.CONTROL_LIGHT), handler);
		await(1);
		assertNotNull(got.get(0).obj);
		assertEquals(on ? "off" : "on", new TCPRetData((String) got.get(0).obj).dev.devlight);
		assertEquals(!on, a.isLightOn());

		TCPClient.post(a.ip, "9999", 112, PData.getReportPoststr(a.code), handler);
		await(2);
		assertEquals(112, got.get(1).what);
		assertEquals("report", new TCPRetData((String) got.get(1).obj).action);
	}

	@Test
	public void searchFindsTwoDevicesAndAsksEach() throws Exception {
		ServiceController<UDPService> service = Robolectric.buildService(UDPService.class).create();
		try {
			UDPService.getInstance().setHandler(handler);
			UDPService.getInstance().write(HCApplication.getInstance().getBoardAddr(), CONSTANT.UDPBroadPort, "HF-A11ASSISTHREAD");
			Set<String> ips = new HashSet<>();
			long end = System.currentTimeMillis() + 10000;
			while (!(ips.contains(a.ip) && ips.contains(b.ip)) && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
				for (Message m : got) {
					ips.add(((String) m.obj).split(",")[0]);
				}
			}
			assertTrue(ips.toString(), ips.contains(a.ip) && ips.contains(b.ip));
		} finally {
			service.destroy();
		}
		got.clear();
		TCPClient.post(a.ip, "9999", 1, PData.getGetInfoStr(), handler);
		TCPClient.post(b.ip, "9999", 1, PData.getGetInfoStr(), handler);
		await(2);
		Set<String> codes = new HashSet<>();
		for (Message m : got) {
			codes.add(new TCPRetData((String) m.obj).dev.devcode);
		}
		assertTrue(codes.toString(), codes.contains(a.code) && codes.contains(b.code));
	}
}
