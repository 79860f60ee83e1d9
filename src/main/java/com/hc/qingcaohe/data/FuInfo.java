/*
 * Serializable pair of fucontent and contact strings read from a JSON object string; missing keys
 * give empty strings.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class FuInfo implements Serializable{
	public String fucontent="";
	public String contact="";
	public FuInfo(String temp) throws JSONException{
		JSONObject jsonObject=new JSONObject(temp);
		fucontent=jsonObject.optString("fucontent");
		contact=jsonObject.optString("contact");
	}
}
