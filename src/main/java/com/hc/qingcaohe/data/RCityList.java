/*
 * Parses the reply and reads its "hbpinfo" object, throwing JSONException if either is not a JSON
 * object. It adds nothing to cities, which stays empty.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RCityList {

	public int reqCode=0;
	public ArrayList<CityInfo> cities=new ArrayList<CityInfo>();
	
	public RCityList(String s) throws JSONException {
		JSONObject j_obj = new JSONObject(s);
		if(!j_obj.isNull("hbpinfo")){
			j_obj.getJSONObject("hbpinfo");
		}
	}
}
