/*
 * Sets up a Umeng social share service for Sina and WeChat, then opens its share panel with the
 * given text and an optional image. The constructor removes the Tencent Weibo, QQ and QZone
 * platforms and registers two WeChat handlers, one of them for the moments circle. Each share call
 * clears earlier content before setting new content, so results do not depend on what was shared
 * before.
 */
package com.hc.qingcaohe.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享到微信&新浪
 * 
 */
public class ShareUtil {
	private Activity activity;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	public ShareUtil(Activity activity) {
		// 移除腾讯微博、QQ、QQ空间平台
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// setToCircle(true) makes this second handler post to WeChat moments instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 清除所有分享内容
	 */
	private void clearShare() {
		// Nulling both the text and the media keeps a previous share's content from carrying into
		// the next one.
		mController.setShareContent(null);
		mController.setShareMedia(null);
	}

	/**
	 * 设置新浪和微信的分享内容并打开分享面板
	 */
	public void share(Activity activity, String text, String imgUrl) {
		// 清除前面所有分享内容
		clearShare();
		// 新浪分享
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.setShareContent(text);
		// With a null imgUrl only text is shared, and no image is attached for either Sina or
		// WeChat.
		if (imgUrl != null)
			mController.setShareMedia(new UMImage(activity, imgUrl));
		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(text);
		if (imgUrl != null)
			weixinContent.setShareImage(new UMImage(activity, imgUrl));
		mController.setShareMedia(weixinContent);
		// 打开分享面板
		mController.openShare(activity, false);
	}
}
