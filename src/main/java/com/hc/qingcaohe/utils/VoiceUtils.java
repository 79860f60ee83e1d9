package com.hc.qingcaohe.utils;

import android.media.MediaPlayer;
import android.widget.Button;

/**
 * 播放语音消息, 播放时按钮显示"停止"
 */
public class VoiceUtils {
	private final Button mButton;
	private final CharSequence mText;
	private MediaPlayer mPlayer;

	public VoiceUtils(Button button) {
		mButton = button;
		mText = button.getText();
	}

	public boolean isPlay() {
		return mPlayer != null;
	}

	public void startplay(String filePath) {
		stopPlaying();
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(filePath);
			player.prepare();
		} catch (Exception e) {
			LOG.D("voice: " + e);
			player.release();
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlaying();
			}
		});
		mPlayer = player;
		player.start();
		mButton.setText("停止");
	}

	public void stopPlaying() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mButton.setText(mText);
	}
}
