package hc.android.hcgetpicandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.hc.qingcaohe.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Recording and picking audio, each answering through AudioComplete or GetVoicePath. */
@RunWith(RobolectricTestRunner.class)
public class GetAudioTest {
	@Rule
	public final Screens screens = new Screens();
	private final Activity activity = screens.open(Activity.class, new Intent());
	private final String[] completed = new String[1];
	private final AudioComplete complete = new AudioComplete() {
		@Override
		public void Complete(String path) {
			completed[0] = path;
		}
	};

	/** Stands in for the media store: each audio row holds its file path in "_data". */
	public static class MediaStandIn extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			c.addRow(new Object[] { uri.getLastPathSegment(), "/sdcard/Music/" + uri.getLastPathSegment() + ".3gpp" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	private String answer(ShadowActivity.IntentForResult request, String id) {
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		Intent data = new Intent().setData(Uri.parse("content://media/external/audio/media/" + id));
		return new GetAudio(activity).GetVoicePath(request.requestCode, Activity.RESULT_OK, data);
	}

	@Test
	public void systemRecorderAnswersWithTheFilePath() {
		new GetAudio(activity).GetAudioFromLY();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.provider.MediaStore.RECORD_SOUND", request.intent.getAction());
		assertEquals("/sdcard/Music/7.3gpp", answer(request, "7"));
	}

	@Test
	public void pickedAudioFileAnswersWithItsPath() {
		new GetAudio(activity).GetAudioFromWJ();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("audio/*", request.intent.getType());
		assertEquals("/sdcard/Music/9.3gpp", answer(request, "9"));
	}

	@Test
	public void mediaRecorderCompletesWithItsFile() {
		GetAudioMy recorder = new GetAudioMy(complete, activity, null, null);
		assertTrue(recorder.startRecording());
		recorder.stopRecording();
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.hc_log/voice/voice_env.mp3", completed[0]);
	}

	@Test
	public void recordingIsEncodedToMp3() throws Exception {
		// the microphone: a 440 Hz tone, delivered in real time
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private long n;

			@Override
			public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
				for (int i = 0; i < size; i++, n++)
					buf[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000));
				try {
					Thread.sleep(size * 1000L / 16000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
		File dir = new File(activity.getCacheDir(), "voice");
		GetAudioFromMy recorder = new GetAudioFromMy(complete, activity, dir.getPath(), "v.mp3");
		assertTrue(recorder.startRecording());
		File raw = new File(dir, "voice_env.raw");
		for (int i = 0; i < 100 && raw.length() < 16000; i++)
			Thread.sleep(20);
		recorder.stopRecording();

		File mp3 = new File(dir, "v.mp3");
		assertEquals(mp3.getPath(), completed[0]);
		assertTrue(mp3.length() > 1000);
		byte[] header = new byte[4];
		RandomAccessFile in = new RandomAccessFile(mp3, "r");
		in.readFully(header);
		in.close();
		// frame sync, MPEG-2 layer III, 16000 Hz, mono
		assertEquals(0xFF, header[0] & 0xFF);
		assertEquals(0xF2, header[1] & 0xFE);
		assertEquals(0x08, header[2] & 0x0C);
		assertEquals(0xC0, header[3] & 0xC0);
	}
}
