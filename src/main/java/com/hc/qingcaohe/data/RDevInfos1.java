/*
 * Parses the same top-level "devinfo" device array as RDevInfos into DevInfo entries. The extra
 * isno field starts at 2, and the constructor does not change it.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDevInfos1 implements Serializable{

	public int reqCode;
	public int isno=2;
	public ArrayList<DevInfo> devs=new ArrayList<DevInfo>();
	
	public RDevInfos1(String s) throws JSONException {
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
