/*
 * Extracts a status and a version string from a response. It parses the "hbpinfo" text as an
 * object, then its "versioninfo" text as another object.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
	public int reqCode ;
    public int status;

	public String Version ;

	public VersionInfo(String jstr) throws JSONException {
    	JSONObject jobj = new JSONObject(jstr);
		if(!jobj.isNull("hbpinfo")){
			JSONObject obj = new JSONObject(jobj.getString("hbpinfo"));
			status = obj.optInt("status");
			if (!obj.isNull("versioninfo")) {
				JSONObject obj2 = new JSONObject(obj.getString("versioninfo"));
				// Version stays null when the version key is missing or null.
				if(!obj2.isNull("version")){
					Version = obj2.optString("version");

				}
			}

		}
	}
}
