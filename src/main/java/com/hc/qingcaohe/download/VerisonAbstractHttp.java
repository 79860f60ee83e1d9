/*
 * Runnable base for one HTTP request: the constructor attaches account and session headers, and
 * run() executes the request and routes the response. A 200 reply goes to parseInputStream when
 * reqCode equals VersionUtils.req_DownAPK. Otherwise the body is read as UTF-8, and its status
 * field decides between parseJson and an error. Each failure becomes a what-400 message on the
 * supplied Handler, carrying reqCode and an error code.
 */
package com.hc.qingcaohe.download;

import android.os.Handler;
import android.os.Message;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public abstract class VerisonAbstractHttp implements Runnable {
	private HttpClient mClient;
	private Handler mHandler;
	private HttpUriRequest mRequest;
	public int reqCode = 0;
	protected String reqPage = "";
	private HttpResponse mHttpResponse = null;
	public VerisonAbstractHttp(VerisonAbstractHcHttpClient client, HttpUriRequest request, Handler handler){
		mClient = client.getClient();
		mHandler = handler;
		mRequest = request;
		// Header values are read once, at construction, from SettingHelper.
		mRequest.setHeader("account",SettingHelper.getAccount(HCApplication.getInstance()));
		mRequest.setHeader("sessiontoken",SettingHelper.getSessiontoken(HCApplication.getInstance()));
	}
	@Override
	final public void run() {
		try {
			mHttpResponse = mClient.execute(mRequest);
			/*获取到数据*/
			if(mHttpResponse.getStatusLine().getStatusCode() == 200) {
				if(reqCode == VersionUtils.req_DownAPK) {
					/*apk的数据流交给parseInputStream*/
					parseInputStream(mHttpResponse.getEntity().getContent());
					// Returning here skips body decoding and leaves the open stream to the
					// subclass.
					return;
				}
				String reStr ;
				reStr = EntityUtils.toString(mHttpResponse.getEntity(), "UTF-8");
				if(VersionUtils.isLOG) {
					LOG.D("###http rec data-->"+reStr);
				}
				VersionRetData retData = new VersionRetData(reStr);
				// Only status 0 counts as success; any other status is forwarded as the error
				// code.
				if(retData.status == 0) {
					parseJson(reStr);
				}else {
					sendErrorMessage(retData.status,"");
				}
			} else {
				String reStr = EntityUtils.toString(mHttpResponse.getEntity(), "UTF-8");
				if(VersionUtils.isLOG) {
					LOG.D("###http rec data-->"+reStr);
				}
				// Non-200 replies and parse or I/O failures share code 220. JSON failures not
				// handled by the subclass become 221.
				sendErrorMessage(220,"");
			}
		} catch (ParseException e) {
			sendErrorMessage(220,"");
			e.printStackTrace();
		} catch (IOException e) {
			sendErrorMessage(220,"");
			e.printStackTrace();
		} catch (JSONException e) {
			sendErrorMessage(221,"");
			e.printStackTrace();
		}
	}
	
	public abstract void parseJson(String retJsonStr) throws JSONException;
	
	/**
	 * Does nothing by default; DownloadApk overrides it to pass the stream on.
	 */
	public void parseInputStream(InputStream stream) {
		
	}
	
	private void sendErrorMessage(int errorCode, String errorMsg) {
		// The message fields match what DownLoadHttp's handler reads: arg1 is the request code and
		// arg2 the error code.
		Message msg = mHandler.obtainMessage(400);
		msg.arg1 = this.reqCode;
		msg.arg2 = errorCode;
		msg.obj = errorMsg;
		mHandler.sendMessage(msg);
	}
}
