/*
 * Settings screen that shows the user's picture and nickname, the cache size, the version status
 * and a switch between two network modes; each row starts a screen or an action from onClick. init
 * builds the helpers and asks HcData for version info. onResume registers this activity as an
 * HcData observer and refreshes the user area, and onPause unregisters it, so update only receives
 * results while the screen is in front. update shows error toasts, fills the version label from a
 * VersionInfo and stores profile fields from an RUserInfo. Cache cleaning and logout both run
 * through dialogs, and mHandler times the steps of the cleaning dialog.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RUserInfo;
import com.hc.qingcaohe.data.VersionInfo;
import com.hc.qingcaohe.download.VersionUtils;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.push.PushUtils;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DataCleanManager;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sq.cpt.autoupdate.AutoupdateService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/*
 * 设置
 */
public class SettingAct extends BaseActivity {
	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.img_userpic)
	ImageView img_userpic;
	@InjectView(R.id.tv_nickname)
	TextView tv_nickname;
	@InjectView(R.id.btn_outlogin)
	Button btn_outlogin;// 退出
	@InjectView(R.id.tv_fankui)
	TextView tv_fankui;
	@InjectView(R.id.tv_about)
	TextView tv_about;
	@InjectView(R.id.temp_size)
	TextView temp_size;// 缓存大小
	@InjectView(R.id.tv_cleantemp)
	TextView tv_cleantemp;
	@InjectView(R.id.tv_version)
	LinearLayout tv_version;
	@InjectView(R.id.version_number)
	TextView version_num;
	@InjectView(R.id.tv_pushsetting)
	TextView tv_pushsetting;
	@InjectView(R.id.tv_help)
	TextView tv_help;

	@InjectView(R.id.tvOut)
	TextView tvOut;
	@InjectView(R.id.cbOut)
	CheckBox cbOut;
	DialogUtils mDialogUtils;
	/**
	 * Message codes for mHandler: Dialog_ok switches the cleaning dialog to its finished state,
	 * and Dialog_diss closes it.
	 */
	private static final int Dialog_ok = 21;
	private static final int Dialog_diss = 22;
	AsyncImageLoader mAsyncImageLoader;
	/**
	 * Built in init and used by changeView, so it must exist before a face picture is displayed.
	 */
	DisplayImageOptions options;
	AlertDialogUtils mAlertDialogUtils;
	MyDAO dao;
	HCApplication application;

	/**
	 * The cleaning sequence is timed here. The tv_cleantemp click posts Dialog_ok after 2000 ms,
	 * and Dialog_ok posts Dialog_diss after 500 ms more, so the dialog stays up for about 2.5 s in
	 * all.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case Dialog_ok:

				mDialogUtils.stopAnimation();
				mDialogUtils.setBg(R.drawable.img_setting_clear_ok);

				mDialogUtils.setText(getString(R.string.dialog_cleantemp_ed));

				// The size label is emptied rather than measured again after cleaning.
				temp_size.setText("");
				mHandler.sendEmptyMessageDelayed(Dialog_diss, 500);
				break;
			case Dialog_diss:
				mDialogUtils.stopDialog();

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.act_setting;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		application = (HCApplication) getApplication();
		mDialogUtils = new DialogUtils(SettingAct.this, getLayoutInflater());
		mAsyncImageLoader = new AsyncImageLoader();
		dao = new MyDAO(this);
		// The reply reaches update only while this activity is registered as an observer, and
		// registration starts in onResume.
		HcData.getInstance().senVersion();

		// If measuring the cache directory throws, the exception is only printed and the size
		// label keeps its layout text.
		try {
			String ss = DataCleanManager.getCacheSize(getCacheDir());
			temp_size.setText(ss);
		} catch (Exception e) {
			e.printStackTrace();
		}

		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText("设置");
		// The checkbox starts from the current CONSTANT.IS_TEST_OUT; checked is labelled "外网" and
		// unchecked "内网", the same mapping that onClick uses.
		cbOut.setChecked(CONSTANT.IS_TEST_OUT);
		tvOut.setText(cbOut.isChecked() ? "外网" : "内网");
		// Corners are rounded with a radius of 100, and RGB_565 stores 2 bytes per pixel instead
		// of the 4 bytes of ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_no)
				.showImageOnFail(R.drawable.header_no2).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onResume() {
		super.onResume();
		HcData.getInstance().addObserver(this);
		changeView();
	}

	@Override
	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	/**
	 * The user counts as logged out when the stored account is null or empty, or when isLogin is
	 * false. In that case the default picture and the "立即登录" prompt are shown and the logout
	 * button is hidden.
	 */
	public void changeView() {
		if (SettingHelper.getAccount(this) == null || StrUtil.isEmpty(SettingHelper.getAccount(this))
				|| !SettingHelper.isLogin(this)) {
			img_userpic.setImageResource(R.drawable.icon_default_pic);
			tv_nickname.setText("立即登录");
			btn_outlogin.setVisibility(View.GONE);
		} else {
			String face = SettingHelper.getFace(this);
			if (!(face == null || StrUtil.isEmpty(face))) {
				if (!(StrUtil.isEmpty(face))) {
					// A face value that already contains "http:" or "https:" is used as given; anything else
					// is treated as a path and appended to the fixed image host.
					if (face.contains("http:") || face.contains("https:")) {
						ImageLoader.getInstance().displayImage(face, img_userpic, options);
					} else {
						ImageLoader.getInstance().displayImage("http://www.images.example" + face, img_userpic, options);
					}
				}
			}
			btn_outlogin.setVisibility(View.VISIBLE);

			// A stored nickname equal to the text "null" counts as missing. The fallback is the
			// account up to the first "@", so "abc@mail" shows "abc", and an account without "@"
			// is shown whole.
			String nick = SettingHelper.getNickname(this);
			if (!StrUtil.isEmpty(nick) && !nick.equals("null")) {
				tv_nickname.setText(nick);
			} else {
				tv_nickname.setText(SettingHelper.getAccount(this).split("@")[0]);
			}
		}
	}

	/**
	 * The ids listed here must match the ten listeners the injector attaches, because every one of
	 * those clicks ends up in this switch.
	 */
	@OnClick({ R.id.top_left, R.id.img_userpic, R.id.tv_pushsetting, R.id.btn_outlogin, R.id.tv_cleantemp,
			R.id.tv_fankui, R.id.tv_version, R.id.tv_about, R.id.cbOut, R.id.tv_help })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.tv_pushsetting:
			startActivity(new Intent(SettingAct.this, PushSettingAct.class));
			break;
		case R.id.img_userpic:

			// This test checks the stored account and password, not isLogin. If either is empty,
			// the login screen opens and this activity closes; otherwise the profile screen opens
			// on top of it.
			if (StrUtil.isEmpty(SettingHelper.getAccount(SettingAct.this))
					|| StrUtil.isEmpty(SettingHelper.getPassword(SettingAct.this))) {
				startActivity(new Intent(SettingAct.this, LoginAct.class));
				finish();
			} else {
				Intent intent = new Intent(SettingAct.this, SaveUserAct.class);
				startActivity(intent);
			}

			break;
		case R.id.tv_fankui:
			// 反馈
			Intent intent = new Intent(SettingAct.this, FankuiAct.class);
			startActivity(intent);
			break;
		case R.id.tv_cleantemp:
			mDialogUtils.setAnimation(R.drawable.image_animation);

			mDialogUtils.setText(getString(R.string.dialog_cleantemp_ing));
			mDialogUtils.showDialog();
			// Both cleaning calls run before the delayed message is queued, so the 2000 ms wait
			// only starts once they return.
			HcUtil.clean(this);
			DataCleanManager.cleanInternalCache(this);
			mHandler.sendEmptyMessageDelayed(Dialog_ok, 2000);
			break;
		case R.id.tv_version:
			// The service receives the update address under the "url" extra.
			Intent intentVersion = new Intent(SettingAct.this, AutoupdateService.class);
			intentVersion.putExtra("url", VersionUtils.getVersionUrl());
			Log.e("testurl", VersionUtils.getVersionUrl());
			startService(intentVersion);
			break;
		case R.id.tv_about:
			// 关于
			Intent intenta2 = new Intent(SettingAct.this, AboutAct.class);
			startActivity(intenta2);

			break;
		// A CheckBox has already flipped its state when the click is delivered, so isChecked is
		// the new value. The label and CONSTANT.changeOut both follow it.
		case R.id.cbOut:
			if (cbOut.isChecked()) {
				tvOut.setText("外网");
			} else {
				tvOut.setText("内网");
			}
			CONSTANT.changeOut(cbOut.isChecked());
			break;
		case R.id.btn_outlogin:
			// The confirm dialog is created once and reused, and the left button's listener is set
			// again on every logout click.
			if (mAlertDialogUtils == null) {
				mAlertDialogUtils = new AlertDialogUtils(this, getLayoutInflater());
			}
			mAlertDialogUtils.setTitleText("确认退出");
			mAlertDialogUtils.setLeftClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The steps run in this order: the dialog closes, the local login is cleared,
					// the push tags are reduced to the device token, a weather request is sent,
					// push work may stop, and the server logout is sent with the device token. The
					// result is -1, which is Activity.RESULT_OK, and then the activity finishes.
					mAlertDialogUtils.stopDialog();
					SettingHelper.outLogin(SettingAct.this);
					List<String> mtags = new ArrayList<String>();
					mtags.add(SettingHelper.getDevice_token(SettingAct.this));// 当前的设备id也需要添加
					PushManager.delTags(SettingAct.this,null);// 删除标签
					PushManager.setTags(SettingAct.this, mtags);
					application.clearTags();
					application.addPushTag(mtags);
					// 如果没有城市，使用默认城市
					ArrayList<CityInfo> cityInfos = dao.getMyCities(SettingHelper.getUserId(SettingAct.this));
					// With no saved cities a fixed city id is used; otherwise the first saved
					// city's id is converted to a string.
					if (cityInfos.size() == 0) {
						HcData.getInstance().sendweather1("101210101", SettingHelper.getDevice_token(SettingAct.this));
					} else {
						HcData.getInstance().sendweather1(cityInfos.get(0).cityId + "",
								SettingHelper.getDevice_token(SettingAct.this));
					}
					if (!PushUtils.hasBind(SettingAct.this)) {
						// 退出登录 解綁定
						PushManager.stopWork(SettingAct.this);
						PushUtils.setBind(SettingAct.this, false);
					}
					HcData.getInstance().logout(SettingHelper.getDevice_token(SettingAct.this));
					setResult(-1);
					finish();
				}
			});
			mAlertDialogUtils.showDialog();
			break;
		case R.id.tv_help:
			startActivity(new Intent(SettingAct.this, HelpAct.class));

			break;
		default:
			break;
		}
	}

	private void cleanFils() {
		File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hc/qingcaohe");
		if (f.exists()) {
			f.delete();
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			switch (error.reqCode) {
			// For reqCode 23, a non-empty server message is shown through StrUtil.getErrMsg;
			// otherwise the text is looked up from errorCode.
			case 23:
				if (error.errorMsg != null && !StrUtil.isEmpty(error.errorMsg)) {
					HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
				} else {
					HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
				}

				break;
			default:
				break;
			}
		}
		// 有版本信息
		else if (data instanceof VersionInfo) {
			VersionInfo info = (VersionInfo) data;
			// An empty Version is ignored. Both versions are compared as integers after removing
			// the dots, so "1.2.10" becomes 1210 and beats "1.3.0" at 130. A non-numeric part
			// leaves the label as it is.
			if (!("".equals(info.Version))) {
				String newVersion = info.Version.replace(".", "");
				String currentVersion = StrUtil.URLEncode(HCApplication.getInstance().getAppVersion()).replace(".", "");
				try {
					if (Integer.parseInt(newVersion) > Integer.parseInt(currentVersion)) {
						version_num.setText("当前版本:v" + StrUtil.URLEncode(HCApplication.getInstance().getAppVersion())
								+ "\t" + "最新版本:" + info.Version);
					} else {
						version_num.setText("当前版本:v" + StrUtil.URLEncode(HCApplication.getInstance().getAppVersion())
								+ "\t" + "无需更新");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else if (data instanceof RUserInfo) {
			RUserInfo info = (RUserInfo) data;
			switch (info.reqCode) {
			case 23:
				if (!TextUtils.isEmpty(info.account)) {
					SettingHelper.setAccount(this, info.account);
				}
				if (!TextUtils.isEmpty(info.cityid)) {
					SettingHelper.setCityid(this, info.cityid);
				}
				if (!TextUtils.isEmpty(info.face)) {
					SettingHelper.setFace(this, info.face);
				}
				if (!TextUtils.isEmpty(info.nickname)) {
					SettingHelper.setNickname(this, info.nickname);
				}
				if (!TextUtils.isEmpty(info.phone)) {
					SettingHelper.setPhone(this, info.phone);
				}
				if (!TextUtils.isEmpty(info.Sex)) {
					SettingHelper.setSex(this, info.Sex);
				}
				if (!TextUtils.isEmpty(info.weixin)) {
					SettingHelper.setWeiXin(this, info.weixin);
				}
				break;

			default:
				break;
			}
		}

	}
}
