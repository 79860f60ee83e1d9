/*
 * Lets a signed-in user view and edit their profile, change their avatar, bind or unbind Sina and
 * QQ Weibo accounts, and log out. `init` wires the views, asks `HcData` for the stored profile and
 * fills the screen from `SettingHelper`. `update` receives the profile, save results and errors
 * once `onResume` has registered the activity as an observer. Saving is a chain. The top-right
 * button validates the nickname, optionally uploads the picked bitmap through `PostFile`, and
 * calls `saveUser`. A successful save reply then drives `mHandler` through messages 43, 44 and 33,
 * which close the screen. Text fields are edited in a shared dialog whose GBK byte limit is
 * enforced while typing.
 */
package com.hc.qingcaohe.act;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorizationListener.AuthorizationListener;
import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Utils;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.HbpInfo;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.data.RUserInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.PostFile;
import com.hc.qingcaohe.push.PushUtils;
import com.hc.qingcaohe.ui.DateTimePickerSave;
import com.hc.qingcaohe.ui.IDTPickerOK;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DateUtil;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.FileUtil;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import hc.android.hcgetpicandaudio.GetPic;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every tappable row and as the `IDTPickerOK` callback that
 * receives the date chosen in `dtPicker`.
 */
public class SaveUserAct extends BaseActivity implements OnClickListener,
		IDTPickerOK {
	private ImageView img_pic;
	private TextView tv_changepic;
	private TextView top_title;// 标题
	private Button top_left, top_right;
	LinearLayout from_Cancel, from_PS, from_XC,layout_changepw;// 拍照底部布局
	AlertDialogUtils mAlertDialogUtils;
	LinearLayout linear_bottom_addPic, lyt_qt_cd,lyt_firstuser,lyt_purpose,lyt_registcorp;
	LinearLayout layout_qq,layout_sina;
	LinearLayout lyt_bq, lyt_dy, lyt_zy, lyt_cs, lyt_dz,lyt_coverage, lyt_grjj, lyt_yjh, lyt_qt, linear_change_nickqname,lyt_registtime,lyt_enterprise,lyt_sex;
	TextView tv_nickname, tv_dw, tv_zy, tv_cs, tv_cs1, tv_dz, tv_grjj, tv_yjh, tv_bq,tv_firstuser,tv_purpose,tv_registcorp,tv_registtime,tv_coverage,tv_grjj_name;
	TextView layout_zhangh;
	private TextView tv_phone, tv_email,editText_sina;
	TextView tv_sex;
	Button btnOutLogin;
	private Context context;
	/**
	 * Picture picked from the album or camera; it stays null until `onActivityResult` gets one,
	 * and a non-null value makes the save button upload it first.
	 */
	Bitmap mBitmap;
	String splitStr;
	String et1Str;
	TextView tv_dialog_title;
	DialogUtils mDialogUtils;
	// 异步下载远程图片的工具类
	AsyncImageLoader mAsyncImageLoader;
	GetPic mGetPic;
	TextView tvBindSina, tvBindQQ;
	/**
	 * Reports upload results back through `mHandler` as messages 8 and -8.
	 */
	PostFile postFile;
	RadioButton radioMale, radioFemale;
	
	MyDAO dao;
	/**
	 * Reply of the last picture upload; its `url` is sent as the face in `saveUser` and later
	 * stored as the local avatar.
	 */
	HbpInfo info;
	/**
	 * Set by the radio group listener to "0" for the button whose text is 男 and "1" otherwise,
	 * then mirrored into the hidden `tv_sex`.
	 */
	String sex;
	/**
	 * Created lazily by whichever bind, unbind or refresh path runs first; every use repeats the
	 * null check.
	 */
	FrontiaAuthorization authorization;
	// 图片的加载
	DisplayImageOptions options;

	@Override
	protected int getLayoutId() {
		return R.layout.setting_usersave;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		context = this;
		mAsyncImageLoader = new AsyncImageLoader();
		// Shows a placeholder while loading and a fallback header on failure, caches in memory and
		// on disk, and draws the avatar with a corner radius of 100. RGB_565 uses 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_no)
				.showImageOnFail(R.drawable.header_no2).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mGetPic = new GetPic(this);
		
		// Must be built after `mHandler`, which is a field initializer and therefore already
		// exists when `init` runs.
		postFile = new PostFile(mHandler);

		// 标题栏布局
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (Button) findViewById(R.id.top_right);
		// 初始化DB
		dao=new MyDAO(this);
		top_title.setText("资料编辑");

		top_left = (Button) findViewById(R.id.top_left);
		top_left.setBackgroundResource(R.drawable.icon_back);
		// 右按钮
		top_right.setText("保存");
		top_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		top_right.setTextColor(getResources().getColor(R.color.orange));
		top_right.setPadding(10, 10, 10, 10);
		top_right.setVisibility(View.VISIBLE);
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		// Passes this activity as the `IDTPickerOK` callback, so a confirmed date arrives in
		// `onDateTimeOK`.
		dtPicker = new DateTimePickerSave(this, this);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.v_dtpicker, null);
		timePicker = (TimePicker) layout.findViewById(R.id.TimePicker);
		timePicker.setVisibility(View.GONE);
		// 地址等布局
		linear_change_nickqname = (LinearLayout) findViewById(R.id.linear_change_nickqname);// 修改名称
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_dw = (TextView) findViewById(R.id.tv_dw);
		tv_cs = (TextView) findViewById(R.id.tv_cs);
		tv_cs1 = (TextView) findViewById(R.id.tv_cs1);
		tv_zy = (TextView) findViewById(R.id.tv_zy);
		tv_dz = (TextView) findViewById(R.id.tv_dz);
		tv_grjj = (TextView) findViewById(R.id.tv_grjj);
		tv_yjh = (TextView) findViewById(R.id.tv_yjh);
		tv_bq = (TextView) findViewById(R.id.tv_bq);
		
		tv_firstuser = (TextView) findViewById(R.id.tv_firstuser);
		tv_registtime = (TextView) findViewById(R.id.tv_registtime);
		tv_purpose = (TextView) findViewById(R.id.tv_purpose);
		tv_coverage = (TextView) findViewById(R.id.tv_coverage);
		tv_registcorp = (TextView) findViewById(R.id.tv_registcorp);
		tv_grjj_name=(TextView) findViewById(R.id.tv_grjj_name);
		
		lyt_firstuser = (LinearLayout) findViewById(R.id.lyt_firstuser);
		lyt_firstuser.setOnClickListener(this);
		
		lyt_purpose = (LinearLayout) findViewById(R.id.lyt_purpose);
		lyt_purpose.setOnClickListener(this);
		
		lyt_coverage = (LinearLayout) findViewById(R.id.lyt_coverage);
		lyt_coverage.setOnClickListener(this);
		lyt_registcorp = (LinearLayout) findViewById(R.id.lyt_registcorp);
		lyt_registcorp.setOnClickListener(this);
		
		lyt_registtime = (LinearLayout) findViewById(R.id.lyt_registtime);
		lyt_registtime.setOnClickListener(this); 
		
		
		linear_change_nickqname.setOnClickListener(this);

		lyt_cs = (LinearLayout) findViewById(R.id.lyt_cs);
		lyt_cs.setOnClickListener(this);

		lyt_yjh = (LinearLayout) findViewById(R.id.lyt_yjh);
		lyt_yjh.setOnClickListener(this);

		lyt_dy = (LinearLayout) findViewById(R.id.lyt_dy);
		lyt_dy.setOnClickListener(this);
		lyt_zy = (LinearLayout) findViewById(R.id.lyt_zy);
		lyt_zy.setOnClickListener(this);
		lyt_dz = (LinearLayout) findViewById(R.id.lyt_dz);
		lyt_dz.setOnClickListener(this);

		lyt_grjj = (LinearLayout) findViewById(R.id.lyt_grjj);
		lyt_grjj.setOnClickListener(this);

		lyt_bq = (LinearLayout) findViewById(R.id.lyt_bq);
		lyt_bq.setOnClickListener(this);
		
		lyt_enterprise = (LinearLayout) findViewById(R.id.lyt_enterprise);
		
		
		lyt_qt_cd = (LinearLayout) findViewById(R.id.lyt_qt_cd);
		lyt_qt_cd.setOnClickListener(this);;
		lyt_qt = (LinearLayout) findViewById(R.id.lyt_qt);
		lyt_qt.setOnClickListener(this);
		// 电话邮箱
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		tv_email = (TextView) findViewById(R.id.tv_email);
		layout_qq=(LinearLayout) findViewById(R.id.layout_qq);
		layout_sina=(LinearLayout) findViewById(R.id.layout_sina);
		editText_sina=(TextView) findViewById(R.id.editText_sina);

		img_pic = (ImageView) findViewById(R.id.img_userpic);
		tv_changepic = (TextView) findViewById(R.id.tv_changepic);
		layout_changepw=(LinearLayout) findViewById(R.id.layout_changepw);
		btnOutLogin = (Button)findViewById(R.id.btn_outlogin);
		// 添加图片部分点击的布局
		linear_bottom_addPic = (LinearLayout) findViewById(R.id.linear_bottom_addPic);
		from_Cancel = (LinearLayout) findViewById(R.id.linear_Cancel);
		from_PS = (LinearLayout) findViewById(R.id.linear_fromPS);
		from_XC = (LinearLayout) findViewById(R.id.linear_fromXC);
		lyt_sex=(LinearLayout) findViewById(R.id.lyt_sex);
		
		img_pic.setOnClickListener(this);
		tv_changepic.setOnClickListener(this);
		from_Cancel.setOnClickListener(this);
		from_PS.setOnClickListener(this);
		from_XC.setOnClickListener(this);
		btnOutLogin.setOnClickListener(this);
		layout_changepw.setOnClickListener(this);

		// Requests the server profile; the reply comes back to `update` as an `RUserInfo`.
		HcData.getInstance().getUserInfo(SettingHelper.getAccount(this));
		
		// Fills email, nickname, avatar, phone and Sina name from the locally saved settings
		// before the server reply arrives.
		initdata();
		tvBindSina = (TextView) findViewById(R.id.tvbindsina);
		tvBindQQ = (TextView) findViewById(R.id.tvbindQQ);

		tvBindQQ.setOnClickListener(this);
		tvBindSina.setOnClickListener(this);
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		// Kept hidden and used only as storage for the sex code ("0" or "1") that `saveUser`
		// sends.
		tv_sex.setVisibility(View.GONE);
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		layout_zhangh=(TextView) findViewById(R.id.layout_zhangh);
		// Translates the checked radio button into the sex code. This also fires when `update`
		// checks a radio button, so `tv_sex` stays consistent with the buttons.
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				 int radioButtonId = arg0.getCheckedRadioButtonId();
	             //根据ID获取RadioButton的实例
	             RadioButton rb = (RadioButton)findViewById(radioButtonId);
	             sex=(rb.getText().toString().equals("男")?"0":"1");
	            tv_sex.setText(sex);
			}
		});
		
		// Corp flag 1 is an organisation account: password change is offered and the sex row is
		// hidden. Flag 0 is a personal account, and any other value changes nothing here.
		if(SettingHelper.getCorpFlg(this)==1){
			layout_changepw.setVisibility(View.VISIBLE);
			layout_zhangh.setText(SettingHelper.getAccount(this));
			lyt_sex.setVisibility(View.GONE);
			
		}else if(SettingHelper.getCorpFlg(this)==0) {
			// An empty saved password means a third-party login. No password change is offered in
			// that case, and the account label shows the platform for type 1, 2 or 3; other types
			// leave the label as it was.
			if(!SettingHelper.getPassword(this).equals("")){
				layout_changepw.setVisibility(View.VISIBLE);
				layout_zhangh.setText(SettingHelper.getAccount(this));
			}else {
				layout_changepw.setVisibility(View.GONE);
				if(SettingHelper.getType(this)==1){
					layout_zhangh.setText("新浪微博");
				}else if(SettingHelper.getType(this)==2){
					layout_zhangh.setText("微信");
				}else if(SettingHelper.getType(this)==3){
					layout_zhangh.setText("QQ");
				}
			}
			lyt_sex.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Starts single sign-on for Sina (0) or QQ Weibo (1). Any other type does nothing. Every
	 * outcome ends in `changeBindText`, so the labels always reflect the authorization state
	 * afterwards.
	 */
	void bindWeibo(int type) {//绑定微博：0 新浪，1 QQ
		if (authorization == null)
			authorization = Frontia.getAuthorization();
		if (type == 0) {
			authorization.enableSSO(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_APP_KEY");
			authorization.authorize(this, FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
					new AuthorizationListener() {//回调
						@Override
						public void onSuccess(FrontiaUser result) {//成功
							// Makes the social user the current Frontia account and keeps its
							// display name in settings, which `saveUser` later sends to the
							// server.
							Frontia.setCurrentAccount(result);
							LOG.SYSTEM_OUT("social id: " + result.getId()
									+ "\nexpired: " + result.getExpiresIn()+"\n name:"+result.getName());
							SettingHelper.setSina(context, result.getName());
							changeBindText();//改变状态
						}

						@Override
						public void onFailure(int errCode, String errMsg) {//错误
							LOG.SYSTEM_OUT("错误为"+ errCode + errMsg);
							changeBindText();
						}

						@Override
						public void onCancel() {//取消，即点击了返回按钮
							LOG.SYSTEM_OUT("cancel");
							changeBindText();
						}
					});

		} else if (type == 1) {

			authorization.enableSSO(FrontiaAuthorization.MediaType.QQWEIBO.toString(), "YOUR_QQ_APP_KEY");
			authorization.authorize(this, FrontiaAuthorization.MediaType.QQWEIBO.toString(),
					new AuthorizationListener() {
						@Override
						public void onSuccess(FrontiaUser result) {
							// 获取社交平台用户信息
							Frontia.setCurrentAccount(result);
							LOG.SYSTEM_OUT("social id: " + result.getId()
									+ "\nexpired: " + result.getExpiresIn()+"\n name:"+result.getName());
							// The QQ name saved here is what `saveUser` passes as the current QQ
							// binding.
							SettingHelper.setQQ(context, result.getName());
							changeBindText();
						}

						@Override
						public void onFailure(int errCode, String errMsg) {
							LOG.SYSTEM_OUT("错误为"+ errCode + errMsg);
							changeBindText();
						}

						@Override
						public void onCancel() {
							LOG.SYSTEM_OUT("cancel");
							changeBindText();
						}
					});
		}
	}
	
	/**
	 * Refreshes the views that are backed by `SettingHelper`. `update` calls it again after
	 * writing the server profile into settings.
	 */
	private void initdata(){
		// If no email is stored, the account is shown when it looks like an email address;
		// otherwise the field is left blank.
		tv_email.setText(TextUtils.isEmpty(SettingHelper
				.getEmail(context)) ? (Utils
				.isEmail(SettingHelper
						.getAccount(context)) ? SettingHelper
				.getAccount(context) : "")
				: SettingHelper.getEmail(context));
		// The literal text "null" stored in settings is shown as an empty field, here and for
		// phone and Sina below.
		tv_nickname.setText(SettingHelper.getNickname(this).equals(
				"null") ? "" : SettingHelper.getNickname(this));

		if (SettingHelper.getFace(context) != null
				&& !StrUtil.isEmpty(SettingHelper.getFace(context)) &&!StrUtil.isEmpty(SettingHelper.getFace(context))) {
			// A face value without "http:" or "https:" is treated as a relative path and the host is prefixed
			// to it.
			if(SettingHelper.getFace(context).contains("http:") || SettingHelper.getFace(context).contains("https:")){
				ImageLoader.getInstance().displayImage(SettingHelper.getFace(context), img_pic, options);
			}
			else {
				ImageLoader.getInstance().displayImage("http://www.app-host.example"+SettingHelper.getFace(context), img_pic, options);
			}
		
		
		}

		tv_phone.setText(SettingHelper.getPhone(context).equals("null") ? "" : SettingHelper.getPhone(context));
		editText_sina.setText(SettingHelper.getSina(context).equals("null") ? "" : SettingHelper.getSina(context));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers for `HcData` notices; `onDestroy` removes the registration.
		HcData.getInstance().addObserver(this);
	}

	/**
	 * Sets each bind button to 解绑 (unbind, gray) when that platform is authorized, or to 绑定 (bind,
	 * orange) when it is not. The Sina name is shown only while Sina is authorized.
	 */
	protected void changeBindText() {
		if (authorization == null)
			authorization = Frontia.getAuthorization();
		if (authorization.isAuthorizationReady(FrontiaAuthorization.MediaType.QQWEIBO.toString())) {
			tvBindQQ.setText("解绑");
			tvBindQQ.setTextColor(getResources().getColor(R.color.gray_3));
		} else {
			tvBindQQ.setTextColor(getResources().getColor(R.color.orange));
			tvBindQQ.setText("绑定");
		}
		if (authorization.isAuthorizationReady(FrontiaAuthorization.MediaType.SINAWEIBO.toString())) {
			tvBindSina.setText("解绑");
			tvBindSina.setTextColor(getResources().getColor(R.color.gray_3));
			editText_sina.setText(SettingHelper.getSina(context).equals("null") ? "" : SettingHelper.getSina(context));
		} else {
			tvBindSina.setTextColor(getResources().getColor(R.color.orange));
			tvBindSina.setText("绑定");
			editText_sina.setText("");
		}
	}

	/**
	 * Handles the three reply types from `HcData`: errors, save success, and the user profile.
	 */
	@Override
	public void update(Observable arg0, Object arg1) {

		if (arg1 instanceof ErrorData) {
			ErrorData error = (ErrorData) arg1;
			// Only request codes 22 and 23 close the progress dialog here. A not-logged-in error
			// also opens the login screen, and the server message is shown when present, otherwise
			// a message derived from the error code.
			if (error.reqCode == 22
					|| error.reqCode == 23) {
				mDialogUtils.stopDialog();
				if (error.errorCode == ErrorData.Error_NoLogin) {
					Intent intent = new Intent(this, LoginAct.class);
					startActivity(intent);
					
				}
				if(error.errorMsg!=null&&!StrUtil.isEmpty(error.errorMsg)){
					HcUtil.showToast(this,StrUtil.getErrMsg(error.errorMsg));
				}else {
					HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
				}
				
			}

		} else if (arg1 instanceof RSuc) {
			RSuc r = (RSuc) arg1;
			// Request code 22 is the profile save started by `saveUser`. A worker thread posts 43
			// at once and 44 one second later, so the handler finishes the screen through its
			// message chain.
			if (r.reqCode == 22) {
				new Thread(new Runnable() {
					public void run() {
						if (info != null && TextUtils.isEmpty(info.url)
								&& mBitmap != null) {
							FileUtil.saveMyBitmap(info.url, mBitmap);
						}
						mHandler.sendEmptyMessage(43);
						Message msg = mHandler.obtainMessage();
						msg.what = 44;
						mHandler.sendMessageDelayed(msg, 1000);
					}
				}).start();
			}

		} else if (arg1 instanceof RUserInfo) {
			// Face, nickname and email go into settings and reach the screen through the
			// `initdata` call at the end. The other fields are written straight into their views.
			// An empty field leaves the current view text unchanged.
			RUserInfo r = (RUserInfo) arg1;
			LOG.D("r.==" + r + ",r.22" + r.account);
			if (r != null) {
				if (!TextUtils.isEmpty(r.face)) {
					SettingHelper.setFace(context, CONSTANT.getName(r.face));
				}
				if (!TextUtils.isEmpty(r.nickname)) {
					SettingHelper.setNickname(context, r.nickname);
				}
				if (!TextUtils.isEmpty(r.email)) {
					SettingHelper.setEmail(context, r.email);
				}
				if (!TextUtils.isEmpty(r.company)) {
					tv_dw.setText(r.company);
				}
				if (!TextUtils.isEmpty(r.cityName)) {
					tv_cs.setText(r.cityName);
				}
				if (!TextUtils.isEmpty(r.position)) {
					tv_zy.setText(r.position);
				}

				if (!TextUtils.isEmpty(r.address)) {
					tv_dz.setText(r.address);
				}
				if (!TextUtils.isEmpty(r.introduce)) {
					tv_yjh.setText(r.introduce);
				}
				if (!TextUtils.isEmpty(r.subcontext)) {
					tv_grjj.setText(r.subcontext);
				}
				if (!TextUtils.isEmpty(r.tags)) {
					tv_bq.setText(r.tags);
				}
				
				
				
				if (!TextUtils.isEmpty(r.firstuser)) {
					tv_firstuser.setText(r.firstuser);
				}
				if (!TextUtils.isEmpty(r.purpose)) {
					tv_purpose.setText(r.purpose);
				}
				if (!TextUtils.isEmpty(r.registcorp)) {
					tv_registcorp.setText(r.registcorp);
				}
				if (!TextUtils.isEmpty(r.registtime)) {
					tv_registtime.setText(r.registtime);
				}
				if (!TextUtils.isEmpty(r.coverage)) {
					tv_coverage.setText(r.coverage);
				}
				// Sex code "0" checks the male button and "1" the female button; any other value
				// leaves both buttons as they are.
				if (!TextUtils.isEmpty(r.Sex)) {
					tv_sex.setText(r.Sex);
					if((tv_sex.getText().toString()).equals("0")){
						radioMale.setChecked(true);
						radioFemale.setChecked(false);
					}else if((tv_sex.getText().toString()).equals("1")){
						radioFemale.setChecked(true);
						radioMale.setChecked(false);
					}
				}
				initdata();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HcData.getInstance().deleteObserver(this);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		// Hides the photo menu on every click, so it closes whenever anything else is tapped; the
		// avatar and change-picture cases reopen it.
		linear_bottom_addPic.setVisibility(View.GONE);
		switch (id) {
		case R.id.img_userpic:
		case R.id.tv_changepic:
			linear_bottom_addPic.setVisibility(View.VISIBLE);
			
			break;
		case R.id.btn_outlogin:// 退出登陆
			if (mAlertDialogUtils == null)
				mAlertDialogUtils = new AlertDialogUtils(this, getLayoutInflater());
				// This line runs on every logout tap despite its indentation; only the constructor
				// above is guarded by the null check. The dialog object is shared with the unbind
				// confirmations, and each use overwrites its title and left-button action.
				mAlertDialogUtils.setTitleText("确认退出");
			mAlertDialogUtils.setLeftText("确定");
			mAlertDialogUtils.setRightText("取消");
			mAlertDialogUtils.setLeftClick(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 标签
					List<String> list = new ArrayList<String>();
					// After logout the device keeps only one push tag, its device token; the
					// application's tag list is replaced the same way.
					list.add(SettingHelper.getDevice_token(SaveUserAct.this));
					PushManager.delTags(SaveUserAct.this, null);
					PushManager.setTags(SaveUserAct.this, list);

					application.clearTags();
					application.addPushTag(list);
					// The saved cities are read with the user id before `outLogin` runs. The first
					// saved city is registered for weather with the device token; if there is
					// none, the fixed city id is sent instead.
					ArrayList<CityInfo> cityInfos = dao
							.getMyCities(SettingHelper.getUserId(SaveUserAct.this));
					if (cityInfos.size() == 0) {
						HcData.getInstance().sendweather1("101210101", SettingHelper.getDevice_token(SaveUserAct.this));
					} else {
						HcData.getInstance().sendweather1(cityInfos.get(0).cityId + "", SettingHelper.getDevice_token(SaveUserAct.this));
					}
					mAlertDialogUtils.stopDialog();
					SettingHelper.outLogin(SaveUserAct.this);// 退出登录
					// Push work is stopped only when `PushUtils` reports no binding.
					if (!PushUtils.hasBind(SaveUserAct.this)) {
						PushManager.stopWork(SaveUserAct.this);
						PushUtils.setBind(SaveUserAct.this, false);
					}
					HcData.getInstance().logout(SettingHelper.getDevice_token(SaveUserAct.this));
					// Returns `RESULT_OK` so the caller can react to the logout.
					setResult(RESULT_OK);
					finish();
				}
			});
			mAlertDialogUtils.showDialog();
			break;

		case R.id.top_left:
			onBackPressed();
			break;
		case R.id.linear_change_nickqname:
			// `org_st` carries the current value into `showEditAlert`, which pre-fills its edit
			// box with it. The second argument is the GBK byte limit for that field.
			org_st = tv_nickname.getText().toString();
			showEditAlert(0,30);
			break;
		
		case R.id.layout_changepw:
			startActivity(new Intent(SaveUserAct.this, ChangePwAct.class));
			break;
		case R.id.lyt_bq:
			String et1Str = tv_bq.getText().toString();
			// The label screen gets the current tags and returns the new ones with result code
			// 110, which `onActivityResult` checks.
			Intent intent1 = new Intent(this, LabelAct.class);
			intent1.putExtra("et1", et1Str);
			// 第一个是意图 第二个是RequestCode
			startActivityForResult(intent1, 103);
			break;
		case R.id.tvbindQQ:
			if (authorization == null)
				authorization = Frontia.getAuthorization();
			// An unauthorized platform starts binding; an authorized one asks for confirmation,
			// then clears the stored name and the authorization and refreshes the labels.
			if (!authorization.isAuthorizationReady(FrontiaAuthorization.MediaType.QQWEIBO.toString())) {
				bindWeibo(1);
			} else {
				if (mAlertDialogUtils == null)
					mAlertDialogUtils = new AlertDialogUtils(this, getLayoutInflater());
					mAlertDialogUtils.setTitleText("确定解绑");
				mAlertDialogUtils.setLeftClick(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mAlertDialogUtils.stopDialog();
						if (authorization == null)
							authorization = Frontia.getAuthorization();
						SettingHelper.setQQ(context, "");
						authorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.QQWEIBO.toString());
						changeBindText();
					}
				});
				mAlertDialogUtils.showDialog();
			}
			break;
		case R.id.tvbindsina:
			if (authorization == null)
				authorization = Frontia.getAuthorization();
			if (!authorization.isAuthorizationReady(FrontiaAuthorization.MediaType.SINAWEIBO.toString())) {
				bindWeibo(0);
			} else {
				if (mAlertDialogUtils == null)
					mAlertDialogUtils = new AlertDialogUtils(this, getLayoutInflater());
					mAlertDialogUtils.setTitleText("确定解绑");
				mAlertDialogUtils.setLeftClick(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mAlertDialogUtils.stopDialog();
						if (authorization == null)
							authorization = Frontia.getAuthorization();
						SettingHelper.setSina(context, "");
						authorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.SINAWEIBO.toString());
						changeBindText();
					}
				});
				mAlertDialogUtils.showDialog();
			}
			break;
		case R.id.lyt_firstuser:
			org_st = tv_firstuser.getText().toString();
			showEditAlert(6,1000);
			break;
		case R.id.lyt_registtime:
			// `timeType` 1 marks the founding-date field; the picked date arrives in
			// `onDateTimeOK` with type 1.
			timeType = 1;
			dtPicker.dateTimePickerDialog(1, tv_registtime.getText().toString()
					.trim());
		
			break;
		case R.id.lyt_purpose:
			org_st = tv_purpose.getText().toString();
			showEditAlert(7,150);
			break;
		case R.id.lyt_coverage:
			org_st = tv_coverage.getText().toString();
			showEditAlert(9,32);
			break;
		case R.id.lyt_registcorp:
			org_st = tv_registcorp.getText().toString();
			showEditAlert(8,100);
			break;
		case R.id.lyt_yjh:
			org_st = tv_yjh.getText().toString();
			showEditAlert(1,30);
			break;
		case R.id.lyt_qt:
			// Toggles the extra rows (`lyt_qt_cd`) open and closed.
			if(lyt_qt_cd.getVisibility() == View.GONE){
				lyt_qt_cd.setVisibility(View.VISIBLE);
			}else{
				lyt_qt_cd.setVisibility(View.GONE);
			}
			break;
		case R.id.lyt_dy: // 单位
			org_st = tv_dw.getText().toString();
			showEditAlert(2,60);
			break;
		case R.id.lyt_zy:// 职业
			org_st = tv_zy.getText().toString();
			showEditAlert(3,30);
			break;
		
		case R.id.lyt_cs:// 城市
			// Shares request code 103 with the label screen. `onActivityResult` tells them apart
			// by result code.
			Intent intent2 = new Intent(this, CityListAct.class);
			startActivityForResult(intent2, 103);
			break;
		case R.id.lyt_dz:
			org_st = tv_dz.getText().toString();
			showEditAlert(4,999);
			break;
		case R.id.lyt_grjj:// 个人简介
			org_st = tv_grjj.getText().toString();
			showEditAlert(5,200);
			break;
		case R.id.linear_fromXC:// 相册
			// `GetPic` launches the picker; the bitmap comes back through `onActivityResult`.
			mGetPic.GetPicFormXC();
			linear_bottom_addPic.setVisibility(View.GONE);
			break;

		case R.id.linear_fromPS:// 拍摄图片
			mGetPic.GetPicFormXJ();
			linear_bottom_addPic.setVisibility(View.GONE);
			break;

		case R.id.linear_Cancel:
			linear_bottom_addPic.setVisibility(View.GONE);
			break;

		case R.id.top_right:
			// The nickname is the only field that must be non-empty before saving.
			String nickname = tv_nickname.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				HcUtil.showToast(context, getString(R.string.toast_saveuser_nickname_isno));
				return;
			}
			// The length is measured in GBK bytes, where an ASCII character counts 1 and a Chinese
			// character counts 2. "abc" is 3 bytes, and 16 Chinese characters are 32 bytes, which
			// fails the 30 limit. If GBK is unavailable, the default-charset length from this line
			// is used instead.
			int length_name = nickname.getBytes().length;
			try {
				length_name = nickname.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (length_name < 1 || length_name > 30) {
				HcUtil.showToast(context, getString(R.string.toast_saveuser_nickname_length));
				return;
			}
			// A new picture without an uploaded URL is uploaded first; the handler calls
			// `saveUser` when the upload succeeds. Otherwise the profile is saved at once.
			if (mBitmap != null
					&& (info == null || info.url == null || StrUtil
							.isEmpty(info.url))) {// 上传图片
				mDialogUtils.setText(getString(R.string.dialog_saveuser_pic_ing));
				mDialogUtils.showDialog();
				new Thread(rUploadFile).start();

			} else {// 上传资料
				mDialogUtils.setText(getString(R.string.dialog_saveuser_ing));
				mDialogUtils.showDialog();
				saveUser();
			}

			break;
		}
	}

	/**
	 * Sends every editable field to the server. The arguments are positional strings, so their
	 * order must match `sendSaveUser`'s parameter order. The city goes as the id text in `tv_cs1`,
	 * not the name in `tv_cs`, and sex as the code in `tv_sex`.
	 */
	private void saveUser() {
		String url = "";
		// The face URL is empty unless an upload has produced one.
		if (info != null && info.url != null && !StrUtil.isEmpty(info.url)) {
			url = info.url;
		}
		HcData.getInstance().sendSaveUser(
				SettingHelper.getAccount(this),
				tv_nickname.getText().toString().trim(),
				SettingHelper.getQQ(context),// 修改未绑定QQ 需要传当前绑定的QQ
				tv_yjh.getText().toString().trim(),
				tv_dw.getText().toString().trim(),
				tv_zy.getText().toString().trim(),
				tv_cs1.getText().toString().trim(),
				tv_grjj.getText().toString().trim(),
				tv_bq.getText().toString().trim(),
				tv_dz.getText().toString().trim(),
				tv_firstuser.getText().toString().trim(),
				tv_purpose.getText().toString().trim(),
				tv_registcorp.getText().toString().trim(),
				tv_registtime.getText().toString().trim(),
				tv_coverage.getText().toString().trim(),
				tv_sex.getText().toString().trim(),
				SettingHelper.getSina(context),
				url);
	}

	/**
	 * Created on the main thread, so the `Timer` and worker threads below post here to touch
	 * views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {

			// Upload reply from `PostFile`. Only `type` 0 with a non-empty url counts as success
			// and moves on to `saveUser`; anything else closes the dialog with a failure toast.
			case 8:// 文件上传返回
				info = (HbpInfo) msg.obj;
				LOG.D("Post msg what:" + msg.what + " obj:" + msg.obj.toString());
				if (info != null) {
					if ((info.type == 0) && (info.url != null)
							&& (!StrUtil.isEmpty(info.url))) {
						mDialogUtils.setText(getString(R.string.dialog_saveuser_ing));
						// 上传资料
						saveUser();
					} else {
						HcUtil.showToast(context, getString(R.string.toast_post_pic_failed));
						mDialogUtils.stopDialog();
					}
				} else {
					mDialogUtils.stopDialog();
					HcUtil.showToast(context, getString(R.string.toast_post_pic_failed));
				}
				break;

			// Upload failure notice; only `arg1` 0 closes the dialog and shows the toast.
			case -8:// 文件上传返回
				if (msg.arg1 == 0) {
					mDialogUtils.stopDialog();
					HcUtil.showToast(context, getString(R.string.toast_post_pic_failed));
				}
				break;

			// Shows the finished state in the progress dialog. It persists the uploaded avatar
			// locally and records its url as the face, and saves the nickname and Sina name so
			// other screens read the new values.
			case 43:
				mDialogUtils.stopAnimation();
				mDialogUtils.setBg(R.drawable.img_setting_clear_ok);
				mDialogUtils.setText(getString(R.string.dialog_saveuser_ed));
				if (info != null && mBitmap != null && info.url != null
						&& !StrUtil.isEmpty(info.url)) {
					FileUtil.saveMyBitmap(info.url, mBitmap);
					SettingHelper.setFace(context, info.url);
				}
				SettingHelper.setNickname(context, tv_nickname.getText()
						.toString());
				
				SettingHelper.setSina(context, editText_sina.getText()
						.toString());
				break;
			// Waits another 3000 ms on a `Timer` thread before posting 33. With the 1000 ms delay
			// before 44, the success state stays on screen for about four seconds.
			case 44:
				if (mDialogUtils != null) {
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						public void run() {
							mHandler.sendEmptyMessage(33);
						}
					};
					timer.schedule(task, 3000);
				}
				break;

			// Last step of a successful save: closes the dialog and returns `RESULT_OK` to the
			// caller.
			case 33:
				mDialogUtils.stopDialog();
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};
	/**
	 * Runs on a worker thread started by the save button and posts `mBitmap` with the form field
	 * type=0.
	 */
	Runnable rUploadFile = new Runnable() {
		public void run() {
			try {
				// True only while `post` is running on the worker thread.
				isPosting = true;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "0");
				LOG.D("postFile:" + "bitmapmap:" + map.get("type") + "--"
						+ "map:" + map.get("OrgId") + "--" + "map:"
						+ map.get("saveType") + "--");
				postFile.post(CONSTANT.Url + "uploadhdfsresource", map, mBitmap);
				isPosting = false;
			} catch (IOException e) {
				e.printStackTrace();
				isPosting = false;
			}
		}
	};
	boolean isPosting = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// information from login page
		if (authorization != null) {
			if (data != null && requestCode == RESULT_OK) {
				authorization.onActivityResult(requestCode, resultCode, data);
			}
		}

		// `GetPic` decides from the codes whether the result is a picture; a null result keeps the
		// current avatar.
		Bitmap bitmap = mGetPic.GetBitMap(requestCode, resultCode, data);
		if (bitmap != null) {
			mBitmap = bitmap;
			img_pic.setImageBitmap(mBitmap);
		}
		// The label screen returns result code 110 with the tags under "STEP1RESULT".
		if (resultCode == 110) {
			String str = data.getStringExtra("STEP1RESULT");// str即为回传的值
			tv_bq.setText(str);
		}
		// A city id of 0, which is also what `getInt` returns when the extra is missing, is
		// ignored. A positive id shows the name in `tv_cs` and keeps the id as text in `tv_cs1`
		// for saving.
		if (resultCode == RESULT_OK && requestCode == 103) {
			cityId = data.getExtras().getInt("cityId");
			if (cityId > 0) {
				String cityName = data.getExtras().getString("cityName");
				tv_cs.setText(cityName);
				tv_cs1.setText(Integer.toString(cityId));

			}
		}
	}

	/**
	 * Text of the field being edited, set by `onClick` just before `showEditAlert`.
	 */
	String org_st;
int cityId,cityId1;//存放cityID

	/**
	 * `i` picks the dialog title and, on confirm, the view that receives the text. `length_z` is
	 * the GBK byte limit enforced while typing.
	 */
	void showEditAlert(int i,int length_z) {
		View layout = getLayoutInflater().inflate(R.layout.layout_alertdialog_edit, null);
		final Dialog mDialog = new Dialog(this, R.style.myDialog);
		mDialog.setContentView(layout);
		mDialog.setCancelable(true);
		tv_dialog_title = (TextView) layout.findViewById(R.id.tv_dialog_title);
		
		
		switch (i) {
		case 0:
			tv_dialog_title.setText("编辑名称");
			break;
		case 1:
			tv_dialog_title.setText("编辑一句话");
			break;
			
		case 2:
			tv_dialog_title.setText("编辑单位");
			break;
			
		case 3:
			tv_dialog_title.setText("编辑职位");
			break;
			
		case 4:
			tv_dialog_title.setText("编辑地址");
			break;
	
		case 5:
			// The intro title depends on the account kind: organisation for corp flag 1, personal
			// for 0, and unchanged for other values.
			if(SettingHelper.getCorpFlg(this)==1){
				tv_dialog_title.setText("编辑组织简介");
			}else if(SettingHelper.getCorpFlg(this)==0){
				tv_dialog_title.setText("编辑个人简介");
			}
			break;
		case 6:
			tv_dialog_title.setText("编辑负责人");
			break;
		case 7:
			tv_dialog_title.setText("编辑公司宗旨 ");
			break;
		case 8:
			tv_dialog_title.setText("编辑注册单位 ");
			break;
		case 9:
			tv_dialog_title.setText("编辑覆盖范围");
			break;
		case 10:
			tv_dialog_title.setText("编辑成立时间");
			break;

		}
		TextView view1 = (TextView) layout.findViewById(R.id.tv_dialog_title);
		TextView btnLeft = (Button) layout.findViewById(R.id.btn_dialog_sure);
		TextView btnRight = (Button) layout.findViewById(R.id.btn_dialog_cancel);
		
		final EditText ed_nick = (EditText) layout.findViewById(R.id.editText1);
		ed_nick.setText(org_st);
		// Enforces `length_z` after each edit. `beforeTextChanged` keeps the old text only for
		// logging.
		ed_nick.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				temp = arg0;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// In `afterTextChanged` the selection start is the cursor just after the inserted
				// text, so trimming begins with the newest characters.
				editStart = ed_nick.getSelectionStart();
				editEnd = ed_nick.getSelectionEnd();

				try {
					LOG.D("temp.length:"+temp.toString().getBytes("GBK").length);
					// When the text is over the limit, characters just before the cursor are
					// removed until it fits, with this watcher detached meanwhile, and the cursor
					// stays where the removal ended.
					if (s.toString().getBytes("GBK").length > length_z) {
						ed_nick.removeTextChangedListener(this);
						int tempSelection = editStart;
						// Example with a limit of 30: the text is at 30 bytes and a Chinese
						// character is typed at the end, giving 32 bytes. One character before the
						// cursor is removed, bringing it back to 30, and the loop stops. The loop
						// also stops at the start of the text.
						while (tempSelection > 0 && s.toString().getBytes("GBK").length > length_z) {
							s.delete(tempSelection - 1, tempSelection);
							tempSelection--;
						}
						ed_nick.setSelection(tempSelection);
						ed_nick.addTextChangedListener(this);
						HcUtil.showToast(context, "用户最多输入"+length_z+"个字符，现输入已超出字符数量上限！");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ImageView img_delete = (ImageView) layout.findViewById(R.id.imageView1);
		img_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ed_nick.setText("");
			}
		});

		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The text is trimmed before use. Only the nickname (case 0) rejects an empty
				// result and keeps the dialog open; the other fields accept an empty value.
				String ednick = ed_nick.getText().toString().trim();
				switch (i) {
				case 0:
					try {
						if (ednick.getBytes("GBK").length < 1) {
							HcUtil.showToast(context, getString(R.string.toast_saveuser_nickname_length));
							return;
						}
						tv_nickname.setText(ednick);
						mDialog.dismiss();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					tv_yjh.setText(ednick);
					mDialog.dismiss();
					break;
			
				case 2:
					tv_dw.setText(ednick);
					mDialog.dismiss();
					break;
					
				case 3:
					tv_zy.setText(ednick);
					mDialog.dismiss();
					break;
					
				case 4:
					tv_dz.setText(ednick);
					mDialog.dismiss();
					break;
				case 5:
					tv_grjj.setText(ednick);
					mDialog.dismiss();
					break;
				case 6:
					tv_firstuser.setText(ednick);
					mDialog.dismiss();
					break;
				case 7:
					tv_purpose.setText(ednick);
					mDialog.dismiss();
					break;
				case 8:
					tv_registcorp.setText(ednick);
					mDialog.dismiss();
					break;
				case 9:
					tv_coverage.setText(ednick);
					mDialog.dismiss();
					break;
				case 10:
					tv_registtime.setText(ednick);
					mDialog.dismiss();
					break;

				}
			}
		});
		mDialog.show();
	}

	TimePicker timePicker;
	int timeType;
	private static final int SHOW_DATAPICK = 0;
	private static final int START_TIME_PICKER_ID = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar c = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
		case START_TIME_PICKER_ID:
			Date d = DateUtil.strToDate(tv_registtime.getText().toString(),
					"HH:mm");
			c.setTime(d);
			dialog = new DatePickerDialog(this, onDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1,
					c.get(Calendar.DAY_OF_MONTH));
			break;

		}
		return dialog;
	}

	DateTimePickerSave dtPicker;
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			view.clearFocus();

			// Writes the date without zero padding, so month index 2 and day 5 give "-3-5" after
			// the year.
			if (timeType == 1) {
				tv_registtime.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
			}

		}
	};

	@Override
	public void onDateTimeOK(Calendar c, int type) {
		int year = c.get(Calendar.YEAR);
		// `Calendar.MONTH` is zero-based, so index 2 becomes 3 and is padded to "03"; day 5
		// becomes "05".
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		String s_year = year + "";
		String s_month = null;
		if (month < 10) {
			s_month = "0" + month;
		} else {
			s_month = month + "";
		}
		String s = null;
		if (day < 10) {
			s = "0" + day;
		} else {
			s = day + "";
		}
		// Only type 1, set for the founding-date row, writes the result; other types are ignored.
		if (type == 1) {
			tv_registtime.setText(s_year + "-" + s_month + "-" + s);
		}
	}
}
