/*
 * Parses an activity list reply: each element of the "acts" array inside "hbpinfo" is turned back
 * into text and built into an ActInfo, in array order. A missing hbpinfo or acts key leaves the
 * list empty. An element that is not an object throws JSONException.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RActList {

	public int reqCode=0;
	public ArrayList<ActInfo> acts=new ArrayList<ActInfo>();
	
	public RActList(String s) throws JSONException {
		JSONObject j_obj = new JSONObject(s);
		if(!j_obj.isNull("hbpinfo")){
			JSONObject j=j_obj.getJSONObject("hbpinfo");
				if(!j.isNull("acts")){
					JSONArray j_arr = new JSONArray(j.getString("acts"));
					for(int i=0;i<j_arr.length();i++){
						ActInfo j2=new ActInfo(j_arr.getJSONObject(i).toString());
						acts.add(j2);
					}
				}	
		}
	}
}
