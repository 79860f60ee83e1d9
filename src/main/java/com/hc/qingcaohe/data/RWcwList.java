/*
 * Turns a JSON response string into weather-warning data. The constructor walks the "hbpinfo"
 * array. Each region element overwrites the scalar fields temp, weather, airstatus, warnnum and
 * regionId, so once the loop ends they hold the last region's values. Every entry of each region's
 * "warns" array becomes a HomeWcwInfo appended to msginfos, so warnings from all regions end up in
 * one list.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RWcwList {
	public int reqCode = 0;
	public int nums = 0;
	public int total = 0;
	public List<HomeWcwInfo> msginfos = new ArrayList<HomeWcwInfo>();
	public int warnnum = 0;
	public String temp;
	public String weather;
	public String airstatus;
	public String description;
	public int cityId;
	public int regionId;
	public String measures;

	public String name;
	public String content;
	public String pubtime;
	public String label;
	public int color;
	public int type;

	public RWcwList(String retStr) throws JSONException{
		JSONObject jobj = new JSONObject(retStr);
		// isNull is true both for a missing key and a JSON null. In either case msginfos stays
		// empty and the string fields stay null.
		if(!jobj.isNull("hbpinfo")){
			JSONArray array = jobj.getJSONArray("hbpinfo");
			for(int i = 0; i < array.length(); i ++){
				// An element that is not a JSON object makes this cast throw ClassCastException.
				JSONObject obj = (JSONObject)array.get(i);
				// These fields are reassigned on every pass; with two regions, temp ends up
				// holding the second region's value.
				temp = obj.optString("temp");
				weather = obj.optString("weather");
				airstatus = obj.optString("airstatus");
				// optInt yields 0 when the key is missing or not numeric.
				warnnum = obj.optInt("warnnum");
				regionId = obj.optInt("regionId");
				if (!obj.isNull("warns")) {
					JSONArray array1 = obj.getJSONArray("warns");
					for (int i1 = 0; i1 < array1.length(); i1++) {
						HomeWcwInfo info = new HomeWcwInfo();
						JSONObject obj1 = (JSONObject)array1.get(i1);
						info.name = obj1.optString("name");
						info.content = obj1.optString("content");
						info.pubtime = obj1.optString("pubtime");
						info.measures = obj1.optString("measures");
						info.label = obj1.optString("label");
						info.color = obj1.optInt("color");
						info.description = obj1.optString("description");
						info.type = obj1.optInt("type");
						msginfos.add(info);
					}
				}
			}
		}
	}
}
