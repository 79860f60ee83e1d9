/*
 * Parses the "hbpinfo" object of a weather response into current conditions plus four forecast
 * lists. Those lists are temperatures, TqInfo day entries, wind directions and dates. Each list is
 * filled only when its key is present. FX and reqCode are not assigned by the constructor.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo implements Serializable{
	public int reqCode = 0;
	public int cityId;//区域ID
	public String fchh = "";//预计发布时间
	public String fchhtime = "";//具体发布时间
	public String cityName = "";//城市名称
	public String voice = "";//天气语音
	public String temp = "";//温度
	public String WD = "";//湿度
	public String WSE = "";//风向风速
	public String SD = "";//降水量
	public String weather = "";//天气状况
	public String ZWX = "";//紫外线
	public String FX = "";//风向
	public ArrayList<String> temparr = new ArrayList<String>();//近几天的温度数组
	public ArrayList<TqInfo> tqarr = new ArrayList<TqInfo>();//天气情况
	public ArrayList<String> fxarr = new ArrayList<String>();//风向数组
	public ArrayList<String> datearr = new ArrayList<String>();//日期数组
	public WeatherInfo(String retStr) throws JSONException {
		JSONObject jobj = new JSONObject(retStr);
		if(!jobj.isNull("hbpinfo")) {
			JSONObject obj1 = jobj.getJSONObject("hbpinfo");
			fchh = obj1.optString("fchh");
			fchhtime = obj1.optString("fchhtime");
			// The JSON keys are lowercase "cityid" and "city", not the field names.
			cityId = obj1.optInt("cityid");
			cityName = obj1.optString("city");
			voice = obj1.optString("voice");
			temp = obj1.optString("temp");
			WD = obj1.optString("WD");
			WSE = obj1.optString("WSE");
			SD = obj1.optString("SD");
			weather = obj1.optString("weather");
			ZWX = obj1.optString("ZWX");
			if(!obj1.isNull("temparr")) {
				// Each element goes through toString, so a numeric entry such as 25 is stored as
				// "25".
				JSONArray j_temparr = new JSONArray(obj1.getString("temparr"));
				for(int i=0;i<j_temparr.length();i++) {
					temparr.add(j_temparr.get(i).toString());
				}
			}
			// The key read is "tqarry", while the field is named tqarr.
			if(!obj1.isNull("tqarry")) {
				JSONArray jzsarr = new JSONArray(obj1.getString("tqarry"));
				for(int i=0;i<jzsarr.length();i++) {
					JSONObject jobj1 = jzsarr.getJSONObject(i);
					// Each forecast object is re-serialized and parsed again by TqInfo.
					TqInfo info = new TqInfo(jobj1.toString());
					tqarr.add(info);
				}
			}
			if(!obj1.isNull("fxarr")) {
				JSONArray j_fxarr = new JSONArray(obj1.getString("fxarr"));
				for(int i=0;i<j_fxarr.length();i++) {
					fxarr.add(j_fxarr.get(i).toString());
				}
			}
			// The lists are filled independently; nothing checks that temparr, fxarr and datearr
			// have the same length.
			if(!obj1.isNull("datearr")) {
				JSONArray j_datearr = new JSONArray(obj1.getString("datearr"));
				for(int i=0;i<j_datearr.length();i++) {
					datearr.add(j_datearr.get(i).toString());
				}
			}

		}
	}
}
