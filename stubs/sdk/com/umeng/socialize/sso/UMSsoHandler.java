// Stand-in for the Umeng social SDK's sign-in handler base: a handler names its platform and the
// app that platform's client is; isClientInstalled() asks the package manager.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private final Context context;
	private final SHARE_MEDIA platform;
	private final String clientPackage;

	protected UMSsoHandler(Context context, SHARE_MEDIA platform, String clientPackage) {
		this.context = context;
		this.platform = platform;
		this.clientPackage = clientPackage;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	/** Sets this platform up for sign-in and sharing. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** Whether the platform's own app is on the phone. */
	public boolean isClientInstalled() {
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The result of an activity this handler started: the stand-in starts none. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
