/*
 * Reads an advertisement response: status comes from "hbpinfo", and the fields of the entries in
 * its "advs" array are copied into this object's single set of fields.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityAdvInfo implements Serializable {
	public int reqCode;
	public int id;
	public String imgUrl;
	public String link;
	public String isshow;
	public int status;
	public int advPosition;
	public int cityid;

	public CityAdvInfo(String data) throws JSONException {
		JSONObject jobj = new JSONObject(data);
		if (!jobj.isNull("hbpinfo")) {
			JSONObject obj = new JSONObject(jobj.getString("hbpinfo"));
			status = obj.optInt("status");
			// getJSONArray throws JSONException when "advs" is absent, which makes the whole
			// constructor throw.
			JSONArray array = obj.getJSONArray("advs");
			if (array != null) {
				// Every entry writes the same fields, so after the loop each field holds the last
				// entry that had that key non-null. For example, if entry 0 has link "x" and entry
				// 1 has no link, link stays "x".
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj2 = array.getJSONObject(i);
					if (!obj2.isNull("advPosition")) {
						advPosition = obj2.getInt("advPosition");
					}

					if (!obj2.isNull("id")) {
						id = obj2.getInt("id");
					}
					if (!obj2.isNull("image")) {
						imgUrl = obj2.getString("image");
					}
					if (!obj2.isNull("isshow")) {
						isshow = obj2.getString("isshow");
					}
					if (!obj2.isNull("link")) {
						link = obj2.getString("link");
					}
				}
			}

		}

	}
}
