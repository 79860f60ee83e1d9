/*
 * Holds one city entry for lists. The JSON constructor fills only the id, name, province, rank and
 * AQI, and toJSONStr writes back just "cityid" and "cityname", so a round trip through it keeps
 * only those two. lat and lon are reached through accessors that never hand back an empty value.
 */
package com.hc.qingcaohe.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CityInfo {
	public int cityId; 
	public int cityId1;
	public int city_tx = 0;
	public int cityLevel;
	public int regionCode;
	public String cityName = "";
	public String cityPinyin = "";
	public String provincename = "";
	public int rankId;
	public int aqi;
	public String temp = "";
	public String airstatus = "";
	public String weather = "";
	public int isHot = 0;
	public int isMy = 0;
	public int isWcw = 0;
	public int isWcwc = 0;
	public int isWcws = 0;
	public static final int SHOW_TYPE_CITY = 0;
	public static final int SHOW_TYPE_TAG = 1;
	public int showType = 0;
	public String titleText = "";
	public String tag = "";
	public String ptag = "";
	public boolean ttsl = false;
	public int DW = 0;
	public String deviceNo = null;

	private String lat = "0";
	private String lon = "0";

	public CityInfo() {

	}

	public CityInfo(String data) throws JSONException {
		JSONObject obj = new JSONObject(data);
		cityId = obj.optInt("cityid");
		// cityId1 reads the same "cityid" key, so it starts equal to cityId.
		cityId1 =  obj.optInt("cityid");
		cityName = obj.optString("cityname");
		provincename =	obj.optString("provincename");
		rankId = obj.optInt("rankid");
		aqi = obj.optInt("aqi");
	}
	public String getLat()
	{
		// A null or empty value reads back as "0", so after setLat(null) or setLat("") this
		// returns "0".
		return TextUtils.isEmpty(lat) ? "0" : lat;
	}
	public String getLon()
	{
		return TextUtils.isEmpty(lon) ? "0" : lon;
	}
	public void setLat(String lat)
	{
		this.lat = lat;
	}
	public void setLon(String lon)
	{
		this.lon = lon;
	}
	/**
	 * If put throws, the trace is printed and whatever was already added is still returned.
	 */
	public String toJSONStr()
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("cityid", cityId);
			obj.put("cityname", cityName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
