/*
 * Parses a recommendation list from the data array inside hbpinfo into HomeSHInfo entries, in
 * array order.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子推荐
 * 
 */
public class RShList {
	int id;
	String contentTile;
	String picture;
	String pubtime;
	String url;
	public int cityId = 101210101;
	public int reqCode=0;
	public List<HomeSHInfo> msginfos=new ArrayList<HomeSHInfo>();
	
	public RShList(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		if (!o.isNull("hbpinfo")) {
			JSONObject myjson = new JSONObject(o.getString("hbpinfo"));
			// getJSONArray makes data required once hbpinfo is present: missing data throws
			// JSONException, while a missing hbpinfo just leaves msginfos empty.
			JSONArray array = myjson.getJSONArray("data");
			
			for (int i = 0; i < array.length(); i++) {
				HomeSHInfo detail=new HomeSHInfo();
				JSONObject msg = (JSONObject) array.get(i);

				detail.contentTile=msg.optString("contentTile");
				// optInt and optString give 0 and an empty string for absent keys.
				detail.id=msg.optInt("id");
				detail.picture=msg.optString("picture");
				detail.pubtime=msg.optString("pubtime");
				detail.url=msg.optString("url");

				msginfos.add(detail);
				
			}
			
		}
	}
}
