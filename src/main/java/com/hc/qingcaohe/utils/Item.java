package com.hc.qingcaohe.utils;

/**
 * A Wi-Fi network that the device reports in its search reply (Tool.decode_81_data).
 */
public class Item {
	public final String ssid;

	public Item(String ssid) {
		this.ssid = ssid;
	}
}
