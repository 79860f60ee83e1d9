package com.hc.qingcaohe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.hc.qingcaohe.HCApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图分享：把界面各部分画成图片，上下拼接、压缩后存成文件
 */
public class BitmapUtils {

	private static Bitmap draw(View v, Drawable bg, int bgColor) {
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(bgColor);
		if (bg != null) {
			bg.setBounds(0, 0, b.getWidth(), b.getHeight());
			bg.draw(c);
		}
		v.draw(c);
		return b;
	}

	/** 标题栏 */
	public static Bitmap getBitmapByView3(View v) {
		return draw(v, null, Color.TRANSPARENT);
	}

	/** 以图片资源bgRes为底画出v */
	public static Bitmap getBitmapByView2(View v, int bgRes) {
		return draw(v, bgRes == 0 ? null : v.getResources().getDrawable(bgRes), Color.WHITE);
	}

	public static Bitmap getBitmapByView23(LinearLayout v, int bgRes) {
		return getBitmapByView2(v, bgRes);
	}

	/** white为1时白底，否则透明底 */
	public static Bitmap getBitmapByView4(LinearLayout v, int white) {
		return draw(v, null, white == 1 ? Color.WHITE : Color.TRANSPARENT);
	}

	/** 上下拼接 */
	public static Bitmap add2Bitmap(Bitmap top, Bitmap middle, Bitmap bottom) {
		return stack(top, middle, bottom);
	}

	public static Bitmap add3Bitmap(Bitmap top, Bitmap bottom) {
		return stack(top, bottom);
	}

	private static Bitmap stack(Bitmap... parts) {
		int w = 0, h = 0;
		for (Bitmap p : parts) {
			w = Math.max(w, p.getWidth());
			h += p.getHeight();
		}
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		int y = 0;
		for (Bitmap p : parts) {
			c.drawBitmap(p, 0, y, null);
			y += p.getHeight();
		}
		return b;
	}

	/** 压缩到100KB以内 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > 100 * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 存成文件，返回路径，失败时返回"" */
	public static String savePic(Bitmap b) {
		File f = new File(HCApplication.getInstance().getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return f.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
