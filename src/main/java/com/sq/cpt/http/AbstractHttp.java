package com.sq.cpt.http;

import android.os.Handler;
import android.os.Message;

import com.sq.cpt.http.data.ErrorData;
import com.sq.cpt.http.utils.LOG;
import com.sq.cpt.http.utils.REQCODE;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Runs one request on a worker thread; success goes to the subclass parsers and every failure goes
 * to the handler as message 400.
 */
public abstract class AbstractHttp implements Runnable {

	private HttpUriRequest mRequest;
	private HttpClient mClient;
	private Handler mHandler;
	public IHttpResponse mResponse;
	/**
	 * Set to DOWNLOAD_FILE before running to get the raw stream instead of a UTF-8 string passed
	 * to parseJson.
	 */
	public REQCODE reqCode=REQCODE.DEFAULT_HTTP;
	public int errorCode = 0;
	public String errorMsg = "";

	public AbstractHttp(AbstractHcHttpClient mclient, HttpUriRequest request,
			Handler handler, IHttpResponse response) {
		super();
		this.mClient = mclient.getClient();
		this.mRequest = request;
		this.mHandler = handler;
		this.mResponse = response;
	}

	@Override
	public final void run() {// 线程中执行请求操作并解析返回结果
		try {
			HttpResponse mHttpResponse = mClient.execute(mRequest);
			// Only 200 counts as success; any other status, including other 2xx codes, is reported
			// as Error_NetEx.
			if (mHttpResponse.getStatusLine().getStatusCode() == 200) {// 请求和响应都成功了
				if(reqCode==REQCODE.DOWNLOAD_FILE){
					LOG.D("###http rec DOWNLOAD_FILE data");
					InputStream in = mHttpResponse.getEntity().getContent();
					// The stream is not closed here, so parseInputStream must read it fully or
					// close it.
					parseInputStream(in);
				}else{
					String reStr = EntityUtils.toString(mHttpResponse.getEntity(),
							HTTP.UTF_8);
					LOG.D("###http rec data-->" + reStr);
					parseJson(reStr);	
				}
			} else {// 由于请求等原因数据获取失败
				String reStr = EntityUtils.toString(mHttpResponse.getEntity(),
						HTTP.UTF_8);
				LOG.D("###http code " + mHttpResponse.getStatusLine().getStatusCode()
						+ ",data-->" + reStr);
				errorCode = ErrorData.Error_NetEx;
				sendErrorMessage();
			}
		} catch (ClientProtocolException e) {
			errorCode = ErrorData.Error_NetEx;
			sendErrorMessage();
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = ErrorData.Error_NetEx;
			sendErrorMessage();
			e.printStackTrace();
		} catch (JSONException e) {
			// Only parseJson can throw this, so a malformed body is told apart from a network
			// failure.
			errorCode = ErrorData.Error_ParseData;
			sendErrorMessage();
			e.printStackTrace();
		}
	}

	/**
	 * 若请求出现异常，发送消息到HANDLER
	 */
	private void sendErrorMessage(){
		// The whole request object travels as msg.obj so the handler can read reqCode, errorCode
		// and mResponse.
		Message msg = this.mHandler.obtainMessage(400);
		msg.obj = this;
		this.mHandler.sendMessage(msg);
	}
	public abstract void parseJson(String jsonData) throws JSONException;// 解析json数据,子类实现
	
	/**
	 * Does nothing by default, so a download request whose subclass does not override this drops
	 * the body.
	 */
	public void parseInputStream(InputStream in){//解析inputstream数据,子类实现
		
	}
	
}
