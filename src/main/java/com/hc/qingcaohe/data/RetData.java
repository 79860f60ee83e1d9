package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RetData {
	public int status = 0;
	public String hbpinfo = "";
	public RetData(String retStr) throws JSONException {
		JSONObject jobj = new JSONObject(retStr);
		status = jobj.optInt("status");
		if(!jobj.isNull("hbpinfo")) {
			hbpinfo = jobj.getString("hbpinfo");
			// A nested "status" inside hbpinfo overrides the top-level one; if hbpinfo isn't a
			// JSON object or has no status, the outer status is kept.
			try {
				JSONObject jobj1 = new JSONObject(hbpinfo);
				status = jobj1.optInt("status", status);
			} catch (Exception e) {e.printStackTrace();
			}
		}
	}
}
