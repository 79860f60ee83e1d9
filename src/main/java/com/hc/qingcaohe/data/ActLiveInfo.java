/*
 * Parses a live-activity response. Under "hbpinfo" it reads a status code, the "carous" array into
 * carousel items and the "data" array into list items. Each item copies its fields with optString,
 * so absent keys become empty strings. A missing or null section leaves its list empty, and a
 * missing "hbpinfo" leaves code at 0.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActLiveInfo {
	public int code;
	public List<ActLiveCarousItem> Carous = new ArrayList<>();
	public ArrayList<ActLiveDataItem> Data = new ArrayList<>();

	public ActLiveInfo(String data) throws JSONException {
		JSONObject obj = new JSONObject(data);
		if (!obj.isNull("hbpinfo")) {
			JSONObject o = obj.getJSONObject("hbpinfo");
			code = o.optInt("status");
			if (!o.isNull("carous")) {
				JSONArray array = o.getJSONArray("carous");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						ActLiveCarousItem carousItem = new ActLiveCarousItem();
						carousItem.id = object.optString("id");
						carousItem.link = object.optString("link");
						carousItem.pic = object.optString("pic");
						carousItem.title = object.optString("title");
						Carous.add(carousItem);
					}
				}
			}
			if (!o.isNull("data")) {
				JSONArray array = o.getJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						ActLiveDataItem liveDataItem = new ActLiveDataItem();
						liveDataItem.id = object.optString("id");
						liveDataItem.link = object.optString("link");
						liveDataItem.pic = object.optString("pic");
						liveDataItem.num = object.optString("num");
						liveDataItem.opera = object.optString("opera");
						// optJSONArray returns null when "tags" is absent or is not an array, so
						// tags then stays null rather than becoming an empty list.
						JSONArray array1 = object.optJSONArray("tags");
						if (array1 != null) {
							liveDataItem.tags = new ArrayList<String>();
							for (int j = 0; j < array1.length(); j++) {
								// One tag element may hold several tags joined by semicolons, and
								// they are flattened in order. For example, ["a;b", "c"] gives a,
								// b, c. split drops trailing empty pieces, so "a;" gives just a.
								String[] test = array1.get(j).toString()
										.split(";");
								if (test != null) {
									for (int k = 0; k < test.length; k++) {
										liveDataItem.tags.add(test[k]);
									}
								}

							}
						}
						liveDataItem.title = object.optString("title");
						Data.add(liveDataItem);
					}
				}
			}

		}

	}

}
