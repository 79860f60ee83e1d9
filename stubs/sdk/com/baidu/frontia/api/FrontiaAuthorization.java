// Stand-in for the Baidu Frontia SDK's social authorisation. Sign-in is a service that is not
// rebuilt here: authorize() succeeds at once for the phone's local user of that platform (a
// stable id and a placeholder name), and the authorisation is kept for the process, so that
// isAuthorizationReady answers true until clearAuthorizationInfo. No platform is reached.
// Callbacks come on the main thread.
package com.baidu.frontia.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.frontia.FrontiaUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FrontiaAuthorization {
	/** How long an authorisation lasts, in seconds. */
	private static final long EXPIRES_IN = 30L * 24 * 3600;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, FrontiaUser> authorized = new HashMap<String, FrontiaUser>();
	private final Map<String, String> ids = new HashMap<String, String>();

	public enum MediaType {
		SINAWEIBO, QQWEIBO
	}

	/** Single sign-on through the platform's app: the stand-in signs in without it. */
	public void enableSSO(String mediaType, String appKey) {
	}

	public void authorize(Activity activity, final String mediaType,
			final FrontiaAuthorizationListener.AuthorizationListener listener) {
		final FrontiaUser user;
		synchronized (this) {
			String id = ids.get(mediaType);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				ids.put(mediaType, id);
			}
			user = new FrontiaUser(id, mediaType.toLowerCase() + "_" + id.substring(0, 6), EXPIRES_IN);
			authorized.put(mediaType, user);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(user);
			}
		});
	}

	/** The result of an activity the sign-in started: the stand-in starts none. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public synchronized boolean isAuthorizationReady(String mediaType) {
		return authorized.containsKey(mediaType);
	}

	public synchronized boolean clearAuthorizationInfo(String mediaType) {
		return authorized.remove(mediaType) != null;
	}
}
