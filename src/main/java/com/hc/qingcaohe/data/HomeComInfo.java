/*
 * Serializable list of YZInfo entries taken from the items array inside hbpinfo; parsing does not
 * set reqCode or cityId.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class HomeComInfo implements Serializable{
	public ArrayList<YZInfo>yzList=new ArrayList<YZInfo>();
	public int reqCode = 0;//当前请求代码
	public int cityId;

	public HomeComInfo(String strJson) throws JSONException {
		JSONObject jsonObject=new JSONObject(strJson);
		if(!jsonObject.isNull("hbpinfo")){
			JSONObject jsonObject1 = jsonObject.getJSONObject("hbpinfo");
			if(!jsonObject1.isNull("items")){
				// items is read as text and re-parsed, and each element's JSON text goes to the
				// YZInfo constructor in array order. If hbpinfo or items is missing, yzList stays
				// empty.
				JSONArray array=new JSONArray(jsonObject1.getString("items"));
				int length=array.length();
				for(int i=0;i<length;i++){
					YZInfo info=new YZInfo(array.getJSONObject(i).toString());
					yzList.add(info);
				}
			}
		}
	}
}
