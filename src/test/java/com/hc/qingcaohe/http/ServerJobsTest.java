package com.hc.qingcaohe.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RAQIRank;
import com.hc.qingcaohe.data.RAQIRank1;
import com.hc.qingcaohe.data.RLogin;
import com.hc.qingcaohe.data.RMsgList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.utils.MD5Util;
import com.hc.qingcaohe.utils.SettingHelper;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs that go through HcData to the local stand-in server and back to an observer. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	@Rule
	public final Screens screens = new Screens(); // no screen here: a clean start for HcData's observers

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** Sends one request and returns the first result or error that reaches an observer. */
	private static Object call(Runnable request) throws Exception {
		return TestServer.reply(request, d -> true);
	}

	private static ErrorData error(Object o) {
		assertTrue("expected an error, got " + o, o instanceof ErrorData);
		return (ErrorData) o;
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		final String phone = "13700000001", pw = MD5Util.getMD5("secret1");
		final HcData hc = HcData.getInstance();
		assertEquals(HcHttpRequest.req_GetPhoneSMS, ((RSuc) call(() -> hc.getVercode(phone, 0))).reqCode);

		ErrorData wrong = error(call(() -> hc.register(phone, pw, "x")));
		assertEquals(HcHttpRequest.req_Register, wrong.reqCode);
		assertEquals(ErrorData.Error_CodeError, wrong.errorCode);

		final String code = TestServer.server().lastCode(phone);
		assertEquals(HcHttpRequest.req_Register, ((RSuc) call(() -> hc.register(phone, pw, code))).reqCode);
		// the code is used up, and the phone is now taken
		assertEquals(ErrorData.Error_IsHasAcount, error(call(() -> hc.register(phone, pw, code))).errorCode);
		assertEquals(ErrorData.Error_IsHasAcount, error(call(() -> hc.sendCheck(phone))).errorCode);

		assertEquals(ErrorData.Error_LoginFaile, error(call(() -> hc.login(0, phone, MD5Util.getMD5("other"), "imei", "tok"))).errorCode);
		RLogin login = (RLogin) call(() -> hc.login(0, phone, pw, "imei", "tok"));
		assertTrue(login.userId > 0);
		assertFalse(login.sessiontoken.isEmpty());
		assertEquals(phone, login.phone);
	}

	@Test
	public void aqiRankingIsSortedAndPaged() throws Exception {
		final HcData hc = HcData.getInstance();
		RAQIRank1 first = (RAQIRank1) call(() -> hc.getAQIRank1(0, 0, 4));
		assertEquals(4, first.cities.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, first.cities.get(i).rankId);
		}
		assertTrue(first.cities.get(0).aqi < first.cities.get(3).aqi);

		final int last = first.cities.get(3).rankId;
		RAQIRank1 next = (RAQIRank1) call(() -> hc.getAQIRank1(0, last, 4));
		assertEquals(2, next.cities.size());
		assertEquals(5, next.cities.get(0).rankId);

		RAQIRank1 worstFirst = (RAQIRank1) call(() -> hc.getAQIRank1(1, 0, 2));
		assertEquals(6, worstFirst.cities.get(0).rankId);
		assertEquals(5, worstFirst.cities.get(1).rankId);

		// the user's own city, read through the other parser (its id key is aliasCode)
		RAQIRank own = (RAQIRank) call(() -> hc.getAQIRank("101210101", 0, last, 4));
		assertEquals(1, own.cities.size());
		assertEquals(101210101, own.cities.get(0).cityId);
		for (CityInfo c : first.cities) {
			if (c.cityId == 101210101) {
				assertEquals(c.rankId, own.cities.get(0).rankId);
			}
		}
	}

	@Test
	public void followNeedsTheSessionAndTellsTheFollowed() throws Exception {
		final HcData hc = HcData.getInstance();
		final String me = "13700000002", pw = MD5Util.getMD5("secret2");
		call(() -> hc.getVercode(me, 0));
		final String code = TestServer.server().lastCode(me);
		call(() -> hc.register(me, pw, code));
		RLogin login = (RLogin) call(() -> hc.login(0, me, pw, "imei", "tok"));
		SettingHelper.setAccount(HCApplication.getInstance(), me);

		// user 2 of the seed is followed; without the session's token the server refuses
		SettingHelper.setSessiontoken(HCApplication.getInstance(), "stale");
		assertEquals(ErrorData.Error_NoLogin, error(call(() -> hc.attent(me, 2, 0, 0))).errorCode);
		SettingHelper.setSessiontoken(HCApplication.getInstance(), login.sessiontoken);
		assertEquals(HcHttpRequest.req_Follow, ((RSuc) call(() -> hc.attent(me, 2, 0, 0))).reqCode);

		RMsgList box = (RMsgList) call(() -> hc.getMessageList0(HCApplication.getAppId(), "13800138000", null, "", 10, 3));
		assertTrue(box.cmmMsgNum > 0);
		assertEquals(me, box.msginfos.get(0).nickname);
	}
}
