// Stand-in for the Umeng social SDK's service. Sign-in is a service that is not rebuilt here: a
// platform that the app has set up signs in at once as a local user of this phone (a uid made
// once per platform and kept in SharedPreferences, and a placeholder profile with the value
// types each platform gives), so the app's own login with that uid runs on. Nothing leaves the
// phone. Sharing hands the text on to Android's ACTION_SEND chooser, or straight to the platform's
// app. Callbacks come on the main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
	private static final String PREFS = "umeng_social_standin";
	private static final int STATUS_OK = 200;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String shareText;
	private UMediaObject shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** Signs in on a platform the app has set up and hands the user's uid to the listener. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		final Context app = context.getApplicationContext();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				if (getConfig().getHandler(platform) == null) {
					listener.onError(new SocializeException(platform + " is not set up"), platform);
					return;
				}
				Bundle value = new Bundle();
				value.putString("uid", uid(app, platform));
				listener.onComplete(value, platform);
			}
		});
	}

	/** Hands the signed-in user's profile to the listener, keyed as the platform keys it. */
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		final Context app = context.getApplicationContext();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				String uid = uid(app, platform);
				String name = platform.name().toLowerCase() + "_" + uid.substring(0, 6);
				Map<String, Object> info = new HashMap<String, Object>();
				if (platform == SHARE_MEDIA.WEIXIN) {
					info.put("nickname", name);
					info.put("sex", Integer.valueOf(0));
					info.put("headimgurl", "");
					info.put("description", "");
				} else if (platform == SHARE_MEDIA.QQ) {
					info.put("screen_name", name);
					info.put("gender", "男");
					info.put("profile_image_url", "");
				} else {
					info.put("screen_name", name);
					info.put("gender", Integer.valueOf(0));
					info.put("profile_image_url", "");
					info.put("description", "");
				}
				listener.onComplete(STATUS_OK, info);
			}
		});
	}

	public void setShareContent(String text) {
		shareText = text;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	/** Opens Android's share chooser with the text and the medium's text (e.g. an image address). */
	public void openShare(Activity activity, boolean forceLogin) {
		activity.startActivity(Intent.createChooser(send(), null));
	}

	/** Hands the same text straight to the platform's app; a phone without that app is told so. */
	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		Intent send = send();
		switch (platform) {
		case SINA:
			send.setPackage("com.sina.weibo");
			break;
		case WEIXIN:
		case WEIXIN_CIRCLE:
			send.setPackage("com.tencent.mm");
			break;
		case TENCENT:
			send.setPackage("com.tencent.WBlog");
			break;
		default: // QQ and its QZone
			send.setPackage("com.tencent.mobileqq");
		}
		try {
			context.startActivity(send);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有安装这个应用", Toast.LENGTH_SHORT).show();
		}
	}

	private Intent send() {
		String text = shareText;
		String mediaText = shareMedia == null ? null : shareMedia.toShareText();
		if (mediaText != null) {
			// a medium that already carries the text (WeChat content) is shared as it is
			text = text == null || mediaText.contains(text) ? mediaText : text + "\n" + mediaText;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		return send;
	}

	/** The uid of this phone's user on the platform: made once, then kept. */
	private static synchronized String uid(Context context, SHARE_MEDIA platform) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = "uid_" + platform.name();
		String uid = sp.getString(key, null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(key, uid).commit();
		}
		return uid;
	}
}
