// Stand-in for the iFlytek speech SDK's synthesis listener. The stand-in (SpeechSynthesizer)
// calls onSpeakBegin and onCompleted, on the main thread.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onBufferProgress(int percent, int beginPos, int endPos, String info);

	void onSpeakPaused();

	void onSpeakResumed();

	void onSpeakProgress(int percent, int beginPos, int endPos);

	/** Speaking ended: null when the text was spoken (or stopped), else the error. */
	void onCompleted(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
