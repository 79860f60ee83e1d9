/*
 * Parses a login response: the session token, user profile fields and device list come from
 * hbpinfo, each device is handed to DevInfo, and devsToJSONArray turns the collected devices back
 * into a JSONArray.
 */
package com.hc.qingcaohe.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回的实体类
 * 
 */
public class RLogin {

	public int reqCode;
	public String sessiontoken = "";// session
	public String nickname = "";// 用户昵称
	public String face = "";// 用户头像
	public String phone = "";// 手机号码
	public int userId;// 用户id
	public int corpFlg;// 账号类型标识
	public ArrayList<DevInfo> devs = new ArrayList<DevInfo>();// 设备信息

	public RLogin(String json) throws JSONException {
		JSONObject jobj = new JSONObject(json);
		// hbpinfo, userinfo and devlist are each read as text and parsed again; if hbpinfo is
		// absent or null, every field keeps its default.
		if (!jobj.isNull("hbpinfo")) {
			JSONObject obj = new JSONObject(jobj.getString("hbpinfo"));
			sessiontoken = obj.optString("sessiontoken");
			if (!obj.isNull("userinfo")) {
				JSONObject userObj = new JSONObject(obj.getString("userinfo"));
				if (!userObj.isNull("nickname")) {
					nickname = userObj.optString("nickname");
				}
				if (!userObj.isNull("face")) {
					face = userObj.optString("face");
				}
				if (!userObj.isNull("phone")) {
					phone = userObj.getString("phone");
				}
				if (!userObj.isNull("userId")) {
					userId = userObj.getInt("userId");
				}

				// optInt gives 0 when corpFlg is missing or not numeric, so 0 is the default
				// account type.
				corpFlg=userObj.optInt("corpFlg");
			}

			if (!obj.isNull("devlist")) {
				JSONArray array = new JSONArray(obj.getString("devlist"));
				int n = array.length();
				for (int i = 0; i < n; i++) {
					DevInfo info = new DevInfo(array.getJSONObject(i).toString());
					devs.add(info);
				}
			}
		}
	}

	// 设备列表转jsonarray
	public JSONArray devsToJSONArray() {
		// Keeps the order of devs; an empty list gives an empty array.
		JSONArray array = new JSONArray();
		for (int i = 0; i < devs.size(); i++) {
			array.put(devs.get(i).toJSONObj());
		}
		return array;
	}
}
