// Stand-in for the iFlytek speech synthesis SDK: hands on to Android's TextToSpeech, in Chinese
// where the engine has it. One synthesizer serves the process. A text given before the engine is
// ready waits for it; a new text replaces the one being spoken. Listeners are called on the main
// thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {
	private static final int ERROR_ENGINE = 20001;
	private static SpeechSynthesizer instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, SynthesizerListener> utterances = new HashMap<String, SynthesizerListener>();
	private final TextToSpeech tts;
	private InitListener initListener;
	/** TextToSpeech.SUCCESS or ERROR once the engine answered, null before. */
	private Integer engineStatus;
	private String waitingText;
	private SynthesizerListener waitingListener;
	private String current;
	private int lastId;

	private SpeechSynthesizer(Context context, InitListener listener) {
		initListener = listener;
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(final int status) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						engineReady(status);
					}
				});
			}
		});
	}

	/** The process's synthesizer, made on the first call. */
	public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		if (instance == null) {
			instance = new SpeechSynthesizer(context.getApplicationContext(), listener);
		} else if (listener != null) {
			instance.tellInit(listener);
		}
		return instance;
	}

	/** The process's synthesizer, or null before createSynthesizer. */
	public static synchronized SpeechSynthesizer getSynthesizer() {
		return instance;
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	/** Speaks the text; the listener hears when it begins and when it is done. 0 when accepted. */
	public int startSpeaking(String text, final SynthesizerListener listener) {
		if (engineStatus == null) {
			if (waitingListener != null) {
				finish(waitingListener, null);
			}
			waitingText = text;
			waitingListener = listener;
			return 0;
		}
		if (engineStatus != TextToSpeech.SUCCESS) {
			finish(listener, new SpeechError("no speech engine"));
			return ERROR_ENGINE;
		}
		stopCurrent();
		String id = "tts" + (++lastId);
		HashMap<String, String> speakParams = new HashMap<String, String>();
		speakParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, id);
		utterances.put(id, listener);
		current = id;
		if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, speakParams) != TextToSpeech.SUCCESS) {
			utterances.remove(id);
			current = null;
			finish(listener, new SpeechError("the speech engine refused the text"));
			return ERROR_ENGINE;
		}
		return 0;
	}

	public boolean isSpeaking() {
		return current != null || waitingText != null;
	}

	/** Stops speaking; the listener of the text hears onCompleted(null). */
	public void stopSpeaking() {
		if (waitingListener != null) {
			finish(waitingListener, null);
		}
		waitingText = null;
		waitingListener = null;
		if (engineStatus != null && engineStatus == TextToSpeech.SUCCESS) {
			tts.stop();
		}
		stopCurrent();
	}

	private void stopCurrent() {
		if (current != null) {
			SynthesizerListener listener = utterances.remove(current);
			current = null;
			if (listener != null) {
				finish(listener, null);
			}
		}
	}

	private void engineReady(int status) {
		engineStatus = status;
		if (status == TextToSpeech.SUCCESS) {
			// the engine's own voice speaks where it has no Chinese
			tts.setLanguage(Locale.CHINA);
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(final String id) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							SynthesizerListener listener = utterances.get(id);
							if (listener != null) {
								listener.onSpeakBegin();
							}
						}
					});
				}

				@Override
				public void onDone(String id) {
					ended(id, null);
				}

				@Override
				public void onError(String id) {
					ended(id, new SpeechError("speaking failed"));
				}
			});
		}
		if (initListener != null) {
			tellInit(initListener);
			initListener = null;
		}
		String text = waitingText;
		SynthesizerListener listener = waitingListener;
		waitingText = null;
		waitingListener = null;
		if (listener != null) {
			startSpeaking(text, listener);
		}
	}

	private void ended(final String id, final SpeechError error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				SynthesizerListener listener = utterances.remove(id);
				if (id.equals(current)) {
					current = null;
				}
				if (listener != null) {
					listener.onCompleted(error);
				}
			}
		});
	}

	private void tellInit(final InitListener listener) {
		if (engineStatus == null) {
			initListener = listener;
			return;
		}
		final int code = engineStatus == TextToSpeech.SUCCESS ? 0 : ERROR_ENGINE;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(code);
			}
		});
	}

	private void finish(final SynthesizerListener listener, final SpeechError error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCompleted(error);
			}
		});
	}
}
