/*
 * Serializable named group of KeyInfo entries, parsed from a JSON object that has a keyname and a
 * keyinfo array.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class KeyInfos implements Serializable{
	public String keyname="";
	public ArrayList<KeyInfo>keys=new ArrayList<KeyInfo>();
	public KeyInfos(String tempString)throws JSONException{
		JSONObject jsonObject=new JSONObject(tempString);
		keyname=jsonObject.optString("keyname");
		if(!jsonObject.isNull("keyinfo")){
			// keyinfo is read as text and re-parsed, then each element's JSON text builds one
			// KeyInfo in array order. Without keyinfo the list stays empty.
			JSONArray jsonArray=new JSONArray(jsonObject.getString("keyinfo"));
			int length=jsonArray.length();
			for(int i=0;i<length;i++){
				KeyInfo keyInfo =new KeyInfo(jsonArray.getJSONObject(i).toString());
				keys.add(keyInfo);
			}
		}
	}
}
