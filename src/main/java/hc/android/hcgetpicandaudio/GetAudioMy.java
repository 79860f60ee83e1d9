package hc.android.hcgetpicandaudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Records with MediaRecorder only, 3GP/AMR-NB, though the default file name ends in .mp3.
 */
public class GetAudioMy {
	// 录音评语文件目录
	private String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/.hc_log/voice";
	private String voice_name = "voice_env.mp3";// 录音评语文件
	MediaPlayer mPlayer = null;
	AudioComplete mAudioComplete = new AudioComplete() {

		@Override
		public void Complete(String path) {

		}
	};
	private MediaRecorder mRecorder = null;
	private Context mContext;

	public GetAudioMy(AudioComplete mcomplete, Context context, String path,
			String voice_name) {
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
	}

	public void setPath(String path, String voice_name) {
		if (path != null && !"".equals(path) && voice_name != null
				&& !"".equals(voice_name)) {

			// Changing paths mid-recording does not move the current file; stopRecording reports
			// the new path.
			this.path = path;
			this.voice_name = voice_name;

			File f = new File(this.path);
			if (!f.exists())
				f.mkdirs();
		}

		else {
			Toast.makeText(mContext, "文件路径及文件名不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	public boolean startRecording() {

		boolean result = true;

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
		return result;
	}

	public void stopRecording() throws IllegalStateException {
		if (mRecorder != null) {
			// Throws IllegalStateException if start never succeeded; the callback then is not
			// called.
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			mAudioComplete.Complete(path + "/" + voice_name);
		}

	}

	public void onDestroy() {

		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}
}
