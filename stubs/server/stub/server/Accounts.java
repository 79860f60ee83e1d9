/*
 * Stand-in for the app's server (see LocalServer): accounts, SMS codes (logged, not sent),
 * sessions, profiles, uploads, the version check, adverts and feedback.
 */
package stub.server;

import static stub.server.LocalServer.enc;
import static stub.server.LocalServer.o;
import static stub.server.LocalServer.ok;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.LocalServer.Fail;
import stub.server.LocalServer.Req;
import stub.server.LocalServer.User;

final class Accounts {
	static final long CODE_LIFE = 10 * 60 * 1000L;
	/** getuserinfo's keys, in the order the app reads them. */
	static final String[] PROFILE = {"account", "nickname", "company", "position", "address", "subcontext", "introduce",
			"cityName", "tags", "firstuser", "purpose", "registcorp", "registtime", "coverage", "face", "cityid", "sex", "qq",
			"weixin", "phone", "weibo", "email"};
	/** updateuserinfo's parameters and the profile keys they are kept under. */
	static final String[][] EDITS = {{"nickname", "nickname"}, {"introduce", "introduce"}, {"company", "company"},
			{"position", "position"}, {"city", "cityid"}, {"subcontext", "subcontext"}, {"tags", "tags"}, {"address", "address"},
			{"firstuser", "firstuser"}, {"purpose", "purpose"}, {"registcorp", "registcorp"}, {"registtime", "registtime"},
			{"coverage", "coverage"}, {"Sex", "sex"}, {"face", "face"}, {"qq", "qq"}, {"sina", "weibo"}};

	private Accounts() {
	}

	static void register(final LocalServer s) {
		// 0 = free, 3 = already registered (the screens read it so)
		s.route("accountcheck", r -> {
			if (s.user(r.need("account")) != null) {
				throw new Fail(3);
			}
			return ok();
		});

		s.route("getVerCode", r -> {
			String phone = r.need("phonenum");
			if (r.i("vertype", 0) == 2 && s.user(phone) == null) {
				throw new Fail(1);
			}
			String code = String.format("%04d", s.random.nextInt(10000));
			s.codes.put(phone, code);
			s.issued.put(phone, code);
			s.codeTimes.put(phone, System.currentTimeMillis());
			System.out.println("[LocalServer] SMS code for " + phone + ": " + code);
			return ok();
		});

		s.route("checkVerCode", r -> {
			String phone = r.need("phonenum");
			checkCode(s, phone, r.need("vercode"));
			s.verified.put(phone, System.currentTimeMillis());
			return ok();
		});

		s.route("register", r -> {
			String account = r.need("account"), password = r.need("password");
			if (s.user(account) != null) {
				throw new Fail(3);
			}
			checkCode(s, account, r.need("vercode"));
			User u = s.newUser(account, password);
			u.p.put("nickname", account);
			if (account.matches("\\d{11}")) {
				u.p.put("phone", account);
			}
			return ok();
		});

		s.route("bindPhoneNum", r -> {
			User u = s.user(r.need("account"));
			String phone = r.need("phonenum");
			if (u == null) {
				throw new Fail(1);
			}
			User other = s.user(phone);
			if (other != null && other != u) {
				throw new Fail(3);
			}
			checkCode(s, phone, r.need("vercode"));
			u.p.put("phone", phone);
			return ok();
		});

		s.route("login", r -> {
			int type = r.i("type", 0);
			String account = r.need("account"), password = r.need("password");
			User u;
			if (type == 0) {
				u = s.user(account);
				if (u == null) {
					throw new Fail(1);
				}
				if (u.third != 0 || !password.equalsIgnoreCase(u.password)) {
					throw new Fail(2);
				}
			} else {
				// third-party: the password is MD5(uid + local yyyyMMddhh), the hour may be off by one
				boolean good = false;
				for (int k = -1; k <= 1; k++) {
					long t = System.currentTimeMillis() + k * LocalServer.HOUR;
					good |= password.equalsIgnoreCase(LocalServer.md5(account + LocalServer.time("yyyyMMddhh", t)));
				}
				u = s.user(account);
				if (!good || (u != null && u.third != type)) {
					throw new Fail(2);
				}
				if (u == null) {
					u = s.newUser(account, "");
					u.third = type;
					u.p.put("nickname", r.s("nickname"));
					u.p.put("face", r.s("face"));
					u.p.put("introduce", r.s("introduce"));
					u.p.put("sex", r.s("sex"));
				}
			}
			u.session = Long.toHexString(s.random.nextLong()) + Long.toHexString(System.nanoTime());
			u.devtoken = r.s("devid");
			JSONArray devlist = new JSONArray();
			for (String code : u.devs.keySet()) {
				if (s.devices.containsKey(code)) {
					devlist.put(Devices.devInfo(s, s.devices.get(code), u.devs.get(code)));
				}
			}
			return ok(o("sessiontoken", u.session, "userinfo", o("nickname", u.get("nickname"), "face", s.url(u.get("face")),
					"phone", u.get("phone"), "userId", u.id, "corpFlg", u.corpFlg), "devlist", devlist));
		});

		s.route("logout", r -> {
			User u = s.user(r.account);
			if (u != null && !r.token.isEmpty() && r.token.equals(u.session)) {
				u.session = "";
			}
			for (User x : s.users.values()) {
				if (!r.s("devtoken").isEmpty() && r.s("devtoken").equals(x.devtoken)) {
					x.devtoken = "";
				}
			}
			return ok();
		});

		s.route("passwdedit", r -> {
			User u = s.acting(r);
			if (!r.need("passwdold").equalsIgnoreCase(u.password)) {
				throw new Fail(2);
			}
			u.password = r.need("passwdnew");
			return ok();
		});

		// after checkVerCode (or with the code itself): sets the new password, ends the sessions
		s.route("passwdreset", r -> {
			User u = s.user(r.need("account"));
			if (u == null) {
				throw new Fail(1);
			}
			String phone = u.get("phone").isEmpty() ? u.account : u.get("phone");
			if (!r.s("vercode").isEmpty()) {
				checkCode(s, phone, r.s("vercode"));
				s.verified.put(phone, System.currentTimeMillis());
			}
			if (!r.s("newpassword").isEmpty()) {
				Long at = s.verified.get(phone);
				if (at == null || System.currentTimeMillis() - at > CODE_LIFE) {
					throw new Fail(94);
				}
				s.verified.remove(phone);
				u.password = r.s("newpassword");
				u.session = "";
			}
			return ok();
		});

		s.route("getuserinfo", r -> {
			User u = s.acting(r);
			JSONObject info = new JSONObject();
			for (String k : PROFILE) {
				String v = k.equals("account") ? u.account
						: k.equals("cityName") ? s.cityName(parse(u.get("cityid")))
						: k.equals("face") ? s.url(u.get("face")) : u.get(k);
				info.put(k, enc(v));
			}
			return ok(o("userinfo", info));
		});

		s.route("updateuserinfo", r -> {
			User u = s.acting(r);
			if (r.q.containsKey("city") && !s.cities.containsKey(parse(r.s("city")))) {
				throw new Fail(96);
			}
			for (String[] e : EDITS) {
				if (r.q.containsKey(e[0])) {
					u.p.put(e[1], r.s(e[0]));
				}
			}
			return ok();
		});

		s.route("uploadhdfsresource", r -> {
			if (r.files.isEmpty()) {
				if (r.raw.length == 0) {
					throw new Fail(96);
				}
				r.files.put("upload.png", r.raw);
			}
			List<String> urls = new ArrayList<String>();
			for (String name : r.files.keySet()) {
				String stored = (++s.nextFile) + (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg") ? ".jpg" : ".png");
				s.files.put(stored, r.files.get(name));
				urls.add(s.url("files/" + stored));
			}
			return ok(o("url", urls.get(0), "type", r.i("type", 0)));
		});

		// flag: 0 when the app is already at this version, else the seed's (1 ask, 2 forced)
		s.route("vcheck", r -> {
			boolean newer = digits(s.version) > digits(r.s("appver"));
			return ok(o("versioninfo", o("flag", newer ? s.flag : 0, "desc", s.desc, "version", s.version,
					"url", s.url(s.apkPath()), "size", s.apk.length)));
		});

		s.route("startadv", r -> {
			JSONObject best = null;
			for (JSONObject a : LocalServer.list(s.seed.getJSONArray("adverts"))) {
				if (a.optString("place").equals("start") && (a.optInt("city") == 0 || a.optString("city").equals(r.s("cityid")))
						&& (best == null || best.optInt("city") == 0)) {
					best = a;
				}
			}
			return ok(o("image", best == null ? "" : s.url(best.optString("image")),
					"link", best == null ? "" : s.url("page/adverts/" + best.optInt("id"))));
		});

		// the app keeps the last advert, so the city's own ones come after the general ones
		s.route("getcityadv", r -> {
			JSONArray general = new JSONArray(), own = new JSONArray();
			for (JSONObject a : LocalServer.list(s.seed.getJSONArray("adverts"))) {
				if (a.optString("place").equals("city") && (a.optInt("city") == 0 || a.optString("city").equals(r.s("cityid")))) {
					(a.optInt("city") == 0 ? general : own).put(o("id", a.optInt("id"), "advPosition", a.optInt("position"),
							"image", s.url(a.optString("image")), "isshow", "1", "link", s.url("page/adverts/" + a.optInt("id"))));
				}
			}
			for (int i = 0; i < own.length(); i++) {
				general.put(own.get(i));
			}
			return ok(o("advs", general));
		});

		s.route("advice", r -> {
			s.advice.add(o("account", r.s("account"), "body", r.need("body"), "title", r.s("title"), "appver", r.s("appver"),
					"agenttype", r.s("agenttype"), "sysver", r.s("sysver"), "time", LocalServer.time("yyyy-MM-dd HH:mm:ss")));
			return ok();
		});
	}

	/** 95 = wrong or no code for the phone, 94 = expired; a good code is used up. */
	private static void checkCode(LocalServer s, String phone, String code) {
		String want = s.codes.get(phone);
		if (want == null || !want.equals(code)) {
			throw new Fail(95);
		}
		if (System.currentTimeMillis() - s.codeTimes.get(phone) > CODE_LIFE) {
			throw new Fail(94);
		}
		s.codes.remove(phone);
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A version as the app compares it: its digits as one number ("1.3" -> 13). */
	static int digits(String v) {
		return parse(v.replace(".", ""));
	}
}
