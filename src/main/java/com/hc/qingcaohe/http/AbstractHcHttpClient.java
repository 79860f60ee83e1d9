package com.hc.qingcaohe.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;

/**
 * Runs requests on a thread pool with one thread-safe client; the results go back through each
 * request's Handler.
 */
public abstract class AbstractHcHttpClient {
	private HttpClient mClient = HcApi.getHttpClient();
	private ExecutorService mExecutor = Executors.newCachedThreadPool();

	public HttpClient getClient() {
		return mClient;
	}

	public void execute(Runnable request) {
		mExecutor.execute(request);
	}
}
