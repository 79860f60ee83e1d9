/*
 * Parses the same "hbpinfo" response as RWcwList, but keeps one HomeWcwInfo1 summary per region in
 * msginfos1. Each summary carries that region's temp, weather, airstatus, warnnum and regionId.
 * All warnings from every region are collected as HomeWcwInfo entries in msginfos. The top-level
 * scalar fields are not filled by this constructor, so callers read per-region data from
 * msginfos1.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RWcwList1 {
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
	public List<HomeWcwInfo1> msginfos1 = new ArrayList<HomeWcwInfo1>();

	public RWcwList1(String retStr) throws JSONException{
		JSONObject jobj = new JSONObject(retStr);
		if(!jobj.isNull("hbpinfo")){
			JSONArray array = jobj.getJSONArray("hbpinfo");
			for(int i = 0; i < array.length(); i ++){
				JSONObject obj = (JSONObject)array.get(i);
				// One summary is created per region element, so msginfos1 matches the hbpinfo
				// array index for index.
				HomeWcwInfo1 homeWcwInfo1 = new HomeWcwInfo1();
				homeWcwInfo1.temp = obj.optString("temp");
				homeWcwInfo1.weather = obj.optString("weather");
				homeWcwInfo1.airstatus = obj.optString("airstatus");
				homeWcwInfo1.warnnum = obj.optInt("warnnum");
				homeWcwInfo1.regionId = obj.optInt("regionId");
				// The summary is added before its warnings are read. Because the list holds this
				// same object, the color and type set further down still show up through
				// msginfos1.
				msginfos1.add(homeWcwInfo1);
				if (!obj.isNull("warns")) {
					JSONArray array1 = obj.getJSONArray("warns");
					// Warnings from every region go into a single msginfos list; the region keeps
					// the colour and type of its own first warning.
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
						// A region with no "warns" array, or an empty one, keeps whatever color
						// and type HomeWcwInfo1 starts with.
						if (i1 == 0) {
							homeWcwInfo1.color = info.color;
							homeWcwInfo1.type = info.type;
						}
						msginfos.add(info);
					}
				}
			}
		}
	}
}
