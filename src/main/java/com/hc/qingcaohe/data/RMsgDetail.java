/*
 * Holds one message, either parsed from a single-message response by the JSON constructor or
 * filled field by field by RMsgList through the no-argument constructor. The JSON constructor
 * reads the three unread counts from the top level and the message itself from msginfo, with
 * further display fields from the nested mitems object.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情返回的实体类
 * 
 */
public class RMsgDetail implements Serializable {

	public int reqCode=0;
	public int msgid;// 消息id
	public int msgType;// 消息类型
	public int devMsgNum, cmmMsgNum, actMsgNum;
	public int bizType;
	public String msgTitle="";// 消息标题
	private String msgContent="";// 消息内容
	public String fchhtime = "";// 圈子时间
	public String nickname = "";
	public String comment = ""; // 圈子标题
	public String tvContent = "";// 圈子内容
	public String userImg = "";// 头像
	public String cmtImg = "";// 图片
	public String msgDate = "";// 消息时间
	public String msghead = "";
	public String imgurl = "";
	public String name = "";
	public String lvl = "";
	public int cmtusr;
	public String val = "";
	public String unit = "";
	public String suggest = "";
	public String std = "";
	public String code = "";
	public String msgDetail="";// 消息详细
	public String deviceNo="";// 设备
	public String url="";
	public String icon = "";//运营消息icon
	
	
	 /**
	  * Neither constructor sets this; it starts false and is left for the caller to toggle.
	  */
	 public boolean isCheck=false;

	public RMsgDetail() {

	}

	public RMsgDetail(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);

		// Each count is assigned only when present and not null, otherwise it stays 0.
		if (!obj.isNull("devMsgNum")) {
			devMsgNum = obj.optInt("devMsgNum");
		}

		if (!obj.isNull("cmmMsgNum")) {
			cmmMsgNum = obj.optInt("cmmMsgNum");
		}

		if (!obj.isNull("actMsgNum")) {
			actMsgNum = obj.optInt("actMsgNum");
		}
		if (!obj.isNull("msginfo")) {
			// The cast requires msginfo to be a JSON object; any other type throws
			// ClassCastException rather than JSONException.
			JSONObject msg = (JSONObject) obj.get("msginfo");
			msgid = msg.optInt("msgid");
			msgType = msg.optInt("msgtype",0);
			msgTitle = msg.optString("msgtitle");
			// msgContent is private and goes through its setter; the same msgcontent value is also
			// copied into tvContent below.
			setMsgContent(msg.optString("msgcontent"));
			msgDate = msg.optString("msgdate");
			msgDetail = msg.optString("msgdetail");
			deviceNo = msg.optString("deviceNo");
			url = msg.optString("url");

			bizType = msg.optInt("bizType");
			icon = msg.optString("icon");
//圈子
			userImg = msg.optString("userImg");
			cmtImg = msg.optString("cmtImg");
			fchhtime = msg.optString("fchhtime");
			nickname = msg.optString("nickname");
			comment = msg.optString("comment");
			tvContent = msg.optString("msgcontent");
			msghead = msg.optString("msghead");
//圈子配置信息
			if (!msg.isNull("mitems")) {
				JSONObject mitems = (JSONObject) msg.get("mitems");

				imgurl = mitems.optString("imgurl");
				name = mitems.optString("name");
				lvl = mitems.optString("lvl");
				val = mitems.optString("val");
				unit = mitems.optString("unit");
				suggest = mitems.optString("suggest");
				std = mitems.optString("std");
				code = mitems.optString("code");
			}
		}
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
}
