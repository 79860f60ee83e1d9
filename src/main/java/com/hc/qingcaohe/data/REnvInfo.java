/*
 * Parses a report whose "envinfo" value holds the device code, online flag, name, zhzs, element
 * readings and summary fields. It fills the embedded DevInfo and the ElementInfo list. Without
 * envinfo every field keeps its default, and dev stays an empty DevInfo.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REnvInfo implements Serializable {

	public int reqCode;
	public String zhzs = "";
	public DevInfo dev = new DevInfo();
	public ArrayList<ElementInfo> eles = new ArrayList<ElementInfo>();
	public String rundays = "";

	public String score = "";// 污染指数
	
	public String speak;

	public int rank;

	public REnvInfo(String s) throws JSONException {
		JSONObject j_obj = new JSONObject(s);
		if (!j_obj.isNull("envinfo")) {
			JSONObject j = new JSONObject(j_obj.getString("envinfo"));
			dev.devcode = j.optString("devcode");
			
			// Only the text "1" counts as online; a numeric 1 also passes, because optString turns
			// it into "1".
			dev.isOnline="1".equals(j.optString("online"));
			
			// optString turns a JSON null into the text "null", which gets the default name. A
			// missing devname gives an empty string, and that empty string is kept.
			if (!j.optString("devname").equals("null")) {
				dev.devname = j.optString("devname");
			} else {
				dev.devname = "空气塔";
			}
			if (!j.optString("zhzs").equals("null")) {
				zhzs = j.optString("zhzs");
			}
			if (!j.isNull("elementinfo")) {
				JSONArray j_arr = new JSONArray(j.getString("elementinfo"));
				for (int i = 0; i < j_arr.length(); i++) {
					ElementInfo j2 = new ElementInfo(j_arr.getJSONObject(i).toString());
					eles.add(j2);
				}
			}

			rundays = j.optString("rundays");

			speak = j.optString("speak");
			score = j.optString("score");
			
			rank = j.optInt("rank");
			
			speak = j.optString("speak");
		}
	}
}
