/*
 * Holds one index entry (name, level, description, date) read from zs_-prefixed JSON keys. RZSData
 * keeps only the entries whose level and description are non-empty.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSInfo implements Serializable{
	public String name = "";//指数名称
	public String level = "";//指数等级
	public String desc = "";//指数描述
	public String date = "";//指数发布日期
	public ZSInfo(String jstr) throws JSONException {
		JSONObject jobj = new JSONObject(jstr);
		name = jobj.optString("zs_name");
		level = jobj.optString("zs_level");
		desc = jobj.optString("zs_desc");
		date = jobj.optString("zs_date");
	}
	/**
	 * Sets only name and desc; level and date stay "".
	 */
	public ZSInfo(String na,String de) {
		name = na;
		desc = de;
	}
}
