/*
 * Splash screen that, in init, requests a start-up advert and a version check, then reacts to
 * their answers in update while it observes HcData between onResume and onPause. A version answer
 * starts an APK download, offers one in a dialog, or runs LoadingTask; an error answer runs
 * LoadingTask directly. LoadingTask checks the network, waits briefly for a location, stores the
 * located city and, from the stored first-run flag, either opens LoadAct at once or schedules
 * MainGroupAct after two seconds. Clicking the advert cancels that timer through isbool and opens
 * a shop item or a web page instead.
 */
package com.hc.qingcaohe.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.InjectView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.NetworkUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.HcPackageInfo;
import com.hc.qingcaohe.data.RCityInfo;
import com.hc.qingcaohe.data.StartAdvInfo;
import com.hc.qingcaohe.http.HcApi;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.ALShopUtil;
import com.hc.qingcaohe.utils.AlertVersionDialog;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StartAct extends BaseActivity {

	/**
	 * Filled by getAppVersion; empty when the package lookup fails.
	 */
	private String mAppVersion;
	private LayoutInflater mInflater;
	@InjectView(R.id.vImg)
	ImageView vImg;
	AsyncImageLoader mAsyncImageLoader;
	DisplayImageOptions options;
	Handler m_mainHandler;
	ProgressDialog m_progressDlg;
	String m_appNameStr;
	long m_newVerCode;
	String m_newVerName;
	@InjectView(R.id.start_adv_imgview)
	ImageView advimg;
	/**
	 * Last advert received; the advert click listener reads its link.
	 */
	StartAdvInfo info;
	private String mFilePath;
	/**
	 * Created only for RESULT_TO_LOAD; cancelled by the handler or by an advert click.
	 */
	Timer timer;
	@InjectView(R.id.start_1_layout)
	RelativeLayout layout;

	/**
	 * Tags passed as the first publishProgress value; onProgressUpdate shows only the second
	 * value.
	 */
	private static final String PROGRESS_GET_DATA = "data";
	private static final String PROGRESS_GET_LOCATION = "location";
	private static final String PROGRESS_GET_NETWORK = "network";

	/**
	 * Routing codes returned by doInBackground: the stored first-run flag (0 or 1), or 2 when
	 * there is no network.
	 */
	private static final int RESULT_TO_LOAD = 1;
	private static final int RESULT_TO_MAIN = 0;

	private static final int RESULT_TO_SELECT_CITY = 2;
	private Dialog mDownload;
	private String mLastVersion = "";
	/**
	 * Cleared by an advert click, so the delayed handler message no longer opens MainGroupAct.
	 */
	public boolean isbool = true;
	/**
	 * Download address from the latest version answer; stays null until an answer carries a
	 * non-empty url.
	 */
	private String UPDATESOFTADDRESS;
	private AsyncTask task;
	/**
	 * Cleared when a detail link is clicked; the next onResume then opens MainGroupAct and
	 * finishes, so returning from the item page leaves the splash.
	 */
	private boolean isIsbool = true;

	@Override
	protected int getLayoutId() {
		return R.layout.act_start;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		MobclickAgent.updateOnlineConfig(StartAct.this);
		AnalyticsConfig.enableEncrypt(true);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		// 注册推送服务，每次调用register方法都会回调该接口
		mPushAgent.enable(HCApplication.mRegisterCallback);

		// FIT_XY stretches the image to fill the view regardless of its aspect ratio.
		vImg.setScaleType(ImageView.ScaleType.FIT_XY);
		// Runs before the requests so the image loader and progress dialog exist before any answer
		// reaches update.
		initVariable();

		getAppVersion();
		// A logged-in user's id goes as the second argument; otherwise both arguments are empty.
		if (SettingHelper.isLogin(application)) {
			HcData.getInstance().getStartAdv("",
					"" + SettingHelper.getUserId(application));
		} else {
			HcData.getInstance().getStartAdv("", "");
		}
		HcData.getInstance().senVersion2();
	}

	/**
	 * Sets up the image loader, display options with 100-pixel rounded corners and RGB_565
	 * bitmaps, the handler used to post download results to the main thread, and a determinate
	 * horizontal progress dialog. m_appNameStr names the APK file in external storage that
	 * downFile writes and that down and update read.
	 */
	private void initVariable() {
		mAsyncImageLoader = new AsyncImageLoader();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_no)
				.showImageOnFail(R.drawable.header_no2).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		m_mainHandler = new Handler();

		m_progressDlg = new ProgressDialog(this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);

		m_appNameStr = "haha.apk";
	}

	/**
	 * Stores the installed versionName, or an empty string when any exception occurs.
	 */
	private void getAppVersion() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			mAppVersion = pi.versionName;
		} catch (Exception e) {
			mAppVersion = "";
		}
	}

	/**
	 * Looks the package up by its fixed name; logs and returns -1 when it is not found.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.hc.qingcaohe", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	/**
	 * Same lookup as getVerCode; returns an empty string when the package is not found.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.hc.qingcaohe", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;
	}

	/**
	 * Shows the progress dialog, then on a new thread GETs url and streams the body in 1024-byte
	 * chunks into m_appNameStr under external storage. The bar's maximum comes from info.size, not
	 * from the response: with size 3072 the progress moves to 1024, 2048, 3072. Success posts
	 * down(); a protocol or I/O error posts downFailed().
	 */
	private void downFile(final String url, final HcPackageInfo info) {
		m_progressDlg.show(); // 显示进度对话框

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = Long.parseLong(info.size);
					m_progressDlg.setMax((int) length); // 设置进度条的总长度
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					try {
					if (is != null) {

						File file = new File(Environment
								.getExternalStorageDirectory(), m_appNameStr);

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;

						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// A size of zero or less leaves the bar where it is.
							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
					}
					fileOutputStream.flush();
					} finally {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						if (is != null) {
							is.close();
						}
					}

					// Reached only after the file is closed, so the signature check reads the
					// complete archive.
					down();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}

			}
		}.start();
	}

	/**
	 * Posted to the main thread because toasts and dialogs must be touched there; after the toast,
	 * startup continues with a new LoadingTask.
	 */
	private void downFailed() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				Toast.makeText(StartAct.this, "下载失败", Toast.LENGTH_SHORT)
						.show();
				new LoadingTask().execute();
			}
		});
	}

	/**
	 * On the main thread, hands the file to the installer only when it carries this app's package
	 * name and signatures; otherwise deletes it and shows a failure toast.
	 */
	private void down() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				File apk = new File(Environment.getExternalStorageDirectory(),
						m_appNameStr);
				if (isSignedLikeThisApp(apk)) {
					update();
				} else {
					apk.delete();
					Toast.makeText(StartAct.this, "下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * False when the archive cannot be parsed or names another package. Otherwise compares the
	 * installed and archive signature arrays element by element in order; a null or empty archive
	 * array gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the downloaded file with the system's APK viewer, which starts installation.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), m_appNameStr)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Right button downloads the new version; left button closes the dialog and stores p.version as
	 * the version to compare against, so that version is not offered again, then continues startup.
	 */
	private void doNewVersionUpdate(final HcPackageInfo p) {

		AlertVersionDialog alertVersionDialog = new AlertVersionDialog(this,
				getLayoutInflater());
		alertVersionDialog.setContentText(p.desc);
		alertVersionDialog.setRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_progressDlg.setTitle("正在下载");
				m_progressDlg.setMessage("请稍候...");
				if (!"".equals(UPDATESOFTADDRESS)) {
					downFile(UPDATESOFTADDRESS, p);
				} else {
					Toast.makeText(StartAct.this, "下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		alertVersionDialog.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertVersionDialog.stopDialog();
				SettingHelper.setVersionISno(application, p.version);
				new LoadingTask().execute();
			}
		});
		alertVersionDialog.showDialog();
	}

	/**
	 * Dispatches HcData answers by their type: an error, a version package or a start advert.
	 */
	@Override
	public void update(Observable observable, Object data) {
		// request failed
		if (data instanceof ErrorData) {
			new LoadingTask().execute();
		} else if (data instanceof HcPackageInfo) {
			final HcPackageInfo p = (HcPackageInfo) data;
			if (p != null) {
				// An empty url keeps any address from an earlier answer.
				if (!"".equals(p.url)) {
					UPDATESOFTADDRESS = p.url;
				}
				int newVer = 0;
				// Version strings become integers by dropping their dots, e.g. "2.1.0" gives 210;
				// a parse failure leaves 0, so any server version counts as newer.
				String currentVerName = StrUtil.URLEncode(HCApplication
						.getInstance().getAppVersion());
				int currentVer = 0;
				if (!"".equals(currentVerName)) {
					try {
						currentVer = Integer.parseInt(currentVerName.replace(
								".", ""));
					} catch (NumberFormatException e) {
						currentVer = 0;
					}
				}
				// A version the user declined replaces the installed one as the baseline: after
				// declining "2.2.0" the bar is 220, so only 221 or above is offered again.
				if (!"".equals(SettingHelper.getVersionISno(application))) {
					if (SettingHelper.getVersionISno(application) != null) {
						currentVer = Integer.parseInt(SettingHelper
								.getVersionISno(application).replace(".", ""));
					}
				}
				if (!"".equals(p.version)) {
					newVer = Integer.parseInt(p.version.replace(".", ""));
				}
				// Offers only a strictly newer version with a known address; otherwise startup
				// continues.
				if (newVer > currentVer && UPDATESOFTADDRESS != null
						&& !"".equals(UPDATESOFTADDRESS)) {

					// Flag "2" downloads at once without asking; any other flag shows the choice
					// dialog.
					if ("2".equals(p.flag)) {
						m_progressDlg.setTitle("正在下载");
						m_progressDlg.setMessage("请稍候...");
						if (!"".equals(UPDATESOFTADDRESS)) {
							downFile(UPDATESOFTADDRESS, p);
						} else {
							Toast.makeText(StartAct.this, "下载失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						doNewVersionUpdate(p);
					}
				} else {
					new LoadingTask().execute();
				}
			}

		} else if (data instanceof StartAdvInfo) {
			info = (StartAdvInfo) data;
			// With an image the advert replaces the default layout; without one the layout stays
			// visible and the advert is hidden.
			if (info != null && !"".equals(info.image)) {
				layout.setVisibility(View.GONE);
				advimg.setVisibility(View.VISIBLE);
				mAsyncImageLoader.showImageAsyn(advimg, info.image, 0);
				advimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stopping the timer and clearing isbool keep the two-second route from
						// firing after the click.
						if (timer != null) {
							timer.cancel();
						}
						isbool = false;
						// A link such as "item/detail?id=42&src=ad" is scanned for an id pair:
						// here 42 opens the shop item page. If no numeric id is found, isNOIDUrl
						// stays true and the link opens in the web view.
						if (info.link.contains("?")
								&& info.link.contains("detail")) {
							isIsbool = false;
							// The limit -1 keeps trailing empty parts; urls[1] exists because the
							// link contains "?".
							String[] urls = info.link.split("\\?", -1);
							String[] ss = urls[1].split("&");
							for (int j = 0; j < ss.length; j++) {
								String[] sss = ss[j].split("=");
								// A pair "id" without a value is skipped; a non-numeric id prints
								// its trace and still ends the scan, leaving isNOIDUrl true.
								if (sss.length > 1 && sss[0].equals("id")) {
									try {
										long itemId = Long.parseLong(sss[1]);
										isNOIDUrl = false;
										ALShopUtil.showItemDetailByItemId(itemId,
												StartAct.this);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									break;
								}
							}
							if (isNOIDUrl) {
								startActivity(new Intent(StartAct.this,
										NewWebTqAct2.class).putExtra("url",
										info.link));
								finish();
							}
						} else {
							// Links without both "?" and "detail" always open in the web view.
							startActivity(new Intent(StartAct.this,
									NewWebTqAct2.class).putExtra("url",
									info.link));
							finish();
						}
					}
				});
			} else {
				layout.setVisibility(View.VISIBLE);
				advimg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Answers sent while the activity is paused are not delivered here, since observation starts
	 * in onResume and ends in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		HcData.getInstance().addObserver(this);
		if (!isIsbool) {
			startActivity(new Intent(StartAct.this, MainGroupAct.class));
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	/**
	 * Runs the slow startup checks off the main thread and returns a routing code for
	 * onPostExecute.
	 */
	class LoadingTask extends AsyncTask<Void, String, Integer> {
		@Override
		protected Integer doInBackground(Void... arg0) {
			boolean isConnected = true;
			int isFinish = 0;
			int is = 0;

			publishProgress(PROGRESS_GET_NETWORK, "正在检查网络连接...");
			isConnected = NetworkUtil.isNetConnected(StartAct.this);
			if (!isConnected) {
				// Code 2 makes onPostExecute show the no-network dialog.
				isFinish = 2;
				return isFinish;
			}

			// 获取位置信息需要时间
			for (int i = 0; i < 30; i++) {
				if (application.myLoc.lon == null
						|| application.myLoc.lat == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {

					}
				} else {
					break;
				}
			}

			// The located city is stored only when both coordinates exist and the lookup returns a
			// result.
			if (application.myLoc.lon != null && application.myLoc.lat != null) {
				RCityInfo rCityInfo = HcApi.cityCode(
						application.myLoc.lat.toString(),
						application.myLoc.lon.toString());
				if (rCityInfo != null) {
					SettingHelper.setLocateCityId(StartAct.this,
							rCityInfo.cityInfo.cityId);
					SettingHelper.setLocateCityName(StartAct.this,
							rCityInfo.cityInfo.cityName);
				}
			}
			is = SettingHelper.getHasLogined(StartAct.this);
			// 没有使用过这个 APP
			if (is == 0) {
				// 使用过这个 APP 一次
				SettingHelper.setHasLogined(StartAct.this, 1);
			}

			return is;
		}

		@Override
		protected void onPostExecute(Integer result) {

			switch (result) {
			case RESULT_TO_LOAD:
				// Kept in the field so the handler and the advert click can cancel it.
				timer = new Timer();
				TimerTask task1 = new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				};
				// 设定指定的时间time,此处为2秒
				timer.schedule(task1, 2000);

				break;

			// Opens LoadAct immediately.
			case RESULT_TO_MAIN:
				startActivity(new Intent(StartAct.this, LoadAct.class));
				finish();
				break;

			case 2:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						StartAct.this);
				builder.setMessage("当前没有可用网络，请检查网络设置");
				builder.setTitle("提示");
				builder.setPositiveButton("连接",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The "connect" button opens general settings above API level 10
								// and wireless settings otherwise.
								if (Build.VERSION.SDK_INT > 10) {
									startActivity(new Intent(
											android.provider.Settings.ACTION_SETTINGS));
								} else startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("重试",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// An AsyncTask instance runs only once, so a retry needs a new
								// one.
								new LoadingTask().execute();
							}
						});
				builder.create().show();
				break;
			default:
				break;
			}

		}

		@Override
		protected void onProgressUpdate(String... values) {
			String s = values[0];
			// Duration 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(StartAct.this, values[1], 0).show();
		}

	}

	/**
	 * Stays true unless a numeric id was found in the advert link.
	 */
	private boolean isNOIDUrl = true;
	/**
	 * Created with the activity on the main thread, so the timer's message is handled there; it
	 * cancels the timer and opens MainGroupAct only if the advert was not clicked.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (timer != null) {
				timer.cancel();
			}
			if (isbool) {
				startActivity(new Intent(StartAct.this, MainGroupAct.class));
				finish();
			}
		}
	};
}
