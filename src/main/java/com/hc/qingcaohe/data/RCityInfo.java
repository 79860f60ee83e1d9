/*
 * Wraps a single-city reply by handing the "hbpinfo" text to CityInfo. cityInfo stays null when
 * hbpinfo is absent, and devcode and reqCode keep their defaults.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RCityInfo implements Serializable {

	public int reqCode=0;
	public String devcode="";
	public CityInfo cityInfo;
	
	public RCityInfo(String s) throws JSONException {
		JSONObject j_obj = new JSONObject(s);
		if(!j_obj.isNull("hbpinfo")){
			cityInfo=new CityInfo(j_obj.getString("hbpinfo"));
		}
	}
}
