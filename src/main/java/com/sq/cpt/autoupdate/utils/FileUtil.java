package com.sq.cpt.autoupdate.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Builds paths under a hidden ".sqcptdownload" folder, on external storage when it is mounted and
 * in app-private storage otherwise.
 */
public class FileUtil {

	private final static String ROOTNAME=".sqcptdownload";
	
	/**
	 * 获取文件的文件路径根据文件名，SD卡存在返回SD卡路径+应用文件名+文件名，不存在返回应用程序路径+应用文件名+文件名
	 * @param context
	 * @param name 文件名
	 * @return
	 */
	public static String getFilePath(Context context,final String name){
		String mFilePath=null;
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mFilePath = Environment.getExternalStorageDirectory().getPath()
						+ File.separator + ROOTNAME + File.separator;
		}else{
			mFilePath = context.getFilesDir().getAbsolutePath() + File.separator
					+ ROOTNAME + File.separator;
		}
		// The folder itself is not created here, and name is appended as given, so a null name
		// yields a path ending in "null".
		return mFilePath+name;
	}
}
