package com.hc.qingcaohe;

import android.content.Context;
import android.os.Environment;

import com.hc.qingcaohe.download.VersionUtils;

import java.io.File;

public class HcUtil {

	public static void showToast(Context context, String msg) {
		VersionUtils.showToast(context, msg);
	}

	/**
	 * SD卡是否可读
	 */
	public static boolean isSDCardCanRead() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * 清除SD卡上的图片和语音缓存
	 */
	public static void clean(Context context) {
		if (!isSDCardCanRead()) {
			return;
		}
		String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hc/qingcaohe";
		deleteFiles(new File(root + "/pic"));
		deleteFiles(new File(root + "/voice"));
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f);
			}
			f.delete();
		}
	}
}
