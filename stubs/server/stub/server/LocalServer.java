/*
 * Stand-in for the app's own server (the ".../envwheel/" API that CONSTANT.Url points at), which
 * can't be had. A plain JDK HTTP server on 127.0.0.1 for tests and local runs: it answers every
 * path the app calls with the reply shapes its parsers read, keeps its state in memory and starts
 * from stubs/server/seed.json. Image, page and APK addresses it hands out point back at itself.
 * Run alone: java -cp <test class path> stub.server.LocalServer [port]
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServer {
	static final String SEED = "stubs/server/seed.json";
	static final long HOUR = 3600 * 1000L, DAY = 24 * HOUR;

	/** One path under /envwheel/: builds the reply from the request and the state. */
	interface Route {
		JSONObject answer(Req r) throws Exception;
	}

	/** A refused request: the reply is {"status": code} (codes as data.ErrorData knows them). */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code) {
			super("status " + code, null, false, false);
			this.code = code;
		}
	}

	/** The request as the routes read it: decoded query (and multipart text) fields, body, headers. */
	static final class Req {
		final Map<String, String> q = new HashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		byte[] raw = new byte[0];
		String body = "", account = "", token = "";

		/** The value, or "" when absent; the app sends a null value as the text "null". */
		String s(String k) {
			String v = q.get(k);
			return v == null || "null".equals(v.trim()) ? "" : v.trim();
		}

		String need(String k) {
			String v = s(k);
			if (v.isEmpty()) {
				throw new Fail(96);
			}
			return v;
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	static final class User {
		int id, corpFlg, third;
		String account, password, session = "", devtoken = "";
		final Map<String, String> p = new HashMap<String, String>();
		final Set<Integer> follows = new TreeSet<Integer>(), orgs = new TreeSet<Integer>(), cities = new TreeSet<Integer>();
		final Map<String, String> devs = new LinkedHashMap<String, String>();
		final Set<String> polluters = new TreeSet<String>();

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}
	}

	static final class Device {
		int id, room, city;
		String code, mac = "", name = "", ip = "", port = "9999", uptime = "10", livetime = "3", energy = "1", show = "1";
		double lat, lon;
		boolean activated, demo;
		long since;
		JSONArray readings = new JSONArray();
	}

	static final class Act {
		int id, org, city, isSign, status = 1;
		final Map<String, String> f = new HashMap<String, String>();
	}

	static final class Post {
		int id, user, type, act;
		String content = "", pictures = "", date;
	}

	static final class Msg {
		int id, biz, from;
		String account, title, content, date, deviceNo = "";
		JSONArray items = new JSONArray();
		boolean read;
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	final Random random = new Random();
	final JSONObject seed;
	final Map<Integer, JSONObject> cities = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, User> users = new TreeMap<Integer, User>();
	final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	final Map<Integer, Act> acts = new TreeMap<Integer, Act>();
	final List<Post> posts = new ArrayList<Post>();
	final List<Msg> msgs = new ArrayList<Msg>();
	final Map<String, String> codes = new HashMap<String, String>(), issued = new HashMap<String, String>();
	final Map<String, Long> codeTimes = new HashMap<String, Long>(), verified = new HashMap<String, Long>();
	final Map<String, JSONObject> pushSets = new HashMap<String, JSONObject>();
	final Map<String, Integer> pushCities = new HashMap<String, Integer>();
	final Map<Integer, Set<String>> likes = new HashMap<Integer, Set<String>>();
	final List<JSONObject> advice = new ArrayList<JSONObject>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	int nextUser, nextPost, nextMsg, nextDevice, nextFile;
	String version, desc;
	int flag;
	byte[] apk;

	private LocalServer(int port) throws IOException, JSONException {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
		load();
		Accounts.register(this);
		Air.register(this);
		Devices.register(this);
		Community.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "local-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
	}

	/** Starts a server on a free loopback port. */
	public static LocalServer start() {
		return start(0);
	}

	public static LocalServer start(int port) {
		try {
			return new LocalServer(port);
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("local server: " + e, e);
		}
	}

	/** http://127.0.0.1:port, the value for the hc.server setting. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code issued for a phone (it is also logged), or null. */
	public synchronized String lastCode(String phone) {
		return issued.get(phone);
	}

	/** The body of the last feedback received (advice), or null. */
	public synchronized String lastAdvice() {
		return advice.isEmpty() ? null : advice.get(advice.size() - 1).optString("body");
	}

	/** Sets the version that vcheck offers (seed: version.version). */
	public synchronized void setVersion(String version) {
		this.version = version;
		apk = makeApk(version);
	}

	public static void main(String[] args) throws Exception {
		LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("[LocalServer] serving " + s.baseUrl() + "/envwheel/ (set hc.server=" + s.baseUrl() + ")");
		Thread.currentThread().join();
	}

	void route(String name, Route r) {
		routes.put(name, r);
	}

	// ---- seed ----

	private void load() throws JSONException {
		JSONObject v = seed.getJSONObject("version");
		flag = v.optInt("flag", 1);
		desc = v.optString("desc");
		setVersion(v.getString("version"));
		for (JSONObject c : list(seed.getJSONArray("cities"))) {
			cities.put(c.getInt("id"), c);
		}
		for (JSONObject o : list(seed.getJSONArray("users"))) {
			User u = new User();
			u.id = o.getInt("id");
			u.account = o.getString("account");
			u.password = md5(o.getString("password"));
			u.corpFlg = o.optInt("corpFlg");
			for (String k : names(o)) {
				if (!(o.get(k) instanceof JSONArray) && !k.equals("password")) {
					u.p.put(k, o.getString(k));
				}
			}
			addInts(u.follows, o.optJSONArray("follows"));
			addInts(u.orgs, o.optJSONArray("orgs"));
			JSONArray ds = o.optJSONArray("devices");
			for (int i = 0; ds != null && i < ds.length(); i++) {
				u.devs.put(ds.getString(i), "1");
			}
			users.put(u.id, u);
			nextUser = Math.max(nextUser, u.id);
		}
		long now = System.currentTimeMillis();
		for (JSONObject o : list(seed.getJSONArray("devices"))) {
			Device d = new Device();
			d.id = ++nextDevice;
			d.code = o.getString("devcode");
			d.mac = o.optString("devmac");
			d.name = o.optString("devname");
			d.ip = o.optString("devip");
			d.port = o.optString("devport", "9999");
			d.city = o.optInt("city");
			d.lat = o.optDouble("lat", 0);
			d.lon = o.optDouble("lon", 0);
			d.room = o.optInt("room");
			d.demo = o.optBoolean("demo");
			d.activated = true;
			d.since = now - o.optInt("days") * DAY;
			d.readings = o.getJSONArray("readings");
			devices.put(d.code, d);
		}
		for (JSONObject o : list(seed.getJSONArray("activities"))) {
			Act a = new Act();
			a.id = o.getInt("id");
			a.org = o.getInt("org");
			a.city = o.optInt("city");
			for (String k : names(o)) {
				a.f.put(k, o.getString(k));
			}
			a.f.put("imgurl", o.optString("image"));
			a.isSign = a.f.containsKey("jionEndTime") ? 1 : 0;
			acts.put(a.id, a);
		}
		for (JSONObject o : list(seed.getJSONArray("posts"))) {
			Post p = new Post();
			p.id = o.getInt("id");
			p.user = o.getInt("user");
			p.type = o.getInt("type");
			p.act = o.optInt("activity");
			p.content = o.optString("content");
			p.date = o.getString("date");
			posts.add(p);
			nextPost = Math.max(nextPost, p.id);
		}
	}

	static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	static List<String> names(JSONObject o) {
		List<String> l = new ArrayList<String>();
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
			l.add(it.next());
		}
		return l;
	}

	private static void addInts(Set<Integer> to, JSONArray a) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++) {
			to.add(a.getInt(i));
		}
	}

	// ---- shared look-ups ----

	/** A user by account name, or else by bound phone number. */
	User user(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (account.equals(u.account)) {
				return u;
			}
		}
		for (User u : users.values()) {
			if (account.equals(u.get("phone"))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The account that acts, given in the query, with its session: the sessiontoken header must be
	 * the one its last login gave (5 = none sent, 45 = another or an ended session).
	 */
	User acting(Req r) {
		User u = user(r.need("account"));
		if (u == null) {
			throw new Fail(1);
		}
		if (r.token.isEmpty()) {
			throw new Fail(5);
		}
		if (!r.token.equals(u.session)) {
			throw new Fail(45);
		}
		return u;
	}

	User newUser(String account, String password) {
		User u = new User();
		u.id = ++nextUser;
		u.account = account;
		u.password = password;
		u.p.put("registtime", time("yyyy-MM-dd"));
		users.put(u.id, u);
		return u;
	}

	JSONObject city(int id) {
		JSONObject c = cities.get(id);
		if (c == null) {
			throw new Fail(9);
		}
		return c;
	}

	String cityName(int id) {
		JSONObject c = cities.get(id);
		return c == null ? "" : c.optString("name");
	}

	/** A message that one of the server's own events makes for an account. */
	Msg message(User to, int biz, String title, String content, User from, String deviceNo) {
		Msg m = new Msg();
		m.id = ++nextMsg;
		m.account = to.account;
		m.biz = biz;
		m.title = title;
		m.content = content;
		m.from = from == null ? 0 : from.id;
		m.deviceNo = deviceNo == null ? "" : deviceNo;
		m.date = time("yyyy-MM-dd HH:mm");
		msgs.add(m);
		return m;
	}

	/**
	 * An address on this server for a stored path; an absolute one is handed out only when it is
	 * this server's (a client may send another host's, e.g. a third-party avatar).
	 */
	String url(String rel) {
		if (rel == null || rel.isEmpty()) {
			return "";
		} else if (rel.startsWith("http:") || rel.startsWith("https:")) {
			return rel.startsWith(baseUrl() + "/") ? rel : "";
		}
		return baseUrl() + "/envwheel/" + rel;
	}

	// ---- small helpers ----

	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static JSONObject ok() {
		return o("status", 0);
	}

	/** {"status":0,"hbpinfo":{...,"status":0}}: success inside and out, as the app's gate reads it. */
	static JSONObject ok(JSONObject hbp) {
		try {
			return o("status", 0, "hbpinfo", hbp.put("status", 0));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static JSONArray arr(List<?> l) {
		JSONArray a = new JSONArray();
		for (Object x : l) {
			a.put(x);
		}
		return a;
	}

	/** The fields the app URL-decodes are sent URL-encoded. */
	static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String time(String pattern) {
		return time(pattern, System.currentTimeMillis());
	}

	static String time(String pattern, long t) {
		return new SimpleDateFormat(pattern).format(t);
	}

	/** Milliseconds of a date the app or the seed wrote, or -1. */
	static long parseTime(String s) {
		for (String p : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss"}) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p);
				f.setLenient(false);
				return f.parse(s).getTime();
			} catch (ParseException e) {
				// next pattern
			}
		}
		return -1;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Kilometres between two points. */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lon2 - lon1) * p / 2);
		return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
	}

	/** A page of a list: size n (default 10) after skipping `from` items. */
	static <T> List<T> page(List<T> l, int from, int n) {
		n = n > 0 ? n : 10;
		from = Math.max(0, Math.min(from, l.size()));
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + n)));
	}

	// ---- HTTP ----

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getRawPath();
			String name = path.startsWith("/envwheel/") ? path.substring("/envwheel/".length()) : null;
			byte[] file = name == null ? null : file(name);
			Route rt = name == null ? null : routes.get(name);
			if (file != null) {
				send(x, 200, type(name), file);
			} else if (rt == null) {
				send(x, 404, "application/json; charset=utf-8", o("status", 98).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				Req r = read(x);
				JSONObject reply;
				synchronized (this) {
					try {
						reply = rt.answer(r);
					} catch (Fail f) {
						reply = o("status", f.code);
					} catch (JSONException e) {
						reply = o("status", 96);
					}
				}
				send(x, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 200, "application/json; charset=utf-8", o("status", 99).toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}

	private Req read(HttpExchange x) throws IOException {
		Req r = new Req();
		parseQuery(x.getRequestURI().getRawQuery(), r.q);
		String a = x.getRequestHeaders().getFirst("account"), t = x.getRequestHeaders().getFirst("sessiontoken");
		r.account = a == null || "null".equals(a) ? "" : a;
		r.token = t == null || "null".equals(t) ? "" : t;
		r.raw = readAll(x.getRequestBody());
		String ct = x.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/") && ct.contains("boundary=")) {
			multipart(r, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
		} else {
			r.body = new String(r.raw, StandardCharsets.UTF_8);
		}
		return r;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null) {
			return;
		}
		for (String kv : raw.split("&")) {
			int e = kv.indexOf('=');
			if (!kv.isEmpty()) {
				into.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
			}
		}
	}

	/** Percent-decoding as UTF-8 that keeps a stray '%' (the app leaves some free text unencoded). */
	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else if (c < 0x80) {
				b.write(c);
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	/** multipart/form-data: text parts become fields, parts with a file name (or bytes) become files. */
	private static void multipart(Req r, String boundary) {
		byte[] d = r.raw, sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(d, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2, next = indexOf(d, sep, start);
			if (next < 0 || start > d.length) {
				break;
			}
			int headEnd = indexOf(d, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(d, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(d, headEnd + 4, Math.max(headEnd + 4, next - 2));
				String name = attr(head, "name"), fileName = attr(head, "filename");
				boolean text = fileName == null && !head.toLowerCase().contains("content-type: image")
						&& !head.toLowerCase().contains("octet-stream");
				if (text) {
					r.q.put(name == null ? "" : name, new String(content, StandardCharsets.UTF_8).trim());
				} else {
					String type = head.toLowerCase().contains("image/jpeg") ? "jpg" : "png";
					r.files.put(fileName != null && fileName.contains(".") ? fileName : (name + "." + type), content);
				}
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] d, byte[] p, int from) {
		outer:
		for (int i = Math.max(0, from); i <= d.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (d[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- files it serves: uploads, placeholder images, the APK, pages behind links ----

	private synchronized byte[] file(String name) throws Exception {
		if (name.startsWith("files/")) {
			return files.get(name.substring(6));
		} else if (name.startsWith("img/")) {
			return placeholder(name);
		} else if (name.equals(apkPath())) {
			return apk;
		} else if (name.startsWith("page/")) {
			return page(name.substring(5));
		}
		return null;
	}

	private static String type(String name) {
		if (name.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		} else if (name.startsWith("page/")) {
			return "text/html; charset=utf-8";
		}
		return name.endsWith(".jpg") ? "image/jpeg" : "image/png";
	}

	String apkPath() {
		return "app/qingcaohe-" + version + ".apk";
	}

	/** A solid square (its colour taken from the name): the seed names pictures, it holds no art. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < 96; y++) {
			for (int x = 0; x < 96; x++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/** The page behind an item's link: page/<list>/<id>, the list being a seed array of items. */
	private byte[] page(String rest) throws JSONException {
		String[] kid = rest.split("/");
		JSONArray items = kid.length == 2 ? seed.optJSONArray(kid[0]) : null;
		for (JSONObject it : list(items)) {
			if (it.optString("id").equals(kid[1])) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + it.optString("title") + "</title></head><body><h3>"
						+ it.optString("title") + "</h3><p>" + it.optString("text") + "</p></body></html>";
				return html.getBytes(StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** The update package: a small archive that names its version. */
	private static byte[] makeApk(String version) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ZipOutputStream z = new ZipOutputStream(b);
			z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			z.write(("Manifest-Version: 1.0\nVersion-Name: " + version + "\n").getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
			z.close();
			return b.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
