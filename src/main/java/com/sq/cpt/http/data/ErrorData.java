package com.sq.cpt.http.data;

import com.sq.cpt.http.utils.REQCODE;

public class ErrorData {
	public static final int Error_NetEx = 101;
	public static final int Error_ParseData = 102;
	public int errorCode;
	public String errorMsg;
	public REQCODE reqCode;
	/**
	 * Maps an error code to a user-facing message; any code other than 101 or 102 gets the generic
	 * failure text.
	 */
	public static final String getErrorMsg(int errorCode) {
		String errmsg = "";
		switch (errorCode) {
		case Error_NetEx:
			errmsg = "网络请求失败";
			break;
		case Error_ParseData:
			errmsg = "数据异常";
			break;
		default:
			errmsg = "操作失败";
			break;
		}
		return errmsg;
	}
}
