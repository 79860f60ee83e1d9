// Stand-in for the Umeng social SDK's QQ sign-in handler; the app id and key are not used.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, SHARE_MEDIA.QQ, "com.tencent.mobileqq");
	}
}
