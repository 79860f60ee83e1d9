// Stand-in for the Umeng social SDK's share image: an image given by its address, shared as that
// address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toShareText() {
		return url;
	}
}
