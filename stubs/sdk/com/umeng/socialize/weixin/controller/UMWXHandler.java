// Stand-in for the Umeng social SDK's WeChat handler; the app id and secret are not used. A
// handler set to the circle (Moments) is for sharing only and does not take the sign-in place.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(context, SHARE_MEDIA.WEIXIN, "com.tencent.mm");
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	public void addToSocialSDK() {
		if (!toCircle) {
			super.addToSocialSDK();
		}
	}
}
