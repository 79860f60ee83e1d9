package com.sq.cpt.http;

/**
 * 请求的线程池和HttpClient，与应用的AbstractHcHttpClient相同
 */
public abstract class AbstractHcHttpClient extends com.hc.qingcaohe.http.AbstractHcHttpClient {

}
