package com.sq.cpt.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.sq.cpt.http.data.ErrorData;

/**
 * 网络请求父类<br>
 * 实现一些公共的请求方法以及消息的接受处理和通知
 *
 */
public abstract class HcHttpRequest {

	protected AbstractHcHttpClient mClient;
	/**
	 * Built on the thread that constructs the request, so that thread must have a Looper; results
	 * are posted back to it.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {//接收请求发生异常的处理

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 400:
				// Only message 400 with an AbstractHttp payload is handled; errorMsg is rebuilt
				// from errorCode, ignoring the request's own errorMsg.
				if (msg.obj instanceof AbstractHttp) {
					AbstractHttp h = (AbstractHttp) msg.obj;
					ErrorData data = new ErrorData();
					data.reqCode=h.reqCode;
					data.errorCode = h.errorCode;
					data.errorMsg = ErrorData.getErrorMsg(h.errorCode);
					postView(data, h.mResponse);
				}
				break;

			default:
				break;
			}
		}

	};
	protected HcHttpRequest() {
		this.mClient = new DefaultClient();
	}
	/**
	 * 通过UI线程发送结果信息
	 * @param object 需要发送到UI线程处理的数据
	 * @param respose 响应请求的接口，实现该接口以进行消息通知
	 */
	protected void postView(final Object object, final IHttpResponse respose) {
		// A null callback silently drops the result.
		if (respose != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					respose.notify(object);
				}
			});
		}
	}
}
