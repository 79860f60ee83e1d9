/*
 * Parses a tower-list response: each element of hbpinfo.devinfos is turned back into text, parsed
 * by TowerInfo and appended to ts in array order; ts stays empty when hbpinfo or devinfos is
 * missing or null.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空气塔列表返回的实体类
 * 
 */
public class RTowerList {

	public int reqCode=0;
	public ArrayList<TowerInfo> ts=new ArrayList<TowerInfo>(); 

	public RTowerList(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		if (!o.isNull("hbpinfo")) {
			JSONObject obj = o.getJSONObject("hbpinfo");
			if (!obj.isNull("devinfos")) {
				JSONArray array=new JSONArray(obj.getString("devinfos"));
				for (int i = 0; i < array.length(); i++) {
					TowerInfo info=new TowerInfo(array.getJSONObject(i).toString());
					ts.add(info);
				}
			}
		}
	}
}
