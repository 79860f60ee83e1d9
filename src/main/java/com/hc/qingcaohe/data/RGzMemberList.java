/*
 * Parses a member list reply: each object in the "members" array under "hbpinfo" becomes a
 * GzMemberInfo, in array order. A missing hbpinfo or members key leaves the list empty. An element
 * that is not an object throws JSONException out of the constructor.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RGzMemberList {

	public int reqCode = 0;
	public ArrayList<GzMemberInfo> members = new ArrayList<GzMemberInfo>();

	public RGzMemberList(String s) throws JSONException {
		JSONObject j_obj = new JSONObject(s);
		if (!j_obj.isNull("hbpinfo")) {
			JSONObject j = j_obj.getJSONObject("hbpinfo");
			if (!j.isNull("members")) {
				JSONArray j_arr = new JSONArray(j.getString("members"));
				for (int i = 0; i < j_arr.length(); i++) {
					GzMemberInfo j2 = new GzMemberInfo(j_arr.getJSONObject(i).toString());
					members.add(j2);
				}
			}
		}
	}
}
