/*
 * Parses a device list from a top-level "devinfo" array with no hbpinfo wrapper, building one
 * DevInfo per element in order. Without devinfo the list is empty, and reqCode stays 0.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDevInfos implements Serializable{

	public int reqCode;
	public ArrayList<DevInfo> devs=new ArrayList<DevInfo>();
	
	public RDevInfos(String s) throws JSONException {
		JSONObject j_obj = new JSONObject(s);
		if(!j_obj.isNull("devinfo")){
			JSONArray j_arr = new JSONArray(j_obj.getString("devinfo"));
			for(int i=0;i<j_arr.length();i++){
				DevInfo j=new DevInfo(j_arr.getJSONObject(i).toString());
				devs.add(j);
			}
		}
	}
}
