/*
 * Records microphone PCM into a raw temp file on a background thread, then encodes that file to
 * MP3 through the shared native encoder when recording stops. At construction it probes sample
 * rate, sample format and channel combinations, keeps the first AudioRecord that initializes, and
 * configures the encoder with the same settings. The volatile isRecording flag is shared between
 * the caller and the writer thread and is the only way the writer is told to finish. After each
 * stop the recorder is released and probed again, so a fresh instance is ready for the next start.
 */
package com.samsung.sample.lame4android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HcAudioRecorder {
	private static final String TAG = "recdev HcAudioRecorder";
	/**
	 * Probe order for findAudioRecord: 16000 Hz is tried first, so it is chosen whenever the
	 * device accepts it.
	 */
	private static final int[] mSampleRates = new int[] { 16000, 8000, 11025, 22050, 44100 };
	/**
	 * Passed to initEncoder as its bitRate argument.
	 */
	private static final int BITRATE = 128;
	/**
	 * Default paths under the external storage root, used when the constructor gets empty or null
	 * paths.
	 */
	private static final String TEMP = Environment
			.getExternalStorageDirectory() + "/temp.raw";
	private static final String MP3 = Environment
			.getExternalStorageDirectory() + "/hcAudio.mp3";
	private String mTempFile;
	private String mMp3File;

	private AudioRecord mRecord;
	private LameActivity mLameMp3;
	private short[] mBuffer;
	private int mRate;
	private int mFormat;
	private int mChannel;
	/**
	 * Written by the calling thread and read by the writer thread's loop; the writer also clears
	 * it when it exits, including after an IOException.
	 */
	private volatile boolean isRecording = false;
	private Thread mWriteThread;
	/**
	 * The level meter uses these: bazdar scales the logarithm, pomosno holds the average absolute
	 * sample of the last read, and dB is the resulting level.
	 */
	private float bazdar = 1.0f;
	private int dB = 0;
	private float pomosno = 0;
	private MeterCallback mMeterCallback;

	private FormatCallback mCallback;

	public interface FormatCallback {
		void formatEnd(String path);
	}

	/**
	 * TextUtils.isEmpty is true for null too, so null and "" both fall back to the defaults. If no
	 * recorder configuration works, mRecord stays null and isCanRecord reports false.
	 */
	public HcAudioRecorder(String fileTemp, String fileMp3) {
		mTempFile = fileTemp;
		if (TextUtils.isEmpty(mTempFile)) {
			mTempFile = TEMP;
		}
		mMp3File = fileMp3;
		if (TextUtils.isEmpty(mMp3File)) {
			mMp3File = MP3;
		}
		mLameMp3 = LameActivity.getLameMp3();
		initAudio();
	}

	public HcAudioRecorder() {
		this(TEMP, MP3);
	}

	public void setCallback(FormatCallback callback) {
		mCallback = callback;
	}

	/**
	 * Tries each rate, then 16-bit before 8-bit, then mono before stereo, which is 20
	 * combinations. The first one that reaches STATE_INITIALIZED is returned, and its settings are
	 * stored in mRate, mFormat and mChannel. mBuffer is sized from that combination's minimum
	 * buffer size. Exceptions skip to the next combination, and null means none worked.
	 */
	private AudioRecord findAudioRecord() {
		for (int rate : mSampleRates) {
			for (short audioFormat : new short[] { AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT }) {
				for (short channelConfig : new short[] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO }) {
					try {
						Log.d(TAG, "Attempting rate " + rate + "Hz, bits: " + audioFormat + ", channel: " + channelConfig);

						int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);
						Log.d(TAG, "buffer size = " + bufferSize);
						// getMinBufferSize reports unsupported parameters as ERROR_BAD_VALUE, so
						// no recorder is built for them.
						if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
							AudioRecord mAudioRecord = new AudioRecord(
									MediaRecorder.AudioSource.MIC, rate,
									channelConfig, audioFormat, bufferSize);
							// A constructed AudioRecord can still fail to initialize, so only the
							// state check accepts it.
							if (mAudioRecord != null
									&& mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
								mBuffer = new short[bufferSize];
								mRate = rate;
								mFormat = audioFormat;
								mChannel = channelConfig;
								return mAudioRecord;
							}
						}
					} catch (Exception e) {
						Log.d(TAG, "rate Exception, keep trying. e = " + e);
					}
				}
			}
		}
		return null;
	}

	private void startBufferedWrite(final File file) {
		// Copied to a local so the writer keeps reading this instance even after mRecord is
		// released and replaced.
		final AudioRecord record = mRecord;
		mWriteThread = new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));
					while (isRecording) {
						// read fills at most mBuffer.length samples; readSize is the count
						// actually read and bounds both loops below.
						int readSize = record.read(mBuffer, 0,
								mBuffer.length);
						for (int i = 0; i < readSize; i++) {
							// writeShort emits each sample as two big-endian bytes.
							output.writeShort(mBuffer[i]);
						}
						// Level example: samples 100 and -300 give pomosno 200, and dB = (int)(10
						// * 1.0 * ln 200) = 52, which is above 10, so the callback receives 62.
						pomosno = 0;
						for (int i = 0; i < readSize; i++) {
							pomosno += Math.abs(mBuffer[i]);
						}
						pomosno /= readSize;
						dB = (int) (10 * bazdar * Math.log(pomosno));
						if (mMeterCallback != null) {
							if (dB > 10) {								
								mMeterCallback.postDB(dB + 10);
							}
						}
					}
					Log.d(TAG, "it is recording end!");
				} catch (IOException e) {
					Log.d(TAG, "recording error e = " + e);
				} finally {
					// Clears the flag on every exit path, so the recorder reads as stopped even
					// after a write error.
					isRecording = false;
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
							Log.d(TAG, "flush error e = " + e);
							// A file whose buffered data could not be flushed is deleted rather
							// than left partial.
							file.delete();
						} finally {
							try {
								output.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		});
		mWriteThread.start();
	}

	private void initAudio() {
		mRecord = findAudioRecord();
		Log.d("recdev", " mRecord = " + mRecord);
		if (mRecord != null) {
			// Channels are 2 for stereo and 1 otherwise; the rate, BITRATE, mode 1 and the chosen
			// format constant go into the remaining parameters.
			mLameMp3.initEncoder(mChannel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1, mRate, BITRATE, 1, mFormat);
		}
	}

	/**
	 * Acts as a toggle. When recording, it stops and re-probes the recorder, but it neither waits
	 * for the writer nor encodes; stopRecord does both. When idle, it starts capture and the
	 * writer thread.
	 */
	public void startRecord() {
		if (isRecording) { // stop record
			isRecording = false;
			if (mRecord != null) {
				if (mRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					Log.d(TAG, "in startRecord before stop state = "+ mRecord.getState());
					mRecord.release();
					mRecord = null;
					initAudio();
				}
			}
		} else { // start recording
			isRecording = true;
			if (mRecord != null) {
				if (mRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					Log.d(TAG, "in startRecord before start recording state = "+ mRecord.getState());
					mRecord.startRecording();
					File mFile = new File(mTempFile);
					// Any earlier temp file is removed before the writer creates a new one.
					if (mFile.exists()) {
						mFile.delete();
					}
					startBufferedWrite(new File(mTempFile));
				}
			}
		}
	}

	/**
	 * Only acts while recording. The join makes sure the writer has flushed and closed the temp
	 * file before it is encoded.
	 */
	public void stopRecord() {
		if (isRecording) {
			isRecording = false;
			if (mWriteThread != null) {
				try {
					mWriteThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			if (mRecord != null) {
				Log.d(TAG, "in stopRecord before stop state = "
						+ mRecord.getState());
				mRecord.release();
				mRecord = null;
				// Re-probing also calls initEncoder again with the newly chosen settings.
				initAudio();
			}
			File mFile = new File(mTempFile);
			if (mFile.exists()) {
				File mMP3 = new File(mMp3File);
				if (mMP3.exists()) {
					mMP3.delete();
				}
				Log.d(TAG,"before encode time = " + System.currentTimeMillis());
				// Encoding runs synchronously on the calling thread. The result is only logged,
				// and the callback below fires whatever it is.
				int result = mLameMp3.encodeFile(mTempFile, mMp3File);
				Log.d(TAG, "after encode time = " + System.currentTimeMillis()
						+ " result = " + result);
				if (mCallback != null) {
					mCallback.formatEnd(mMp3File);
				}
			}

		}
	}

	/**
	 * Destroys the shared encoder and drops the reference to it, so this object cannot encode
	 * afterwards. Clearing the flag lets a running writer finish its current read, but it is not
	 * joined here.
	 */
	public void onDestory() {
		Log.d(TAG, "it is onDestory! ");
		if (mLameMp3 != null) {
			mLameMp3.destroyEncoder();
		}
		mLameMp3 = null;
		if (isRecording) {
			isRecording = false;
		}
		if (mRecord != null) {
			mRecord.release();
			mRecord = null;
		}
	}

	public boolean isCanRecord() {
		if (mRecord != null) {
			return true;
		} else {
			return false;
		}
	}

	public interface MeterCallback {
		void postDB(int dB);
	}

	/**
	 * Overloads the other setCallback, so a bare null argument is ambiguous and must be cast to
	 * one interface type.
	 */
	public void setCallback(MeterCallback callback) {
		mMeterCallback = callback;
	}
}
