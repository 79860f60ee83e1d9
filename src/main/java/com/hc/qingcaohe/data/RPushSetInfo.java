/*
 * Wraps push settings parsed from hbpinfo; when hbpinfo is missing or null the default PushSetInfo
 * is kept, so the field is never null.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送设置返回的实体类
 * 
 */
public class RPushSetInfo {

	public PushSetInfo pushSetInfo=new PushSetInfo();
	public RPushSetInfo(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		if (!o.isNull("hbpinfo")) {
			pushSetInfo=new PushSetInfo(o.getString("hbpinfo"));
		}
	}
}
