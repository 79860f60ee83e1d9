package com.hc.qingcaohe;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RLogin;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;
import com.hc.qingcaohe.utils.MD5Util;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.function.Predicate;

import stub.device.DeviceStandIn;
import stub.server.LocalServer;

/**
 * Starts the local stand-in server (stub.server.LocalServer) once and points the app at it
 * through the hc.server setting, which HCApplication reads when it is created. Tests call start()
 * in @BeforeClass. The round trips below go through HcData to whichever server hc.server names.
 * The settings for a class's own server and for the loopback LAN are set and given back here too.
 */
public final class TestServer {
	private static LocalServer server;
	private static String oldLan, oldLanIp;

	private TestServer() {
	}

	/** Starts the server if it is not running yet, sets hc.server and returns its base URL. */
	public static synchronized String start() {
		if (server == null) {
			server = LocalServer.start();
		}
		System.setProperty("hc.server", server.baseUrl());
		return server.baseUrl();
	}

	/** The running server (for its SMS codes and version), started if need be. */
	public static synchronized LocalServer server() {
		start();
		return server;
	}

	/** A server of a class's own, whose data the class changes; hc.server points at it until back(). */
	public static LocalServer own() {
		LocalServer own = LocalServer.start();
		System.setProperty("hc.server", own.baseUrl());
		return own;
	}

	/** Stops a class's own server and points hc.server at the shared one again. */
	public static void back(LocalServer own) {
		own.stop();
		start();
	}

	/** Points the app's LAN at loopback (hc.lan, hc.lan.ip), where the device stand-ins answer, until lanBack(). */
	public static void loopbackLan() {
		oldLan = System.setProperty("hc.lan", DeviceStandIn.LAN_BROADCAST);
		oldLanIp = System.setProperty("hc.lan.ip", "127.0.0.1");
	}

	/** Gives hc.lan and hc.lan.ip back the values they had before loopbackLan(). */
	public static void lanBack() {
		restore("hc.lan", oldLan);
		restore("hc.lan.ip", oldLanIp);
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/** Sends a request through HcData and returns the first reply that is its own. */
	public static Object reply(Runnable request, final Predicate<Object> own) throws Exception {
		final List<Object> got = new ArrayList<Object>();
		Observer o = (obs, data) -> {
			if (own.test(data)) {
				got.add(data);
			}
		};
		HcData.getInstance().addObserver(o);
		try {
			request.run();
			Screens.waitFor(() -> !got.isEmpty());
		} finally {
			HcData.getInstance().deleteObserver(o);
		}
		return got.get(0);
	}

	/** Registers an account at the shared server as RegisterAct does: the SMS code, then register. */
	public static void registered(final String phone, final String password) throws Exception {
		reply(() -> HcData.getInstance().getVercode(phone, 0), d -> d instanceof RSuc && ((RSuc) d).reqCode == HcHttpRequest.req_GetPhoneSMS);
		final String code = server().lastCode(phone);
		Object r = reply(() -> HcData.getInstance().register(phone, MD5Util.getMD5(password), code),
				d -> d instanceof RSuc && ((RSuc) d).reqCode == HcHttpRequest.req_Register
						|| d instanceof ErrorData && ((ErrorData) d).reqCode == HcHttpRequest.req_Register);
		assertTrue("register: " + r, r instanceof RSuc);
	}

	/** The app's own login request, then what LoginAct keeps from its reply. */
	public static RLogin loggedIn(final String account, String password) throws Exception {
		final Context c = HCApplication.getInstance();
		final String md5 = MD5Util.getMD5(password);
		Object r = reply(() -> HcData.getInstance().login(0, account, md5, HCApplication.getInstance().getIMEI(),
				SettingHelper.getDevice_token(c)), d -> d instanceof RLogin || d instanceof ErrorData);
		assertTrue("login: " + r, r instanceof RLogin);
		RLogin login = (RLogin) r;
		SettingHelper.setAccount(c, account);
		SettingHelper.setPassword(c, password);
		SettingHelper.setUserId(c, login.userId);
		SettingHelper.setSessiontoken(c, login.sessiontoken);
		SettingHelper.setDevs(c, login.devsToJSONArray().toString());
		if (login.nickname != null && !login.nickname.isEmpty()) {
			SettingHelper.setNickname(c, login.nickname);
		}
		SettingHelper.setCorpFlg(c, login.corpFlg);
		SettingHelper.setLoginState(c, true);
		return login;
	}
}
