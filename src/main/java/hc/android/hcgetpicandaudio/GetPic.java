package hc.android.hcgetpicandaudio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Starts gallery or camera picks and decodes the result to a bitmap whose longer side is scaled to
 * about 800 pixels.
 */
public class GetPic {
	private Activity mContext;
	public static final int FromXC = 45;// 相册
	public static final int FromXJ = 46;// 相机
	/**
	 * Kept between calls, so once set it stays even if storage is later unmounted.
	 */
	private String mFilePath;
	/**
	 * Static, so a screen recreated while the camera app is in front still reads the photo back.
	 */
	private static Uri imageUri;

	public GetPic(Activity context) {
		this.mContext = context;
	}

	public void GetPicFormXC() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		mContext.startActivityForResult(intent, FromXC);
	}

	public Uri getUri() {
		return imageUri;
	}

	/**
	 * Does nothing when external storage has never been mounted, so no result comes back.
	 */
	public void GetPicFormXJ() {
		// 照片路径
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mFilePath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + ".hc_lg" + File.separator;
		}

		if (mFilePath != null) {
			// 保存上传的图片
			File file = null;
			try {
				file = new File(mFilePath + System.currentTimeMillis() + ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Creates the ".hc_lg" folder so the camera app can write the timestamped file.
			if (!file.exists()) {
				File vDirPath = file.getParentFile();
				vDirPath.mkdirs();
			}
			// Stored so the camera result can be read back from here, since the camera returns no
			// data Uri with EXTRA_OUTPUT.
			imageUri = Uri.fromFile(file);
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			mContext.startActivityForResult(intent, FromXJ);
		}
	}

	public Bitmap GetBitMap(int requestCode, int resultCode, Intent data) {
		Bitmap bt = null;
		// -1 is Activity.RESULT_OK; anything else returns null.
		if (resultCode == -1) {
			switch (requestCode) {
			// 相册返回值
			case FromXC:
				Log.d("GLF_ADD_PIC", "from xiangche");
				if (data == null)
					return null;

				ContentResolver cr = mContext.getContentResolver();
				// content://media/external/images/media/3334
				Uri uri = data.getData();
				try {
					// 压缩图像
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					decodeAndClose(cr, uri, opt);
					// Example: a 3200-pixel longer side gives 0.25, log(0.25)/log(0.5) = 2, so
					// inSampleSize is 4 and the long side becomes 800.
					double sampleSize = 800.0 / Math.max(opt.outHeight, opt.outWidth);

					// Rounded to a power of two; images 800 pixels or smaller give an exponent of
					// 0 or less and load at full size.
					opt.inSampleSize = (int) Math.pow(2.0d,
							(int) Math.round(Math.log(sampleSize)
									/ Math.log(0.5d)));
					opt.inJustDecodeBounds = false;
					// The first stream was spent measuring bounds, so a second stream is opened;
					// each is closed after decoding.
					return decodeAndClose(cr, uri, opt);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			// 相机返回值
			case FromXJ:
				Log.d("GLF_ADD_PIC", "from xiangji");
				cr = mContext.getContentResolver();
				// The photo of the last GetPicFormXJ, on this or an earlier instance.
				uri = imageUri;
				// 照片路径

				try {
					// 压缩图像
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					decodeAndClose(cr, uri, opt);
					double sampleSize = 800.0 / Math.max(opt.outHeight, opt.outWidth);

					opt.inSampleSize = (int) Math.pow(2.0d,
							(int) Math.round(Math.log(sampleSize)
									/ Math.log(0.5d)));
					opt.inJustDecodeBounds = false;
					return decodeAndClose(cr, uri, opt);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		return bt;
	}

	private static Bitmap decodeAndClose(ContentResolver cr, Uri uri,
			BitmapFactory.Options opt) throws FileNotFoundException {
		InputStream in = cr.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opt);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
