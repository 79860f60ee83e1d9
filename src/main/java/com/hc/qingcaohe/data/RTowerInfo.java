/*
 * Parses a tower-info response by handing hbpinfo's text to TowerInfo; without hbpinfo the default
 * TowerInfo is kept, and parsing never fills cityId or devCode.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空气塔信息返回的实体类
 * 
 */
public class RTowerInfo implements Serializable {

	public int cityId;
	public String devCode="";//设备
	public TowerInfo towerInfo=new TowerInfo(); 

	public RTowerInfo(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		if (!o.isNull("hbpinfo")) {
			towerInfo=new TowerInfo(o.getString("hbpinfo"));
		}
	}
}
