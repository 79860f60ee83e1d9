/*
 * Maps the fx, tq, temp and date keys of one JSON object to strings, with "" for any missing key.
 * WeatherInfo builds one per entry of its tqarry list.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TqInfo implements Serializable {
	public String fx = "";
	public String tq = "";
	public String temp = "";
	public String date = "";
	public TqInfo(String jstr) throws JSONException {
		JSONObject jobj = new JSONObject(jstr);
		fx = jobj.optString("fx");
		tq = jobj.optString("tq");
		temp = jobj.optString("temp");
		date = jobj.optString("date");
	}
}
