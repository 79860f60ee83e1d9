/*
 * Parses a message-list response into RMsgDetail objects and keeps the raw JSON text in jsonData.
 * The three unread counts come from the top level, and each msginfo element is copied field by
 * field into a fresh RMsgDetail, in array order.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表返回的实体类
 * 
 */
public class RMsgList {

	public int reqCode=0;
	public int devMsgNum, cmmMsgNum, actMsgNum;
	public List<RMsgDetail> msginfos = new ArrayList<RMsgDetail>();
	public String jsonData = "";

	public RMsgList(String json) throws JSONException {
		jsonData = json;
		JSONObject obj = new JSONObject(json);
		if (!obj.isNull("devMsgNum")) {
			devMsgNum = obj.optInt("devMsgNum");
		}
		
		if (!obj.isNull("cmmMsgNum")) {
			cmmMsgNum = obj.optInt("cmmMsgNum");
		}
		
		if (!obj.isNull("actMsgNum")) {
			actMsgNum = obj.optInt("actMsgNum");
		}
		// msginfo must be a JSON array here; a missing or null key leaves msginfos empty.
		if (!obj.isNull("msginfo")) {
			JSONArray array = obj.getJSONArray("msginfo");
			for (int i = 0; i < array.length(); i++) {
				RMsgDetail detail=new RMsgDetail();
				JSONObject msg = (JSONObject) array.get(i);
				// getInt makes msgid required: an entry without a numeric msgid throws
				// JSONException and aborts the whole list.
				detail.msgid=msg.getInt("msgid");
				detail.msgType=msg.optInt("msgtype",0);
				detail.msgTitle=msg.optString("msgtitle");
				detail.setMsgContent(msg.optString("msgcontent"));
				detail.msgDate=msg.optString("msgdate");
				detail.msgDetail=msg.optString("msgdetail");
				detail.url=msg.optString("url");
				detail.icon=msg.optString("icon");
				detail.bizType = msg.optInt("bizType");
//圈子信息
				detail.fchhtime = msg.optString("fchhtime");
				detail.userImg = msg.optString("userImg");
				detail.nickname = msg.optString("nickname");
				detail.cmtImg = msg.optString("cmtImg");
				detail.cmtusr = msg.optInt("cmtusr");
				detail.comment = msg.optString("comment");
				// tvContent repeats msgcontent, the same value given to setMsgContent above.
				detail.tvContent = msg.optString("msgcontent");
				detail.msghead = msg.optString("msghead");
				detail.deviceNo=msg.optString("deviceNo");
//圈子配置信息
				if (!msg.isNull("mitems")) {
					// Unlike the single-message parser, this reads mitems as an array; each
					// element overwrites the same fields, so with two items only the second item's
					// values remain on detail.
					JSONArray mitems = msg.getJSONArray("mitems");
					for (int k = 0; k < mitems.length(); k++) {
						JSONObject item = (JSONObject) mitems.get(k);
						detail.imgurl = item.optString("imgurl");
						detail.name = item.optString("name");
						detail.lvl = item.optString("lvl");
						detail.val = item.optString("val");
						detail.unit = item.optString("unit");
						detail.suggest = item.optString("suggest");
						detail.std = item.optString("std");
						detail.code = item.optString("code");
					}
				}
				msginfos.add(detail);
			}
			
		}

	}

}
