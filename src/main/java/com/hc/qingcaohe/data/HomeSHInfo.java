/*
 * Holds one item's title, id, picture, publish time and URL, taken from the data array under
 * hbpinfo.
 */
package com.hc.qingcaohe.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class HomeSHInfo {

	public String contentTile;
	public int id;
	public String picture;
	public String pubtime;
	public String url;
	public int reqCode = 0;//当前请求代码
	
	public HomeSHInfo(){
		
	}
	
	public HomeSHInfo(String res) throws JSONException {
		JSONObject jo = new JSONObject(res);
		if (!jo.isNull("hbpinfo")) {
			 JSONObject jo2 = new JSONObject(jo.getString("hbpinfo"));
			 JSONArray ja = jo2.getJSONArray("data");
			 // Each pass overwrites the same fields, so after the loop they hold the last element.
			 // With three items only the third is kept, and an empty array leaves the strings null
			 // and id 0.
			 for (int i = 0; i < ja.length(); i++) {
				 JSONObject vo = (JSONObject) ja.get(i);
				 contentTile = vo.optString("contentTile");
				 id = vo.optInt("id");
				 picture = vo.optString("picture");
				 pubtime = vo.optString("pubtime");
				 url = vo.optString("url");
			}
		}
	}
}
