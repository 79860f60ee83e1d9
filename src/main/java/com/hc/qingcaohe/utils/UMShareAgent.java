package com.hc.qingcaohe.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hc.qingcaohe.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 分享面板: 微信、朋友圈、新浪微博、QQ、QQ空间, 选择后通过友盟分享
 */
public class UMShareAgent extends PopupWindow implements View.OnClickListener {
	private Activity mActivity;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String mContent;
	private String mImage;
	private String mTargetUrl;

	private UMShareAgent(Activity activity) {
		super(activity.getLayoutInflater().inflate(R.layout.umshare_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mActivity = activity;
		setBackgroundDrawable(new ColorDrawable(0));
		View v = getContentView();
		v.findViewById(R.id.wechat).setOnClickListener(this);
		v.findViewById(R.id.wechat_circle).setOnClickListener(this);
		v.findViewById(R.id.sina).setOnClickListener(this);
		v.findViewById(R.id.qq).setOnClickListener(this);
		v.findViewById(R.id.qzone).setOnClickListener(this);
		v.findViewById(R.id.share_can_layout).setOnClickListener(this);
	}

	public static UMShareAgent getInstance(Activity activity) {
		return new UMShareAgent(activity);
	}

	/**
	 * 设置分享内容: image为本地图片路径或图片地址, targetUrl为点击分享后打开的地址
	 */
	public void oneKeyShare(Activity activity, boolean forceLogin, String title,
			String content, String image, String targetUrl) {
		mActivity = activity;
		mContent = TextUtils.isEmpty(content) ? title : content;
		mImage = image;
		mTargetUrl = targetUrl;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.share_can_layout) {
			return;
		}
		String text = mContent == null ? "" : mContent;
		if (!TextUtils.isEmpty(mTargetUrl) && !text.contains(mTargetUrl)) {
			text = text + " " + mTargetUrl;
		}
		mController.setShareContent(text);
		mController.setShareMedia(TextUtils.isEmpty(mImage) ? null : new UMImage(
				mActivity, mImage));
		SHARE_MEDIA platform;
		int id = v.getId();
		if (id == R.id.wechat) {
			platform = SHARE_MEDIA.WEIXIN;
		} else if (id == R.id.wechat_circle) {
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
		} else if (id == R.id.sina) {
			platform = SHARE_MEDIA.SINA;
		} else if (id == R.id.qq) {
			platform = SHARE_MEDIA.QQ;
		} else {
			platform = SHARE_MEDIA.QZONE;
		}
		mController.directShare(mActivity, platform, null);
	}
}
