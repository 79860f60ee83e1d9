/*
 * Changes the password of the account held in SettingHelper. onClick checks the three fields
 * against the stored password and length rules, then shows a progress dialog and asks the shared
 * HcData object to change the password, sending MD5 digests of the old and new values. The reply
 * arrives in update(), because init registers this activity as an HcData observer and onDestroy
 * removes it. Errors close the dialog and show a message; success saves the new password and posts
 * to mHandler, which closes the dialog, shows a toast and finishes.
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
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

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

public class ChangePwAct extends BaseActivity {

	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_title)
	TextView top_title;

	@InjectView(R.id.editText_oldpw)
	EditText editText_oldpw;
	@InjectView(R.id.editText_newpw)
	EditText editText_newpw;
	@InjectView(R.id.editText_renewpw)
	EditText editText_renewpw;

	@InjectView(R.id.btnOK)
	Button btnOK;

	private Context context;

	DialogUtils mDialogUtils;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		context = this;
		// Paired with deleteObserver in onDestroy; without that removal HcData would keep calling
		// update on a destroyed activity.
		HcData.getInstance().addObserver(this);
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText(getString(R.string.me_changepw));
		mDialogUtils = new DialogUtils(this, this.getLayoutInflater());
		mDialogUtils.setText(getString(R.string.dialog_changepw_ing));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_setting_changepw;
	}

	@OnClick({ R.id.top_left, R.id.btnOK })
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnOK:

			String oldpw = editText_oldpw.getText().toString();
			String newpw = editText_newpw.getText().toString();
			String renewpw = editText_renewpw.getText().toString();

			// Checks run in order and stop at the first failure: an empty old or new field, an old
			// password that differs from the one SettingHelper holds, a new length outside 6 to 12
			// inclusive (5 or 13 characters fail, 6 and 12 pass), then a confirmation mismatch; an
			// empty confirmation is caught by that last check.
			if (StrUtil.isEmpty(oldpw) || StrUtil.isEmpty(newpw)) {
				
				HcUtil.showToast(context, getString(R.string.toast_sign_no_pw));
				break;
			} else if (!oldpw.equals(SettingHelper.getPassword(this))) {
				
				HcUtil.showToast(context,"旧密码错误，请重新输入");
				break;
			} else if (newpw.length() < 6 || newpw.length() > 12) {
				HcUtil.showToast(this, getString(R.string.toast_sign_pw_length));
				break;
			} else if (!renewpw.equals(newpw)) {
				HcUtil.showToast(context, getString(R.string.toast_sign_match));
				break;
			}

			mDialogUtils.showDialog();
			// Only the digests go to HcData; the plain new password is read again from
			// editText_newpw in update() once the request succeeds.
			HcData.getInstance().changePw(SettingHelper.getAccount(context),
					MD5Util.getMD5(oldpw), MD5Util.getMD5(newpw));

			break;

		case R.id.top_left:

			onBackPressed();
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
				finish();
				break;
			case 44:
				mDialogUtils.stopDialog();

				HcUtil.showToast(context,
						getString(R.string.toast_changepw_suc));
				finish();
				break;

			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// Only replies tagged with request code 21 belong to this screen; other notifications
			// from the shared HcData observable are ignored.
			if (error.reqCode == 21) {

				mDialogUtils.stopDialog();

				// An Error_NoLogin reply opens LoginAct but leaves this screen open, and still
				// goes on to show the message below.
				if (error.errorCode == ErrorData.Error_NoLogin) {
					Intent intent = new Intent(this, LoginAct.class);

					startActivity(intent);
				}

				if (error.errorMsg != null
						&& !StrUtil.isEmpty(error.errorMsg)) {
					HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
				}else {
					HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
				}

			}
		} else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			if (r.reqCode == 21) {

				// sendEmptyMessage only queues message 44 for mHandler; the stored password is
				// then replaced with the new plain text so the next change is checked against it.
				mHandler.sendEmptyMessage(44);

				SettingHelper.setPassword(context, editText_newpw.getText().toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HcData.getInstance().deleteObserver(this);
	}
}
