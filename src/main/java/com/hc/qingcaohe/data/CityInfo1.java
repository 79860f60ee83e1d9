/*
 * Holds a city entry like CityInfo with fewer fields. Here the id comes from "aliasCode", while
 * toJSONStr writes it under "cityid". Feeding toJSONStr output back into the constructor therefore
 * gives cityId 0 and keeps only the name.
 */
package com.hc.qingcaohe.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CityInfo1 {
	public int cityId;
	public int cityLevel;
	public int regionCode;
	public String cityName = "";
	public String cityPinyin = "";
	public String provincename = "";
	public int rankId;
	public int aqi;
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
	public String deviceNo = null;

	private String lat = "0";
	private String lon = "0";

	public CityInfo1() {

	}

	public CityInfo1(String data) throws JSONException {
		JSONObject obj = new JSONObject(data);
		cityId = obj.optInt("aliasCode");
		cityName = obj.optString("cityname");
		provincename =	obj.optString("provincename");
		rankId = obj.optInt("rankid");
		aqi = obj.optInt("aqi");
	}
	public String getLat()
	{
		// A null or empty value reads back as "0", as does the longitude getter.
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
