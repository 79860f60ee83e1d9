/*
 * Reads hbpinfo as a JSON array of region entries and copies each entry, then each item of its
 * warns array, into one shared set of fields, so later items replace earlier ones. nums, total,
 * reqCode and cityId keep their initial values.
 */
package com.hc.qingcaohe.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWcwInfo1 {
	public  int nums = 0;
	
	public  int total = 0;
	
	public String temp;
	
	public int warnnum ;
	public int reqCode = 0;//当前请求代码
	public int cityId;
	
	public int type ;
	public   String content;
	public   String name;
	
	public  String label;
	public   String description;
	public   String airstatus;
	public   String measures;
	public   String weather;
	public   String pubtime;
	
	public int regionId ;
	public int color ;
	

	public HomeWcwInfo1(String strJson) throws JSONException {
		
		JSONObject jsonObject=new JSONObject(strJson);
		if(!jsonObject.isNull("hbpinfo")){
			 JSONArray jsonObject1 = jsonObject.getJSONArray("hbpinfo");
			 // An array element that is not an object fails the cast with ClassCastException
			 // rather than JSONException. With regions A, B and C, temp, weather and warnnum end
			 // up holding C's values.
			 for (int i = 0; i < jsonObject1.length(); i++) {
				 JSONObject vo = (JSONObject) jsonObject1.get(i);
				 temp = vo.optString("temp");
				 weather = vo.optString("weather");
				 airstatus = vo.optString("airstatus");
				 warnnum = vo.optInt("warnnum");
				 regionId= vo.optInt("regionId");
				 
             if(!vo.isNull("warns")){
            	 
            	 JSONArray jsonObjectWarns = vo.getJSONArray("warns");
            	 
			 // Only the final warns item of each region survives; for example, warns [w1, w2]
			 // leaves w2's label and type.
			 for (int j = 0; j < jsonObjectWarns.length(); j++) {
				 
				 JSONObject vo1= (JSONObject) jsonObjectWarns.get(j);
				 name = vo1.optString("name");
				 content = vo1.optString("content");
				 pubtime = vo1.optString("pubtime");
				 measures = vo1.optString("measures");
				 label =  vo1.optString("label");
				 color =  vo1.optInt("color");
				 description = vo1.optString("description");
				 type = vo1.optInt("type");
			 }
		    }
	     }
		}

	}

	public HomeWcwInfo1() {
	}
	
	
	
}
