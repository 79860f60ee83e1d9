// Stand-in for the iFlytek speech SDK's error: why a text was not spoken.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	public SpeechError(String description) {
		super(description);
	}
}
