/*
 * Supplies the app's SQLite database by copying a prebuilt file from the raw resources into the
 * app's databases folder and then opening it. getDatabase copies the file when it is missing, or
 * when the version stored through SettingHelper is below localDBVersion. imporDatabase records
 * that version only after the copy completes, so a failed copy leaves a low stored version low and
 * the next call copies again.
 */
package com.hc.qingcaohe.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.FileUtil;
import com.hc.qingcaohe.utils.SettingHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 管理SQLite数据库
 *
 */
public class MyDBManager {
	private Context context;
	private final String dirPath;
	private static final String dbName = "db_hc.db";
	
	/**
	 * 本地数据库版本
	 */
	private static final int localDBVersion = 2;

	public MyDBManager(Context context) {
		this.context = context;
		// the app's own databases folder (/data/data/com.hc.qingcaohe/databases on the phone)
		dirPath = context.getDatabasePath(dbName).getParent();
	}

	/**
	 * 导入数据库,存到data/data/com.hc.qingcaohe/databases目录下
	 */
	public void imporDatabase() {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(dir, dbName);
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			is = this.context.getApplicationContext().getResources().openRawResource(R.raw.db_hc);
			// FileOutputStream truncates an existing file, so the copy replaces the old contents
			// instead of appending to them.
			fos = new FileOutputStream(file);
			// Copies the raw resource in chunks until the end of the stream.
			byte[] buffere = new byte[8192];
			int len;
			while ((len = is.read(buffere)) != -1) {
				fos.write(buffere, 0, len);
			}
			is.close();
			fos.close();
			SettingHelper.setLocalDBVersion(context,localDBVersion);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(is);
			FileUtil.closeQuietly(fos);
		}
	}

	/**
	 * 通过SQLiteDatabase类来打开用raw导入package的file
	 */
	public SQLiteDatabase getDatabase() {
		File file = new File(dirPath + "/" + dbName);
		if (!file.exists()) {
			imporDatabase();
		}else{
			//本地数据库版本低于当前版本时,删除后重新导入
			if(SettingHelper.getLocalDBVersion(context)<localDBVersion){
				file.delete();
				imporDatabase();
			}
		}
		// 打开或创建一个名为db_hc.db的数据库
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

}
