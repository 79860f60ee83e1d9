/*
 * Builds a list of ZSInfo entries from the "zs" array inside the "hbpinfo" object of a response
 * string. Each array element is re-serialized and parsed by ZSInfo. An entry is kept only when
 * both its level and its description are non-empty.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RZSData implements Serializable {
	public int reqCode = 0;
	public int cityId;
	public ArrayList<ZSInfo> zsList = new ArrayList<ZSInfo>();
	public RZSData(String retStr) throws JSONException {
		JSONObject jobj = new JSONObject(retStr);
		if(!jobj.isNull("hbpinfo")) {
			JSONObject obj1 = jobj.getJSONObject("hbpinfo");
			if(!obj1.isNull("zs")) {
				// The "zs" value is read as text and parsed again as a JSON array.
				JSONArray jzsarr = new JSONArray(obj1.getString("zs"));
				for(int i=0;i<jzsarr.length();i++) {
					JSONObject jobj1 = jzsarr.getJSONObject(i);
					ZSInfo info = new ZSInfo(jobj1.toString());
					// optString in ZSInfo gives "" for missing keys, so entries that lack zs_level
					// or zs_desc are dropped as well.
					if(!info.level.equals("")&&!info.desc.equals(""))
						zsList.add(info);
				}
			}
		}
	}
}
