/*
 * Serializable record that can be built empty, with only a showType, or from a JSON object string.
 * The JSON path copies each field with optString/optInt, so missing keys leave empty strings or 0.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class DynamicInfo implements Serializable{
	public int userId;
	public String face="";
	public String name="";
	public String content="";
	public int id;
	public String date="";
	public String pictures="";
	public String contentId="";
	public String activityId="";
	public int type;
	public int comnum;
	public String castTime="";
	public ArrayList<String>pics=new ArrayList<String>();
	/**
	 * Only the int constructor sets this; the JSON constructor leaves it 0.
	 */
	public int showType;
	public DynamicInfo(){}
	public DynamicInfo(int showType){
		this.showType=showType;
	}
	public DynamicInfo(String jsonString) throws JSONException{
		JSONObject jsonObject=new JSONObject(jsonString);
		face=jsonObject.optString("face");
		name=jsonObject.optString("name");
		content=jsonObject.optString("content");
		id=jsonObject.optInt("id");
		date=jsonObject.optString("date");
		comnum=jsonObject.optInt("comnum");
		pictures=jsonObject.optString("pictures");
		contentId=jsonObject.optString("contentId");
		activityId=jsonObject.optString("activityId");
		castTime = jsonObject.optString("castTime");
		type = jsonObject.optInt("type");
		userId  = jsonObject.optInt("userId");
		// Splits the comma list into pics, so "a,b" adds two entries, and an empty pictures value
		// still adds one empty entry.
		String[] temp = pictures.split(",");
		for(String key:temp){
			pics.add(key);
		}
	}
}
