/*
 * Reads three counters from the hbpinfo object with optInt, each 0 when absent. If hbpinfo is
 * present but not an object, getJSONObject throws.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeComInfo1 {
	public int nums = 0;
	public int overNum = 0;
	public int total = 0;
	public int reqCode = 0;//当前请求代码
	public int cityId;

	public HomeComInfo1(String strJson) throws JSONException {
		JSONObject jsonObject=new JSONObject(strJson);
		if(!jsonObject.isNull("hbpinfo")){
			JSONObject jo = jsonObject.getJSONObject("hbpinfo");
			nums = jo.optInt("nums");
			overNum = jo.optInt("overNum");
			total = jo.optInt("total");
		}
	}
}
