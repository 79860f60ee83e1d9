/*
 * Parses the version-check reply. After RetData sets obj, it reads hbpinfo.versioninfo. If either
 * object is absent, the fields keep their defaults: empty strings and a flag and size of 0.
 * AutoupdateService treats that as no update.
 */
package com.sq.cpt.autoupdate.data;

import com.sq.cpt.http.data.RetData;

import org.json.JSONException;
import org.json.JSONObject;

public class RVersion extends RetData {
	/**
	 * 更新内容描述
	 */
	public String desc = "";
	/**
	 * 版本
	 */
	public String version = "";

	/**
	 * 更新文件地址
	 */
	public String url = "";

	/**
	 * 是否需要更新
	 */
	public int flag;
	/**
	 * 文件大小byte
	 */
	public int size;

	public RVersion(String data) throws JSONException {
		super(data);
		if (!obj.isNull("hbpinfo")) {
			JSONObject j_hbpinfo = obj.getJSONObject("hbpinfo");
			if (!j_hbpinfo.isNull("versioninfo")) {
				JSONObject j_verinfo = j_hbpinfo.getJSONObject("versioninfo");
				// optInt and optString return 0 or an empty string for missing keys, so a partial
				// versioninfo still parses without throwing.
				this.flag = j_verinfo.optInt("flag");
				this.desc = j_verinfo.optString("desc");
				this.version = j_verinfo.optString("version");
				this.url = j_verinfo.optString("url");
				this.size = j_verinfo.optInt("size");
			}
		}
	}
}
