/*
 * Parses a status, action, appip and an optional nested "devinfo" into a DevInfo. Any exception is
 * caught and printed, leaving the defaults of 0, "" and a new DevInfo.
 */
package com.hc.qingcaohe.data;

import org.json.JSONObject;

public class TCPRetData {
	public int status = 0;
	public String action = "";
	public String appip = "";
	public DevInfo dev = new DevInfo();
	/**
	 * Keeps every field at its default.
	 */
	public TCPRetData() {}
	public TCPRetData(String str) {
		try {
			JSONObject jobj = new JSONObject(str);
			status = jobj.optInt("status");
			action = jobj.optString("action");
			appip = jobj.optString("appip");
			// Without a devinfo key, dev stays the DevInfo created at field initialization.
			if(!jobj.isNull("devinfo")) {
				dev = new DevInfo(jobj.getString("devinfo"));
			}
		} catch (Exception e) {e.printStackTrace();
		}
	}
}
