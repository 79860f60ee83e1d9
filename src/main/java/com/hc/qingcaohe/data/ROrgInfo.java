/*
 * Parses an organisation-info response by building OrgInfo from hbpinfo.user; orgInfo stays null
 * when either level is missing or null, and myfrag is not set here.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构信息返回的实体类
 * 
 */
public class ROrgInfo {

	public int reqCode=0;
	public OrgInfo orgInfo;
	public boolean myfrag;

	public ROrgInfo(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		if (!o.isNull("hbpinfo")) {
			JSONObject obj = o.getJSONObject("hbpinfo");
			if (!obj.isNull("user")) {
				orgInfo=new OrgInfo(obj.getString("user"));
			}
		}
	}
}
