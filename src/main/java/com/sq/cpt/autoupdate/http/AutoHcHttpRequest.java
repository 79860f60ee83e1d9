/*
 * Runs the update module's HTTP calls through one shared instance built on HcHttpRequest. Each
 * method wraps a GET in an AbstractHttp subclass and hands it to the inherited mClient.
 * VersionCheck turns the reply body into an RVersion, and DownloadFile passes the raw response
 * stream on. Both deliver their result to the caller's IHttpResponse.notify through postView.
 */
package com.sq.cpt.autoupdate.http;

import com.sq.cpt.autoupdate.data.RVersion;
import com.sq.cpt.http.AbstractHttp;
import com.sq.cpt.http.HcHttpRequest;
import com.sq.cpt.http.IHttpResponse;
import com.sq.cpt.http.utils.LOG;
import com.sq.cpt.http.utils.REQCODE;

import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;

public class AutoHcHttpRequest extends HcHttpRequest {
	/**
	 * Created eagerly when the class loads, so every caller gets the same instance and the same
	 * mClient.
	 */
	private static final AutoHcHttpRequest mRequest = new AutoHcHttpRequest();

	/**
	 * 获得HttpReques 对象，通过该对象发送请求
	 */
	public static AutoHcHttpRequest getRequest() {
		return mRequest;
	}

	/**
	 * 检测更新
	 * 
	 * @param url
	 *            请求地址
	 * @param response
	 *            监听响应
	 */
	public void sendCheckVersion(String url, REQCODE reqCode, IHttpResponse response) {
		LOG.D_uri(url);
		HttpGet get = new HttpGet(url);
		VersionCheck d = new VersionCheck(get, response);
		// reqCode is set on the task before execution because parseJson copies it onto the result,
		// which lets the receiver tell replies apart.
		d.mResponse = response;
		d.reqCode = reqCode;
		mClient.execute(d);
	}

	/**
	 * 下载文件
	 */
	public void downLoadFile(String url, REQCODE reqCode, IHttpResponse response) {
		LOG.D_uri(url);
		HttpGet get = new HttpGet(url);
		DownloadFile d = new DownloadFile(get, response);
		d.mResponse = response;
		d.reqCode = reqCode;
		mClient.execute(d);
	}

	/***
	 * 版本检测请求
	 */
	private class VersionCheck extends AbstractHttp {

		public VersionCheck(HttpUriRequest request, IHttpResponse response) {
			super(mClient, request, mHandler, response);
		}

		@Override
		public void parseJson(String data) throws JSONException {
			RVersion r = new RVersion(data);
			r.reqCode = reqCode;
			postView(r, mResponse);
		}
	}

	/**
	 * 下载文件
	 */
	private class DownloadFile extends AbstractHttp {

		public DownloadFile(HttpUriRequest request, IHttpResponse response) {
			super(mClient, request, mHandler, response);
		}

		@Override
		public void parseInputStream(InputStream data) {
			// The stream is forwarded unread; the receiver must read and close it.
			postView(data, mResponse);
		}

		/**
		 * Download replies are delivered as streams, so there is no JSON to parse here.
		 */
		@Override
		public void parseJson(String data) throws JSONException {

		}
	}
}
