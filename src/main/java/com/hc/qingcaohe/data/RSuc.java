package com.hc.qingcaohe.data;

/**
 * 返回参数
 */
public class RSuc {

	public int reqCode;//请求标示
	/**
	 * 0 means success and any other value means failure.
	 */
	public int status=0;// 0-成功，非0失败
	public String data1 = "";// 需要返回的数据1
	public int data2;//需要返回的数据2
}
