/*
 * Reads a like result. status is required, and when hbpinfo is present its num and opera keys are
 * required too; opera is stored in oprea.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveLikeInfo {
	public int status;
	public int oprea;
	public int num;
	public LiveLikeInfo(String res) throws JSONException{
		JSONObject jo = new JSONObject(res);
		status = jo.getInt("status");
		if(!jo.isNull("hbpinfo")){
			JSONObject jo2 = jo.getJSONObject("hbpinfo");
			num = jo2.getInt("num");
			oprea = jo2.getInt("opera");
		}
	}
}
