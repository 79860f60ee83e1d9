package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.data.ActLiveDataItem;
import com.hc.qingcaohe.data.DynamicInfo;
import com.hc.qingcaohe.data.GzMemberInfo;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.SettingHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.LocalServer;

/**
 * The community jobs through their screens, against a server of this class's own (its posts,
 * follows and activities change here): recommendations, the post feed and posting, member search
 * and following, home pages, my activities, organisations, and liking a health-life item.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	private static LocalServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.own();
	}

	@AfterClass
	public static void back() {
		TestServer.back(server);
	}

	@Rule
	public final Screens screens = new Screens();

	/** The app's own login request as the seed's user (password 123456), then what LoginAct keeps. */
	static void login(String account) throws Exception {
		TestServer.loggedIn(account, "123456");
	}

	/** Runs an action and waits for the server's success reply to the given request. */
	static void reply(Runnable action, final int reqCode) throws Exception {
		TestServer.reply(action, d -> d instanceof RSuc && ((RSuc) d).reqCode == reqCode);
	}

	<T extends Activity> T open(Class<T> c, Intent i) {
		return screens.open(c, i);
	}

	<T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The row views of a list, laid out. */
	static View row(ListView l, int position) {
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 4000);
		return l.getChildAt(position + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
	}

	static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i;
	}

	@Test
	public void recommendationsOpenTheirDetailAndThePublishersPage() throws Exception {
		login("13800138000");
		MainGroupAct main = open(MainGroupAct.class);
		main.findViewById(R.id.cb1).performClick();
		ShadowLooper.idleMainLooper();
		WebView web = (WebView) main.webFrag.getView().findViewById(R.id.webView1);
		// the page gets the server's address
		assertEquals("javascript:setBaseUrl('" + server.baseUrl() + "/envwheel/')", shadowOf(web).getLastLoadedUrl());
		// the page tells its links to the app: an activity of the list opens its detail
		JSONObject act = new JSONObject().put("actid", 1).put("title", "西湖净滩行动").put("userid", 1);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"callloadactivity?o=" + URLEncoder.encode(act.toString(), "UTF-8"));
		Intent detail = next(main);
		assertEquals(NewWebAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("public", detail.getStringExtra("from"));
		assertEquals("13800138000", new JSONObject(detail.getStringExtra("o")).getString("account"));

		NewWebAct page = open(NewWebAct.class, detail);
		WebView pageWeb = (WebView) page.findViewById(R.id.webView1);
		shadowOf(pageWeb).getWebViewClient().onPageFinished(pageWeb, "file:///android_asset/tj/main.html");
		assertTrue(shadowOf(pageWeb).getLastLoadedUrl().startsWith("javascript:setFuc('loadactivity',{"));
		// the publisher's link opens the organisation's page
		shadowOf(pageWeb).getWebViewClient().shouldOverrideUrlLoading(pageWeb,
				"callhomepage?o=" + URLEncoder.encode("{\"userid\":1}", "UTF-8"));
		Intent home = next(page);
		assertEquals(PersonOtherAct2.class.getName(), home.getComponent().getClassName());
		assertEquals(1, home.getIntExtra("id", 0));
		// and one's own link one's own page
		shadowOf(pageWeb).getWebViewClient().shouldOverrideUrlLoading(pageWeb,
				"callhomepage?o=" + URLEncoder.encode("{\"userid\":2}", "UTF-8"));
		assertEquals(PersonAct2.class.getName(), next(page).getComponent().getClassName());
	}

	@Test
	public void theFeedShowsPostsAndANewPostWithAPicture() throws Exception {
		login("13800138000");
		MainGroupAct main = open(MainGroupAct.class);
		main.findViewById(R.id.cb1).performClick();
		ShadowLooper.idleMainLooper();
		// the 推荐 tab's menu button opens the 动态 feed
		main.webFrag.getView().findViewById(R.id.top_left).performClick();
		ShadowLooper.idleMainLooper();
		final MyDynamicFrag feed = main.dynamicFrag;
		assertTrue(feed.isAdded());
		final ListView lv = (ListView) feed.getView().findViewById(R.id.lvList);
		waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		assertEquals("今天杭州的空气不错，去跑了十公里。", ((DynamicInfo) lv.getAdapter().getItem(1)).content);

		feed.getView().findViewById(R.id.top_right).performClick();
		ShadowActivity.IntentForResult post = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DyncFbAct.class.getName(), post.intent.getComponent().getClassName());
		assertEquals(105, post.requestCode);

		DyncFbAct fb = open(DyncFbAct.class, post.intent);
		((EditText) fb.findViewById(R.id.vText)).setText("周末约跑&骑行，一起去钱塘江边");
		addPicture(fb);
		fb.findViewById(R.id.top_right).performClick();
		waitFor(fb::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());

		// the result reaches the main screen, and the feed reloads with the post first
		main.onActivityResult(105, Activity.RESULT_OK, null);
		feed.onResume();
		waitFor(() -> lv.getAdapter().getCount() > 2 && "周末约跑&骑行，一起去钱塘江边".equals(((DynamicInfo) lv.getAdapter().getItem(1)).content));
		DynamicInfo mine = (DynamicInfo) lv.getAdapter().getItem(1);
		assertEquals(1, mine.pics.size());
		assertTrue(mine.pics.get(0).startsWith(server.baseUrl()));

		// a reload that fails closes its loading dialog
		String url = CONSTANT.Url;
		CONSTANT.Url = "http://127.0.0.1:9/envwheel/"; // nothing listens there
		try {
			feed.initData();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			CONSTANT.Url = url;
		}
	}

	/** Picks a picture from the gallery through the screen's picture popup. */
	static void addPicture(Activity a) throws Exception {
		a.findViewById(R.id.vAddImg).performClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linear_fromXC)
				.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		File f = new File(a.getCacheDir(), "pic.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void aPostNeedsTextOrAPicture() throws Exception {
		login("13800138000");
		DyncFbAct fb = open(DyncFbAct.class);
		EditText text = (EditText) fb.findViewById(R.id.vText);
		text.setText("   ");
		fb.findViewById(R.id.top_right).performClick();
		assertEquals("请输入内容或上传图片", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());

		// a picture alone is a post
		addPicture(fb);
		assertEquals(1, ((android.view.ViewGroup) fb.findViewById(R.id.vPhotos)).getChildCount());
		fb.findViewById(R.id.top_right).performClick();
		waitFor(fb::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());
	}

	@Test
	public void searchAMemberAndFollowThem() throws Exception {
		login("13800138000");
		SearchMembersAct s = open(SearchMembersAct.class);
		EditText key = (EditText) s.findViewById(R.id.etKeyWord);
		// the user taps the field (Robolectric keeps the activity's focus by hand)
		key.requestFocus();
		shadowOf(s).setCurrentFocus(key);
		key.setText("绿色");
		s.findViewById(R.id.btnOK).performClick();
		final ListView lv = list(s, R.id.lvList);
		waitFor(() -> lv.getAdapter().getCount() > 2);
		GzMemberInfo org = (GzMemberInfo) lv.getAdapter().getItem(1);
		assertEquals("绿色杭州环保协会", org.name);
		// the seed's person follows the organisation: the button offers to stop
		assertEquals("取消关注", text(row(lv, 0), R.id.vGZ));
		row(lv, 0).findViewById(R.id.vGZ).performClick();
		waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> lv.getAdapter().getCount() > 2 && "关注".equals(text(row(lv, 0), R.id.vGZ)));
		row(lv, 0).findViewById(R.id.vGZ).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> lv.getAdapter().getCount() > 2 && "取消关注".equals(text(row(lv, 0), R.id.vGZ)));

		// a row opens the member's page
		row(lv, 0).findViewById(R.id.vItem).performClick();
		Intent page = next(s);
		assertEquals(PersonOtherAct2.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("id", 0));
	}

	@Test
	public void anotherPageIsFollowedAndUnfollowedFromItsTitleBar() throws Exception {
		login("13800138000");
		final PersonOtherAct2 p = open(PersonOtherAct2.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonOtherAct2.class).putExtra("id", 1));
		final View follow = p.findViewById(R.id.top_right0), unfollow = p.findViewById(R.id.top_right1);
		waitFor(() -> unfollow.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, follow.getVisibility());
		assertEquals("绿色杭州环保协会", text(p.headerView, R.id.vName));

		unfollow.performClick();
		waitFor(() -> follow.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, unfollow.getVisibility());
		assertTrue(text(p.headerView, R.id.rbFollowed).startsWith("0"));

		follow.performClick();
		waitFor(() -> unfollow.getVisibility() == View.VISIBLE);
		assertTrue(text(p.headerView, R.id.rbFollowed).startsWith("1"));

		// 退出 and 加入 (the code keeps both hidden): the person's organisations change
		reply(() -> p.vJout.performClick(), 131);
		OrgAct none = open(OrgAct.class);
		waitFor(() -> none.llNoData.getVisibility() == View.VISIBLE);
		reply(() -> p.vJin.performClick(), 131);
		OrgAct one = open(OrgAct.class);
		waitFor(() -> one.mInfos.size() == 1);
	}

	@Test
	public void myHomePageShowsMyPostsAndWhomIFollow() throws Exception {
		login("13800138000");
		PersonAct2 p = open(PersonAct2.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonAct2.class).putExtra("id", 2));
		waitFor(() -> text(p.headerView, R.id.vName).equals("小青"));
		final ListView posts = list(p, R.id.lvList), follows = list(p, R.id.lvList1);
		waitFor(() -> posts.getAdapter().getCount() > 3 && follows.getAdapter().getCount() > 3);
		boolean seen = false;
		for (int k = 2; k < posts.getAdapter().getCount() - 1; k++) {
			DynamicInfo d = (DynamicInfo) posts.getAdapter().getItem(k);
			assertEquals(2, d.userId);
			seen |= d.content.equals("今天杭州的空气不错，去跑了十公里。");
		}
		assertTrue(seen);
		assertEquals("绿色杭州环保协会", ((GzMemberInfo) follows.getAdapter().getItem(2)).name);

		((android.widget.RadioButton) p.headerView.findViewById(R.id.rbFollow)).setChecked(true);
		assertEquals(View.VISIBLE, follows.getVisibility());
		assertEquals(View.GONE, posts.getVisibility());
		ShadowLooper.idleMainLooper();
		assertEquals("绿色杭州环保协会", text(row(follows, 1), R.id.vName));

		p.findViewById(R.id.top_right).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(SaveUserAct.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(108, edit.requestCode);
	}

	@Test
	public void myActivitiesAreTakenDownEditedAndDeleted() throws Exception {
		login("greenorg@example.org");
		MainGroupAct main = open(MainGroupAct.class);
		main.findViewById(R.id.cb3).performClick();
		ShadowLooper.idleMainLooper();
		main.myFrag.getView().findViewById(R.id.vAct).performClick();
		Intent i = next(main);
		assertEquals(PublicAct.class.getName(), i.getComponent().getClassName());

		final PublicAct acts = open(PublicAct.class, i);
		final ListView lv = list(acts, R.id.lvList);
		waitFor(() -> lv.getAdapter().getCount() > 2);
		View r = row(lv, 0);
		assertEquals("西湖净滩行动", text(r, R.id.vTitle));
		assertEquals(View.VISIBLE, r.findViewById(R.id.vDown).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.vDel).getVisibility());

		r.findViewById(R.id.llItem).performClick();
		Intent detail = next(acts);
		assertEquals(NewWebAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, new JSONObject(detail.getStringExtra("o")).getInt("id"));
		r.findViewById(R.id.vBmList).performClick();
		BmListAct signUps = open(BmListAct.class, next(acts));
		assertEquals("报名信息", text(signUps.getWindow().getDecorView(), R.id.top_title));

		r.findViewById(R.id.vDown).performClick();
		waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
		acts.mListView.startRefresh();
		waitFor(() -> lv.getAdapter().getCount() > 2 && row(lv, 0).findViewById(R.id.vUpdate).getVisibility() == View.VISIBLE);

		row(lv, 0).findViewById(R.id.vUpdate).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(acts).getNextStartedActivityForResult();
		assertEquals(107, edit.requestCode);
		final ActUpdateAct u = open(ActUpdateAct.class, edit.intent);
		waitFor(() -> text(u.getWindow().getDecorView(), R.id.vTitle).equals("西湖净滩行动"));
		assertEquals("101210101", text(u.getWindow().getDecorView(), R.id.vCityId)); // 杭州's id, sent again on save
		((EditText) u.findViewById(R.id.vTitle)).setText("西湖净滩行动（改期）");
		u.findViewById(R.id.btnOK).performClick();
		waitFor(u::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		acts.onActivityResult(107, Activity.RESULT_OK, shadowOf(u).getResultIntent());
		waitFor(() -> lv.getAdapter().getCount() > 2 && text(row(lv, 0), R.id.vTitle).equals("西湖净滩行动（改期）"));

		row(lv, 0).findViewById(R.id.vDel).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		acts.mListView.startRefresh();
		waitFor(() -> acts.llNoData.getVisibility() == View.VISIBLE);
		assertEquals("您还没有发布过公益活动哦！", acts.tvNoData.getText().toString());
	}

	@Test
	public void organisationsAndTheirMembersOpenTheirPages() throws Exception {
		login("13800138000");
		MainGroupAct main = open(MainGroupAct.class);
		main.findViewById(R.id.cb3).performClick();
		ShadowLooper.idleMainLooper();
		main.myFrag.getView().findViewById(R.id.vOrg).performClick();
		Intent i = next(main);
		assertEquals(OrgAct.class.getName(), i.getComponent().getClassName());
		OrgAct orgs = open(OrgAct.class, i);
		final ListView lv = list(orgs, R.id.lvList);
		waitFor(() -> lv.getAdapter().getCount() > 2);
		assertEquals("绿色杭州环保协会", text(row(lv, 0), R.id.vName));
		row(lv, 0).findViewById(R.id.llItem).performClick();
		Intent org = next(orgs);
		assertEquals(PersonOtherAct2.class.getName(), org.getComponent().getClassName());
		assertEquals(1, org.getIntExtra("id", 0));

		login("greenorg@example.org");
		OrgMAct members = open(OrgMAct.class);
		final ListView ml = list(members, R.id.lvList);
		waitFor(() -> ml.getAdapter().getCount() > 2);
		assertEquals("小青", text(row(ml, 0), R.id.vName));
		row(ml, 0).findViewById(R.id.llItem).performClick();
		assertEquals(2, next(members).getIntExtra("id", 0));
	}

	@Test
	public void aRefusedOrganisationListStopsLoading() throws Exception {
		login("13800138000");
		SettingHelper.setAccount(RuntimeEnvironment.getApplication(), "nobody");
		open(OrgAct.class);
		final android.app.Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void aHealthLifeItemIsLikedUnlikedAndShared() throws Exception {
		login("13800138000");
		MainGroupAct main = open(MainGroupAct.class);
		main.findViewById(R.id.cb2).performClick();
		ShadowLooper.idleMainLooper();
		final ListView lv = (ListView) main.liveFrag.getView().findViewById(R.id.live_listview);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		lv.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		ActLiveDataItem item = (ActLiveDataItem) open.intent.getSerializableExtra("data");
		final LiveDetailAct d = open(LiveDetailAct.class, open.intent);
		final TextView num = (TextView) d.findViewById(R.id.live_detail_likenum);
		assertEquals(item.num, num.getText().toString());
		final int before = Integer.parseInt(item.num);

		d.findViewById(R.id.live_detail_like).performClick();
		waitFor(() -> num.getText().toString().equals("" + (before + 1)));
		d.findViewById(R.id.live_detail_like).performClick();
		waitFor(() -> num.getText().toString().equals("" + before));

		d.findViewById(R.id.live_detail_share).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(d.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat).performClick();
		Intent send = next(d);
		assertEquals("com.tencent.mm", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(item.title + item.link));
		assertFalse(shadowOf(d.getApplication()).getLatestPopupWindow().isShowing());
	}
}
