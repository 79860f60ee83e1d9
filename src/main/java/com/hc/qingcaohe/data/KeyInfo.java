/*
 * Serializable key with a numeric code, a name and an orderby value read from a JSON object
 * string; missing keys give 0 or an empty string.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class KeyInfo implements Serializable{
	public int code=0;
	public String name="";
	public int orderby=0;
	public KeyInfo(String tempString)throws JSONException {
		JSONObject jsonObject=new JSONObject(tempString);
		code=jsonObject.optInt("code");
		name=jsonObject.optString("name");
		orderby=jsonObject.optInt("orderby");
	}
}
