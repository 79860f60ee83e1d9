/*
 * Parses a response whose "hbpinfo" is a JSON array into one ActAqiCD per element, kept in array
 * order. A missing or null "hbpinfo" leaves infos empty.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActAQICDInfo {
	public int reqCode = 0;
	public List<ActAqiCD> infos = new ArrayList<>();

	public ActAQICDInfo(String data) throws JSONException {
		JSONObject o = new JSONObject(data);
		if (!o.isNull("hbpinfo")) {
			JSONArray j_pm25arr = o.getJSONArray("hbpinfo");
			for (int i = 0; i < j_pm25arr.length(); i++) {
				ActAqiCD info = new ActAqiCD(j_pm25arr.getJSONObject(i)
						.toString());
				infos.add(info);
			}
		}

	}
}
