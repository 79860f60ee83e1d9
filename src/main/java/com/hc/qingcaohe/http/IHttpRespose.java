package com.hc.qingcaohe.http;

/**
 * Http请求返回结果通知的接口
 */
public interface IHttpRespose {
	void notify(Object obj);
}
