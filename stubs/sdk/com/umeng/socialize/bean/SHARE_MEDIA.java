// Stand-in for the Umeng social SDK's platform names (sign-in and share targets).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, TENCENT, WEIXIN, WEIXIN_CIRCLE
}
