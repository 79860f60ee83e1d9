package hc.android.hcgetpicandaudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.samsung.sample.lame4android.HcAudioRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records through HcAudioRecorder when it can, falling back to MediaRecorder writing 3GP/AMR-NB to
 * the same file name.
 */
public class GetAudioFromMy {
	// 录音评语文件目录
	private String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/.hc_log/voice";
	private String voice_name = "voice_env.mp3";// 录音评语文件
	private String tempName = "voice_env.raw";
	MediaPlayer mPlayer = null;
	/**
	 * No-op default so the callback is never null before the constructor assigns it.
	 */
	AudioComplete mAudioComplete = new AudioComplete() {

		@Override
		public void Complete(String path) {

		}
	};
	private MediaRecorder mRecorder = null;
	private HcAudioRecorder hcRecorde;
	private Context mContext;

	public GetAudioFromMy(AudioComplete mcomplete, Context context,
			String path, String voice_name) {
		this.mAudioComplete = mcomplete;
		this.mContext = context;
		// Null or empty arguments keep the default directory and file name.
		if (path != null && !"".equals(path))
			this.path = path;
		if (voice_name != null && !"".equals(voice_name))
			this.voice_name = voice_name;
		File f = new File(this.path);
		if (!f.exists())
			f.mkdirs();
		// The recorder writes to the raw temp file and produces voice_name from it.
		hcRecorde = new HcAudioRecorder(this.path + "/" + tempName,
				this.path + "/" + this.voice_name);
	}

	public void setPath(String path, String voice_name) {
		if (path != null && !"".equals(path) && voice_name != null
				&& !"".equals(voice_name)) {
			// The old recorder is stopped and released before the paths change, so a recording in
			// progress is cut off.
			if (hcRecorde != null) {
				hcRecorde.stopRecord();
				hcRecorde.onDestory();
			}
			this.path = path;
			this.voice_name = voice_name;

			File f = new File(this.path);
			if (!f.exists())
				f.mkdirs();
			hcRecorde = new HcAudioRecorder(this.path + "/" + tempName,
					this.path + "/" + this.voice_name);
		}

		else {
			Toast.makeText(mContext, "文件路径及文件名不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	public boolean startRecording() {

		boolean result = true;
		hcRecorde.setCallback(new HcAudioRecorder.FormatCallback() {

			@Override
			public void formatEnd(String arg0) {
				Log.d("GetAudio.canback:", arg0);
				mAudioComplete.Complete(arg0);
			}
		});
		// When HcAudioRecorder cannot record it is released and MediaRecorder takes over;
		// completion then comes from stopRecording instead of formatEnd.
		if (!hcRecorde.isCanRecord()) {
			hcRecorde.onDestory();
			try {
				mRecorder = new MediaRecorder();
				mRecorder.reset();
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mRecorder.setOutputFile(path + "/" + voice_name);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

				// A prepare or start IOException releases the recorder and makes result false.
				try {
					mRecorder.prepare();
					mRecorder.start();
				} catch (IOException e) {
					Log.d("GetAudio.exception:", e.toString());
					mRecorder.release();
					mRecorder = null;
					result = false;
				}
			} catch (Exception e) {
				Log.d("GetAudio.exception:", e.toString());
				if (mRecorder != null) {
					mRecorder.release();
					mRecorder = null;
				}
				Toast.makeText(mContext, "语音功能被占用", Toast.LENGTH_SHORT).show();
				result = false;
			}
		} else {
			hcRecorde.startRecord();
		}
		return result;
	}

	public void stopRecording() throws IllegalStateException {
		// The same isCanRecord test picks the branch, so it must still match the one seen in
		// startRecording.
		if (hcRecorde == null || !hcRecorde.isCanRecord()) {
			if (mRecorder != null) {
				// Throws IllegalStateException if start never succeeded.
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				mAudioComplete.Complete(path + "/" + voice_name);
			}
		} else {
			if (hcRecorde != null) {
				hcRecorde.stopRecord();
			}
		}
	}

	public void onDestroy() {
		if (hcRecorde != null) {
			hcRecorde.stopRecord();
			hcRecorde.onDestory();
		}
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}
}
