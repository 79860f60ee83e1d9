/*
 * Holds one station's air-quality entry read from a single JSON object, with every value kept as a
 * string. Keys that are absent become empty strings.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActAqiCD implements Serializable {
	public String lon = "";
	public String aqi = "";
	public String color = "";
	public String lat = "";
	public String dis = "";
	public String name = "";
	public String level = "";

	public ActAqiCD(String data) throws JSONException {
		JSONObject obj = new JSONObject(data);
		lon = obj.optString("lon");
		aqi = obj.optString("aqi");
		color = obj.optString("color");
		lat = obj.optString("lat");
		dis = obj.optString("dis");
		// The station name is read from the "stname" key, not from "name".
		name = obj.optString("stname");
		level = obj.optString("level");
	}

}
