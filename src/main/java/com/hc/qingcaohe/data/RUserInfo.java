/*
 * Parses a user-profile response: the userinfo object inside hbpinfo is read key by key, and each
 * usable value is passed through CONSTANT.getName before being stored. Fields whose value is
 * missing, JSON null or the literal text "null" keep their empty-string default.
 */
package com.hc.qingcaohe.data;

import com.hc.qingcaohe.utils.CONSTANT;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息返回的实体类
 * 
 */
public class RUserInfo {

	/**
	 * The constructor fills neither reqCode nor status; status starts at 0.
	 */
	public int reqCode;
	public int status =0;// 0-成功，非0失败
	public String account = "";// 用户帐号
	public String nickname = "";// 用户昵称
	public	String company = "";
	public	String position = "";
	public String address = "";//用户地址
	public	String	subcontext = "";
	public String introduce = "";//用户简介
	public	String	cityName = "";
	public String tags = "";//用户兴趣标签
	public String firstuser = "";
	public	String	purpose = "";
	public	String	registcorp = "";
	public	String	registtime = "";
	public	String	coverage = "";
	public String face = "";// 用户头像图片路径
	public String cityid = "";
	public String Sex = "";//性别
	public String weixin = "";
	public String Weibo = "";
	public String phone = "";//手机
	public String Qq = "";
	public String email = "";//邮箱

	public RUserInfo(String str) throws JSONException {
		JSONObject o = new JSONObject(str);
		// optJSONObject returns null when hbpinfo is absent or not an object, so such a response
		// yields a profile with only defaults instead of an exception.
		JSONObject jobj = o.optJSONObject("hbpinfo");
		if (jobj != null && !jobj.isNull("userinfo")) {
			// userinfo is read as text and parsed again into its own object.
			JSONObject obj = new JSONObject(jobj.getString("userinfo"));
			// Two checks are needed: isNull catches a missing key or JSON null, while the equals
			// test skips a string that literally reads "null"; for example "account":"null" leaves
			// account empty.
			if (!obj.isNull("account") && !obj.optString("account").equals("null")) {
				account = CONSTANT.getName(obj.optString("account"));
			}
			if (!obj.isNull("nickname") && !obj.optString("nickname").equals("null")) {
				nickname = CONSTANT.getName(obj.optString("nickname"));
			}
			
			// The same two-step check and getName call repeat for every remaining key; only the
			// key and target field change.
			if (!obj.isNull("company") && !obj.optString("company").equals("null")) {
				company = CONSTANT.getName(obj.optString("company"));
			}
			if (!obj.isNull("position") && !obj.optString("position").equals("null")) {
				position = CONSTANT.getName(obj.optString("position"));
			}
			if (!obj.isNull("address") && !obj.optString("address").equals("null")) {
				address = CONSTANT.getName(obj.optString("address"));
			}				
			
			if (!obj.isNull("subcontext") && !obj.optString("subcontext").equals("null")) {
				subcontext = CONSTANT.getName(obj.optString("subcontext"));
			}
			if (!obj.isNull("introduce") && !obj.optString("introduce").equals("null")) {
				introduce = CONSTANT.getName(obj.optString("introduce"));
			}
			if (!obj.isNull("cityName") && !obj.optString("cityName").equals("null")) {
				cityName = CONSTANT.getName(obj.optString("cityName"));
			}
			if (!obj.isNull("tags") && !obj.optString("tags").equals("null")) {
				tags = CONSTANT.getName(obj.optString("tags"));
			}
			if (!obj.isNull("firstuser") && !obj.optString("firstuser").equals("null")) {
				firstuser = CONSTANT.getName(obj.optString("firstuser"));
			}
			if (!obj.isNull("purpose") && !obj.optString("purpose").equals("null")) {
				purpose = CONSTANT.getName(obj.optString("purpose"));
			}
			if (!obj.isNull("registcorp") && !obj.optString("registcorp").equals("null")) {
				registcorp = CONSTANT.getName(obj.optString("registcorp"));
			}
			if (!obj.isNull("registtime") && !obj.optString("registtime").equals("null")) {
				registtime = CONSTANT.getName(obj.optString("registtime"));
			}
			if (!obj.isNull("coverage") && !obj.optString("coverage").equals("null")) {
				coverage = CONSTANT.getName(obj.optString("coverage"));
			}
			if (!obj.isNull("face") && !obj.optString("face").equals("null")) {
				face = CONSTANT.getName(obj.optString("face"));
			}
			// cityid is kept as a string, unlike the int cityId fields on other response classes.
			if (!obj.isNull("cityid") && !obj.optString("cityid").equals("null")) {
				cityid = CONSTANT.getName(obj.optString("cityid"));
			}
			// The JSON keys sex, qq and weibo are lowercase while the fields are Sex, Qq and
			// Weibo; the mapping follows the key, not the field name.
			if (!obj.isNull("sex") && !obj.optString("sex").equals("null")) {
				Sex = CONSTANT.getName(obj.optString("sex"));
			}
			if (!obj.isNull("qq") && !obj.optString("qq").equals("null")) {
				Qq = CONSTANT.getName(obj.optString("qq"));
			}
			if (!obj.isNull("weixin") && !obj.optString("weixin").equals("null")) {
				weixin = CONSTANT.getName(obj.optString("weixin"));
			}
			if (!obj.isNull("phone") && !obj.optString("phone").equals("null")) {
				phone = CONSTANT.getName(obj.optString("phone"));
			}
			if (!obj.isNull("weibo") && !obj.optString("weibo").equals("null")) {
				Weibo = CONSTANT.getName(obj.optString("weibo"));
			}
			if (!obj.isNull("email") && !obj.optString("email").equals("null")) {
				email = CONSTANT.getName(obj.optString("email"));
			}
		}
		
	}
}
