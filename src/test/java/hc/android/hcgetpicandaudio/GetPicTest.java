package hc.android.hcgetpicandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.utils.PopUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/** Picking and taking a picture through PopUtils, as SaveUserAct and DyncFbAct do. */
@RunWith(RobolectricTestRunner.class)
public class GetPicTest {
	@Rule
	public final Screens screens = new Screens();
	private Activity activity;
	private PopUtils popUtils;

	@Before
	public void setUp() {
		activity = screens.open(Activity.class, new Intent());
		popUtils = new PopUtils(activity);
	}

	private static void writeImage(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	/** Taps one choice of the picture popup, found by its word, and returns the request it started. */
	private ShadowActivity.IntentForResult choose(String word) {
		popUtils.showImgView(activity.getWindow().getDecorView());
		ShadowLooper.idleMainLooper();
		Screens.tap(Screens.withWord(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), word));
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void galleryPictureIsScaledToAbout800() throws IOException {
		ShadowActivity.IntentForResult request = choose("相册");
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		assertEquals(GetPic.FromXC, request.requestCode);

		File picked = new File(activity.getCacheDir(), "picked.png");
		writeImage(picked, 3200, 2400);
		Bitmap bitmap = popUtils.getGetPic().GetBitMap(request.requestCode, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		assertEquals(800, bitmap.getWidth());
		assertEquals(600, bitmap.getHeight());
	}

	@Test
	public void cameraPhotoIsReadBackFromItsFile() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowActivity.IntentForResult request = choose("拍照");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		assertEquals(GetPic.FromXJ, request.requestCode);
		// at the manifest's target (23) the request leaves with the media store's content Uri
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", output.getScheme());

		// the camera writes the photo where it was told to, and returns no data
		try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
			ImageIO.write(new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB), "png", out);
		}
		Bitmap bitmap = popUtils.getGetPic().GetBitMap(request.requestCode, Activity.RESULT_OK, null);
		assertEquals(600, bitmap.getWidth());
		assertEquals(800, bitmap.getHeight());
		// the screen was recreated while the camera was in front: its new GetPic reads the photo too
		assertEquals(800, new PopUtils(activity).getGetPic().GetBitMap(request.requestCode, Activity.RESULT_OK, null).getHeight());
	}

	@Test
	public void sampleSizeIsTheNearestPowerOfTwo() throws IOException {
		GetPic getPic = popUtils.getGetPic();
		File file = new File(activity.getCacheDir(), "p.png");
		// 800/1000 is nearer 1 than 1/2: full size
		writeImage(file, 1000, 500);
		Intent data = new Intent().setData(Uri.fromFile(file));
		assertEquals(1000, getPic.GetBitMap(GetPic.FromXC, Activity.RESULT_OK, data).getWidth());
		// 800/1300 is nearer 1/2: half size
		writeImage(file, 500, 1300);
		assertEquals(650, getPic.GetBitMap(GetPic.FromXC, Activity.RESULT_OK, data).getHeight());
		// a cancelled pick gives no picture
		assertNull(getPic.GetBitMap(GetPic.FromXC, Activity.RESULT_CANCELED, data));
	}
}
