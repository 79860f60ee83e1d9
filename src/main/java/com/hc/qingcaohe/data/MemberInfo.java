/*
 * Serializable member name, sex and contact read from a JSON object string via optString and
 * optInt, so missing keys give empty strings or 0.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class MemberInfo implements Serializable{
	public String name="";
	public int sex; 
	public String contact="";
	public MemberInfo(String temp) throws JSONException{
		JSONObject jsonObject=new JSONObject(temp);
		name=jsonObject.optString("name");
		sex=jsonObject.optInt("sex");
		contact=jsonObject.optString("contact");
	}
}
