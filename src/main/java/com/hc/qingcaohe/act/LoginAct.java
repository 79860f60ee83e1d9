/*
 * Runs the sign-in screen: account and password login, QQ, Sina and WeChat login through the Umeng
 * social SDK, and a phone-binding panel with a verification-code countdown. Requests go out
 * through the shared HcData instance. Replies come back into `update()` because `init()` registers
 * the activity as its observer, and `onDestroy()` unregisters it. `update()` stores a successful
 * login in SettingHelper and posts TO_HOME, whose handler case finishes with RESULT_OK. `mHandler`
 * also reveals the login form after a delay and, fed by MyThread once a second, drives the code
 * countdown on the main thread.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Utils;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RLogin;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.push.PushUtils;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.MD5Util;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class LoginAct extends BaseActivity {

	
	@InjectView(R.id.top_title)  				TextView tv_title;
	@InjectView(R.id.top_left)   				Button img_return;
	@InjectView(R.id.top_right)  				Button btn_right;

	@InjectView(R.id.linear_value_load)			LinearLayout linear_value_load;
	@InjectView(R.id.linear_value_login)		LinearLayout linear_value_login;

	
	@InjectView(R.id.layout_login)			LinearLayout layout_login;
	@InjectView(R.id.etAccount)				EditText etAccount;
	@InjectView(R.id.etPwd)					EditText etPwd;
	@InjectView(R.id.btnOK)  				Button btnOK;
	@InjectView(R.id.tv_toregister)			TextView tv_toregister;
	@InjectView(R.id.login_qq)              ImageView login_qq;
	@InjectView(R.id.login_sina)            ImageView login_sina;
	@InjectView(R.id.login_wx)              ImageView login_wx;
	// 第三方登录
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	@InjectView(R.id.tv_forgetPw)			TextView tv_forgetPw;

	/**
	 * These hold the credentials of the login in flight. `update()` saves exactly these when an
	 * RLogin reply arrives, so every login path sets them before sending.
	 */
	String account = "";
	String pwd = "";
	/**
	 * These are message codes for `mHandler`, alongside H_DELAY and 888; each case relies on them
	 * being distinct.
	 */
	private final int TO_CHECK = 33;
	private final int TO_HOME = 34;
	List<String> list = new ArrayList<String>();
	


	/**
	 * This is used only as a message code for `mHandler`, not as a duration.
	 */
	private static final int H_DELAY = 2220;//延时
	
	/**
	 * The handler is created on the activity's thread, so countdown ticks from the background
	 * thread and delayed messages all touch views on the UI thread.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case TO_CHECK:
				changeView(false);
				break;
			// This case is reached 500 ms after a successful login or phone binding; it marks the
			// user logged in and returns RESULT_OK to the caller.
			case TO_HOME:
				SettingHelper.setLoginState(LoginAct.this, true);
				if (mDialogUtils.isShow()) {
					mDialogUtils.stopDialog();
				}
				setResult(RESULT_OK);
				finish();
				
				break;
			case H_DELAY:
				// This swaps the loading panel for the login form once. The visibility check makes
				// the repeated H_DELAY messages from `init()` and `update()` harmless.
				if (linear_value_login != null && linear_value_login.getVisibility() != View.VISIBLE ) {
					linear_value_load.setVisibility(View.GONE);
					linear_value_login.setVisibility(View.VISIBLE);
				}
				break;
			// This is the countdown tick posted by MyThread each second. With time starting at 60
			// the button shows 60, 59, ... 1, and the tick that finds 0 restores the button and
			// clears flag, so the thread's loop ends.
			case 888:
				if (time > 0) {
					if (btnGetVercode != null) {
						btnGetVercode.setText("" + time);
						btnGetVercode.setClickable(false);
						btnGetVercode.setTextColor(getResources().getColor(R.color.white));
					}
					time--;
				}else {
					if (btnGetVercode != null) {
						btnGetVercode.setText("重新获取");
						btnGetVercode.setClickable(true);
						btnGetVercode.setTextColor(getResources().getColor(R.color.white));
					}
					flag = false;
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_login1;
	}

	/**
	 * The order matters: the SSO handlers and the dialog exist before any login can be sent, and
	 * `initView()` runs before any H_DELAY message can touch the panels.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		//添加qq平台
		addQQPlatform();
		addWXPlatform();
		dao = new MyDAO(this);

		PushUtils.logStringCache = PushUtils.getLogText(getApplicationContext());
		PushSettings.enableDebugMode(LoginAct.this, true);
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText("正在努力登录...");

		initView();
		// This decides how soon the login form appears: at once when the isFromE extra is set, and
		// after 5 s when nothing is saved. Otherwise the loading panel stays while an automatic
		// login runs.
		if (getIntent().getBooleanExtra("isFromE", false)) {
			mHandler.sendEmptyMessage(H_DELAY);
		} else if (TextUtils.isEmpty(SettingHelper.getPassword(this)) && TextUtils.isEmpty(SettingHelper.getAccount(this)) && TextUtils.isEmpty(SettingHelper.getPhone(this))) {
			mHandler.sendEmptyMessageDelayed(H_DELAY, 5000);
		} else {
			// The automatic login runs only for a user marked logged in. Saved data without that
			// flag just waits for the 45 s fallback below.
			if (SettingHelper.isLogin(LoginAct.this)) {
				// the reply is saved from these fields
				account = SettingHelper.getAccount(this);
				pwd = SettingHelper.getPassword(this);
				// a third-party account has no password: it logs in again by its type
				if (TextUtils.isEmpty(pwd) && SettingHelper.getType(this) != 0) {
					HcData.getInstance().fastLogin(SettingHelper.getType(this), account, SettingHelper.getDevice_token(this), SettingHelper.getNickname(this),
							SettingHelper.getFace(this), "", "1".equals(SettingHelper.getSex(this)) ? 1 : 0, SettingHelper.getDevice_token(this));
				} else {
					// The saved plain password is hashed with MD5 here, matching what `toLogin()`
					// sends.
					HcData.getInstance().login(0, SettingHelper.getAccount(this), MD5Util.getMD5(SettingHelper.getPassword(this)), application.getIMEI(), SettingHelper.getDevice_token(this));
				}
			}

		}

		// This is the fallback for every path: the form appears after 45 s at the latest, even if
		// no reply arrives.
		mHandler.sendEmptyMessageDelayed(H_DELAY, 45000);

		HcData.getInstance().addObserver(this);

	}


    private void addWXPlatform() {

        // 添加微信平台
        wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
    }


    private UMWXHandler wxHandler;

    private UMQQSsoHandler qqSsoHandler;
    private void addQQPlatform() {

		qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * `true` shows the account form and `false` shows the phone-binding form. The back button
	 * reads the binding panel's visibility to choose between returning here and closing.
	 */
	private void changeView(boolean b) {
		if (b) {
			layout_login.setVisibility(View.VISIBLE);
			layout_vercode.setVisibility(View.GONE);
			tv_title.setText(getString(R.string.login_title));
		} else {
			layout_vercode.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			tv_title.setText("手机绑定");
		}
	}

	
	/**
	 * The text watcher hides the check mark whenever the phone number is edited, so a tick or
	 * cross never stays next to a different number.
	 */
	void initView() {
		
		linear_value_login.setVisibility(View.VISIBLE);

		
		btn_right.setVisibility(View.GONE);
		tv_title.setText(getString(R.string.login_title));
		img_return.setBackgroundResource(R.drawable.icon_back);
		tv_forgetPw = (TextView) findViewById(R.id.tv_forgetPw);
		// 手机号添加监听事件
		etPhonenum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				img_check.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		layout_vercode.setVisibility(View.GONE);

		tv_toregister = (TextView) findViewById(R.id.tv_toregister);
		
		
		account = etAccount.getText().toString();
		pwd = etPwd.getText().toString();

	}
	
	/**
	 * The checks run in order: empty account, then format (email or mobile), then empty password.
	 * Only when all pass is the dialog shown and the MD5 of the password sent.
	 */
	private void toLogin() {
			account = etAccount.getText().toString().trim();
			if (account!=null&&!StrUtil.isEmpty(account)) {
				if (!Utils.isEmail(account)&&!Utils.isMobile(account)) {
					HcUtil.showToast(LoginAct.this, getString(R.string.toast_login_email_error));
				}else {
					pwd = etPwd.getText().toString();
					if (pwd!=null&&!StrUtil.isEmpty(pwd)) {
						mDialogUtils.showDialog();
						HcData.getInstance().login(0, account, MD5Util.getMD5(pwd), application.getIMEI(), SettingHelper.getDevice_token(this));
					}else {
						HcUtil.showToast(LoginAct.this, getString(R.string.toast_sign_no_pw));
					}
				}
			}else {
				HcUtil.showToast(LoginAct.this, getString(R.string.toast_login_email_isnull));
			}
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded first, whatever the result code, so an SSO authorization started
		// by `doOauthVerify()` can complete.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case toRegist:
				if (data != null) {
					if (data.hasExtra("return_name")) {
						etAccount.setText(data.getStringExtra("return_name"));
					}
					if (data.hasExtra("return_password")) {
						etPwd.setText(data.getStringExtra("return_password"));
					}
					// This logs in at once only when registration returned both the name and the
					// password.
					if (data.hasExtra("return_name") && data.hasExtra("return_password")) {
						
						toLogin();
						
					}
				}
				break;

			default:
				break;
			}
		}

	}
	/**
	 * One handler serves several ids and branches by comparing `v` with the injected fields, so
	 * each listed id needs a matching branch or its click does nothing.
	 */
	@OnClick({R.id.tv_toregister,R.id.btnCheckVercode,R.id.btnGetVercode,R.id.tv_forgetPw,R.id.top_left,R.id.btnOK})
	public void onClick(final View v) {

		if(v == btnOK){

			String ac = etAccount.getText().toString();

			// For example, "$$$abc" (longer than 3 and starting with $$$) is skipped, while
			// "ab$$$" goes to `toLogin()`.
			if (ac != null && (ac.equals("$$$") || ac.equals("@@@") || (ac.length() > 3 && ac.substring(0, 3).equals("$$$")))) {

				// 这些特殊输入不进行登录

			} else {

				toLogin();

			}

		}else if(v == img_return){
			//返回
			if (layout_vercode.getVisibility() == View.VISIBLE) {
				changeView(true);
			} else {
				finish();
			}

		}else if(v == tv_toregister){
			// 注册
			Intent i = new Intent(this, RegisterAct.class);
			i.putExtra("fromLogin", true);
			// The request code lets `onActivityResult()` prefill the form from the registration
			// result.
			startActivityForResult(i, toRegist);

		}else if(v == btnCheckVercode){
			// 绑定手机号码
			String phone = etPhonenum.getText().toString();
			if (!TextUtils.isEmpty(phone) && Utils.isMobile(phone)) {
				//绑定手机

				String code = etVercode.getText().toString();
				// The code must be exactly 4 characters; for example, "123" or "12345" gets the
				// error toast.
				if (!TextUtils.isEmpty(code) && code.length() == 4) {


					// Binding is sent only for the number whose check succeeded (state 2). When
					// checkAccount still holds its initial value, no check was ever started, and
					// that case gets the same prompt as state 0.
					if (checkAccount.equals(phone) && isOnCheck == 2) {
						mDialogUtils.setText("正在绑定手机号码...");
						mDialogUtils.showDialog();

						HcData.getInstance().sendBindPhoneNum(etAccount.getText().toString(), phone, code);
					} else if (checkAccount.equals(phone) && isOnCheck == 0) {

						HcUtil.showToast(this, "请先获取验证码");
					} else if (!checkAccount.equals("checkaccount")) {
						HcUtil.showToast(this, "绑定的手机号发生改动，请重新获取验证码");

					} else {
						HcUtil.showToast(this, "请先获取验证码");
					}

				} else {

					HcUtil.showToast(this, getString(R.string.toast_vercode_iserror));
				}

			} else {
				HcUtil.showToast(this, getString(R.string.toast_phone_iserror));
			}

		}else if(v == btnGetVercode){
			// 校验手机号码
			String phone = etPhonenum.getText().toString();
			if (!TextUtils.isEmpty(phone) && Utils.isMobile(phone)) {

				// Clicks while a check is pending (state 1) are ignored. State 2 allows a new
				// check only for a different number.
				if (isOnCheck == 0 || (isOnCheck == 2 && !checkAccount.equals(phone))) {
					mDialogUtils.setText("正在校验手机号码...");
					mDialogUtils.showDialog();
					// The number is remembered before sending, so the reply can be compared with
					// what the field holds when it arrives.
					checkAccount = phone;

					HcData.getInstance().sendCheck(phone);

					isOnCheck = 1;
				}

			} else {
				HcUtil.showToast(this, getString(R.string.toast_phone_iserror));
			}

		}else if(v == tv_forgetPw){
			// 忘记密码
			Intent i =new Intent(this,FindBackPWAct.class);
			startActivity(i);

		}

	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HcData.getInstance().deleteObserver(this);
	}

	MyDAO dao;
	/**
	 * Every HcData result arrives here, and the payload type selects the branch: ErrorData for
	 * failures, RLogin for a completed login, RSuc for the check, code and binding steps.
	 */
	@Override
	public void update(Observable observable, Object data) {

		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;

			// Only these request codes are handled; errors with other codes get no toast.
			if (error.reqCode == 0 || error.reqCode == 2 || error.reqCode == 60 || error.reqCode == 4 ) {
				// A reqCode 0 error while the loading panel is still shown reveals the login form
				// instead of showing a toast.
				if (error.reqCode == 0 && linear_value_login.getVisibility() != View.VISIBLE ) {
					mHandler.sendEmptyMessage(H_DELAY);
				} else {
					if (mDialogUtils.isShow()) {
						mDialogUtils.stopDialog();
					}
					// A failed check returns to state 0 and shows a cross only if the field still
					// holds the checked number.
					if(error.reqCode == 2){
						isOnCheck = 0;
						if(checkAccount.equals(etPhonenum.getText().toString())){
							img_check.setVisibility(View.VISIBLE);
							img_check.setImageResource(R.drawable.cha);
						}
					}else if(error.reqCode == 60){
						flag = false;
						time = 0;
						mHandler.sendEmptyMessage(888);
					}

					// The server's message is preferred; the error code is used only when the
					// message is null or blank.
					if (error.errorMsg != null && !StrUtil.isEmpty(error.errorMsg.trim())) {

						HcUtil.showToast(LoginAct.this, StrUtil.getErrMsg(error.errorMsg));

					} else {

						HcUtil.showToast(LoginAct.this, error.getErrorMsg(error.errorCode));

					}

				}


			}


			
		} else if (data instanceof RLogin) {
			RLogin r = (RLogin) data;
			// This saves the credentials set by the path that started the login: typed ones, saved
			// ones, or a third-party uid with an empty password.
			SettingHelper.setAccount(LoginAct.this, account);
			SettingHelper.setPassword(LoginAct.this, pwd);

			SettingHelper.setUserId(LoginAct.this, r.userId);
			SettingHelper.setSessiontoken(LoginAct.this, r.sessiontoken);
			SettingHelper.setDevs(this, r.devsToJSONArray().toString());
			if (r.devs != null) {
				for (int i = 0; i < r.devs.size(); i++) {

					list.add(r.devs.get(i).devcode);
				}
			}
			
			if(!TextUtils.isEmpty(r.face)){
				SettingHelper.setFace(this, r.face);
			}
			
			if(!TextUtils.isEmpty(r.nickname)){
				SettingHelper.setNickname(this, r.nickname);
			}
			
			if(!TextUtils.isEmpty(r.phone)){
				SettingHelper.setPhone(this, r.phone);
			}
			SettingHelper.setCorpFlg(this, r.corpFlg);

			// The push tags are replaced by a list holding only the device token, and
			// `application` keeps its own copy of the same tags.
			PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaValue(LoginAct.this, "api_key"));

			if (TextUtils.isEmpty(SettingHelper.getPhone(this))) {
			}

			list.add(SettingHelper.getAccount(this));// 登录成功后添加tag
			list.add(SettingHelper.getPhone(this));// 登录成功后添加tag

			List<String> newlist = new ArrayList<String>();
			String temp = SettingHelper.getDevice_token(this);
			newlist.add(temp);
			PushManager.delTags(this, null);
			PushManager.setTags(this, newlist);

			// This asks for weather for the user's first saved city, or for a fixed city id when
			// none is saved.
			ArrayList<CityInfo> cityInfos = dao.getMyCities(r.userId);
			if (cityInfos.size() == 0) {
				HcData.getInstance().sendweather2("101210101", "" + r.userId);
			} else {
				HcData.getInstance().sendweather2("" + cityInfos.get(0).cityId, "" + r.userId);
			}

			application.clearTags();
			application.addPushTag(newlist);

			// The activity closes in `mHandler`'s TO_HOME case after 500 ms, not here.
			mHandler.sendEmptyMessageDelayed(TO_HOME, 500);
		} else if(data instanceof RSuc){
			RSuc r = (RSuc) data;
			if(r.reqCode == 60){//获取验证码
				if(mDialogUtils.isShow())
					mDialogUtils.stopDialog();
				HcUtil.showToast(getApplicationContext(), getString(R.string.toast_getvercode_ok));
			}else if(r.reqCode == 4){//提交验证码成功
				if(mDialogUtils.isShow())
					mDialogUtils.stopDialog();
				HcUtil.showToast(getApplicationContext(), getString(R.string.toast_checkvercode_ok));
				list.add(SettingHelper.getAccount(this));
				list.add(SettingHelper.getPhone(this));
				mHandler.sendEmptyMessageDelayed(TO_HOME, 500);
			}else if(r.reqCode == 2){
				if(mDialogUtils.isShow())
					mDialogUtils.stopDialog();
				// The reply counts only if the field still shows the number that was checked.
				// Otherwise the state drops back to 0 and the user must check again.
				if(checkAccount.equals(etPhonenum.getText().toString()))
				{
					HcUtil.showToast(getApplicationContext(), "验证通过,正在获取验证码...");
					String account = etPhonenum.getText().toString();
					img_check.setVisibility(View.VISIBLE);
					img_check.setImageResource(R.drawable.gou);
					// On a match the code is requested and the countdown thread starts, and
					// `isOnCheck` 2 then opens the binding path in `onClick`.
					HcData.getInstance().getVercode(account, 1);
					new MyThread().start();
					isOnCheck = 2;
				}else{
					isOnCheck = 0;
				}

			}
		}

	}
	private final int toRegist = 8937629;
	private int isOnCheck = 0;// 0:点击获取验证码，1：正在校验中，2：提示输入验证码
	/**
	 * This is a sentinel meaning no number has been checked yet; `btnCheckVercode` treats it apart
	 * from a changed number.
	 */
	private String checkAccount = "checkaccount";
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	@InjectView(R.id.layout_vercode)
	LinearLayout layout_vercode;
	@InjectView(R.id.etVercode)
	EditText etVercode;
	@InjectView(R.id.etPhonenum)
	EditText etPhonenum;
	@InjectView(R.id.btnGetVercode)
	Button btnGetVercode;
	@InjectView(R.id.btnCheckVercode)
	Button btnCheckVercode;
	boolean isFirst = true;
	@InjectView(R.id.img_check)
	ImageView img_check;
	DialogUtils mDialogUtils;
	/**
	 * This is cleared by the countdown tick at zero or by a code-request error, and MyThread sets
	 * it back to true when started.
	 */
	private volatile boolean flag = true;
	// the countdown thread that started last; an older one stops ticking
	private volatile Thread countdownThread;
	/**
	 * These are the seconds left. MyThread writes 60 at start, and only the handler on the main
	 * thread decrements it.
	 */
	volatile int time = 60;
	private long mExitTime = 0;
	
	/**
	 * The thread posts a tick every second until flag is cleared or a newer thread replaces it; it
	 * never changes the UI itself.
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			countdownThread = this;
			time = 60;
			flag = true;
			// Both conditions are read on each pass, so a thread ends within about one second of
			// its stop condition.
			while(flag && countdownThread == this){
				mHandler.sendEmptyMessage(888);
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	}

	@OnClick(R.id.login_sina)
	public void onSinaLogin() {
		login(SHARE_MEDIA.SINA);
	}


	@OnClick(R.id.login_qq)
	public void onQqLogin() {

		// QQ and WeChat need their app installed, while Sina goes straight to authorization.
		if (qqSsoHandler.isClientInstalled()) {
			login(SHARE_MEDIA.QQ);
		} else {
			Toast.makeText(this, "QQ未安装", Toast.LENGTH_SHORT).show();
		}

	}
	@OnClick(R.id.login_wx)
	public void onWxLogin() {
		if (wxHandler.isClientInstalled()) {
			login(SHARE_MEDIA.WEIXIN);
		} else {
			Toast.makeText(this, "微信未安装", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Authorization is the first of two steps, and only a non-empty uid from it leads to
	 * `getUserInfo()`. Errors and cancellation do nothing.
	 */
	private void login(SHARE_MEDIA platform) {
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {


			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA share_media) {

			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform, uid);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
			}
		});
	}


	private void getUserInfo(final SHARE_MEDIA platform, final String uid) {
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
				Toast.makeText(LoginAct.this, "登录...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Setting account to the uid and pwd to empty makes the RLogin branch save them
				// that way. That is what `init()` later tests to choose `fastLogin` for automatic
				// login.
				account = uid;
				pwd = "";
				//设置下第三方登录的类型 sina 1 wx 2 qq 3
				int type  = 1;
				String nickname = null;
				String face = null;
				String introduce= null;
				Integer sex = null;

				if(platform == SHARE_MEDIA.SINA){
					type  = 1;
					SettingHelper.setType(LoginAct.this,type);
					nickname = (String) info.get("screen_name");
					sex = (Integer) info.get("gender");
					face = (String) info.get("profile_image_url");
					introduce=(String) info.get("description");
				}else if(platform == SHARE_MEDIA.QQ){
					type  = 3;
					SettingHelper.setType(LoginAct.this,type);
					nickname = (String) info.get("screen_name");
					face = (String) info.get("profile_image_url");
					// QQ gives gender as text, and any value other than the two matched leaves sex
					// null.
					String sexStr=(String)info.get("gender");
					if("男".equals(sexStr)){//qq返回的是个字符串  男 ，和数字代表的含义不一样
						sex=0;
					}else if("女".equals(sexStr)){
						sex=1;
					}

				}else if(platform == SHARE_MEDIA.WEIXIN){
					type  = 2;
					SettingHelper.setType(LoginAct.this,type);
					nickname = (String) info.get("nickname");
					sex = (Integer) info.get("sex");
					face = (String) info.get("headimgurl");
					introduce=(String) info.get("description");
				}
				mDialogUtils.setText("正在登录...");
				mDialogUtils.showDialog();
				if(introduce==null){
					introduce="";// 不传 null
				}
				// The device token is passed twice, the same way the automatic login in `init()`
				// calls `fastLogin`.
				HcData.getInstance().fastLogin(type,uid, SettingHelper.getDevice_token(LoginAct.this),nickname,face,
						introduce,sex,SettingHelper.getDevice_token(LoginAct.this));

			}
		});
	}

	
	
}
