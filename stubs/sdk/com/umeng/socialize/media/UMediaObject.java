// Stand-in for the Umeng social SDK's share media type: what a medium adds to the shared text.
package com.umeng.socialize.media;

public interface UMediaObject {

	/** The text this medium puts into the share (Android's ACTION_SEND carries text). */
	String toShareText();
}
