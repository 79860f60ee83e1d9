/*
 * Maps resource URLs to file names on external storage and copies data there. Pictures are cached
 * under /.hc/qingcaohe/pic and voice files under /.hc/qingcaohe/voice. getStrFileLast builds each
 * file name from the text after the last slash, with the queryresource?rowkey marker removed, so
 * isHas and saveMyBitmap look at the same file for the same URL. The copy methods return a status
 * string instead of throwing, and closeQuietly closes their streams on every path.
 */
package com.hc.qingcaohe.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.hc.qingcaohe.HcUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Any "=" anywhere in the URL skips the change. Otherwise "…/queryresource?rowkeyabc" becomes
	 * "…/queryresource?rowkey=abc", and ChangeUrlToPost does the reverse.
	 */
	public static String ChangeUrlToGet(String url) {
		String temp = url;
		if (!url.contains("=")) {
			temp = url.replace("queryresource?rowkey",
					"queryresource?rowkey=");
		}
		return temp;
	}

	public static String ChangeUrlToPost(String url) {
		String temp = url;
		if (url.contains("=")) {
			temp = url.replace("queryresource?rowkey=",
					"queryresource?rowkey");
		}
		return temp;
	}
	
	
	/**
	 * 分割字符串后获得最后一节
	 * */
	public static String getStrFileLast(String tagStr , String fgStr){
		// The cut starts at the last fgStr and keeps it, and tagStr must contain fgStr or
		// substring(-1) throws. With "/", the input "a/queryresource?rowkey=12" gives
		// "/queryresource?rowkey=12" and then "/12". The marker with "=" is removed first so that
		// no stray "=" is left.
		String msg = tagStr.substring(tagStr.lastIndexOf(fgStr),tagStr.length());
		msg =msg.replace("queryresource?rowkey=", "");
		msg =msg.replace("queryresource?rowkey", "");
		return msg;
	}
	//判断文件是否存在
	public static boolean isHas(String str){
		String mFileName = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File dir = new File(mFileName + "/.hc/qingcaohe/pic");
		File mFile = new File(dir+"/"+getStrFileLast(str,"/"));
		return mFile.exists();
	}
	
	/**
	 * 保存Bitmap到SDCard
	 * */
	public static void saveMyBitmap(String str, Bitmap mBitmap) {
		if(!HcUtil.isSDCardCanRead())
			return;
		String mFileName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()+"/.hc/qingcaohe/pic";
		File dir = new File(mFileName);
		if(!dir.exists())
			dir.mkdirs();
		File mFile = new File(dir+"/"+getStrFileLast(str,"/"));
		try {
			// An existing file is kept as is, so a picture is written only once per name. A failed
			// createNewFile is only logged, and the write is still attempted.
			if(mFile.exists())
				return;
			mFile.createNewFile();
		} catch (IOException e) {
			LOG.D("在保存图片时出错："+e.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(mFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LOG.D("在保存图片时出错："+e.toString());
			return;
		}
		try {
			// The bitmap is written as JPEG at quality 100, whatever its source format.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			LOG.D("在保存图片时出错：" + e.toString());
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				LOG.D("在保存图片时出错：" + e.toString());
			}
		}
	}

	/**
	 * Returns "成功" on success, "SDK 不可读" when storage cannot be read, and "备份失败!" when any step of
	 * the copy throws. An existing target is deleted first, so the copy replaces it.
	 */
	public static String copyFile(String fromFileUrl, String toFileUrl) {
		if (!HcUtil.isSDCardCanRead()) {
			return "SDK 不可读";
		}
		File fromFile = null;
		File toFile = null;
		String msg = "成功";
		String mFileName = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.hc/qingcaohe/voice";
		try {
			fromFile = new File(fromFileUrl);
		} catch (Exception e) {
		}
		try {
			toFile = new File(mFileName + "/"
					+ getStrFileLast(toFileUrl, "/"));
		} catch (Exception e) {
		}
		if (!fromFile.exists()) {

		}
		if (!fromFile.isFile()) {
		}
		if (!fromFile.canRead()) {
		}
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists()) {
			toFile.delete();
		}
		toFile.canWrite();

		FileInputStream fosfrom = null;
		FileOutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c); // 将内容写到新文件当中
			}
			fosfrom.close();
			fosto.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			msg = "备份失败!";
		} finally {
			closeQuietly(fosfrom);
			closeQuietly(fosto);
		}
		return msg;
	}

	/**
	 * This method takes ownership of fosfrom and closes it on every path after the null check. The
	 * target is toFileUrl with the rowkey marker removed, not a path under the voice folder.
	 */
	public static String copyFile(InputStream fosfrom, String toFileUrl) {
		File toFile = null;
		String msg = "成功";
		try {
			toFile = new File(toFileUrl.replace("queryresource?rowkey=","").replace("queryresource?rowkey",""));
		} catch (Exception e) {
		}
		if (null == fosfrom) {
			return "没有相应的文件";
		}
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists()) {
			toFile.delete();
		}
		toFile.canWrite();

		FileOutputStream fosto = null;
		try {
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c); // 将内容写到新文件当中
			}
			fosfrom.close();
			fosto.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			msg = "备份失败!";
		} finally {
			closeQuietly(fosfrom);
			closeQuietly(fosto);
		}
		return msg;
	}

	/** Closes c if there is one; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
