/*
 * Resets the password for the account passed in the "account" extra. A click on OK checks that the
 * new password is 6 to 12 characters and matches its repeat. It then shows a dialog and sends the
 * MD5 of the password through the shared HcData observable. update filters HcData's results by
 * request code 24. A success posts message 44, which closes the screen with result 2222, and
 * stores the new password through SettingHelper. The observer is registered in init and removed in
 * onDestroy.
 */
package com.hc.qingcaohe.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.MD5Util;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.Observable;
import java.util.Observer;

/***
 * @修改密码界面
 */
public class ReSetPwAct extends BaseActivity implements Observer,
		View.OnClickListener {
	private EditText editText_newpw, editText_renewpw, editText_oldpw;
	private Button btnOK, top_left;
	private TextView top_title;
	DialogUtils mDialogUtils;
	private Context context;
	LinearLayout layout_oldpw;
	/**
	 * Stays null when the starting intent has no "account" extra, and is then sent as null.
	 */
	String account;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		context = this;
		HcData.getInstance().addObserver(this);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("密码重置");
		top_left = (Button) findViewById(R.id.top_left);
		top_left.setBackgroundResource(R.drawable.icon_back);
		layout_oldpw = (LinearLayout) findViewById(R.id.layout_oldpw);
		editText_oldpw = (EditText) findViewById(R.id.editText_oldpw);
		// The old-password row stays hidden because a reset does not ask for the current password.
		layout_oldpw.setVisibility(View.GONE);
		editText_newpw = (EditText) findViewById(R.id.editText_newpw);
		editText_renewpw = (EditText) findViewById(R.id.editText_renewpw);
		btnOK = (Button) findViewById(R.id.btnOK);
		top_left.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText("正在重置密码...");

		if (getIntent().hasExtra("account")) {
			account = getIntent().getStringExtra("account");
		}
	} @Override
	protected int getLayoutId() {
		return R.layout.act_setting_changepw;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnOK:
			String newpw = editText_newpw.getText().toString();
			String renewpw = editText_renewpw.getText().toString();
			// Length bounds are inclusive: 5 characters is rejected, while 6 and 12 are accepted.
			if (newpw.length() < 6 || newpw.length() > 12) {
				HcUtil.showToast(this,
						getString(R.string.toast_sign_pw_length));
			} else {
				if (!renewpw.equals(newpw)) {
					HcUtil.showToast(context,
							getString(R.string.toast_sign_match));
				} else {
					mDialogUtils.showDialog();
					// Only the MD5 digest of the new password is sent.
					HcData.getInstance().reSetPw(account, MD5Util.getMD5(newpw));
				}
			}
			break;
		case R.id.top_left:
			ReSetPwAct.this.onBackPressed();
			break;
		default:
			break;
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 43:
				mDialogUtils.stopAnimation();
				mDialogUtils.setBg(R.drawable.img_setting_clear_ok);
				mDialogUtils.setText(getString(R.string.toast_commit_suc));
				ReSetPwAct.this.finish();
				break;
			case 44:
				mDialogUtils.stopDialog();  
				HcUtil.showToast(context, "密码重置成功！");
				// 2222 is the result code a caller can use to recognise a completed reset.
				setResult(2222);
				ReSetPwAct.this.finish();  
				break; 
			default:
				break;
			}
		}
	};
 
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData) {
			ErrorData e = (ErrorData) data;
			// HcData is shared by other screens, so only responses to request 24 are handled here.
			if (e.reqCode == 24) {
				mDialogUtils.stopDialog();
				// A not-logged-in error opens the login screen and still falls through to show a
				// toast.
				if (e.errorCode == ErrorData.Error_NoLogin) {
					Intent intent = new Intent(this, LoginAct.class);
					startActivity(intent);
				}
				// Without a server message, the text comes from the error code instead.
				if (e.errorMsg == null || StrUtil.isEmpty(e.errorMsg)) {
					HcUtil.showToast(this, e.getErrorMsg(e.errorCode));
				} else {
					HcUtil.showToast(this, StrUtil.getErrMsg(e.errorMsg));
				}

			}
		} else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			if (r.reqCode == 24) {
				mHandler.sendEmptyMessage(44);
				// The password saved is read from the field again at the moment the success
				// arrives.
				SettingHelper.setPassword(context, editText_newpw.getText().toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops HcData from calling update on a destroyed activity.
		HcData.getInstance().deleteObserver(this);
	}
}
