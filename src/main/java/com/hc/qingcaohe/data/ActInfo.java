/*
 * Holds one activity record read from a flat JSON object. Numeric fields use optInt, which gives 0
 * when a key is absent or not numeric. The rest use optString, which gives an empty string when
 * absent. The no-argument constructor leaves every string empty and every int at 0 for callers to
 * fill.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActInfo implements Serializable {
	public int actid;
	public String publisher = "";
	public int state;
	public String title = "";
	public String address = "";
	public String starttime = "";
	public String endtime = "";
	public String imgurl = "";
	public String intro = "";
	public String label = "";

	public String startDate = "";
	public String endDate = "";
	public String city = "";
	public String host = "";
	public String linkMan = "";
	public String linkManPhone = "";
	public String tag = "";
	public String content = "";
	public String jionEndTime = "";
	public int isSign;
	public int status;

	public ActInfo() {

	}

	public ActInfo(String data) throws JSONException {
		JSONObject obj = new JSONObject(data);
		actid = obj.optInt("actid");
		publisher = obj.optString("publisher");
		state = obj.optInt("state");
		title = obj.optString("title");
		address = obj.optString("address");
		starttime = obj.optString("starttime");
		endtime = obj.optString("endtime");
		imgurl = obj.optString("imgurl");
		intro = obj.optString("intro");
		label = obj.optString("label");

		startDate = obj.optString("startDate");
		endDate = obj.optString("endDate");

		city = obj.optString("city");
		// optString turns a JSON null into the literal text "null", so city clears that case back
		// to an empty string. No other field is cleared this way, so their JSON nulls stay as
		// "null".
		if (city.equals("null")) {
			city = "";
		}
		host = obj.optString("host");
		linkMan = obj.optString("linkMan");
		linkManPhone = obj.optString("linkManPhone");

		tag = obj.optString("tag");
		content = obj.optString("content");
		jionEndTime = obj.optString("jionEndTime");
		isSign = obj.optInt("isSign");
		status = obj.optInt("status");

	}

}
