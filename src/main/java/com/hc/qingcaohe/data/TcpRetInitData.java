/*
 * Same parsing as TCPRetData, except the nested DevInfo comes from the "envinfo" key. Exceptions
 * are caught and printed, so defaults remain on bad input.
 */
package com.hc.qingcaohe.data;

import org.json.JSONObject;

public class TcpRetInitData {
	public int status = 0;
	public String action = "";
	public String appip = "";
	public DevInfo dev = new DevInfo();
	public TcpRetInitData(String str) {
		try {
			JSONObject jobj = new JSONObject(str);
			status = jobj.optInt("status");
			action = jobj.optString("action");
			appip = jobj.optString("appip");
			if(!jobj.isNull("envinfo")) {
				dev = new DevInfo(jobj.getString("envinfo"));
			}
		} catch (Exception e) {e.printStackTrace();
		}
	}
}
