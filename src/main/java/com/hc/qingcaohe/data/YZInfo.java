/*
 * Parses one company record: address, distance, coordinates as strings, standard, type and
 * subscription flags, and an enterprise code. An optional "data" object is parsed into a
 * ComInfoData. Because "data" is a single object, datas holds at most one entry.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YZInfo implements Serializable{
	public String address = "";//公司地址
	public String dis = "";//公司距离
	public String lon = "";//公司经度
	public String lat = "";//公司纬度
	public int standard = 1;//是否环保（ 1 环保。0不环保）
	public int attent = 0;//是否订阅。1 已订阅 0 未订阅
	public int type = 2;//循环种类。1 水。2 气。3 声音
	public String entcode ;//企业码
	public ArrayList<ComInfoData> datas = new ArrayList<ComInfoData>();//监测数据数组
	public YZInfo(String jstr) throws JSONException {
		JSONObject jobj = new JSONObject(jstr);
		address = jobj.optString("address");
		lon = jobj.optString("longitude");
		dis = jobj.optString("dis");
		lat = jobj.optString("latitude");
		// optInt returns 0 for a missing key, so the field defaults are overwritten. For example,
		// without "standard" or "type", standard becomes 0 instead of 1 and type becomes 0 instead
		// of 2.
		standard = jobj.optInt("standard");
		type = jobj.optInt("type");
		attent = jobj.optInt("attent");
		entcode = jobj.optString("entcode");
		if(!jobj.isNull("data")) {
			// The "data" text is parsed as an object, then serialized again for ComInfoData.
			JSONObject array = new JSONObject(jobj.getString("data"));
				ComInfoData infoDatas = new ComInfoData(array.toString());
				datas.add(infoDatas);
		}
	}
}
