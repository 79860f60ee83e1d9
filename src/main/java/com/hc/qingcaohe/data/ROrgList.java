/*
 * Parses an organisation-list response: each element of hbpinfo.orgs is turned back into text and
 * handed to OrgInfo, in array order; without hbpinfo or orgs the list stays empty rather than
 * null.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构列表返回的实体类
 * 
 */
public class ROrgList {

	public int reqCode=0;
	public ArrayList<OrgInfo> orgs=new ArrayList<OrgInfo>(); 

	public ROrgList(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		if (!o.isNull("hbpinfo")) {
			JSONObject obj = o.getJSONObject("hbpinfo");
			if (!obj.isNull("orgs")) {
				JSONArray array=new JSONArray(obj.getString("orgs"));
				for (int i = 0; i < array.length(); i++) {
					OrgInfo info=new OrgInfo(array.getJSONObject(i).toString());
					orgs.add(info);
				}
			}
		}
	}
}
