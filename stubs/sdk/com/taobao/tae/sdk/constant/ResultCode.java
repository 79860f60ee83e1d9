// Stand-in for the Taobao TAE SDK's result codes: the code a trade failure carries.
package com.taobao.tae.sdk.constant;

public class ResultCode {
	/** The order could not be confirmed. */
	public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(2);

	public final int code;

	private ResultCode(int code) {
		this.code = code;
	}
}
