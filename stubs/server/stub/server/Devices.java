/*
 * Stand-in for the app's server (see LocalServer): air devices, their bindings to accounts,
 * activation, settings, readings, scores and the device ranking.
 */
package stub.server;

import static stub.server.LocalServer.arr;
import static stub.server.LocalServer.enc;
import static stub.server.LocalServer.o;
import static stub.server.LocalServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.server.LocalServer.Device;
import stub.server.LocalServer.Fail;
import stub.server.LocalServer.Msg;
import stub.server.LocalServer.User;

final class Devices {
	static final String[] LEVELS = {"优", "良", "中", "差"};
	static final String[] COLORS = {"00e400", "ffff00", "ff7e00", "ff0000"};

	private Devices() {
	}

	static void register(final LocalServer s) {
		// by code: that device; by account: the devices bound to it, with how they are bound
		s.route("getdevinfo", r -> {
			JSONArray out = new JSONArray();
			if (!r.s("devcode").isEmpty()) {
				Device d = device(s, r.s("devcode"));
				User u = s.user(r.account);
				out.put(devInfo(s, d, u == null ? "" : u.devs.get(d.code)));
			} else {
				User u = s.user(r.need("account"));
				if (u == null) {
					throw new Fail(1);
				}
				for (Map.Entry<String, String> e : u.devs.entrySet()) {
					if (s.devices.containsKey(e.getKey())) {
						out.put(devInfo(s, s.devices.get(e.getKey()), e.getValue()));
					}
				}
			}
			return o("status", 0, "devinfo", out);
		});

		s.route("envinfo_quality_last", r -> {
			Device d = device(s, r.need("devcode"));
			JSONObject worst = worst(d);
			String zhzs = worst == null ? "" : LEVELS[lvl(worst)];
			String speak = worst == null ? d.name + "还没有上报数据"
					: d.name + "检测到室内空气" + zhzs + "，" + worst.getString("cname") + worst.get("value") + worst.optString("unit");
			return o("status", 0, "envinfo", o("devcode", d.code, "online", online(d) ? "1" : "0", "devname", d.name,
					"zhzs", zhzs, "elementinfo", elements(d), "rundays", "" + (1 + (System.currentTimeMillis() - d.since) / LocalServer.DAY),
					"speak", speak, "score", "" + score(d), "rank", rank(s, d)));
		});

		s.route("mydevice", r -> ok(tower(device(s, r.need("deviceNo")))));

		s.route("setcontrol", r -> {
			Device d = device(s, r.need("devcode"));
			if (r.q.containsKey("devname")) {
				d.name = r.s("devname");
			}
			d.uptime = r.s("devuptime").isEmpty() ? d.uptime : r.s("devuptime");
			d.livetime = r.s("devlivetime").isEmpty() ? d.livetime : r.s("devlivetime");
			d.room = r.i("roomtypeid", d.room);
			d.ip = r.s("devip").isEmpty() ? d.ip : r.s("devip");
			d.energy = r.s("energyMode").isEmpty() ? d.energy : r.s("energyMode");
			d.show = r.s("isshow").isEmpty() ? d.show : r.s("isshow");
			d.city = s.cities.containsKey(r.i("aliascode", 0)) ? r.i("aliascode", 0) : d.city;
			return ok();
		});

		s.route("getdic", r -> {
			JSONObject body = new JSONObject(r.body), dics = s.seed.getJSONObject("dictionaries");
			JSONArray out = new JSONArray();
			for (JSONObject k : LocalServer.list(body.getJSONArray("keys"))) {
				if (dics.has(k.getString("keyname"))) {
					out.put(o("keyname", k.getString("keyname"), "keyinfo", dics.getJSONArray(k.getString("keyname"))));
				}
			}
			return o("status", 0, "hbpinfo", out);
		});

		// the phone's whole device list for the account: it replaces the bindings the server holds
		s.route("devicesList", r -> {
			JSONObject env = new JSONObject(r.body).getJSONObject("envinfo");
			User u = s.user(env.optString("account"));
			if (u == null) {
				throw new Fail(1);
			}
			Map<String, String> bound = new LinkedHashMap<String, String>();
			for (JSONObject e : LocalServer.list(env.optJSONArray("devinfo"))) {
				String code = e.optString("devcode");
				if (code.isEmpty()) {
					continue;
				}
				Device d = s.devices.get(code);
				if (d == null) {
					d = new Device();
					d.id = ++s.nextDevice;
					d.code = code;
					d.mac = e.optString("devmac");
					d.ip = e.optString("devip");
					d.since = System.currentTimeMillis();
					s.devices.put(code, d);
				}
				d.name = e.optString("devname").isEmpty() ? d.name : e.optString("devname");
				d.city = s.cities.containsKey(e.optInt("aliascode")) ? e.optInt("aliascode") : d.city;
				d.room = e.optInt("roomtypeid", d.room);
				d.lat = e.optDouble("latitude", 0) != 0 ? e.optDouble("latitude", 0) : d.lat;
				d.lon = e.optDouble("longitude", 0) != 0 ? e.optDouble("longitude", 0) : d.lon;
				String type = e.optString("bindType");
				bound.put(code, type.isEmpty() || type.equals("null") ? "1" : type);
				if (!u.devs.containsKey(code)) {
					Msg m = s.message(u, 1, "空气塔已添加", d.name + "（" + code + "）已添加到您的账号", null, code);
					for (JSONObject el : LocalServer.list(d.readings)) {
						if (lvl(el) > 1) {
							m.items.put(o("imgurl", "", "name", el.getString("cname"), "lvl", LEVELS[lvl(el)], "val", "" + el.get("value"),
									"unit", el.optString("unit"), "suggest", "请改善室内" + el.getString("cname"), "std", std(el), "code", el.getString("code")));
						}
					}
				}
			}
			u.devs.clear();
			u.devs.putAll(bound);
			return ok();
		});

		// with activatestatus the app announces a paired device (created by its MAC if new); without, it polls
		s.route("activatedevice", r -> {
			String mac = r.need("devmac").toUpperCase();
			Device d = null;
			for (Device x : s.devices.values()) {
				d = mac.equalsIgnoreCase(x.mac) ? x : d;
			}
			if (r.q.containsKey("activatestatus")) {
				if (d == null) {
					d = new Device();
					d.id = ++s.nextDevice;
					d.code = "HC" + mac.replace(":", "");
					d.mac = mac;
					d.name = "空气塔";
					s.devices.put(d.code, d);
				}
				d.activated = true;
				d.since = System.currentTimeMillis();
				d.uptime = r.s("devuptime").isEmpty() ? d.uptime : r.s("devuptime");
				d.livetime = r.s("devlivetime").isEmpty() ? d.livetime : r.s("devlivetime");
				d.lat = r.d("latitude") != 0 ? r.d("latitude") : d.lat;
				d.lon = r.d("longitude") != 0 ? r.d("longitude") : d.lon;
			}
			boolean on = d != null && d.activated;
			return ok(o("devmac", mac, "devcode", d == null ? "" : d.code, "activatestatus", on ? "1" : "0",
					"devip", d == null ? "" : d.ip));
		});

		s.route("airdemo", r -> {
			for (Device d : s.devices.values()) {
				if (d.demo) {
					return ok(o("deviceNo", d.code));
				}
			}
			throw new Fail(9);
		});

		s.route("saleurl", r -> o("status", 0, "info", o("url", s.url("page/shop/1"))));

		// sortType 0 = best score first, 1 = worst first; deviceId = last row shown
		s.route("deviceScore", r -> {
			final int sign = r.i("sortType", 0) == 1 ? 1 : -1;
			List<Device> ranked = new ArrayList<Device>();
			for (Device d : s.devices.values()) {
				if (online(d)) {
					ranked.add(d);
				}
			}
			Collections.sort(ranked, Comparator.comparingInt((Device d) -> sign * score(d)).thenComparingInt(d -> d.id));
			int from = 0;
			for (int i = 0; i < ranked.size(); i++) {
				from = ranked.get(i).id == r.i("deviceId", 0) ? i + 1 : from;
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Device d : LocalServer.page(ranked, from, r.i("num", 10))) {
				rows.add(tower(d));
			}
			return ok(o("devinfos", arr(rows)));
		});
	}

	static Device device(LocalServer s, String code) {
		Device d = s.devices.get(code);
		if (d == null) {
			throw new Fail(9);
		}
		return d;
	}

	/** A device as data.DevInfo reads it (the name URL-encoded, as it decodes it). */
	static JSONObject devInfo(LocalServer s, Device d, String bindType) throws JSONException {
		return o("devcode", d.code, "devname", enc(d.name), "devip", d.ip, "devmac", d.mac, "devport", d.port, "devstatus", "1",
				"latitude", d.lat, "longitude", d.lon, "devuptime", d.uptime, "roomtypeid", d.room, "elementinfo", elements(d),
				"devlight", "", "aliascode", d.city, "regionname", s.cityName(d.city), "energyMode", d.energy, "isshow", d.show,
				"bindType", bindType == null ? "" : bindType);
	}

	/** Level of a reading: 0..2 inside the seed's 1st..3rd range, 3 outside them all. */
	static int lvl(JSONObject el) throws JSONException {
		JSONArray ranges = el.getJSONArray("levels");
		double v = el.getDouble("value");
		for (int i = 0; i < ranges.length(); i++) {
			if (v >= ranges.getJSONArray(i).getDouble(0) && v <= ranges.getJSONArray(i).getDouble(1)) {
				return i;
			}
		}
		return 3;
	}

	private static String std(JSONObject el) throws JSONException {
		JSONArray good = el.getJSONArray("levels").getJSONArray(0);
		return good.get(0) + "~" + good.get(1) + el.optString("unit");
	}

	static JSONArray elements(Device d) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject el : LocalServer.list(d.readings)) {
			int l = lvl(el);
			out.put(o("devcode", JSONObject.NULL, "moduleno", "1", "elementcode", el.getString("no"), "elememtname", el.getString("name"),
					"elememtcname", el.getString("cname"), "elementvalue", "" + el.get("value"), "elementunit", el.optString("unit"),
					"elementflu", "", "elementdec", std(el), "colletdate", LocalServer.time("yyyy-MM-dd HH:mm:ss"),
					"elementlvl", LEVELS[l], "elementlvlid", "" + (l + 1), "elementlvlcolor", COLORS[l],
					"elementlvlscore", 100 - 20 * l, "isnormal", l <= 1 ? "1" : "0"));
		}
		return out;
	}

	/** Online = activated and reporting readings. */
	static boolean online(Device d) {
		return d.activated && d.readings.length() > 0;
	}

	static JSONObject worst(Device d) throws JSONException {
		JSONObject w = null;
		for (JSONObject el : LocalServer.list(d.readings)) {
			w = w == null || lvl(el) > lvl(w) ? el : w;
		}
		return w;
	}

	/** Mean of the readings' scores (100 / 80 / 60 / 40 by level). */
	static int score(Device d) {
		try {
			int sum = 0;
			for (JSONObject el : LocalServer.list(d.readings)) {
				sum += 100 - 20 * lvl(el);
			}
			return d.readings.length() == 0 ? 0 : Math.round(sum / (float) d.readings.length());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static int rank(LocalServer s, Device d) {
		int rank = 1;
		for (Device o : s.devices.values()) {
			rank += online(o) && o != d && (score(o) > score(d) || (score(o) == score(d) && o.id < d.id)) ? 1 : 0;
		}
		return online(d) ? rank : 0;
	}

	static JSONObject tower(Device d) throws JSONException {
		int score = score(d);
		JSONObject w = worst(d);
		String q = !online(d) ? "" : score >= 90 ? "优" : score >= 75 ? "良" : score >= 60 ? "中" : score >= 40 ? "差" : "劣";
		String advice = w == null ? "" : lvl(w) <= 1 ? "空气良好，请继续保持" : "建议改善室内" + w.getString("cname") + "，适宜范围" + std(w);
		boolean normal = true;
		for (JSONObject el : LocalServer.list(d.readings)) {
			normal &= lvl(el) <= 1;
		}
		return o("id", d.id, "no", d.code, "name", d.name, "score", score, "quarlity", q, "advice", advice,
				"normal", online(d) && normal ? "1" : "0");
	}
}
