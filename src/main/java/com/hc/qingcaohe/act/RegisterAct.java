/*
 * Registers a phone account in two phases. First, a terms page loads in a WebView and reveals a
 * "next" button when it finishes; that button swaps in the registration form. Then `check` tracks
 * phone verification: 0 means none, 1 means a sendCheck request is pending, and 2 means the number
 * in checkAccount passed. update reacts to HcData responses 2 (check), 60 (code sent) and 1
 * (registered). A successful check starts a 60-second countdown on the code button and requests an
 * SMS code. Registration is sent only when the verified number is unchanged and the privacy box is
 * ticked.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Utils;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.MD5Util;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.Observable;

public class RegisterAct extends BaseActivity implements View.OnClickListener {
	Button btn_register, btn_getvercode, btn_next;
	EditText editText_email, editText_password, editText_vercode, editText_repassword;
	TextView tv_tologin, privacy_town_register;
	LinearLayout layout_tonext, layout_agree, layout_regist;
	ImageView img_check;
	DialogUtils mDialogUtils;
	CheckBox mCheckBox;
	private TextView tv_title;
	private Button img_return, btn_right;
	private WebView mWebView;
	/**
	 * Keeps the countdown loop running; cleared when the count reaches zero or the activity is
	 * destroyed.
	 */
	private volatile boolean flag = true;
	// the countdown thread that started last; an older one stops ticking
	private volatile Thread countdownThread;
	/**
	 * Seconds left on the code button; each countdown thread resets it to 60, and only the handler
	 * decrements it.
	 */
	volatile int time = 60;

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 888:
				// Example: after a thread starts, the first tick shows "60" and leaves 59. The
				// button shows 60 down to 1, and the 61st tick finds 0 and restores it.
				if (time > 0) {
					if (btn_getvercode != null) {
						btn_getvercode.setText("" + time);
						btn_getvercode.setClickable(false);
						btn_getvercode.setBackgroundResource(R.drawable.btn_getvercode_time);
						btn_getvercode.setTextColor(getResources().getColor(R.color.gray_6));
					}
					time--;
				} else {
					if (btn_getvercode != null) {
						btn_getvercode.setText("重新获取");
						btn_getvercode.setClickable(true);
						btn_getvercode.setBackgroundResource(R.drawable.bn_getvercode);
						btn_getvercode.setTextColor(getResources().getColor(R.color.white));
					}
					// Ends the running thread's loop at its next check, so ticks stop after the
					// reset.
					flag = false;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.act_register;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initViewGreen();
		layout_regist = (LinearLayout) findViewById(R.id.layout_regist);
		tv_title = (TextView) findViewById(R.id.top_title);
		btn_right = (Button) findViewById(R.id.top_right);
		btn_right.setVisibility(View.GONE);
		tv_title.setText(getString(R.string.register_title));
		img_return = (Button) findViewById(R.id.top_left);
		img_return.setBackgroundResource(R.drawable.icon_back);
		img_return.setOnClickListener(this);

		img_check = (ImageView) findViewById(R.id.img_check);
		
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText(getString(R.string.dialog_register_ing));

		editText_email = (EditText) findViewById(R.id.etAccount);
		editText_password = (EditText) findViewById(R.id.etPwd);
		editText_repassword = (EditText) findViewById(R.id.etRePwd);
		editText_vercode = (EditText) findViewById(R.id.edVercode);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_getvercode = (Button) findViewById(R.id.btnGetCode);
		tv_tologin = (TextView) findViewById(R.id.tv_tologin);
		privacy_town_register = (TextView) findViewById(R.id.privacy_town_register);
		mCheckBox = (CheckBox) findViewById(R.id.checkBox_register);

		HcData.getInstance().addObserver(this);
		btn_register.setOnClickListener(this);
		btn_getvercode.setOnClickListener(this);
		tv_tologin.setOnClickListener(this);
		privacy_town_register.setOnClickListener(this);
		
		editText_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the number hides the tick or cross from the last check.
				img_check.setVisibility(View.INVISIBLE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void initViewGreen() {
		layout_agree = (LinearLayout) findViewById(R.id.layout_agree);
		mWebView = (WebView) findViewById(R.id.webView1);
		layout_tonext = (LinearLayout) findViewById(R.id.layout_tonext);
		btn_next = (Button) findViewById(R.id.btn_next);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The step to the form appears only after the terms page has loaded.
				layout_tonext.setVisibility(View.VISIBLE);
			}
		});
		mWebView.loadUrl("http://www.portal.example/help/yytk.html");
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeView();
			}
		});

	}

	protected void changeView() {
		layout_agree.setVisibility(View.GONE);
		layout_regist.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// flag starts true, so this applies only after a countdown has ended or been stopped; it
		// replaces "重新获取" with the initial label.
		if (!flag) {
			if (btn_getvercode != null) {
				btn_getvercode.setText("获取验证码");
				btn_getvercode.setClickable(true);
				btn_getvercode.setBackgroundResource(R.drawable.bn_getvercode);
				btn_getvercode.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == img_return) {
			RegisterAct.this.onBackPressed();
		} else if (v == btn_register) {
			String account = editText_email.getText().toString();
			String password = editText_password.getText().toString();
			String repassword = editText_repassword.getText().toString();
			// 手机
			if (StrUtil.isEmpty(account)) {
				HcUtil.showToast(this, getString(R.string.toast_sign_phone_error));
			} else if (!Utils.isMobile(account)) {
				HcUtil.showToast(this, getString(R.string.toast_sign_phone_error));
			} else// 密码
			if (StrUtil.isEmpty(password)) {
				HcUtil.showToast(this, getString(R.string.toast_sign_no_pw));
			} else if (password.length() < 6 || password.length() > 12) {
				HcUtil.showToast(this, getString(R.string.toast_sign_pw_length));
			} else if (repassword == null || !repassword.equals(password)) {
				HcUtil.showToast(this, getString(R.string.toast_sign_match));
			} else if (check == 2 && account.equals(checkAccount) && mCheckBox.isChecked()) {
				mDialogUtils.showDialog();
				HcData.getInstance().register(account, MD5Util.getMD5(password), editText_vercode.getText().toString());
			} else {
				// While a check is still pending (check 1) for the same number with the box
				// ticked, no branch matches and nothing is shown.
				if (check == 0) {
					HcUtil.showToast(this, "请先获取验证码");
				} else if (!checkAccount.equals(account)) {
					HcUtil.showToast(this, "手机号码发生变动，请重新获取验证码！");
				} else if (!mCheckBox.isChecked()) {
					HcUtil.showToast(this, "请先同意隐私条款，在进行注册");
				}
			}
		} else if (v == privacy_town_register) {
			layout_agree.setVisibility(View.VISIBLE);
			layout_regist.setVisibility(View.GONE);
		} else if (v == tv_tologin) {
			RegisterAct.this.finish();
		} else if (v == btn_getvercode) {
			String ac = editText_email.getText().toString();
			if (TextUtils.isEmpty(ac)) {
				HcUtil.showToast(this, getString(R.string.toast_sign_phone_error));
			} else if (!Utils.isMobile(ac)) {
				HcUtil.showToast(this, getString(R.string.toast_phone_iserror));
			} else if (check == 0 || (check == 2 && !checkAccount.equals(ac))) {	 
				checkAccount = ac;
				check = 1;
				HcData.getInstance().sendCheck(ac);
			} else if (check == 2 && checkAccount.equals(ac)) {
				new MyThread().start();
				HcData.getInstance().getVercode(ac, 0);
			}
		}
	}

	/**
	 * Verification state shared by onClick and update: 0 none, 1 check pending, 2 checkAccount
	 * verified.
	 */
	int check = 0;
	String checkAccount = "checkaccount";
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData) {
			ErrorData h = (ErrorData) data;
			// Errors for registration (1), the check (2) and the code request (60) close the
			// dialog and show a message.
			if (h.reqCode == 1 || h.reqCode == 2 || h.reqCode == 60) {
				mDialogUtils.stopDialog();
				if(h.reqCode == 2){
					// The cross is shown only if the field still holds the number that failed;
					// either way the check must be redone.
					if(checkAccount.equals(editText_email.getText().toString())){
						img_check.setVisibility(View.VISIBLE);
						img_check.setImageResource(R.drawable.cha);
					}
					check = 0;
				}
				if (h.errorMsg == null || StrUtil.isEmpty(h.errorMsg.trim())) {
					HcUtil.showToast(this, h.getErrorMsg(h.errorCode));
				} else {
					HcUtil.showToast(this, StrUtil.getErrMsg(h.errorMsg));
				}
			}
		} else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			if (r.reqCode == 60) {
				HcUtil.showToast(getApplicationContext(), getString(R.string.toast_getvercode_ok));
			} else if (r.reqCode == 2) {
				String account = editText_email.getText().toString();
				// A success for a number the user has since edited is discarded by resetting check
				// to 0.
				if (checkAccount.equals(account)) {
					new MyThread().start();
					img_check.setVisibility(View.VISIBLE);
					img_check.setImageResource(R.drawable.gou);
					HcUtil.showToast(getApplicationContext(), "正在获取手机验证码....");
					HcData.getInstance().getVercode(account, 0);
					check = 2;
				} else {
					check = 0; 
				}
			} else if (r.reqCode == 1) {
				mDialogUtils.stopDialog();
				HcUtil.showToast(this, getString(R.string.toast_sign_success));
				// Hands the entered number and plain password back in the starting intent with
				// result -1 (RESULT_OK).
				Intent intent = getIntent();
				intent.putExtra("return_name", editText_email.getText().toString());
				intent.putExtra("return_password", editText_password.getText().toString());
				setResult(-1, intent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HcData.getInstance().deleteObserver(this);
		// Stops any running countdown loop so it no longer posts ticks.
		flag = false;
	}

	private class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Claiming countdownThread makes any older thread's loop condition false. For example,
			// if A is ticking and B starts, A exits at its next check and only B posts ticks.
			countdownThread = this;
			time = 60;
			flag = true;
			while (flag && countdownThread == this) {
				mHandler.sendEmptyMessage(888);
				try {
					// One tick per second; an interrupt only cuts the wait short and the loop
					// continues.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
