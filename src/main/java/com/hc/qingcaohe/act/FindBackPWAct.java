/*
 * Drives password recovery by phone in two server round trips. The get-code button first asks the
 * server whether the typed number has an account, and only after that check passes is an SMS code
 * requested and a 60-step countdown started on the button. The reset button then sends the number
 * and code for verification and, on success, opens ReSetPwAct. Progress is kept in ischeck and
 * checkAccount, which onClick and the HcData observer callback update in turn. A background thread
 * posts a tick each second to mHandler, which runs on the main thread and is the only code that
 * changes the button during a countdown.
 */
package com.hc.qingcaohe.act;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Utils;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.Observable;

public class FindBackPWAct extends BaseActivity {

	@InjectView(R.id.btnfindpw)
	Button btnFindPW;

	@InjectView(R.id.btnGetVercode)
	Button btnGetVercode;
	
	@InjectView(R.id.etPhonenum)
	EditText etPhonenum;
	
	@InjectView(R.id.etVercode)
	EditText etVercode;
	
	@InjectView(R.id.img_check)
	ImageView img_check;
	
	@InjectView(R.id.top_title)
	TextView top_title;
	
	@InjectView(R.id.top_left)
	Button top_left;
	
	@InjectView(R.id.top_right)
	Button top_right;
	
	DialogUtils mDialogUtils;
	
	/**
	 * Keeps the countdown loop running. It is cleared when the count reaches zero or the activity
	 * is destroyed, and onResume restores the button whenever it is false.
	 */
	private volatile boolean flag = true;
	/**
	 * The countdown thread that most recently started; an older thread stops ticking once it
	 * is no longer this one.
	 */
	private volatile Thread countdownThread;
	/**
	 * Seconds left on the button; each new countdown thread sets it to 60 before ticking.
	 */
	volatile int time = 6;
	@Override
	protected int getLayoutId() {
		return R.layout.act_findpw;
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		top_right.setVisibility(View.GONE);
		top_title.setText("找回密码");
		top_left.setBackgroundResource(R.drawable.icon_back);
		btnFindPW.setText("密码重置");
		// Registered here and removed only in onDestroy, so server replies reach update for the
		// whole life of the screen.
		HcData.getInstance().addObserver(this);
		
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		
		etPhonenum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the tick or cross mark, because that mark described the number
				// that was checked, not the new text.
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
	

	@OnClick({R.id.btnfindpw, R.id.btnGetVercode, R.id.top_left})
	public void onClick(View v) {
		if (v == top_left) {
			onBackPressed();
		} else if (v == btnFindPW) {
			String ac = etPhonenum.getText().toString();
			if (TextUtils.isEmpty(ac)) {
				HcUtil.showToast(this, getString(R.string.toast_phone_iserror));
				return;
			}
			if (!Utils.isMobile(ac)) {
				HcUtil.showToast(this, getString(R.string.toast_phone_iserror));			
				return;
			}
			
			String code = etVercode.getText().toString();
			if (TextUtils.isEmpty(code)) {
				HcUtil.showToast(this, getString(R.string.toast_vercode_isno));
				return;
			}
			
			// A code is verified only for the number that passed the existence check; a number
			// edited after that check falls to the last branch.
			if(checkAccount.equals(ac) && ischeck == 2){
				HcData.getInstance().sendCheckVercode(ac, code);
			} else if (checkAccount.equals(ac) && ischeck == 0) {
				HcUtil.showToast(this, "手机号码验证未通过,请重新获取验证码");
			} else {
				HcUtil.showToast(this, "手机号码与短信验证的号码不一致，请重新获取验证码");
			}
			
		} else if (v == btnGetVercode) {
			String ac = etPhonenum.getText().toString();
			if (TextUtils.isEmpty(ac)) {
				HcUtil.showToast(this, getString(R.string.toast_phone_iserror));
				return;
			}
			if (!Utils.isMobile(ac)) {
				HcUtil.showToast(this, getString(R.string.toast_phone_iserror));			
				return;
			}
			
			// While a check is in flight (ischeck 1) neither branch runs, so the click does
			// nothing until the reply arrives.
			if(ischeck == 0 || (ischeck == 2 && !(checkAccount.equals(ac))) )//发送手机验证 
			{	
				checkAccount = ac;
				HcData.getInstance().sendCheckFindBack(ac);
				ischeck = 1;// 1 验证中
			} else if(ischeck == 2 && checkAccount.equals(ac)){//手机验证通过
				// This number is already verified, so the existence check is skipped and a new
				// code is requested with a fresh countdown.
				new MyThread().start();// 启动线程
				HcData.getInstance().getVercode(ac,0);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// flag is false once a countdown has ended, so the button is put back to its idle look; on
		// the first resume flag is still true and nothing changes.
		if (!flag) {
			if (null != btnGetVercode) {
				btnGetVercode.setText("获取验证码");
				btnGetVercode.setClickable(true);
				btnGetVercode.setBackgroundResource(R.drawable.bn_getvercode);
				btnGetVercode.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HcData.getInstance().deleteObserver(this);
		// Clearing flag ends any running countdown loop at its next check, within about a second.
		flag = false;
	}
	
	@Override
	public void update(Observable observable, Object object) {
		
		if (object instanceof ErrorData) {
			ErrorData error = (ErrorData) object;
			if (error.reqCode == HcHttpRequest.req_GetPhoneSMS ||
					error.reqCode == HcHttpRequest.req_Check_FindBack || error.reqCode == HcHttpRequest.req_GetPWBACK 
					|| error.reqCode == HcHttpRequest.req_CheckPhoneSMS) {
				
				if (mDialogUtils.isShow()) {
					mDialogUtils.stopDialog();
				}
				
				// For the existence check the pass case arrives as an error reply:
				// Error_IsHasAcount means the number is registered. ischeck drops to 0 first, so
				// any other error leaves the number unverified.
				if(error.reqCode == HcHttpRequest.req_Check_FindBack){//判断手机号是否存在 
					ischeck = 0;
					if(error.errorCode == ErrorData.Error_IsHasAcount){//存在验证通过，点击发送获取验证码
						String account = etPhonenum.getText().toString();
						// The reply is used only if the field still holds the number that was
						// checked; otherwise it is dropped, ischeck stays 0, and the return skips
						// the error toast.
						if (checkAccount.equals(account)) {
							ischeck = 2 ;
							img_check.setVisibility(View.VISIBLE);
							img_check.setImageResource(R.drawable.gou);									
							HcUtil.showToast(this, "手机验证成功,正在获取验证码。。。。");
							HcData.getInstance().getVercode(account,2);
							new MyThread().start();
						}
						return;
					}
				}
				
				if (error.errorMsg != null && !StrUtil.isEmpty(error.errorMsg.trim())) {
					HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
				} else {
					HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
				}
			}
		} else if (object instanceof RSuc) {
			RSuc r = (RSuc) object;
			if (r.reqCode == HcHttpRequest.req_GetPhoneSMS) {
				HcUtil.showToast(getApplicationContext(), getString(R.string.toast_getvercode_ok));
			} else if (r.reqCode == HcHttpRequest.req_Check_FindBack) {
				if (mDialogUtils.isShow()) {
					mDialogUtils.stopDialog();
				}
				ischeck = 0;
				if (checkAccount.equals(etPhonenum.getText().toString())) {
					img_check.setVisibility(View.VISIBLE);
					img_check.setImageResource(R.drawable.cha);
					HcUtil.showToast(this, new ErrorData().getErrorMsg(1));
				}
			}else if (r.reqCode == HcHttpRequest.req_GetPWBACK) {
				HcUtil.showToast(getApplicationContext(), getString(R.string.toast_getpasswprdcode_ok));
			} else if (r.reqCode == HcHttpRequest.req_CheckPhoneSMS) {
				Intent intent = new Intent(this, ReSetPwAct.class);
				intent.putExtra("account", etPhonenum.getText().toString());
				// Request code 2222 is matched in onActivityResult, where a result of 2222 from
				// ReSetPwAct closes this screen as well.
				startActivityForResult(intent, 2222);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 2222 && resultCode == 2222) {
			finish();
		}
	}
	
	/**
	 * Each instance claims countdownThread when it starts, so starting a new countdown stops an
	 * older one at its next loop check; an interrupted sleep does not end the loop.
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			// 当为真的时候执行
			countdownThread = this;
			time = 60;
			flag = true;
			while (flag && countdownThread == this) {
				// Ticks go through mHandler because only the main thread may touch the button.
				// Starting from time 60, the handler shows 60 down to 1 over 60 ticks, then on the
				// 61st shows the retry text and clears flag, so the loop exits about a minute
				// after it started.
				mHandler.sendEmptyMessage(888);
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * checkAccount holds the number the last existence check was sent for; the two fields together
	 * decide what both buttons do.
	 */
	int ischeck = 0;// 0 未 验证 1验证中 2 验证成功
	String checkAccount = "checkaccount";
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Overrides dispatchMessage, so every message sent to this handler goes through this
		// switch; only 888 is acted on.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 888: {
				if (time > 0) {
					if (btnGetVercode != null) {
						btnGetVercode.setText("" + time);
						btnGetVercode.setClickable(false);
						btnGetVercode.setBackgroundResource(R.drawable.btn_getvercode_time);
						btnGetVercode.setTextColor(getResources().getColor(R.color.gray_6));
					}
					time -- ;
				} else {
					if (null != btnGetVercode) {
						btnGetVercode.setText("重新获取");
						btnGetVercode.setClickable(true);
						btnGetVercode.setBackgroundResource(R.drawable.bn_getvercode);
						btnGetVercode.setTextColor(getResources().getColor(R.color.white));
					}
					
					flag = false;
				}
				break;
			}
			}
		};
	};
}
