/*
 * Stand-in for the air device (hardware, not rebuilt). It is no part of the app: it speaks the
 * app's LAN protocol on a loopback address 127.0.0.x, so that the app's device jobs run on this
 * machine. Several stand on 127.0.0.x at once; set hc.lan to LAN_BROADCAST (127.255.255.255, the
 * broadcast address of the loopback network 127.0.0.0/8) and the app's search reaches them all.
 *
 * - UDP 48899, on 127.0.0.x and on 127.255.255.255: "HF-A11ASSISTHREAD" is answered "<ip>,<mac>".
 *   Frames beginning 0xFF are the hotspot set-up (their layout: com.hc.qingcaohe.utils.Tool);
 *   in hotspot mode (hotspot()) a 0x02 frame, the home network, is answered 0x82
 *   {SSID 1-32 bytes, password 6-16 bytes}, and with both right the device joins that network.
 * - TCP 9999 on 127.0.0.x, one request a connection: "\r\n\r\n" and a JSON object whose every
 *   character c is sent as the byte c^5 mod 195; the answer, one write, is "$$<JSON>##" ciphered
 *   the same way (the app deciphers b^101 mod 195), so all text is ASCII (the name goes
 *   URL-encoded). Every answer carries status (0, or 1 for a request that names another device
 *   or an unknown action), the action and the appip it was sent. getinfo: devinfo (code, name,
 *   ip, MAC, port, light, and the uptime and position it was given); initdev: keeps latitude and
 *   longitude, answers envinfo (code, ip); control: devlight "switch" toggles the light, devuptime
 *   is kept, answers devinfo (code, light "on"/"off"); report: envinfo (code, elementinfo: the
 *   readings).
 * - Smart-config: the app's packets encode the password in their lengths, which a device hears
 *   on the air; on one host the app holds UDP 49999, so the stand-in cannot hear them. What it
 *   sends once it has joined the Wi-Fi, "smart_config <mac>" to 127.255.255.255:49999, is
 *   announce().
 *
 * Run alone: java stub.device.DeviceStandIn <ip> <code> <mac> [<ip> <code> <mac> ...]
 * (class path: the test classes and android-all, for org.json).
 */
package stub.device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class DeviceStandIn {

	public static final String LAN_BROADCAST = "127.255.255.255";
	public static final int UDP_PORT = 48899;
	public static final int TCP_PORT = 9999;
	public static final int SMART_CONFIG_PORT = 49999;

	public final String ip;
	public final String code;
	public final String mac;
	private final String name;

	private boolean lightOn = true;
	private boolean hotspot;
	private String network = "";
	private String uptime = "10";
	private String latitude = "";
	private String longitude = "";
	/** code, name, value, unit of each reading */
	private final String[][] readings = { { "pm25", "PM2.5", "35", "ug/m3" },
			{ "temp", "TEMP", "24.5", "C" }, { "humi", "HUMI", "48", "%" } };

	private final DatagramSocket udp;
	private final DatagramSocket udpBroadcast;
	private final ServerSocket tcp;
	private volatile boolean running = true;

	private DeviceStandIn(String ip, String code, String mac, String name) throws IOException {
		this.ip = ip;
		this.code = code;
		this.mac = mac;
		this.name = name;
		udp = bindUdp(ip);
		udpBroadcast = bindUdp(LAN_BROADCAST);
		tcp = new ServerSocket();
		tcp.setReuseAddress(true);
		tcp.bind(new InetSocketAddress(ip, TCP_PORT));
	}

	/** Stands a device on ip (127.0.0.x) with its code and MAC, and a name (any text). */
	public static DeviceStandIn start(String ip, String code, String mac, String name) throws IOException {
		final DeviceStandIn d = new DeviceStandIn(ip, code, mac, name);
		d.thread(new Runnable() {
			public void run() {
				d.listen(d.udp);
			}
		});
		d.thread(new Runnable() {
			public void run() {
				d.listen(d.udpBroadcast);
			}
		});
		d.thread(new Runnable() {
			public void run() {
				d.accept();
			}
		});
		return d;
	}

	public void stop() {
		running = false;
		udp.close();
		udpBroadcast.close();
		try {
			tcp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The user holds the device's button: it opens its hotspot for the set-up. */
	public synchronized void hotspot() {
		hotspot = true;
	}

	/** Joined to the Wi-Fi after a smart-config, the device tells the phones on the LAN. */
	public void announce() throws IOException {
		byte[] b = ("smart_config " + mac).getBytes(StandardCharsets.US_ASCII);
		udp.send(new DatagramPacket(b, b.length, InetAddress.getByName(LAN_BROADCAST), SMART_CONFIG_PORT));
	}

	public synchronized boolean isLightOn() {
		return lightOn;
	}

	/** The home network it joined by the hotspot set-up, "" before. */
	public synchronized String network() {
		return network;
	}

	private static DatagramSocket bindUdp(String addr) throws IOException {
		DatagramSocket s = new DatagramSocket(null);
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(addr, UDP_PORT));
		return s;
	}

	private void thread(Runnable r) {
		Thread t = new Thread(r, "device " + ip);
		t.setDaemon(true);
		t.start();
	}

	// ---- UDP: search and hotspot set-up

	private void listen(DatagramSocket s) {
		byte[] buf = new byte[512];
		while (running) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				s.receive(p);
				byte[] answer = answerUdp(Arrays.copyOf(buf, p.getLength()));
				if (answer != null) {
					udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
				}
			} catch (IOException e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	private byte[] answerUdp(byte[] d) {
		if (d.length > 0 && (d[0] & 0xFF) == 0xFF) {
			return hotspotFrame(d);
		}
		if ("HF-A11ASSISTHREAD".equals(new String(d, StandardCharsets.US_ASCII))) {
			return (ip + "," + mac).getBytes(StandardCharsets.US_ASCII);
		}
		return null;
	}

	private synchronized byte[] hotspotFrame(byte[] d) {
		if (!hotspot || d.length < 5 || (d[3] & 0xFF) != 0x02 || checksum(d) != (d[d.length - 1] & 0xFF)) {
			return null;
		}
		int ssidLen = d[4] & 0xFF;
		int pwdLen = d[5 + ssidLen] & 0xFF;
		String ssid = new String(d, 5, ssidLen, StandardCharsets.UTF_8);
		int ssidOk = ssidLen >= 1 && ssidLen <= 32 ? 1 : 0;
		int pwdOk = pwdLen >= 6 && pwdLen <= 16 ? 1 : 0;
		if (ssidOk == 1 && pwdOk == 1) {
			hotspot = false;
			network = ssid;
		}
		byte[] f = { (byte) 0xFF, 0, 3, (byte) 0x82, (byte) ssidOk, (byte) pwdOk, 0 };
		f[6] = (byte) checksum(f);
		return f;
	}

	/** low byte of the sum from the length to the data */
	private static int checksum(byte[] f) {
		int sum = 0;
		for (int i = 1; i < f.length - 1; i++) {
			sum += f[i] & 0xFF;
		}
		return sum & 0xFF;
	}

	// ---- TCP: the commands

	private void accept() {
		while (running) {
			try {
				final Socket c = tcp.accept();
				thread(new Runnable() {
					public void run() {
						serve(c);
					}
				});
			} catch (IOException e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	private void serve(Socket c) {
		try {
			c.setSoTimeout(10000);
			String request = readRequest(c.getInputStream());
			if (request != null) {
				String reply = "$$" + answer(new JSONObject(request)) + "##";
				byte[] b = new byte[reply.length()];
				for (int i = 0; i < b.length; i++) {
					b[i] = (byte) power(reply.charAt(i), 5);
				}
				c.getOutputStream().write(b);
				c.getOutputStream().flush();
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Deciphers from the first '{' to the brace that closes it; null if the peer stops first. */
	private static String readRequest(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int depth = 0;
		boolean inString = false, escaped = false;
		for (int b; (b = in.read()) != -1;) {
			char ch = (char) power(b, 101);
			if (sb.length() == 0 && ch != '{') {
				continue;
			}
			sb.append(ch);
			if (inString) {
				if (escaped) {
					escaped = false;
				} else if (ch == '\\') {
					escaped = true;
				} else if (ch == '"') {
					inString = false;
				}
			} else if (ch == '"') {
				inString = true;
			} else if (ch == '{') {
				depth++;
			} else if (ch == '}' && --depth == 0) {
				return sb.toString();
			}
		}
		return null;
	}

	/** x^e mod 195 */
	private static int power(int x, int e) {
		int r = 1;
		for (int i = 0; i < e; i++) {
			r = r * x % 195;
		}
		return r;
	}

	private synchronized JSONObject answer(JSONObject req) throws JSONException {
		String action = req.optString("action");
		JSONObject out = new JSONObject();
		out.put("status", 0);
		out.put("action", action);
		out.put("appip", req.optString("appip"));
		if ("getinfo".equals(action)) {
			out.put("devinfo", info());
		} else if ("initdev".equals(action)) {
			JSONObject env = mine(req, "envinfo", out);
			if (env != null) {
				latitude = env.optString("latitude");
				longitude = env.optString("longitude");
			}
			out.put("envinfo", new JSONObject().put("devcode", code).put("devip", ip));
		} else if ("control".equals(action)) {
			JSONObject dev = mine(req, "devinfo", out);
			if (dev != null) {
				if ("switch".equals(dev.optString("devlight"))) {
					lightOn = !lightOn;
				}
				uptime = dev.optString("devuptime", uptime);
			}
			out.put("devinfo", new JSONObject().put("devcode", code).put("devlight", lightOn ? "on" : "off"));
		} else if ("report".equals(action)) {
			mine(req, "envinfo", out);
			JSONArray elements = new JSONArray();
			for (String[] r : readings) {
				elements.put(new JSONObject().put("devcode", code).put("elementcode", r[0])
						.put("elememtname", r[1]).put("elementvalue", r[2]).put("elementunit", r[3]));
			}
			out.put("envinfo", new JSONObject().put("devcode", code).put("elementinfo", elements));
		} else {
			out.put("status", 1);
		}
		return out;
	}

	/** The request's object under key when it names this device; otherwise status 1 and null. */
	private JSONObject mine(JSONObject req, String key, JSONObject out) throws JSONException {
		JSONObject o = req.optJSONObject(key);
		if (o == null || !code.equals(o.optString("devcode"))) {
			out.put("status", 1);
			return null;
		}
		return o;
	}

	private JSONObject info() throws JSONException {
		JSONObject d = new JSONObject();
		d.put("devcode", code);
		try {
			d.put("devname", URLEncoder.encode(name, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		d.put("devip", ip);
		d.put("devmac", mac);
		d.put("devport", String.valueOf(TCP_PORT));
		d.put("devlight", lightOn ? "on" : "off");
		d.put("devuptime", uptime);
		if (latitude.length() > 0) {
			d.put("latitude", latitude);
			d.put("longitude", longitude);
		}
		return d;
	}

	public static void main(String[] args) throws Exception {
		for (int i = 0; i + 2 < args.length; i += 3) {
			DeviceStandIn d = start(args[i], args[i + 1], args[i + 2], "device " + args[i + 1]);
			System.out.println("device " + d.code + " (" + d.mac + ") on " + d.ip + ": UDP " + UDP_PORT + ", TCP " + TCP_PORT);
		}
		Thread.sleep(Long.MAX_VALUE);
	}
}
