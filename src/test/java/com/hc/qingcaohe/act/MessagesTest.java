package com.hc.qingcaohe.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.ActInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RLogin;
import com.hc.qingcaohe.data.RMsgCount;
import com.hc.qingcaohe.data.RMsgDetail;
import com.hc.qingcaohe.data.RMsgList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.MD5Util;
import com.hc.qingcaohe.utils.SettingHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.DebouncingOnClickListener;
import stub.server.LocalServer;

/**
 * Messages through their screens, against a server of this class's own (the messages are made by
 * its own events: the organisation greenorg following a new person, or changing an activity the
 * person joined): the message centre and its unread counts, reading a box page by page, opening,
 * clearing and deleting messages, the unread count and the broadcasts that mark it, the local
 * news centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private static LocalServer server;
	private static int people;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private final HcData hc = HcData.getInstance();
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() {
		TestServer.start();
		server = LocalServer.start();
		System.setProperty("hc.server", server.baseUrl());
	}

	@AfterClass
	public static void back() {
		server.stop();
		TestServer.start();
	}

	/** ButterKnife's clicks are let through again (a click disables them until the looper runs). */
	@Before
	public void clicksEnabled() throws Exception {
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.set(null, true);
	}

	@After
	public void close() {
		for (ActivityController<?> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// finished already
			}
		}
		HcData.getInstance().deleteObservers();
	}

	@Test
	public void theCentreShowsTheUnreadOfEachBox() throws Exception {
		String me = person(3);
		joinAndHearOfAnActivity(me);
		logIn(me);
		MessageAct act = open(MessageAct.class, new Intent(app, MessageAct.class));
		waitFor(() -> shown(act, R.id.tvtDyn_num_red));
		assertEquals("3", text(act, R.id.tvtDyn_num_red));
		assertEquals("1", text(act, R.id.tvAct_num_red));
		assertFalse(shown(act, R.id.tvToMG_num_red));
		assertFalse(shown(act, R.id.mass_llnull));
		assertEquals(4, count(me)); // the counts were only read: nothing of them is marked read

		click(act, R.id.llMessT);
		assertEquals(MessageActT.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		click(act, R.id.llMessH);
		assertEquals(MessageActH.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		click(act, R.id.llMessD);
		MessageActD box = open(MessageActD.class, shadowOf(act).getNextStartedActivity());
		waitFor(() -> box.msgAdapter.infos.size() == 3);

		// back in the centre, the box just read has no unread left
		opened.get(0).pause().resume();
		waitFor(() -> !shown(act, R.id.tvtDyn_num_red));
		assertEquals("1", text(act, R.id.tvAct_num_red));
	}

	@Test
	public void loggedOutTheCentreLeadsOnlyToTheLocalNews() throws Exception {
		MessageAct act = open(MessageAct.class, new Intent(app, MessageAct.class));
		assertTrue(shown(act, R.id.mass_llnull));
		assertFalse(shown(act, R.id.llMessT) || shown(act, R.id.llMessH) || shown(act, R.id.llMessD));

		click(act, R.id.mass_lltop);
		Intent toNews = shadowOf(act).getNextStartedActivity();
		NewsMessageAct news = open(NewsMessageAct.class, toNews);
		assertEquals("消息中心", text(news, R.id.top_title));
		assertNull(((ListView) news.findViewById(R.id.lvList)).getAdapter()); // a fresh install has no news
		new MyDAO(app).insertNews("设备保养", "请定期清洁设备滤网。", "1", "2026年12月02日 09:30");
		NewsMessageAct again = open(NewsMessageAct.class, toNews);
		ListView list = (ListView) again.findViewById(R.id.lvList);
		assertEquals("设备保养", text(row(list, 0), R.id.newtitle));
		assertEquals("请定期清洁设备滤网。", text(row(list, 0), R.id.newmsgid));
		// in edit state, 清空 first selects all: each row shows its check
		again.msgAdapter.turnEditState();
		again.findViewById(R.id.top_right).performClick();
		CheckBox check = (CheckBox) row(list, 0).findViewById(R.id.checkBox1);
		assertTrue(check.getVisibility() == View.VISIBLE && check.isChecked());
	}

	/** Rules: a page on does not repeat the one before it, and the messages handed out are read. */
	@Test
	public void aBoxIsReadPageByPage() throws Exception {
		String me = person(12);
		logIn(me);
		assertEquals(12, count(me));
		MessageActD act = open(MessageActD.class, new Intent(app, MessageActD.class));
		waitFor(() -> act.msgAdapter.infos.size() == 10);
		Set<Integer> first = ids(act.msgAdapter.infos);
		assertEquals("新的关注", text(row(act.mListView, 0), R.id.tvtitle));
		assertEquals("绿色杭州环保协会关注了你", text(row(act.mListView, 0), R.id.tvcontent));
		assertEquals(2, count(me));

		footer(act.mListView).performClick();
		waitFor(() -> act.msgAdapter.infos.size() == 2);
		for (int id : ids(act.msgAdapter.infos)) {
			assertTrue(id < min(first)); // older than the whole first page, none of it again
		}
		assertEquals(0, count(me));

		// the page after the last is empty: the list stays as it is
		footer(act.mListView).performClick();
		waitFor(() -> "查看更多".equals(((TextView) footer(act.mListView)).getText().toString()));
		assertEquals(2, act.msgAdapter.infos.size());
	}

	@Test
	public void aMessageOpensFromItsRowOrByItsId() throws Exception {
		String me = person(1);
		logIn(me);
		MessageActD box = open(MessageActD.class, new Intent(app, MessageActD.class));
		waitFor(() -> box.msgAdapter.infos.size() == 1);
		row(box.mListView, 0).findViewById(R.id.llMsg).performClick();
		Intent shown = shadowOf(box).getNextStartedActivity();
		MessageDetailAct detail = open(MessageDetailAct.class, shown);
		assertEquals("新的关注", text(detail, R.id.tv_title));
		assertEquals("绿色杭州环保协会关注了你", text(detail, R.id.tv_content));

		// by its id (nothing in the app sends this intent; a notification would): getMsgDetail, and
		// the message is read; the server numbers its messages in turn, so the next one is id + 1
		follow(userId(me), 1);
		logIn(me);
		assertEquals(1, count(me));
		int newest = box.msgAdapter.infos.get(0).msgid + 1;
		MessageDetailAct byId = open(MessageDetailAct.class,
				new Intent(app, MessageDetailAct.class).putExtra("msgid", "" + newest));
		waitFor(() -> "新的关注".equals(text(byId, R.id.tv_title)));
		assertEquals(0, count(me));
	}

	/** Rule: a deleted message is gone from the list and from the server. */
	@Test
	public void aBoxIsClearedAndMessagesDeleted() throws Exception {
		String me = person(2);
		logIn(me);
		MessageActD act = open(MessageActD.class, new Intent(app, MessageActD.class));
		waitFor(() -> act.msgAdapter.infos.size() == 2);
		click(act, R.id.top_right);
		confirm();
		waitFor(() -> act.msgAdapter.infos.isEmpty());
		assertTrue(shown(act, R.id.llSys));
		assertTrue(box(me).msginfos.isEmpty());

		// three new messages; after the clear the rows can be ticked, and two of them are deleted
		follow(userId(me), 3);
		logIn(me);
		act.mListView.startRefresh();
		waitFor(() -> act.msgAdapter.infos.size() == 3);
		int kept = act.msgAdapter.infos.get(1).msgid;
		View top = row(act.mListView, 0), last = row(act.mListView, 2);
		assertEquals(View.VISIBLE, top.findViewById(R.id.checkBox1).getVisibility());
		top.findViewById(R.id.checkBox1).performClick();
		last.findViewById(R.id.checkBox1).performClick();
		click(act, R.id.tv_delete);
		confirm();
		waitFor(() -> act.msgAdapter.infos.size() == 1);
		assertEquals(kept, act.msgAdapter.infos.get(0).msgid);
		RMsgList left = box(me);
		assertEquals(1, left.msginfos.size());
		assertEquals(kept, left.msginfos.get(0).msgid);
	}

	@Test
	public void theUnreadCountReachesTheTowerBoxOnTheBroadcast() throws Exception {
		String me = person(2);
		logIn(me);
		open(KqtAct.class, new Intent(app, KqtAct.class));
		waitFor(() -> SettingHelper.getMsgCount(app) == 2);

		MessageActT act = open(MessageActT.class, new Intent(app, MessageActT.class));
		assertEquals("有2条未读消息，点击或下拉获取新消息", text(act, R.id.tvNewMsgWarn));
		waitFor(() -> SettingHelper.getMsgCount(app) == 0); // its own box read

		follow(userId(me), 1);
		logIn(me);
		open(KqtAct.class, new Intent(app, KqtAct.class));
		waitFor(() -> SettingHelper.getMsgCount(app) == 3);
		app.sendBroadcast(new Intent(CONSTANT.Action_Receiver));
		ShadowLooper.idleMainLooper();
		assertEquals("有3条未读消息，点击或下拉获取新消息", text(act, R.id.tvNewMsgWarn));
	}

	@Test
	public void theBroadcastsMarkTheTabs() throws Exception {
		logIn("13800138000");
		MainGroupAct main = open(MainGroupAct.class, new Intent(app, MainGroupAct.class));
		app.sendBroadcast(new Intent(CONSTANT.BF_RECOMMEND_NEW));
		app.sendBroadcast(new Intent(CONSTANT.BF_MSG_NEW));
		ShadowLooper.idleMainLooper();
		assertTrue(shown(main, R.id.vRedp1));
		click(main, R.id.cb1);
		assertFalse(shown(main, R.id.vRedp1));

		click(main, R.id.cb3);
		View my = main.myFrag.getView();
		assertTrue(my.findViewById(R.id.img_redpoint).isShown());
		my.findViewById(R.id.img_usermsg).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(my.findViewById(R.id.img_redpoint).isShown());
		assertEquals(MessageAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- helpers

	/** A new person, followed by greenorg `follows` times (each follow is a message to the person). */
	private String person(int follows) throws Exception {
		String phone = String.format("1391234%04d", ++people);
		String pw = MD5Util.getMD5("123456");
		call(RSuc.class, () -> hc.getVercode(phone, 0));
		String code = server.lastCode(phone);
		call(RSuc.class, () -> hc.register(phone, pw, code));
		follow(userId(phone), follows);
		return phone;
	}

	private int userId(String account) throws Exception {
		return call(RLogin.class, () -> hc.login(0, account, MD5Util.getMD5("123456"), "imei", "tok")).userId;
	}

	/** greenorg follows the user `times` times, unfollowing in between. */
	private void follow(int userId, int times) throws Exception {
		logIn("greenorg@example.org");
		for (int i = 0; i < times; i++) {
			call(RSuc.class, () -> hc.attent("greenorg@example.org", userId, 0, 0));
			call(RSuc.class, () -> hc.attent("greenorg@example.org", userId, 1, 0));
		}
	}

	/** The person joins greenorg, which then changes its activity: one message in the activity box. */
	private void joinAndHearOfAnActivity(String me) throws Exception {
		logIn(me);
		call(RSuc.class, () -> hc.joinIn(me, 1, 0));
		logIn("greenorg@example.org");
		ActInfo a = new ActInfo();
		a.actid = 1;
		a.title = "Cleanup";
		a.city = "101210101";
		call(RSuc.class, () -> hc.actUpdate("greenorg@example.org", a));
	}

	/** The app's login request, then what LoginAct keeps of its reply. */
	private void logIn(String account) throws Exception {
		RLogin r = call(RLogin.class, () -> hc.login(0, account, MD5Util.getMD5("123456"), "imei", "tok"));
		SettingHelper.setAccount(app, account);
		SettingHelper.setUserId(app, r.userId);
		SettingHelper.setSessiontoken(app, r.sessiontoken);
		SettingHelper.setCorpFlg(app, r.corpFlg);
		SettingHelper.setLoginState(app, true);
	}

	private int count(String me) throws Exception {
		return call(RMsgCount.class, () -> hc.getMessageCount(me, HCApplication.getAppId())).count;
	}

	/** The whole dynamic box as the server holds it. */
	private RMsgList box(String me) throws Exception {
		return call(RMsgList.class, () -> hc.getMessageList0(HCApplication.getAppId(), me, null, "", 100, 3));
	}

	/** Sends one request through HcData and returns its reply of that type (an error fails). */
	private <T> T call(Class<T> type, Runnable request) throws Exception {
		final List<Object> got = new ArrayList<Object>();
		java.util.Observer o = (obs, data) -> {
			if (type.isInstance(data) || data instanceof ErrorData) {
				got.add(data);
			}
		};
		hc.addObserver(o);
		try {
			request.run();
			waitFor(() -> !got.isEmpty());
		} finally {
			hc.deleteObserver(o);
		}
		assertTrue("error " + got.get(0), type.isInstance(got.get(0)));
		return type.cast(got.get(0));
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		ShadowLooper.idleMainLooper();
		return c.get();
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static boolean shown(Activity act, int id) {
		return act.findViewById(id).isShown();
	}

	private static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int pos) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return a.getView(pos + a.getHeadersCount(), null, list);
	}

	private static View footer(ListView list) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return a.getView(a.getCount() - 1, null, list);
	}

	private static Set<Integer> ids(List<RMsgDetail> infos) {
		Set<Integer> s = new HashSet<Integer>();
		for (RMsgDetail d : infos) {
			s.add(d.msgid);
		}
		return s;
	}

	private static int min(Set<Integer> s) {
		int m = Integer.MAX_VALUE;
		for (int i : s) {
			m = Math.min(m, i);
		}
		return m;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
