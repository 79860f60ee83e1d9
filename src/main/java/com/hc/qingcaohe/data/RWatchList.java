/*
 * Parses the home-page summary: hbpinfo.observe elements become WatchInfo entries in watches and
 * hbpinfo.process elements become FuInfo entries in myfu, each element passed to its constructor
 * as JSON text.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页汇总的实体类
 * 
 */
public class RWatchList {

	public int reqCode=0;
	public ArrayList<WatchInfo> watches=new ArrayList<WatchInfo>(); 
	public ArrayList<FuInfo> myfu=new ArrayList<FuInfo>(); 

	public RWatchList(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		if (!o.isNull("hbpinfo")) {
			JSONObject obj = o.getJSONObject("hbpinfo");
			if (!obj.isNull("observe")) {
				JSONArray array=new JSONArray(obj.getString("observe"));
				for (int i = 0; i < array.length(); i++) {
					WatchInfo info=new WatchInfo(array.getJSONObject(i).toString());
					watches.add(info);
				}
			}
			
			// The two arrays are independent: either may be missing or null, which leaves only its
			// own list empty.
			if (!obj.isNull("process")) {
				JSONArray array=new JSONArray(obj.getString("process"));
				for (int i = 0; i < array.length(); i++) {
					FuInfo info=new FuInfo(array.getJSONObject(i).toString());
					myfu.add(info);
				}
			}
		}
	}
}
