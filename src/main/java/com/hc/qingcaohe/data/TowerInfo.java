/*
 * Holds one record with id, number, name, score, quality text, advice and a normal value. It is
 * parsed from a JSON string or left at its defaults by the no-arg constructor. Missing string keys
 * become "" and missing numbers become 0 through the opt accessors.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TowerInfo implements Serializable {
	public int id;
	public String no = "";
	public String name = "";
	public int score;
	public String quarlity = "";
	public String advice = "";
	public String normal = "";
	public TowerInfo() {

	}
	public TowerInfo(String jstr) throws JSONException {
		JSONObject jobj = new JSONObject(jstr);
		id = jobj.optInt("id");
		no = jobj.optString("no");
		name = jobj.optString("name");
		score = jobj.optInt("score");
		// The JSON key is spelled "quarlity", exactly like the field name.
		quarlity = jobj.optString("quarlity");
		advice = jobj.optString("advice");
		normal = jobj.optString("normal");
	}
}
