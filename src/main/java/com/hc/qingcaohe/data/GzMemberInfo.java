/*
 * Serializable member record, built either with just a showType or from a JSON object string. The
 * JSON path uses optString/optInt, so absent keys leave empty strings or 0.
 */
package com.hc.qingcaohe.data;

import com.hc.qingcaohe.utils.StrUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class GzMemberInfo implements Serializable{
	public int id;
	public String name="";
	public String imgurl="";
	public int followedCnt;
	public String intro="";
	public String subcontext="";
	public int sex;
	public int corpFlg;
	public int followFlg;
	
	
	public int showType;
	
	/**
	 * Leaves every other field at its default, so id, counts and flags stay 0.
	 */
	public GzMemberInfo(int showType){
		this.showType=showType;
	}
	
	public GzMemberInfo(String jsonString) throws JSONException{
		JSONObject jsonObject=new JSONObject(jsonString);
		id=jsonObject.optInt("id");
		name=jsonObject.optString("name");
		imgurl=jsonObject.optString("imgurl");
		followedCnt=jsonObject.optInt("followedCnt");
		intro=jsonObject.optString("intro");
		subcontext=jsonObject.optString("subcontext");
		sex=jsonObject.optInt("sex");
		corpFlg=jsonObject.optInt("corpFlg");
		followFlg=jsonObject.optInt("followFlg");
		
		// Runs after the raw read, so subcontext ends up as whatever StrUtil.checkStr returns for
		// it.
		subcontext = StrUtil.checkStr(subcontext);
	}
}
