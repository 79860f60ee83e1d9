/*
 * Reads the top-level count from a message-count response; a missing or non-numeric count leaves
 * it 0.
 */
package com.hc.qingcaohe.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数量返回的实体类
 * 
 */
public class RMsgCount {

	public int reqCode;
	public int count = 0;// 消息数量

	public RMsgCount(String json) throws JSONException {
		JSONObject jobj = new JSONObject(json);
		count = jobj.optInt("count");
	}
}
