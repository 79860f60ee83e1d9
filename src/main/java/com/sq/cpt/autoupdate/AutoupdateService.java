/*
 * Checks for an app update and installs it. onStartCommand sends a version check through
 * AutoHcHttpRequest, and notify receives either the parsed RVersion or, later, the download
 * stream. When an update is offered, a dialog lets the user accept it, and checkUpdate then either
 * reuses a matching APK already on disk or downloads it. The download is written to disk on a
 * worker thread while a notification shows progress, and then the package installer is opened.
 * apkName, latestVerName, fileSize and fileUrl carry the offered version from notify through
 * download and install, so they must be set before checkUpdate or createApk runs.
 */
package com.sq.cpt.autoupdate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sq.cpt.autoupdate.data.RVersion;
import com.sq.cpt.autoupdate.http.AutoHcHttpRequest;
import com.sq.cpt.autoupdate.http.AutoREQCODE;
import com.sq.cpt.autoupdate.utils.FileUtil;
import com.sq.cpt.autoupdate.utils.StrUtil;
import com.sq.cpt.http.IHttpResponse;
import com.sq.cpt.http.data.ErrorData;
import com.sq.cpt.http.utils.LOG;
import com.sq.cpt.http.utils.REQCODE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class AutoupdateService extends Service implements IHttpResponse {

	private NotificationManager nm;
	/**
	 * Read from the start intent and defaulting to true; when false, a "no update" result shows no
	 * toast.
	 */
	private boolean needNoUpdateNotice = true;
	private String apkName = "";
	private String latestVerName = "";
	private int latestVerCode = 0;
	private float fileSize = 0;
	private String fileUrl = "";
	/**
	 * Starts at 0, so the first check always passes the ten-second gate in onStartCommand.
	 */
	private long lastreqTime;// 记录上次请求时间
	/**
	 * Built once in onCreate and reused, so each progress call updates the same notification
	 * instead of building a new one.
	 */
	private Notification.Builder builder;

	/** 清除信息 */
	private void cleanMsg() {
		apkName = "";
		latestVerName = "";
		latestVerCode = 0;
		fileSize = 0;
		fileUrl = "";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String url = bundle.getString("url", "");
				needNoUpdateNotice = bundle.getBoolean("needNoUpdateNotice", true);
				if (!TextUtils.isEmpty(url)) {
					// 防止频繁请求
					long timeNow = new Date().getTime();
					// A start only sends a request if more than 10000 ms have passed since the
					// last one sent. For example, starts at 0 s, 4 s and 12 s send requests at 0 s
					// and 12 s only. Skipped starts do not move lastreqTime.
					if ((timeNow - lastreqTime) > 10 * 1000) {
						lastreqTime = timeNow;
						AutoHcHttpRequest.getRequest().sendCheckVersion(url, AutoREQCODE.CHECK_VERSION, this);
					}
				}
			}
		}
		// The service is not recreated by the system after being killed, so a check only happens
		// when a caller starts it with a url.
		return START_NOT_STICKY;
	}

	@Override
	public void notify(Object data) {
		if (data instanceof ErrorData) {
			ErrorData r = (ErrorData) data;
		} else if (data instanceof RVersion) {
			// 版本信息
			final RVersion r = (RVersion) data;
			// Flag 0 means already current and flag 1 means an update is offered; any other value
			// does nothing.
			if (r.flag == 0) {
				if (needNoUpdateNotice) {
					Toast.makeText(this, "当前已经是最新版本了", Toast.LENGTH_LONG).show();
				}
			} else if (r.flag == 1) {
				// 需要更新弹窗提示升级
				apkName = StrUtil.getLastName(r.url);
				if (!TextUtils.isEmpty(apkName)) {
					latestVerName = r.version;
					// The server reports the size in bytes; it is converted to MB for the dialog
					// and progress text.
					fileSize = StrUtil.byteToMB(r.size);
					fileUrl = r.url;
					showDialog(r.desc);
				}
			}
		} else if (data instanceof InputStream) {
			// 下载的文件
			final InputStream is = (InputStream) data;
			// 耗时 放在线程
			Runnable r = new Runnable() {
				@Override
				public void run() {
					createApk(is);
				}
			};
			new Thread(r).start();

		}
	}

	/**
	 * 做版本更新弹出窗
	 */
	private void showDialog(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.act_dialog, null);
		builder.setView(view);
		final AlertDialog ad = builder.create();
		TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
		final Button btnOK = (Button) view.findViewById(R.id.btnOK);
		final Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

		// The message lists the version name, the description and the size with two decimals, for
		// example "2.1", the change notes, then "12.35M".
		String msg = "版本号：" + latestVerName + "\n\n" + "更新内容：\n" + desc;
		msg += "\n\n文件大小：" + String.format("%.2f", fileSize) + "M";
		tvMsg.setText(msg);

		// One listener serves both buttons, which are told apart by identity; only OK goes on to
		// checkUpdate.
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == btnOK) {
					// 关闭弹窗
					ad.dismiss();
					checkUpdate();
				} else if (v == btnCancel) {
					// 关闭弹窗
					ad.dismiss();
				}
			}
		};

		btnOK.setOnClickListener(onClickListener);
		btnCancel.setOnClickListener(onClickListener);
		// 需要系统权限
		ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// 设置点击外部不能取消
		ad.setCanceledOnTouchOutside(false);
		// 点击返回键不能取消
		ad.setCancelable(false);

		ad.show();
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		String filePath = FileUtil.getFilePath(this, apkName);
		File file = new File(filePath);
		// With no cached APK, the download starts straight away, and the stream comes back through
		// notify.
		if (!file.exists()) {
			AutoHcHttpRequest.getRequest().downLoadFile(fileUrl, REQCODE.DOWNLOAD_FILE, this);
		} else {
			// 判读存在的文件是否是正常的，是否本应用的包，版本号是否对得上
			String versionName = "";
			String packageName = "";
			try {
				// 获取apk文件的版本号
				PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
				versionName = packageInfo.versionName;
				packageName = packageInfo.packageName;
				int versionCode = packageInfo.versionCode;
				LOG.D("versionName=" + versionName + " versionCode=" + versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The cached file is reused only when its version name equals the offered one and its
			// package is this app; otherwise it is deleted and downloaded again.
			if (TextUtils.isEmpty(versionName) || !versionName.equals(latestVerName) || !getPackageName().equals(packageName)) {
				// 下载 删除原来的文件
				file.delete();
				AutoHcHttpRequest.getRequest().downLoadFile(fileUrl, REQCODE.DOWNLOAD_FILE, this);
			} else {
				goInstall(file);
			}
		}
	}

	/***
	 * 将下载的文件保存为安装包并安装
	 */
	private void createApk(InputStream is) {
		String filePath = FileUtil.getFilePath(this, apkName);
		File file = new File(filePath);
		if (!file.exists()) {
			// 文件不存在，制作文件
			File parent = file.getParentFile();
			// Creates any missing directories so the new file can be created in the next step.
			parent.mkdirs();
			goSaveFile(is, file);
		} else {
			// 已经存在,先删除已存在的文件
			file.delete();
			goSaveFile(is, file);
		}
		// goSaveFile deletes the file on an IOException, so install is reached only after a
		// successful save.
		if (file.exists()) {
			goInstall(file);
		}
	}

	/** 安装 */
	private void goInstall(File file) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Starting an activity from a non-activity context requires a new task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(i);
	}

	/** 保存文件 */
	private void goSaveFile(InputStream is, File file) {
		// Shows 0 MB progress before the first byte arrives.
		showNotification(0);
		// 存储文件
		FileOutputStream os = null;
		try {
			file.createNewFile();
			os = new FileOutputStream(file);
			is.available();
			byte[] b = new byte[1024];
			int len = 0;
			int alllen = 0;
			int i = 0;
			while ((len = is.read(b)) > 0) {
				os.write(b, 0, len);
				i++;
				alllen += len;
				// With a 1024-byte buffer, 390 reads is at most about 390 KB between notification
				// updates, which limits how often the notification is rebuilt.
				if (i >= 390) {
					// 每读取390次更新一次通知
					i = 0;
					showNotification(alllen);
				}
			}
			os.flush();
			is.close();
			os.close();
			// 通知取消
			cancelNotifiation();
		} catch (IOException e) {
			e.printStackTrace();
			// -1 switches the notification to the error text and makes it dismissable.
			showNotification(-1);
			file.delete();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 创建通知 */
	private void createNotification() {
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Auto-cancel is off, so tapping the notification does not dismiss it while it is in
		// progress.
		builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_downlaod).setTicker("下载安装包").setAutoCancel(false);
	}

	/** 显示通知 */
	@SuppressLint("NewApi")
	private void showNotification(int download) {
		builder.setContentTitle(apkName + "下载中...");
		// Non-negative values are bytes received so far; negative values mean failure.
		if (download >= 0) {
			String downloadStr = String.format("%.2f", StrUtil.byteToMB(download));
			String text = "下载进度：" + downloadStr + "M/" + String.format("%.2f", fileSize) + "M";
			builder.setOngoing(true);
			builder.setContentText(text);
		} else {
			builder.setOngoing(false);
			builder.setContentText("下载安装包出现问题，请稍后重试");
		}
		// The same id is used here and in cancelNotifiation, so each call replaces the one
		// notification and cancel removes it.
		nm.notify(R.string.app_name, builder.build());
	}

	/** 取消提示 */
	private void cancelNotifiation() {
		nm.cancel(R.string.app_name);
	}
}
