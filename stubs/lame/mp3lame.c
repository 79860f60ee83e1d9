/*
 * Stand-in for the native library "mp3lame" that com.samsung.sample.lame4android.LameActivity
 * loads: its three JNI methods, written from LameActivity's declarations and from HcAudioRecorder,
 * their only caller. The MP3 encoding itself is handed to Debian's libmp3lame (lame/lame.h).
 * Built by pom.xml (exec-maven-plugin, gcc) into ${project.build.directory}/native/libmp3lame.so.
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

/* The settings of the last initEncoder; encodeFile builds one LAME encoder from them per file. */
static int ready, channels, rate, brate, mpegMode, quality;

JNIEXPORT void JNICALL Java_com_samsung_sample_lame4android_LameActivity_initEncoder(
		JNIEnv *env, jobject self, jint numChannels, jint sampleRate, jint bitRate, jint mode,
		jint q) {
	channels = numChannels;
	rate = sampleRate;
	brate = bitRate;
	mpegMode = mode;
	quality = q;
	ready = 1;
}

JNIEXPORT void JNICALL Java_com_samsung_sample_lame4android_LameActivity_destroyEncoder(
		JNIEnv *env, jobject self) {
	ready = 0;
}

/*
 * Encodes the raw PCM file sourcePath into the MP3 file targetPath. The PCM is what HcAudioRecorder
 * writes with DataOutputStream.writeShort: 16-bit samples, big-endian, channels interleaved.
 * Returns 0 on success and -1 when the encoder is not initialised, LAME rejects the settings or a
 * file can't be opened.
 */
JNIEXPORT jint JNICALL Java_com_samsung_sample_lame4android_LameActivity_encodeFile(
		JNIEnv *env, jobject self, jstring sourcePath, jstring targetPath) {
	enum { FRAMES = 4096 };
	unsigned char raw[FRAMES * 4];
	short pcm[FRAMES * 2];
	unsigned char mp3[FRAMES * 5 / 4 + 7200];
	int result = -1;
	if (!ready)
		return -1;
	const char *src = (*env)->GetStringUTFChars(env, sourcePath, NULL);
	const char *dst = (*env)->GetStringUTFChars(env, targetPath, NULL);
	lame_global_flags *gf = lame_init();
	FILE *in = fopen(src, "rb");
	FILE *out = in ? fopen(dst, "wb+") : NULL;
	/* LAME's setters answer -1 for a value they refuse (e.g. more than two channels) */
	int ok = gf && out && lame_set_num_channels(gf, channels) == 0
			&& lame_set_in_samplerate(gf, rate) == 0 && lame_set_brate(gf, brate) == 0
			&& lame_set_mode(gf, (MPEG_mode) mpegMode) == 0
			&& lame_set_quality(gf, quality) == 0 && lame_init_params(gf) >= 0;
	if (ok) {
		size_t frameBytes = 2 * (size_t) channels, got;
		int n = 0;
		while (n >= 0 && (got = fread(raw, frameBytes, FRAMES, in)) > 0) {
			for (size_t i = 0; i < got * channels; i++)
				pcm[i] = (short) ((raw[2 * i] << 8) | raw[2 * i + 1]);
			n = channels == 2
					? lame_encode_buffer_interleaved(gf, pcm, (int) got, mp3, sizeof mp3)
					: lame_encode_buffer(gf, pcm, pcm, (int) got, mp3, sizeof mp3);
			if (n > 0)
				fwrite(mp3, 1, (size_t) n, out);
		}
		if (n >= 0 && (n = lame_encode_flush(gf, mp3, sizeof mp3)) >= 0) {
			fwrite(mp3, 1, (size_t) n, out);
			lame_mp3_tags_fid(gf, out);
			result = 0;
		}
	}
	if (out)
		fclose(out);
	if (in)
		fclose(in);
	if (gf)
		lame_close(gf);
	(*env)->ReleaseStringUTFChars(env, sourcePath, src);
	(*env)->ReleaseStringUTFChars(env, targetPath, dst);
	return result;
}
