package com.velmevan.smartconfig.lib;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi: its manager, its connection, and the broadcast address of its network, to
 * which the smart-config packets go. The setting hc.lan (a system property) names that address
 * instead, as it does for the app's device search.
 */
public class WifiHelper {

	private final WifiManager wifiManager;

	public WifiHelper(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public WifiManager getWifiManager() {
		return wifiManager;
	}

	public WifiInfo getWifiInfo() {
		return wifiManager.getConnectionInfo();
	}

	public String getBroadcastIp() {
		String lan = System.getProperty("hc.lan");
		if (lan != null && lan.length() > 0) {
			return lan;
		}
		// DhcpInfo holds the addresses with the first byte lowest
		DhcpInfo dhcp = wifiManager.getDhcpInfo();
		int b = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		return (b & 0xFF) + "." + ((b >> 8) & 0xFF) + "." + ((b >> 16) & 0xFF) + "." + ((b >> 24) & 0xFF);
	}
}
