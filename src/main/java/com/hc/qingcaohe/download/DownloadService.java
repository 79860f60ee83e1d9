/*
 * Background update checker: on start it asks the server for the latest version through
 * DownLoadHttp and receives the outcome in repose. When the server flags an update, it shows a
 * system-alert dialog. The dialog offers either a download or, if an APK of the same version is
 * already saved and belongs to this package, a direct install. A download's response stream goes
 * into createApk, which writes the file, drives a progress notification through mHandler, records
 * the version in SettingHelper and launches the package installer. isFirst lets only the first
 * start after onCreate trigger a check, unless isRun is set.
 */
package com.hc.qingcaohe.download;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.utils.SettingHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

@Deprecated
public class DownloadService extends Service implements RequestCallback {
	
	private static final String TAG = "DownloadService";
	private static final int NOTIFY_ID = 0x1001;
	/**
	 * Static so other components can read or set it; while it is true, onStartCommand also
	 * proceeds on a repeat start.
	 */
	public static boolean isRun = false;
	public static boolean isGoing = false ;

	
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		
		if(VersionUtils.isLOG) {
			if(VersionUtils.isLOG) {
				Log.d(TAG, " it is in onCreate");
			}
		}
		// Reset here and in onDestroy, so a freshly created service always performs one check on
		// its first start.
		isFirst = true;
		mLoadHttp = new DownLoadHttp();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadHttp.setCallback(this);
		mManager  = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		getAppVersion();
		
		/*获取存储apk的绝对路径*/
		mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hc/qingcaohe.apk";
		if(VersionUtils.isLOG) {
			Log.d(TAG, " file path = " + this.mFilePath);
		}
		isRun = false;
	}

	
	private String mAppVersion ;
	/**
	 * Falls back to an empty version string if the package lookup fails; that empty string is then
	 * sent as appver.
	 */
	private void getAppVersion() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			mAppVersion = pi.versionName;
		}catch(Exception e) {
			mAppVersion = "";
		}
		
	}
	
	private LayoutInflater mInflater;
	private Dialog mDownload;
	private boolean isFirst = false;
	private DownLoadHttp mLoadHttp;
	private NotificationManager mManager;
	private String mFilePath;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(VersionUtils.isLOG)
			Log.d(TAG, " intent = " +  intent);
		// A null intent ends the service without checking.
		if(null == intent ) {
			stopSelf();
		}else {
			if( ! isFirst  && !isRun ) {
				/*不是首次启动且未设置isRun时，直接返回*/
				return Service.START_NOT_STICKY;
			}
			isFirst = false;
			/*防止因为onStartCommand方法被多次调用而多次检测新版本*/
			int reqCode = 10088;
			Bundle b = intent.getExtras();
			if(b != null) {
				reqCode = b.getInt("reqCode", 10088);
			}
			
			/*获取各种必要的信息发送给服务器获取是否升级*/
			mLoadHttp.sendApkInfoCommand(HCApplication.getAppId(), Build.VERSION.RELEASE, mAppVersion , reqCode);
			
		}
		
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		if(VersionUtils.isLOG) {
			Log.d(TAG, "# it is in onDestroy!");
		}
		// Detaching the callback stops DownLoadHttp from delivering replies that arrive after the
		// service is gone.
		mLoadHttp.setCallback(null);
		isFirst = true;
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * 获取客户端软件版本号
	 */
	private String getClientVersion(Context ctx) { 
		String version = null; 
		try { 
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packInfo;
			packInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			// 当前应用的版本名称  
            version = packInfo.versionName;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return version; 
	}

	private static final int VERSION_LENGHT = 4;
	/**
	 * 将字符串版本号进行拆分
	 */
	private byte[] getVersion(String version) {
		byte []ver = new byte[VERSION_LENGHT];
		StringTokenizer  s = new StringTokenizer(version, ".");
		int count = s.countTokens();
		if(count <= VERSION_LENGHT) {
			int b = 0;
			String token;
			for(int i = 0; i < count; i++) {
				token = s.nextToken();
				b = Integer.valueOf(token).intValue();
				ver[i] = (byte) b; 
			}
		}
		return ver;
	}
	
	/**
	 * 比较版本大小，判断是否为最新版本
	 */
	private boolean checkLatest(String versionLatest,String version) {
		
		/*如果本地版本为空则视为不是最新版本*/
		if(version == null || version.equals("")) {
			return false;
		}
		
		int i = 0;
		byte []numServer = getVersion(versionLatest);
		byte []numHost   = getVersion(version);
		
		for(i = 0;i < VERSION_LENGHT; i++) {
			if( numHost[i] < numServer[i] ) {
				return false;
			}else if(numHost[i] > numServer[i]) {
				return true;
			}
		}
		return true;
		
	}

	/**
	 * Any earlier dialog is cancelled first, so only one is showing. An application context cannot
	 * host a normal dialog window, so the window type is set to TYPE_SYSTEM_ALERT, which needs the
	 * system alert window permission. hasDownloaded picks the title text and decides whether OK
	 * installs the saved file or starts a new download.
	 */
	private void showDialog(final HcPackageInfo info, final boolean hasDownloaded) {
		if(VersionUtils.isLOG) {
			Log.d(TAG, " # it is come showdialog!");
		}
		if(null != this.mDownload) {
			mDownload.cancel();
			this.mDownload = null;
		}
		mDownload = new Dialog(getApplicationContext(), R.style.myDialogTheme);
		mDownload.setCancelable(false);
		
		View view = mInflater.inflate(R.layout.download_check_dialog_layout, null);
		if(VersionUtils.isLOG) {
			Log.d(TAG, " # it is before show dialog!");
		}
		mDownload.setContentView(view);
		mDownload.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDownload.show();
		
		TextView title = (TextView) view.findViewById(R.id.download_title);
		if(hasDownloaded) {
			title.setText(getString(R.string.home_install_title));
		}else {
			title.setText(getString(R.string.home_download_title));
		}
		TextView content = (TextView) view.findViewById(R.id.download_content);
		content.setText(info.desc);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		ImageView ok = (ImageView) view.findViewById(R.id.download_ok_btn);
		ImageView canel = (ImageView) view.findViewById(R.id.download_canel_btn);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( !hasDownloaded) {
					mLoadHttp.sendDownloadCommand(info.url);
				}else {
					/*开始安装程序*/
					File apkFile = new File(mFilePath);
					Intent i= new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        getApplicationContext().startActivity(i);
				}
				if(null != mDownload) {
					mDownload.cancel();
					mDownload = null;
				}
			}
		});
		
		canel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != mDownload) {
					mDownload.cancel();
					mDownload = null;
				}
				// A flag of 2 makes declining the update end the app's own process.
				if(info.flag == 2) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}
	/**
	 * Version of the offer last shown; createApk stores it after a successful download, so a later
	 * check for the same version can go straight to install.
	 */
	private String mLastVersion = "";
	@Override
	public void repose(Object object, int request) {
		if(VersionUtils.isLOG) {
			Log.d(TAG, " # it is in repose! request = " + request);
		}
		if(object instanceof HcPackageInfo ) {
			if( request == 10088 || request == 10087 ) {
				HcPackageInfo p = (HcPackageInfo) object;
				// A flag above 0 means the server offers an update.
				if(p.flag > 0) {
					/*需要升级*/
					String lastVersion = SettingHelper.getLastAppVersion(getApplicationContext());
					// Same version as the last completed download: install is offered only if the
					// file is still present and isOwnPackage accepts it. Otherwise a fresh
					// download is offered.
					if(lastVersion.equals(p.version)) {
						/*如果版本号已经下载过，那么就不需要重新下载了*/
						
						File apk = new File(mFilePath);
						boolean download = false;
						if(apk.exists() && isOwnPackage(apk)) {
							download = true;
						}
						mLastVersion = p.version;
						// Size is kept in KB for the progress notification, e.g. a size of 2500000
						// gives 2441.
						mTotle = p.size / 1024;
						showDialog(p, download);
					}else {
						mLastVersion = p.version;
						mTotle = p.size / 1024;
						showDialog(p, false);
					}
					
					
				}else if(!isFirst && request == 10088){
					VersionUtils.showToast(this, getResources().getString(R.string.home_download_isnew));
				}
			}
			
		} else if(request == 10089 && (object instanceof InputStream)) {
			// Stream from DownloadApk, consumed here on the thread that ran the request.
			InputStream stream = (InputStream) object;
			createApk(stream);
			
		} else if(object instanceof VersionErrorData) {
			VersionErrorData error = (VersionErrorData) object;
			if( (error.reqCode == 10088 || error.reqCode == 10089) && (isRun || error.reqCode == 10089 || error.reqCode == 10088)) {
				// A server-supplied message wins; otherwise the text is looked up from the error
				// code.
				if(error.errorMsg != null  && ! TextUtils.isEmpty(error.errorMsg)) {
					VersionUtils.showToast(this, error.errorMsg);
				}else {
					VersionUtils.showToast(this, error.getErrorMsg(error.errorCode));
				}
			}
		}
	}

	/**
	 * 共享存储上的安装包可能已被别的应用替换：只有本应用的包才直接安装（其签名由系统安装时核对）
	 */
	private boolean isOwnPackage(File apk) {
		PackageInfo info = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
		return info != null && getPackageName().equals(info.packageName);
	}

	private static final int UPDATE_PROGRESS = 0x2;
	private static final int DOWNLOAD_COMPLETED = 0x4;
	
	/**
	 * Bound to the service's main looper. Progress is ignored until mTotle has been set from a
	 * package-info reply.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(VersionUtils.isLOG) {
				Log.d(TAG, " msg what " + msg.what);
			}
			
			if(msg.what == UPDATE_PROGRESS && mTotle != -1) {
				mManager.notify(NOTIFY_ID, getNotification(getApplicationContext(), mTotle, msg.arg1));
			}else if(msg.what == DOWNLOAD_COMPLETED) {
				mManager.cancel(NOTIFY_ID);
			}
		};
	};
	/*记录总大小*/
	private int mTotle = -1;
	private void createApk(InputStream is) {
		FileOutputStream os = null;
		File file = null;
		try {
			String s = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"env.apk";
			// Any existing file at mFilePath is deleted and recreated, so a partial earlier
			// download is never appended to.
			file = new File(mFilePath);
			if(VersionUtils.isLOG) {
				Log.d(TAG, "apk file exists = " + file.exists());
			}
			if(  ! file.exists() ) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}else {
				file.delete();
				file.createNewFile();
			}
			
			os = new FileOutputStream(file);
			int size = is.available();
			if(VersionUtils.isLOG) {
				Log.d(TAG, "size = " + size);
			}
			byte[] b = new byte [1024 ];
			int len ;
			int lenght = 0;
			Message message;
			// Each read of up to 1024 bytes updates the notification with the running total in KB,
			// e.g. after 5000 bytes arg1 is 4. handleMessage is called directly, so the update
			// runs on this thread rather than through the queue.
			while( (len = is.read(b)) > 0) {
				os.write(b, 0, len);
				lenght += len;
				if(VersionUtils.isLOG) {
					Log.d(TAG, " download size = " + lenght);
				}
				message = new Message();
				message.what = UPDATE_PROGRESS;
				message.arg1 = lenght/1024;
				mHandler.handleMessage(message);
			}
			if(VersionUtils.isLOG) {
				Log.d(TAG, " download lenght = " + lenght);
			}
			
			/*写入流*/
			os.flush();
			is.close();
			os.close();
			
			message = new Message();
			message.what = DOWNLOAD_COMPLETED;
			mHandler.handleMessage(message);
			
			// Saved only after the whole stream has been written and closed.
			SettingHelper.setLastAppVersion(getApplicationContext(), mLastVersion);
	        Intent i= new Intent(Intent.ACTION_VIEW);
	        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        getApplicationContext().startActivity(i);
			
		} catch (Exception e) {
			// Any failure removes the notification and the partial file; the toast is posted so it
			// runs on the handler's looper.
			if(VersionUtils.isLOG) {
				Log.d(TAG, " download error e = " + e);
			}
			e.printStackTrace();
			mManager.cancel(NOTIFY_ID);
			if(file != null) {
				file.delete();
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					VersionUtils.showToast(DownloadService.this, "下载失败");
				}
			});
		} finally {
			// Both streams are closed on every path, and close errors are ignored.
			try {
				if(os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
			try {
				is.close();
			} catch (Exception e) {
			}
		}

	}
	@SuppressWarnings("deprecation")
	private Notification notification;
	/**
	 * Reuses one Notification instance across calls and rebuilds its RemoteViews each time. The
	 * bar's maximum is totle and the text reads current/totle, e.g. "512/2441 k". The content
	 * intent broadcasts an empty Intent.
	 */
	private Notification getNotification(Context context, int totle, int current) {
		if(notification == null) {
			notification  = new Notification();
		}
		Intent intent = new Intent();
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_remote_layout);
		/*设置进度*/
		remoteViews.setProgressBar(R.id.download_remote_progress, totle, current, false);
		remoteViews.setTextViewText(R.id.download_remote_text, current + "/" +  totle + " k");
		notification.icon  = R.drawable.ic_launcher;
		notification.contentIntent = pIntent;
		/*设置自定义通知样式*/
		notification.contentView = remoteViews;
		return notification;
	}

}
