// Stand-in for the Umeng social SDK's WeChat share content: a text and an image.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

public class WeiXinShareContent implements UMediaObject {
	private String text;
	private UMImage image;

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	@Override
	public String toShareText() {
		String imageText = image == null ? null : image.toShareText();
		if (text == null) {
			return imageText;
		}
		return imageText == null ? text : text + "\n" + imageText;
	}
}
