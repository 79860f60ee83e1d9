/*
 * Reads the image and link strings from the "hbpinfo" object of a response string; reqCode is not
 * set here.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAdvInfo {
	public int reqCode;
	public String image;
	public String link;
	public StartAdvInfo(String jstr) throws JSONException{
		JSONObject jobj = new JSONObject(jstr);
		if(!jobj.isNull("hbpinfo")){
			JSONObject  obj = jobj.getJSONObject("hbpinfo");
			image = obj.optString("image");
			link = obj.optString("link");
		}
	}
}
