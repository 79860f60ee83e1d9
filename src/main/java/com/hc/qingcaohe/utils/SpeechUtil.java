package com.hc.qingcaohe.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音播报的状态与停止：播报本身由各界面通过讯飞语音合成（SpeechSynthesizer）进行
 */
public class SpeechUtil {

	public SpeechUtil(Context context) {
		SpeechSynthesizer.createSynthesizer(context, null);
	}

	public boolean isSpeaking() {
		return SpeechSynthesizer.getSynthesizer().isSpeaking();
	}

	public void stop() {
		SpeechSynthesizer.getSynthesizer().stopSpeaking();
	}
}
