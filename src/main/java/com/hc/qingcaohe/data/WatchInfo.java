/*
 * Fills a WatchInfo from JSON, taking watchid from "envid" and fuc from "procnt". Missing numbers
 * become 0 and missing strings become "".
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchInfo {
	public int watchid;//ID
	public String content = "";//名字
	public int state;//状态
	public int fuc;//数据量
	public String address = "";//地址
	public WatchInfo(String jstr) throws JSONException {
		JSONObject jobj = new JSONObject(jstr);
		watchid = jobj.optInt("envid");
		content = jobj.optString("content");
		state = jobj.optInt("state");
		fuc = jobj.optInt("procnt");
		address = jobj.optString("address");
	}
}
