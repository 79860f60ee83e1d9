/*
 * Stand-in for the app's server (see LocalServer): people and organisations, follows, posts,
 * activities, observations, the messages that these events make, push settings and health items.
 */
package stub.server;

import static stub.server.LocalServer.arr;
import static stub.server.LocalServer.enc;
import static stub.server.LocalServer.o;
import static stub.server.LocalServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.server.LocalServer.Act;
import stub.server.LocalServer.Fail;
import stub.server.LocalServer.Msg;
import stub.server.LocalServer.Post;
import stub.server.LocalServer.Req;
import stub.server.LocalServer.User;

final class Community {
	/** Push setting keys; the two times are text, the rest 0/1. */
	static final String[] PUSH = {"module", "type", "starttime", "endtime", "weather", "follow", "comment", "health", "activity",
			"message", "alarmforcast"};
	/** Message boxes (bizType): devices, people and posts, activities. */
	static final int DEVICE = 1, PEOPLE = 3, ACTIVITY = 4;

	private Community() {
	}

	static void register(final LocalServer s) {
		// a person's or an organisation's page as the viewer (account) sees it; no id = the viewer's own
		s.route("homepage", r -> {
			User viewer = s.user(r.s("account"));
			User t = r.i("id", 0) > 0 ? s.users.get(r.i("id", 0)) : viewer;
			if (t == null) {
				throw new Fail(1);
			}
			return ok(o("user", org(s, t, viewer)));
		});

		// an organisation's account gets its members, a person the organisations joined; referid = last id shown
		s.route("member", r -> {
			User u = s.user(r.need("account"));
			if (u == null) {
				throw new Fail(1);
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (User x : s.users.values()) {
				if ((u.corpFlg == 1 ? x.orgs.contains(u.id) : u.orgs.contains(x.id)) && x.id > r.i("referid", 0)) {
					rows.add(org(s, x, u));
				}
			}
			return ok(o("orgs", arr(LocalServer.page(rows, 0, r.i("num", 10)))));
		});

		// type 0 = whom the user follows, else who follows the user; userid = that user, else the viewer
		s.route("getFollowMembers", r -> {
			User viewer = s.user(r.s("account"));
			User t = r.i("userid", 0) > 0 ? s.users.get(r.i("userid", 0)) : viewer;
			if (t == null) {
				throw new Fail(1);
			}
			List<User> found = new ArrayList<User>();
			for (User x : s.users.values()) {
				if ((r.i("type", 0) == 0 ? t.follows.contains(x.id) : x.follows.contains(t.id)) && x.id > r.i("referid", 0)) {
					found.add(x);
				}
			}
			return ok(o("members", members(s, LocalServer.page(found, 0, r.i("num", 10)), viewer)));
		});

		s.route("searchMember", r -> {
			User viewer = s.user(r.s("account"));
			String key = r.need("key");
			List<User> found = new ArrayList<User>();
			for (User x : s.users.values()) {
				if (x != viewer && x.id > r.i("referid", 0) && (x.get("nickname").contains(key) || x.account.equals(key))) {
					found.add(x);
				}
			}
			return ok(o("members", members(s, LocalServer.page(found, 0, r.i("num", 10)), viewer)));
		});

		s.route("attent", r -> {
			User u = s.acting(r);
			User t = s.users.get(r.i("followedId", 0));
			if (t == null) {
				throw new Fail(1);
			}
			if (t == u) {
				throw new Fail(96);
			}
			if (r.i("flg", 0) == 1) {
				u.follows.remove(t.id);
			} else if (u.follows.add(t.id)) {
				s.message(t, PEOPLE, "新的关注", u.get("nickname") + "关注了你", u, null);
			}
			return ok();
		});

		s.route("joinin", r -> {
			User u = s.acting(r);
			User org = s.users.get(r.i("orgId", 0));
			if (org == null) {
				throw new Fail(1);
			}
			if (org.corpFlg != 1) {
				throw new Fail(96);
			}
			if (r.i("flg", 0) == 1) {
				u.orgs.remove(org.id);
			} else if (u.orgs.add(org.id)) {
				s.message(org, PEOPLE, "新成员", u.get("nickname") + "加入了" + org.get("nickname"), u, null);
			}
			return ok();
		});

		// id = one user's posts; else the viewer's feed (own, followed, joined organisations); else all.
		// Newest first; referid (last id) or refertime (last date, yyyyMMddHHmmss) pages on.
		s.route("dynamic", r -> {
			User viewer = s.user(r.s("account"));
			int id = r.i("id", 0);
			if (id > 0 && !s.users.containsKey(id)) {
				throw new Fail(1);
			}
			long before = r.s("refertime").isEmpty() ? Long.MAX_VALUE : LocalServer.parseTime(r.s("refertime"));
			List<Post> found = new ArrayList<Post>();
			for (Post p : s.posts) {
				boolean mine = id > 0 ? p.user == id
						: viewer == null || p.user == viewer.id || viewer.follows.contains(p.user) || viewer.orgs.contains(p.user);
				if (mine && (r.i("referid", 0) <= 0 || p.id < r.i("referid", 0)) && LocalServer.parseTime(p.date) < before) {
					found.add(p);
				}
			}
			Collections.sort(found, (a, b) -> a.date.equals(b.date) ? b.id - a.id : b.date.compareTo(a.date));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Post p : LocalServer.page(found, 0, r.i("num", 10))) {
				User a = s.users.get(p.user);
				rows.add(o("id", p.id, "userId", p.user, "name", a.get("nickname"), "face", s.url(a.get("face")), "content", p.content,
						"date", p.date, "comnum", 0, "pictures", p.pictures, "contentId", "", "activityId", p.act > 0 ? "" + p.act : "",
						"castTime", p.date.substring(5, 16), "type", p.type));
			}
			return ok(o("dynamic", arr(rows)));
		});

		s.route("affair", r -> {
			User u = s.acting(r);
			Post p = new Post();
			p.id = ++s.nextPost;
			p.user = u.id;
			p.type = 6;
			// a post needs its text or a picture
			p.content = r.s("picture").isEmpty() ? r.need("context") : r.s("context");
			StringBuilder pics = new StringBuilder();
			for (String pic : r.s("picture").split(",")) {
				pics.append(s.url(pic.trim()).isEmpty() ? "" : (pics.length() > 0 ? "," : "") + s.url(pic.trim()));
			}
			p.pictures = pics.toString();
			p.date = LocalServer.time("yyyy-MM-dd HH:mm:ss");
			s.posts.add(p);
			for (User x : s.users.values()) {
				if (x.follows.contains(u.id)) {
					s.message(x, PEOPLE, "新动态", u.get("nickname") + "发表了动态：" + p.content, u, null);
				}
			}
			return ok();
		});

		// the account's environmental observations, newest first; envid = last one shown
		s.route("envirlist", r -> {
			User u = s.user(r.need("account"));
			if (u == null) {
				throw new Fail(1);
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject ob : LocalServer.list(s.seed.getJSONArray("observations"))) {
				if (ob.getString("account").equals(u.account) && (r.i("envid", 0) <= 0 || ob.getInt("id") < r.i("envid", 0))) {
					mine.add(0, ob);
				}
			}
			JSONArray observe = new JSONArray(), process = new JSONArray();
			for (JSONObject ob : LocalServer.page(mine, 0, r.i("num", 10))) {
				JSONArray steps = ob.optJSONArray("process");
				observe.put(o("envid", ob.getInt("id"), "content", ob.optString("content"), "state", ob.optInt("state"),
						"procnt", steps == null ? 0 : steps.length(), "address", ob.optString("address")));
				for (JSONObject st : LocalServer.list(steps)) {
					process.put(o("fucontent", st.optString("text"), "contact", st.optString("contact")));
				}
			}
			return ok(o("observe", observe, "process", process));
		});

		// no account or type: the published list; type 0: of the organisations joined; 1: the account's own
		s.route("activitylist", r -> {
			User u = s.user(r.s("account"));
			if (!r.s("account").isEmpty() && u == null) {
				throw new Fail(1);
			}
			int type = u == null ? -1 : r.i("type", -1);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Act a : s.acts.values()) {
				boolean in = type == 1 ? a.org == u.id : type == 0 ? a.status == 1 && u.orgs.contains(a.org) : a.status == 1;
				if (in && (r.i("referid", 0) <= 0 || a.id < r.i("referid", 0))) {
					rows.add(0, actInfo(s, a));
				}
			}
			return ok(o("acts", arr(LocalServer.page(rows, 0, r.i("num", 10)))));
		});

		// operation 0 deletes, 1 takes down; only its publisher may
		s.route("activity", r -> {
			User u = s.acting(r);
			Act a = own(s, u, r.i("actid", 0));
			String title = a.f.get("title");
			if (r.i("operation", -1) == 0) {
				s.acts.remove(a.id);
				tell(s, a, "活动已取消", "活动“" + title + "”已取消");
			} else if (r.i("operation", -1) == 1) {
				a.status = 3;
				tell(s, a, "活动已下架", "活动“" + title + "”已下架");
			} else {
				throw new Fail(96);
			}
			return ok();
		});

		// hbpinfo is the activity itself; its "status" is the reply's, so it reads 0
		s.route("getcontent", r -> {
			Act a = s.acts.get(r.i("id", 0));
			if (a == null) {
				throw new Fail(9);
			}
			return ok(actInfo(s, a));
		});

		s.route("updateactivity", r -> {
			User u = s.acting(r);
			Act a = own(s, u, r.i("id", 0));
			for (String k : new String[] {"title", "address", "host", "startDate", "endDate", "linkMan", "linkManPhone", "tag"}) {
				if (r.q.containsKey(k)) {
					a.f.put(k, r.s(k));
				}
			}
			if (a.f.get("title") == null || a.f.get("title").isEmpty()) {
				throw new Fail(96);
			}
			a.city = s.cities.containsKey(r.i("city", 0)) ? r.i("city", 0) : a.city;
			a.isSign = r.s("jionEndTime").isEmpty() ? 0 : 1;
			a.f.put("jionEndTime", r.s("jionEndTime"));
			tell(s, a, "活动已更新", "活动“" + a.f.get("title") + "”的信息有更新");
			return ok();
		});

		// ---- messages ----

		s.route("getMsgCount", r -> {
			int n = 0;
			for (Msg m : s.msgs) {
				n += m.account.equals(r.need("account")) && !m.read ? 1 : 0;
			}
			return o("status", 0, "count", n);
		});

		// one box (bizType 0 = all), newest first: msgid = the last one shown (older ones follow), cnt = how
		// many (all when absent); the unread counts are those before this reply, whose messages are then read
		s.route("getMsgList", r -> {
			String account = r.need("account");
			int biz = r.i("bizType", 0), before = r.i("msgid", Integer.MAX_VALUE), cnt = r.i("cnt", -1);
			JSONObject reply = counts(s, account);
			JSONArray out = new JSONArray();
			for (int i = s.msgs.size() - 1; i >= 0 && (cnt < 0 || out.length() < cnt); i--) {
				Msg m = s.msgs.get(i);
				if (m.account.equals(account) && (biz == 0 || m.biz == biz) && m.id < before) {
					m.read = true;
					out.put(msg(s, m).put("mitems", m.items));
				}
			}
			return reply.put("msginfo", out);
		});

		s.route("getMsgDetail", r -> {
			String account = r.need("account");
			for (Msg m : s.msgs) {
				if (m.id == r.i("msgid", 0) && m.account.equals(account)) {
					m.read = true;
					JSONObject one = msg(s, m);
					if (m.items.length() > 0) {
						one.put("mitems", m.items.getJSONObject(0));
					}
					return counts(s, account).put("msginfo", one);
				}
			}
			throw new Fail(9);
		});

		s.route("removeMsg", r -> {
			JSONObject body = new JSONObject(r.body);
			String account = body.optString("account");
			if (account.isEmpty()) {
				throw new Fail(96);
			}
			Set<Integer> ids = new HashSet<Integer>();
			for (JSONObject m : LocalServer.list(body.optJSONArray("msgids"))) {
				ids.add(m.optInt("msgid"));
			}
			for (Iterator<Msg> it = s.msgs.iterator(); it.hasNext();) {
				Msg m = it.next();
				if (m.account.equals(account) && ids.contains(m.id)) {
					it.remove();
				}
			}
			return ok();
		});

		s.route("clearMsg", r -> {
			String account = r.need("account");
			int biz = r.i("bizType", 0);
			for (Iterator<Msg> it = s.msgs.iterator(); it.hasNext();) {
				Msg m = it.next();
				if (m.account.equals(account) && (biz == 0 || m.biz == biz)) {
					it.remove();
				}
			}
			return ok();
		});

		// ---- push settings, per account or else per device token ----

		s.route("getPush", r -> {
			JSONObject set = s.pushSets.get(pushKey(s, r));
			JSONObject out = new JSONObject(s.seed.getJSONObject("push").toString());
			for (String k : PUSH) {
				if (set != null && set.has(k)) {
					out.put(k, set.get(k));
				}
			}
			return ok(out);
		});

		s.route("setPush", r -> {
			JSONObject set = new JSONObject();
			for (String k : PUSH) {
				if (k.endsWith("time")) {
					set.put(k, r.s(k));
				} else {
					set.put(k, r.i(k, 0));
				}
			}
			s.pushSets.put(pushKey(s, r), set);
			return ok();
		});

		// ---- health and living items, with likes per user or device ----

		s.route("healthyLife", r -> {
			String who = liker(r, false);
			JSONArray carous = new JSONArray(), data = new JSONArray();
			List<JSONObject> items = LocalServer.list(s.seed.getJSONArray("healthyLife"));
			for (JSONObject it : items) {
				if (it.optBoolean("carousel")) {
					carous.put(o("id", "" + it.getInt("id"), "link", s.url("page/healthyLife/" + it.getInt("id")),
							"pic", s.url(it.optString("image")), "title", it.optString("title")));
				}
			}
			int n = r.i("nums", 10);
			for (JSONObject it : LocalServer.page(items, (Math.max(1, r.i("page", 1)) - 1) * n, n)) {
				Set<String> who2 = likers(s, it.getInt("id"));
				data.put(o("id", "" + it.getInt("id"), "link", s.url("page/healthyLife/" + it.getInt("id")),
						"pic", s.url(it.optString("image")), "num", "" + (it.optInt("likes") + who2.size()),
						"opera", who2.contains(who) ? "1" : "0", "title", it.optString("title"), "tags", it.optJSONArray("tags")));
			}
			return ok(o("carous", carous, "data", data));
		});

		// no operaType: the state; operaType = the state the app shows (0 -> like, 1 -> unlike)
		s.route("healthyLifePraise", r -> {
			String who = liker(r, true);
			JSONObject item = null;
			for (JSONObject it : LocalServer.list(s.seed.getJSONArray("healthyLife"))) {
				item = it.optString("id").equals(r.need("referid")) ? it : item;
			}
			if (item == null) {
				throw new Fail(9);
			}
			Set<String> who2 = likers(s, item.getInt("id"));
			if (r.s("operaType").equals("0") && !who2.add(who)) {
				throw new Fail(8);
			} else if (r.s("operaType").equals("1")) {
				who2.remove(who);
			}
			return ok(o("num", item.optInt("likes") + who2.size(), "opera", who2.contains(who) ? 1 : 0));
		});
	}

	/** A user as data.OrgInfo reads it (text fields URL-encoded, as it decodes them). */
	static JSONObject org(LocalServer s, User t, User viewer) throws JSONException {
		int members = 0, followers = 0, posts = 0, actCount = 0, envs = 0;
		for (User x : s.users.values()) {
			members += x.orgs.contains(t.id) ? 1 : 0;
			followers += x.follows.contains(t.id) ? 1 : 0;
		}
		for (Post p : s.posts) {
			posts += p.user == t.id && p.type == 6 ? 1 : 0;
		}
		JSONArray acts = new JSONArray();
		for (Act a : s.acts.values()) {
			if (a.org == t.id || (t.corpFlg == 0 && t.orgs.contains(a.org) && a.status == 1)) {
				actCount++;
				if (a.org == t.id) {
					acts.put(actInfo(s, a));
				}
			}
		}
		for (JSONObject ob : LocalServer.list(s.seed.getJSONArray("observations"))) {
			envs += ob.getString("account").equals(t.account) ? 1 : 0;
		}
		JSONArray labels = new JSONArray();
		for (String l : t.get("tags").split("[,，;]")) {
			if (!l.trim().isEmpty()) {
				labels.put(enc(l.trim()));
			}
		}
		return o("id", t.id, "orgid", 201, "name", enc(t.get("nickname")), "imgurl", enc(s.url(t.get("face"))),
				"company", enc(t.get("company")), "position", enc(t.get("position")), "leadername", enc(t.get("leadername")),
				"connect", enc(t.get("connect")), "phoneNum", enc(t.get("phone")), "membercount", members, "label", labels,
				"address", enc(t.get("address")), "intro", enc(t.get("introduce")), "subcontext", enc(t.get("subcontext")),
				"affaircnt", posts, "activitycnt", actCount, "articlecnt", 0, "envcnt", envs, "sex", Accounts.parse(t.get("sex")),
				"corpFlg", t.corpFlg, "followFlg", viewer != null && viewer.follows.contains(t.id) ? 1 : 0,
				"joinFlg", viewer != null && viewer.orgs.contains(t.id) ? 1 : 0, "followCnt", t.follows.size(),
				"followedCnt", followers, "acts", acts);
	}

	/** Rows of data.GzMemberInfo; followFlg 1 = the viewer follows them (the app shows 取消关注). */
	private static JSONArray members(LocalServer s, List<User> list, User viewer) {
		JSONArray out = new JSONArray();
		for (User x : list) {
			int followers = 0;
			for (User y : s.users.values()) {
				followers += y.follows.contains(x.id) ? 1 : 0;
			}
			out.put(o("id", x.id, "name", x.get("nickname"), "imgurl", s.url(x.get("face")), "followedCnt", followers,
					"intro", x.get("introduce"), "subcontext", x.get("subcontext"), "sex", Accounts.parse(x.get("sex")),
					"corpFlg", x.corpFlg, "followFlg", viewer != null && viewer.follows.contains(x.id) ? 1 : 0));
		}
		return out;
	}

	/** data.ActInfo; state from the dates: 2 over, 3 sign-up open, 4 sign-up closed, 5 no sign-up. */
	static JSONObject actInfo(LocalServer s, Act a) {
		long now = System.currentTimeMillis(), end = LocalServer.parseTime(get(a, "endDate")), join = LocalServer.parseTime(get(a, "jionEndTime"));
		int state = end > 0 && now > end ? 2 : a.isSign == 0 ? 5 : join > 0 && now > join ? 4 : 3;
		User org = s.users.get(a.org);
		return o("actid", a.id, "publisher", org == null ? "" : org.get("nickname"), "userid", a.org, "state", state, "title", get(a, "title"),
				"address", get(a, "address"), "starttime", get(a, "startDate"), "endtime", get(a, "endDate"),
				"imgurl", s.url(get(a, "imgurl")), "intro", get(a, "intro"), "label", get(a, "tag"), "startDate", get(a, "startDate"),
				"endDate", get(a, "endDate"), "city", s.cityName(a.city), "host", get(a, "host"), "linkMan", get(a, "linkMan"),
				"linkManPhone", get(a, "linkManPhone"), "tag", get(a, "tag"), "content", get(a, "content"),
				"jionEndTime", get(a, "jionEndTime"), "isSign", a.isSign, "status", a.status);
	}

	private static String get(Act a, String k) {
		String v = a.f.get(k);
		return v == null ? "" : v;
	}

	/** An activity that the acting account published (9 = none, 98 = someone else's). */
	private static Act own(LocalServer s, User u, int id) {
		Act a = s.acts.get(id);
		if (a == null) {
			throw new Fail(9);
		}
		if (a.org != u.id) {
			throw new Fail(98);
		}
		return a;
	}

	/** Tells the publisher's members about a change to an activity. */
	private static void tell(LocalServer s, Act a, String title, String text) {
		User org = s.users.get(a.org);
		for (User x : s.users.values()) {
			if (x.orgs.contains(a.org)) {
				s.message(x, ACTIVITY, title, text, org, null);
			}
		}
	}

	private static JSONObject msg(LocalServer s, Msg m) {
		User from = s.users.get(m.from);
		return o("msgid", m.id, "msgtype", 0, "msgtitle", m.title, "msgcontent", m.content, "msgdate", m.date, "msgdetail", m.content,
				"url", s.url("img/msg-" + m.biz + ".png"), "icon", s.url("img/msg-" + m.biz + ".png"), "bizType", m.biz, "fchhtime", m.date,
				"userImg", from == null ? "" : s.url(from.get("face")), "nickname", from == null ? "" : from.get("nickname"),
				"cmtImg", "", "cmtusr", m.from, "comment", m.title, "msghead", m.title, "deviceNo", m.deviceNo);
	}

	/** Unread counts per box, at the top level of the message replies. */
	private static JSONObject counts(LocalServer s, String account) {
		int[] n = new int[5];
		for (Msg m : s.msgs) {
			if (m.account.equals(account) && !m.read && m.biz < n.length) {
				n[m.biz]++;
			}
		}
		return o("status", 0, "devMsgNum", n[DEVICE], "cmmMsgNum", n[PEOPLE], "actMsgNum", n[ACTIVITY]);
	}

	private static String pushKey(LocalServer s, Req r) {
		User u = s.user(r.s("account"));
		return u != null ? "user:" + u.id : "dev:" + r.need("devicetoken");
	}

	/** Who likes: the user id, or else the device token. */
	private static String liker(Req r, boolean need) {
		if (!r.s("userId").isEmpty()) {
			return "user:" + r.s("userId");
		}
		return need ? "dev:" + r.need("token") : "dev:" + r.s("token");
	}

	private static Set<String> likers(LocalServer s, int item) {
		Set<String> l = s.likes.get(item);
		if (l == null) {
			l = new HashSet<String>();
			s.likes.put(item, l);
		}
		return l;
	}
}
