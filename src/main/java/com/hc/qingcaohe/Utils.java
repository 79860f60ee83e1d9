package com.hc.qingcaohe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.hc.qingcaohe.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * 是否手机号：1开头的11位数字
	 */
	public static boolean isMobile(String str) {
		return str != null && Pattern.matches("1[3-9]\\d{9}", str);
	}

	/**
	 * 是否邮箱
	 */
	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", str);
	}

	/**
	 * 应用版本名称
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 分割字符串后获得最后一节
	 */
	public static String getStrFileLast(String str, String sep) {
		return FileUtil.getStrFileLast(str, sep);
	}

	/**
	 * 下载语音文件到 /.hc/qingcaohe/voice
	 */
	public static boolean downFile(String url) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hc/qingcaohe/voice");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return false;
		}
		File file = new File(dir + "/" + getStrFileLast(url, "/"));
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			ok = true;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
				if (!ok) {
					file.delete();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			conn.disconnect();
		}
		return true;
	}
}
