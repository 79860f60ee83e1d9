package com.hc.qingcaohe.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.Stations;
import com.hc.qingcaohe.data.WyyDetailInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Requests made through HcData against a small server on 127.0.0.1, which the application is
 * pointed at through the hc.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class HcDataTest {
	@Rule
	public final Screens screens = new Screens(); // no screen here: a clean start for HcData's observers
	private static HttpServer server;
	private static String oldServer;
	private static volatile String reply;
	private static volatile String query;

	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/envwheel/polluterdetail", exchange -> {
			query = exchange.getRequestURI().getQuery();
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, b.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		oldServer = System.getProperty("hc.server");
		System.setProperty("hc.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		if (oldServer == null) {
			System.clearProperty("hc.server");
		} else {
			System.setProperty("hc.server", oldServer);
		}
	}

	/** Asks for a polluter's detail and waits for what reaches an observer. */
	private Object polluterDetail(String entcode) throws InterruptedException {
		final List<Object> got = new ArrayList<>();
		Observer observer = (o, data) -> got.add(data);
		HcData.getInstance().addObserver(observer);
		try {
			HcData.getInstance().getWyyDetail("u1", entcode);
			long end = System.currentTimeMillis() + 10000;
			while (got.isEmpty() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
		} finally {
			HcData.getInstance().deleteObserver(observer);
		}
		assertEquals(1, got.size());
		return got.get(0);
	}

	@Test
	public void replyReachesObserverParsed() throws Exception {
		reply = "{\"status\":0,\"hbinfo\":{\"entcode\":\"E 1\",\"entname\":\"厂\",\"product\":\"p\",\"source\":\"s\","
				+ "\"attent\":1,\"pool\":\"SO2\",\"stations\":[{\"stcode\":\"S1\",\"stname\":\"一号\",\"standNum\":\"2\","
				+ "\"items\":[{\"name\":\"SO2\",\"standard\":\"50\",\"val\":\"60\",\"std\":\"0\"}]}]}}";
		WyyDetailInfo info = (WyyDetailInfo) polluterDetail("E 1厂");

		// the raw text in the address reaches the server intact
		assertTrue(query, query.contains("entcode=E 1厂"));
		assertEquals(HcHttpRequest.req_GetWyyDetail, info.reqcode);
		assertEquals("厂", info.getEntname());
		assertEquals(1, info.getAttent());
		Stations st = info.getStations().get(0);
		assertEquals("2", st.getStandNum());
		assertEquals("60", st.getItems().get(0).getVal());
		assertEquals("0", st.getItems().get(0).getStd());
	}

	@Test
	public void nonZeroStatusReachesObserverAsError() throws Exception {
		reply = "{\"status\":45}";
		ErrorData error = (ErrorData) polluterDetail("E1");

		assertEquals(HcHttpRequest.req_GetWyyDetail, error.reqCode);
		assertEquals(ErrorData.Error_NoLogin, error.errorCode);
	}
}
