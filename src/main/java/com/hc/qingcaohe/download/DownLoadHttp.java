/*
 * Builds version-check and APK-download GET requests and reports their outcomes to a single
 * RequestCallback. Each request is wrapped in a VerisonAbstractHttp subclass that shares this
 * object's Handler. Parsed package info, JSON parse failures and error messages (what 400) are
 * posted onto that handler, so they run on the looper of the thread that created this object.
 * Download streams are the exception: they reach the callback directly from inside the request's
 * own run(). Without a callback set, results are silently dropped.
 */
package com.hc.qingcaohe.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.LOG;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;

public class DownLoadHttp {
	private static final String TAG = "DownLoadHttp";
	/**
	 * Shared client for version checks; downloads create their own client instead.
	 */
	private  VerisonAbstractHcHttpClient mClient = new VerisonDefaultClient();
	private RequestCallback mCallback ;
	
	public void setCallback(RequestCallback callback) {
		this.mCallback = callback;
	}
	
	/**
	 * URL-encodes one query value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; on an encoding
	 * exception the input is returned unchanged.
	 */
	public static String URLEncode(String url){  
		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {}  
	    return url;  
	}
	
	/**
	 * With CONSTANT.Url U, appId "x", platVersion "9" and version "1.0", the URL is U +
	 * "vcheck?appid=x&ptype=1&sversion=9&appver=1.0&devid=", with devid left empty. category
	 * becomes reqCode, so the callback can tell which caller asked.
	 */
	public void sendApkInfoCommand(String appId, String platVersion, String version, int category) {
		StringBuilder builder = new StringBuilder(CONSTANT.Url);
		builder.append("vcheck?appid=");
		builder.append(URLEncode(appId));
		builder.append("&ptype=").append("1");
		builder.append("&sversion=").append(URLEncode(platVersion));
		builder.append("&appver=").append(URLEncode(version));
		builder.append("&devid=");
		if(VersionUtils.isLOG) {
			LOG.D(builder.toString());
		}
		HttpGet request = new HttpGet(builder.toString());
		LastVersion hcPackageInfo = new LastVersion(request);
		hcPackageInfo.setCategory(category);
		hcPackageInfo.reqCode = category;
		mClient.execute(hcPackageInfo);
	}
	
	/**
	 * The URL is used as given, not encoded. Request code 10089 tags both the success stream and
	 * any error message, so DownloadService can recognise them.
	 */
	public void sendDownloadCommand(String url) {
		
		HttpGet request = new HttpGet(url);
		if(VersionUtils.isLOG) {
			Log.d(TAG, "it is in sendDownloadCommand uri = " + url);
		}
		
		VerisonAbstractHcHttpClient client = new VerisonDefaultClient();
		DownloadApk apk = new DownloadApk(client, request);
		apk.reqCode = 10089;
		apk.setCategory(10089);
		client.execute(apk);
	}
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread constructing
	 * DownLoadHttp. Only what 400 is handled, as sent by VerisonAbstractHttp.sendErrorMessage:
	 * arg1 is the request code and arg2 the error code. msg.obj text is ignored in favour of
	 * getErrorMsg.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(VersionUtils.isLOG) {
				Log.d(TAG, " msg what " + msg.what);
			}
			
			final int reqCode = msg.arg1;
			final int errorCode = msg.arg2;
			
			switch(msg.what) {
			case 400:
				
				if(null != mCallback) {
					// Posting again defers the callback to a later message on the same looper.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							VersionErrorData data;
							data = new VersionErrorData();
							data.reqCode = reqCode;
							data.errorCode = errorCode;
							data.errorMsg  = data.getErrorMsg(errorCode);
							mCallback.repose(data, reqCode);
						}
					});
				}
				
				
				break;
			}
		}
	};
	
	
	
	/**
	 * Parses the version-check reply into HcPackageInfo; the reqCode set through setCategory tells
	 * the callback which caller the reply belongs to.
	 */
	private class LastVersion extends VerisonAbstractHttp {
		public static final String GEO_URL = "vcheck?appid=";
		
		public LastVersion(HttpUriRequest request) {
			super(mClient, request, mHandler);
		}
		@Override
		public void parseJson(String data) throws JSONException {
			
			if(VersionUtils.isLOG) {
				Log.d(TAG, "#get apk info data = " + data + 
						" request = " + this.reqCode + " callback = " + mCallback);
			}
			try {
				final HcPackageInfo packageInfo = new HcPackageInfo(data);
				if(null != mCallback) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							mCallback.repose(packageInfo, LastVersion.this.reqCode);
						}
					});
				}
				
			} catch (JSONException e) {
				// A malformed body is reported as error code 224 instead of propagating, so run()
				// never turns it into its generic 221.
				e.printStackTrace();
				final VersionErrorData error = new VersionErrorData();
				error.reqCode = this.reqCode;
				error.errorCode = 224;
				error.errorMsg = "";
				if(null != mCallback) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							mCallback.repose(error,LastVersion.this.reqCode);
						}
					});
				}
				
			}
			
		}
		private void setCategory(int category) {
			this.reqCode = category;
		}
		
	}
	/**
	 * 下载apk
	 *
	 */
	private class DownloadApk extends VerisonAbstractHttp {

		public DownloadApk(VerisonAbstractHcHttpClient client, HttpUriRequest request) {
			super(client, request, mHandler);
		}

		@Override
		public void parseJson(String data) {
		}
		
		/**
		 * Invoked from run() before it returns. The callback is called directly instead of posted,
		 * so the receiver reads the whole stream on the thread that executed the request.
		 */
		@Override
		public void parseInputStream(InputStream stream) {
			if(VersionUtils.isLOG) {
				Log.d(TAG, " download apk stream = " + stream );
			}
			if(null != mCallback) {
				mCallback.repose(stream, this.reqCode);
			}
		}
		private void setCategory(int category) {
			this.reqCode = category;
		}
	}
}
