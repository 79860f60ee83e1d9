/*
 * Stand-in for the app's server (see LocalServer): places, weather, air quality, health news and
 * pollution sources, worked out from the seed's cities, stations and readings.
 */
package stub.server;

import static stub.server.LocalServer.arr;
import static stub.server.LocalServer.o;
import static stub.server.LocalServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.server.LocalServer.Fail;
import stub.server.LocalServer.User;

final class Air {
	private Air() {
	}

	static void register(final LocalServer s) {
		s.route("city", r -> {
			double lat = r.d("lat"), lon = r.d("lng");
			if (lat == 0 && lon == 0) {
				throw new Fail(96);
			}
			JSONObject best = null;
			for (JSONObject c : s.cities.values()) {
				if (best == null || LocalServer.km(lat, lon, c.getDouble("lat"), c.getDouble("lon"))
						< LocalServer.km(lat, lon, best.getDouble("lat"), best.getDouble("lon"))) {
					best = c;
				}
			}
			return ok(cityRow(s, best));
		});

		s.route("weather", r -> {
			JSONObject c = s.city(r.i("cityid", 0)), w = c.getJSONObject("weather");
			JSONArray temps = new JSONArray(), tq = new JSONArray(), fx = new JSONArray(), dates = new JSONArray();
			List<JSONObject> days = LocalServer.list(c.getJSONArray("forecast"));
			for (int i = 0; i < days.size(); i++) {
				JSONObject d = days.get(i);
				String date = LocalServer.time("M月d日", System.currentTimeMillis() + i * LocalServer.DAY);
				temps.put(d.optString("temp"));
				fx.put(d.optString("fx"));
				dates.put(date);
				tq.put(o("fx", d.optString("fx"), "tq", d.optString("tq"), "temp", d.optString("temp"), "date", date));
			}
			String voice = c.getString("name") + "今天" + w.optString("weather") + "，气温" + w.optString("temp") + "度，"
					+ w.optString("wind") + "，湿度" + w.optString("humidity") + "%";
			return ok(o("cityid", c.getInt("id"), "city", c.getString("name"), "fchh", LocalServer.time("HH"),
					"fchhtime", LocalServer.time("yyyy-MM-dd HH:00"), "voice", voice, "temp", w.optString("temp"),
					"WD", w.optString("temp"), "WSE", w.optString("wind"), "SD", w.optString("humidity"),
					"weather", w.optString("weather"), "ZWX", w.optString("uv"), "temparr", temps, "tqarry", tq,
					"fxarr", fx, "datearr", dates));
		});

		s.route("amoni", r -> {
			JSONObject c = s.city(r.i("cityid", 0));
			int aqi = aqi(c), rank = rank(s, c), n = s.cities.size();
			JSONObject lv = level(s, aqi), worst = null;
			JSONArray pm25 = new JSONArray();
			int pm = 0, i = 0;
			for (JSONObject st : LocalServer.list(c.getJSONArray("stations"))) {
				JSONObject sl = level(s, st.getInt("aqi"));
				pm25.put(o("id", ++i, "address", st.getString("name"), "aqi", st.getInt("aqi"), "level_desc", sl.getString("level"),
						"air_desc", sl.getString("desc"), "main_pol", st.optString("main")));
				pm += st.optInt("pm25");
				worst = worst == null || st.getInt("aqi") > worst.getInt("aqi") ? st : worst;
			}
			return ok(o("aqi", aqi, "rank", rank, "cityNums", n, "rankdesc", "空气质量排名第" + rank + "位（共" + n + "城）",
					"pmvalue", "" + (i == 0 ? 0 : Math.round(pm / (double) i)), "type", worst == null ? "" : worst.optString("main"),
					"level", lv.getString("level"), "desc", lv.getString("desc"), "warm_tip", lv.getString("tip"),
					"date", LocalServer.time("yyyy-MM-dd HH:00"), "pm25", pm25));
		});

		// stations of a region, nearest first when the app sends where it is; the level's colour
		// goes without its '#', which the app puts before it
		s.route("airstations", r -> {
			JSONObject c = s.city(r.i("regionId", 0));
			final boolean here = r.d("lat") != 0 || r.d("lon") != 0;
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject st : LocalServer.list(c.getJSONArray("stations"))) {
				JSONObject lv = level(s, st.getInt("aqi"));
				double km = LocalServer.km(r.d("lat"), r.d("lon"), st.getDouble("lat"), st.getDouble("lon"));
				rows.add(o("stname", st.getString("name"), "aqi", "" + st.getInt("aqi"), "level", lv.getString("level"),
						"color", lv.getString("color").replace("#", ""), "lon", "" + st.getDouble("lon"), "lat", "" + st.getDouble("lat"),
						"dis", here ? String.format(java.util.Locale.ROOT, "%.1f", km) : ""));
			}
			if (here) {
				Collections.sort(rows, Comparator.comparingDouble(x -> Double.parseDouble(x.optString("dis"))));
			}
			return o("status", 0, "hbpinfo", arr(rows));
		});

		s.route("zsinfo", r -> {
			JSONArray zs = new JSONArray();
			for (JSONObject z : LocalServer.list(s.city(r.i("cityid", 0)).getJSONArray("indices"))) {
				zs.put(o("zs_name", z.optString("name"), "zs_level", z.optString("level"), "zs_desc", z.optString("desc"),
						"zs_date", LocalServer.time("yyyy-MM-dd")));
			}
			return ok(o("zs", zs));
		});

		// rank 1 = cleanest; type 0 walks from the top, 1 from the bottom; rankid = last row shown
		s.route("aqiranking", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if (!r.s("cityid").isEmpty()) {
				rows.add(cityRow(s, s.city(r.i("cityid", 0))));
			} else {
				int type = r.i("type", 0), after = r.i("rankid", 0);
				for (JSONObject c : s.cities.values()) {
					int rank = rank(s, c);
					if (after <= 0 || (type == 1 ? rank < after : rank > after)) {
						rows.add(cityRow(s, c));
					}
				}
				Collections.sort(rows, Comparator.comparingInt(x -> (type == 1 ? -1 : 1) * x.optInt("rankid")));
				rows = LocalServer.page(rows, 0, r.i("num", 10));
			}
			return ok(o("date", LocalServer.time("yyyy-MM-dd HH:00"), "rank", arr(rows)));
		});

		s.route("weatherwarning", r -> {
			JSONArray out = new JSONArray();
			for (String id : r.need("cities").split(",")) {
				JSONObject c = s.cities.get(Accounts.parse(id));
				if (c == null) {
					continue;
				}
				JSONArray warns = new JSONArray();
				for (JSONObject w : LocalServer.list(c.getJSONArray("warnings"))) {
					warns.put(o("name", w.optString("name"), "content", w.optString("content"),
							"pubtime", LocalServer.time("yyyy-MM-dd 08:00"), "measures", w.optString("measures"),
							"label", w.optString("label"), "color", w.optInt("color"), "description", w.optString("description"),
							"type", w.optInt("type")));
				}
				out.put(o("regionId", c.getInt("id"), "temp", c.getJSONObject("weather").optString("temp"),
						"weather", c.getJSONObject("weather").optString("weather"), "airstatus", level(s, aqi(c)).getString("level"),
						"warnnum", warns.length(), "warns", warns));
			}
			return o("status", 0, "hbpinfo", out);
		});

		s.route("healthNews", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			int n = r.i("limit", 10);
			for (JSONObject h : LocalServer.page(LocalServer.list(s.seed.getJSONArray("healthNews")), (Math.max(1, r.i("page", 1)) - 1) * n, n)) {
				rows.add(o("id", h.getInt("id"), "contentTile", h.optString("title"), "picture", s.url(h.optString("image")),
						"pubtime", h.optString("date"), "url", s.url("page/healthNews/" + h.getInt("id"))));
			}
			return ok(o("data", arr(rows)));
		});

		// the city whose weather pushes a device (deviceNo) or a user gets
		s.route("usercities", r -> {
			String key = !r.s("deviceNo").isEmpty() ? "dev:" + r.s("deviceNo") : "user:" + r.need("userId");
			int city = Accounts.parse(r.need("cities").split(",")[0]);
			if (!s.cities.containsKey(city)) {
				throw new Fail(96);
			}
			s.pushCities.put(key, city);
			return ok();
		});

		s.route("attentcity", r -> {
			User u = s.user(r.need("account"));
			if (u == null) {
				throw new Fail(1);
			}
			if (!s.cities.containsKey(r.i("regioncode", 0))) {
				throw new Fail(96);
			}
			u.cities.add(r.i("regioncode", 0));
			return ok();
		});

		// ---- pollution sources ----

		// nums = near the phone (10 km) or in the city, overNum = over a limit in the city, total = in the city
		s.route("pollutersnum", r -> {
			int total = 0, over = 0, near = 0, city = r.i("cityid", 0);
			boolean here = r.d("latitude") > 0 && r.d("longitude") > 0;
			for (JSONObject p : LocalServer.list(s.seed.getJSONArray("polluters"))) {
				if (p.getInt("city") == city) {
					total++;
					over += compliant(p) ? 0 : 1;
				}
				if (here ? LocalServer.km(r.d("latitude"), r.d("longitude"), p.getDouble("lat"), p.getDouble("lon")) <= 10
						: p.getInt("city") == city) {
					near++;
				}
			}
			return ok(o("nums", near, "overNum", over, "total", total));
		});

		// list (cityid, page from 0, limit), search (entname) and map (radius) forms
		s.route("polluterquery", r -> {
			boolean here = r.d("latitude") > 0 && r.d("longitude") > 0;
			double radius = r.d("radius");
			User u = s.user(r.s("account"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : LocalServer.list(s.seed.getJSONArray("polluters"))) {
				double km = LocalServer.km(r.d("latitude"), r.d("longitude"), p.getDouble("lat"), p.getDouble("lon"));
				if (!p.getString("entname").contains(r.s("entname"))
						|| (here && radius > 0 ? km > radius : r.i("cityid", 0) > 0 && p.getInt("city") != r.i("cityid", 0))) {
					continue;
				}
				rows.add(yz(p, here ? String.format(java.util.Locale.ROOT, "%.1fkm", km) : "", u));
			}
			if (here) {
				Collections.sort(rows, Comparator.comparingDouble(x -> Double.parseDouble(x.optString("dis").replace("km", ""))));
			}
			if (r.q.containsKey("limit")) {
				rows = LocalServer.page(rows, Math.max(0, r.i("page", 0)) * r.i("limit", 10), r.i("limit", 10));
			}
			return ok(o("items", arr(rows)));
		});

		s.route("airreports", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : LocalServer.list(s.seed.getJSONArray("polluters"))) {
				if (p.getInt("type") == 2) {
					rows.add(yz(p, "", null));
				}
			}
			int n = r.i("nums", 10);
			return ok(o("items", arr(LocalServer.page(rows, Math.max(0, r.i("page", 0)) * n, n))));
		});

		s.route("polluterdetail", r -> {
			JSONObject p = polluter(s, r.need("entcode"));
			User u = s.user(r.s("account"));
			JSONArray stations = new JSONArray();
			for (JSONObject st : LocalServer.list(p.getJSONArray("stations"))) {
				JSONArray items = new JSONArray();
				int over = 0;
				for (JSONObject it : LocalServer.list(st.getJSONArray("items"))) {
					items.put(item(it, last(it)));
					over += last(it) > it.getDouble("standard") ? 1 : 0;
				}
				stations.put(o("stcode", st.getString("stcode"), "stname", st.getString("stname"), "standNum", "" + over,
						"pubtime", LocalServer.time("yyyy-MM-dd HH:00"), "items", items));
			}
			return o("status", 0, "hbinfo", o("entcode", p.getString("entcode"), "entname", p.getString("entname"),
					"product", p.optString("product"), "source", p.optString("source"),
					"attent", u != null && u.polluters.contains(p.getString("entcode")) ? 1 : 0, "pool", p.optString("pool"),
					"stations", stations));
		});

		// the station's hourly history held, oldest first
		s.route("polluter24hour", r -> {
			String code = r.need("stcode");
			for (JSONObject p : LocalServer.list(s.seed.getJSONArray("polluters"))) {
				for (JSONObject st : LocalServer.list(p.getJSONArray("stations"))) {
					if (!st.getString("stcode").equals(code)) {
						continue;
					}
					List<JSONObject> items = LocalServer.list(st.getJSONArray("items"));
					int hours = 0;
					for (JSONObject it : items) {
						hours = Math.max(hours, it.getJSONArray("vals").length());
					}
					JSONArray out = new JSONArray();
					for (int h = 0; h < hours; h++) {
						JSONArray row = new JSONArray();
						for (JSONObject it : items) {
							JSONArray v = it.getJSONArray("vals");
							int k = v.length() - hours + h;
							if (k >= 0) {
								row.put(item(it, v.getDouble(k)));
							}
						}
						long t = System.currentTimeMillis() - (hours - 1 - h) * LocalServer.HOUR;
						out.put(o("pubtime", LocalServer.time("yyyy-MM-dd HH:00", t), "items", row));
					}
					return o("status", 0, "hbinfo", out);
				}
			}
			throw new Fail(9);
		});

		s.route("polluterattent", r -> {
			User u = s.user(r.need("account"));
			if (u == null) {
				throw new Fail(1);
			}
			String code = polluter(s, r.need("entcode")).getString("entcode");
			if (r.s("operaType").equals("1")) {
				u.polluters.add(code);
			} else if (r.s("operaType").equals("0")) {
				u.polluters.remove(code);
			} else {
				throw new Fail(96);
			}
			return ok();
		});
	}

	/** A city's AQI: the mean of its stations'. */
	static int aqi(JSONObject c) throws JSONException {
		JSONArray st = c.getJSONArray("stations");
		int sum = 0;
		for (int i = 0; i < st.length(); i++) {
			sum += st.getJSONObject(i).getInt("aqi");
		}
		return st.length() == 0 ? 0 : Math.round(sum / (float) st.length());
	}

	/** 1 + the number of cities with cleaner air (ties go by id). */
	static int rank(LocalServer s, JSONObject c) throws JSONException {
		int rank = 1, mine = aqi(c);
		for (JSONObject o : s.cities.values()) {
			int a = aqi(o);
			if (a < mine || (a == mine && o.getInt("id") < c.getInt("id"))) {
				rank++;
			}
		}
		return rank;
	}

	static JSONObject level(LocalServer s, int aqi) throws JSONException {
		List<JSONObject> levels = LocalServer.list(s.seed.getJSONArray("aqiLevels"));
		for (JSONObject l : levels) {
			if (aqi <= l.getInt("max")) {
				return l;
			}
		}
		return levels.get(levels.size() - 1);
	}

	/** A city row, with both id keys the two parsers read. */
	static JSONObject cityRow(LocalServer s, JSONObject c) throws JSONException {
		return o("cityid", c.getInt("id"), "aliasCode", c.getInt("id"), "cityname", c.getString("name"),
				"provincename", c.optString("province"), "rankid", rank(s, c), "aqi", aqi(c));
	}

	static JSONObject polluter(LocalServer s, String entcode) throws JSONException {
		for (JSONObject p : LocalServer.list(s.seed.getJSONArray("polluters"))) {
			if (p.getString("entcode").equals(entcode)) {
				return p;
			}
		}
		throw new Fail(9);
	}

	private static double last(JSONObject item) throws JSONException {
		JSONArray v = item.getJSONArray("vals");
		return v.getDouble(v.length() - 1);
	}

	private static JSONObject item(JSONObject it, double val) throws JSONException {
		return o("name", it.getString("name"), "standard", it.getString("standard"), "val", "" + val,
				"std", val <= it.getDouble("standard") ? "1" : "0");
	}

	/** Within every limit at every outlet. */
	static boolean compliant(JSONObject p) throws JSONException {
		for (JSONObject st : LocalServer.list(p.getJSONArray("stations"))) {
			for (JSONObject it : LocalServer.list(st.getJSONArray("items"))) {
				if (last(it) > it.getDouble("standard")) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A list row; data = the reading nearest to (or furthest over) its limit. "address" carries the
	 * source's name: the app shows it as the row's name and marks the searched name (entname) in it.
	 */
	private static JSONObject yz(JSONObject p, String dis, User u) throws JSONException {
		JSONObject worst = null;
		for (JSONObject st : LocalServer.list(p.getJSONArray("stations"))) {
			for (JSONObject it : LocalServer.list(st.getJSONArray("items"))) {
				if (worst == null || last(it) / it.getDouble("standard") > last(worst) / worst.getDouble("standard")) {
					worst = it;
				}
			}
		}
		JSONObject data = worst == null ? null : o("name", worst.getString("name"), "val", last(worst), "unit", worst.optString("unit"),
				"standard", worst.getString("standard"), "std", last(worst) <= worst.getDouble("standard") ? "1" : "0",
				"pubtime", LocalServer.time("yyyy-MM-dd HH:00"));
		return o("entcode", p.getString("entcode"), "address", p.getString("entname"), "longitude", "" + p.getDouble("lon"),
				"latitude", "" + p.getDouble("lat"), "dis", dis, "standard", compliant(p) ? 1 : 0, "type", p.getInt("type"),
				"attent", u != null && u.polluters.contains(p.getString("entcode")) ? 1 : 0, "data", data);
	}
}
