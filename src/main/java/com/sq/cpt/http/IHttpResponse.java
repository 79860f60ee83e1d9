package com.sq.cpt.http;

/**
 * 
 * Http请求返回结果通知的接口
 *
 */
public interface IHttpResponse {
	/**
	 * 
	 * @param object 根据返回的不同数据类型实现类型转换并处理即可
	 */
	public void notify(Object object);
}
