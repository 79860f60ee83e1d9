package com.sq.cpt.http.data;

import com.sq.cpt.http.utils.REQCODE;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RetData {
	public int status = 0;
	public REQCODE reqCode;
	protected JSONObject obj;

	/**
	 * Throws on a body that is not a JSON object; a missing "status" leaves status at 0.
	 */
	protected RetData(String retStr) throws JSONException {
		obj = new JSONObject(retStr);
		status = obj.optInt("status");
	}
}
