/*
 * Performs a blocking lookup of city data by coordinates, using one Apache HttpClient built when
 * the class loads. That client pools connections for use across threads, with 30-second connect
 * and read timeouts, plain HTTP on port 80 and HTTPS on 443. cityCode returns a parsed RCityInfo
 * or null, and never throws.
 */
package com.hc.qingcaohe.http;

import com.hc.qingcaohe.data.RCityInfo;
import com.hc.qingcaohe.data.RetData;
import com.hc.qingcaohe.download.VersionErrorData;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.LOG;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HcApi {
    private static final String TAG = HcApi.class.getName();
	/**
	 * Initialised during class loading, so getHttpClient runs once and every cityCode call shares
	 * its connection manager.
	 */
	private static HttpClient client = getHttpClient();

    static HttpClient getHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));  //在此端口443
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
                httpParams, registry);
        return new DefaultHttpClient(cm, httpParams);
    }

    // 按经纬度查询城市信息，失败返回null
    public static RCityInfo cityCode(String lat, String lon) {
        // lat and lon are concatenated without URL encoding, and orgid is fixed at 201. The method
        // returns null on a non-200 reply, on a nonzero status, or on any exception, including
        // JSON parse errors. For example, a 200 reply with status 5 yields null without aborting
        // the request.
        String url = CONSTANT.Url + "city";
        url += "?orgid=201";
        url +="&lat=" + lat + "&lng=" + lon;
        LOG.D(TAG,url);
        org.apache.http.client.methods.HttpGet mRequest = new org.apache.http.client.methods.HttpGet(url);
        try {
            HttpResponse mHttpResponse = client.execute(mRequest);
            int httpstatus = mHttpResponse.getStatusLine().getStatusCode();
            if (httpstatus == HttpStatus.SC_OK) {// 判断是否200
                String retData = EntityUtils.toString(mHttpResponse.getEntity(),
                        HTTP.UTF_8);
                LOG.D("###http rec data-->" + retData);

                RetData rt = new RetData(retData);
                if (rt.status == VersionErrorData.Error_Success) {
                    return new RCityInfo(retData);
                }
            } else {
                // Aborting a non-200 request releases its connection without reading the body.
                mRequest.abort();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
}
