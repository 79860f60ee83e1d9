/*
 * Serializable package description (flag, desc, version, url, size) parsed from a flat JSON
 * object; each field stays an empty string when its key is absent or null.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class HcPackageInfo implements Serializable{
	public String flag="";
	public String desc="";
	public String version="";
	public String url="";
	public String size="";
	/**
	 * The constructor does not fill this field.
	 */
	public int reqCode;//请求命令

	public HcPackageInfo(String str) throws Exception{
		JSONObject jo = new JSONObject(str);
		if(!jo.isNull("flag")){
			flag = jo.getString("flag");
		}
		if(!jo.isNull("desc")){
			desc = jo.getString("desc");
		}
		if(!jo.isNull("version")){
			version = jo.getString("version");
		}
		if(!jo.isNull("url")){
			url = jo.getString("url");
		}
		if(!jo.isNull("size")){
			size = jo.getString("size");
		}
		
	}

	
}
