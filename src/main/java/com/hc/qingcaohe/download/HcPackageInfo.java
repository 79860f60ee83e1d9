/*
 * Parses the version-check reply, reading flag, desc, version, url and size from the object at
 * hbpinfo.versioninfo. Fields keep their defaults when a key is absent or null.
 */
package com.hc.qingcaohe.download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前HCPackageInfo在升级和下载功能中都用到了
 * flag 是否下载
 * desc 升级的描述
 * vserion 服务器上应用的版本
 * url 服务器apk的url
 * size 应用的大小
 *
 */

public class HcPackageInfo { 
	/********升级和下载时都用到*********/
	public int reqCode = 0;
	/*flag是否需要下载*/
	public int flag = 0;
	/*desc服务器需要升级的描述*/
	public String desc = "";
	/*版本号，服务器上传递过来的新版本的信息*/
	public String version = "";
	/******升级和下载时都用到*********/
	
	/********下载时用到*********/
	/*url 安卓客户端软件下载路径*/
	public String url = "";
	/*size 应用的大小*/
	public int size = 0;
	/********下载时用到*********/
	
	public HcPackageInfo(String data) throws JSONException {
		
		// Nested values are read with getString and parsed again, so each level may be a JSON
		// object or a string holding one. Malformed JSON throws JSONException to the caller.
		JSONObject hbpinfo  = new JSONObject(data);
		if(! hbpinfo.isNull("hbpinfo")) {
			JSONObject jobj = new JSONObject(hbpinfo.getString("hbpinfo"));
			if(! jobj.isNull("versioninfo")) {
				JSONObject obj = new JSONObject(jobj.getString("versioninfo"));
				if(! obj.isNull("flag")) {
					this.flag = obj.getInt("flag");
				}
				if(! obj.isNull("desc")) {
					this.desc = obj.getString("desc");
				}
				if(! obj.isNull("version")) {
					this.version = obj.getString("version");
				}
				if(! obj.isNull("url")) {
					this.url = obj.getString("url");
				}
				if(! obj.isNull("size")) {
					this.size = obj.getInt("size");
				}
			}
		}
	}
}
