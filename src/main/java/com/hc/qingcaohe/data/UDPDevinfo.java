/*
 * Reads an action string and builds a DevInfo from the nested "devinfo" value.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UDPDevinfo {
	public String action = "";
	public DevInfo dev = null;

	public UDPDevinfo(String jstr) throws JSONException {
		JSONObject jobj = new JSONObject(jstr);
		action = jobj.optString("action");
		// optString returns "" when devinfo is missing, so dev is always replaced by a new DevInfo
		// built from that text.
		dev = new DevInfo(jobj.optString("devinfo"));
	}
}
