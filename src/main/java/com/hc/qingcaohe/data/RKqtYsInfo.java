/*
 * Takes deviceNo from the hbpinfo object of a response; without hbpinfo it stays null, and if
 * hbpinfo lacks deviceNo, getString throws.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备编号返回的实体类
 * 
 */
public class RKqtYsInfo {

	public int reqCode;
	public String deviceNo;// 设备编号

	public RKqtYsInfo(String json) throws JSONException {
		JSONObject jobj = new JSONObject(json);
		if (!jobj.isNull("hbpinfo")) {
			deviceNo=jobj.getJSONObject("hbpinfo").getString("deviceNo");
		}
	}
}
