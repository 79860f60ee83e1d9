package com.hc.qingcaohe.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Frames of the device's hotspot set-up (sent and read through SearchSSID):
 * 0xFF, a two-byte length (big-endian) of what follows up to the checksum, the command, its
 * data, and a checksum (the low byte of the sum of the bytes from the length to the data).
 * <ul>
 * <li>0x02 phone to device, the home network: SSID length, SSID, password length, password,
 * flag;</li>
 * <li>0x81 device to phone, the networks it sees: count, then length and SSID of each;</li>
 * <li>0x82 device to phone, the answer to 0x02: SSID accepted (1/0), password length accepted
 * (1/0).</li>
 * </ul>
 * Text is UTF-8.
 */
public class Tool {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] generate_02_data(String ssid, String pwd, int flag) {
		byte[] s = ssid.getBytes(UTF8);
		byte[] p = pwd.getBytes(UTF8);
		int len = 1 + 1 + s.length + 1 + p.length + 1;
		byte[] f = new byte[3 + len + 1];
		f[0] = (byte) 0xFF;
		f[1] = (byte) (len >> 8);
		f[2] = (byte) len;
		f[3] = 0x02;
		f[4] = (byte) s.length;
		System.arraycopy(s, 0, f, 5, s.length);
		f[5 + s.length] = (byte) p.length;
		System.arraycopy(p, 0, f, 6 + s.length, p.length);
		f[f.length - 2] = (byte) flag;
		int sum = 0;
		for (int i = 1; i < f.length - 1; i++) {
			sum += f[i] & 0xFF;
		}
		f[f.length - 1] = (byte) sum;
		return f;
	}

	public static ArrayList<Item> decode_81_data(byte[] data) {
		ArrayList<Item> items = new ArrayList<Item>();
		int count = data[4] & 0xFF;
		int i = 5;
		for (int n = 0; n < count; n++) {
			int len = data[i] & 0xFF;
			items.add(new Item(new String(data, i + 1, len, UTF8)));
			i += 1 + len;
		}
		return items;
	}

	public static int[] decode_82_data(byte[] data) {
		return new int[] { data[4] & 0xFF, data[5] & 0xFF };
	}

	public static String bytesToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
