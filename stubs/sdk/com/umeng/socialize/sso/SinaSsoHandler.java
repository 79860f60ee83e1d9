// Stand-in for the Umeng social SDK's Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(null, SHARE_MEDIA.SINA, "com.sina.weibo");
	}
}
