/*
 * Feedback screen: the user types up to 400 characters and submits them, together with app and
 * device details, through HcData.sendAdvice. A live counter shows how many characters remain. The
 * screen observes HcData from init until onDestroy and reacts only to request code 20. On success
 * it closes; on failure it shows an error and, when the user is not logged in, also opens the
 * login screen.
 */
package com.hc.qingcaohe.act;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.Utils;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.Observable;

/**
 * Desc: 意见反馈.
 */
public class FankuiAct extends BaseActivity {

	/**
	 * Filled by FankuiAct$$ViewInjector.inject; init reads these fields, so they must be bound
	 * before it runs.
	 */
	@InjectView(R.id.editText1)
	EditText edit_content;
	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.top_right)
	Button top_right;
	@InjectView(R.id.tv_size)
	TextView tv_size;

	DialogUtils mDialogUtils;
	Context context;

	@Override
	protected int getLayoutId() {
		return R.layout.setting_fankui;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		context = this;
		HcData.getInstance().addObserver(this);
		mDialogUtils= new DialogUtils(context,getLayoutInflater());
		// The progress text is set only once, here; onClick only shows the dialog and update
		// closes it.
		mDialogUtils.setText(getString(R.string.dialog_fankui_ing));
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText("意见反馈");
		top_right.setText("提交");
		top_right.setVisibility(View.VISIBLE);
		top_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		top_right.setTextColor(getResources().getColor(R.color.orange));
		top_right.setPadding(10, 10, 10, 10);

		edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field rather than s; for example, 380 characters show 20 left, while
				// 401 shows the over-limit warning.
				if(edit_content.getText().toString().length()>400){
					tv_size.setText("超过输入限制，请注意:字数不要超过400");
				}else{
					tv_size.setText("还可以输入"+(400-edit_content.getText().toString().length())+"字");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void update(final Observable observable, final Object data){
		if(data instanceof ErrorData){
			ErrorData errorData = (ErrorData) data;
			if(errorData!=null){
				// Errors with any other request code are ignored.
				if(errorData.reqCode == 20) {
					mDialogUtils.stopDialog();
					// When the user is not logged in, LoginAct opens and the toast below is still
					// shown.
					if (errorData.errorCode == ErrorData.Error_NoLogin) {
						Intent intent = new Intent(this, LoginAct.class);
						startActivity(intent);
					}
					// A non-empty server message is preferred and passed through
					// StrUtil.getErrMsg; otherwise the text comes from the error code.
					if (errorData.errorMsg != null&& !StrUtil.isEmpty(errorData.errorMsg)) {
						HcUtil.showToast(this,StrUtil.getErrMsg(errorData.errorMsg));
					} else {
						HcUtil.showToast(this,errorData.getErrorMsg(errorData.errorCode));
					}
				}
			}
		}else if(data instanceof RSuc){
			RSuc rSuc = (RSuc) data;
			if(rSuc!=null){
				switch (rSuc.reqCode) {
					case 20:
						// The dialog is closed and the toast shown before finish.
						mDialogUtils.stopDialog();
						HcUtil.showToast(context,	getString(R.string.toast_commit_suc));
						finish();
						break;
				}
			}
		}
	}

	@OnClick({ R.id.top_left, R.id.top_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			onBackPressed();
			break;
		case R.id.top_right:
             String content = edit_content.getText().toString();
			// StrUtil.isEmpty trims, so text made only of spaces (or the word null) is refused too.
			// The length check matches the 400 limit on the counter.
			if(StrUtil.isEmpty(content)){
				HcUtil.showToast(context ,getString(R.string.toast_yjfk_content_isnull));
			}else if(content.length()>400){
				HcUtil.showToast(context ,"反馈内容过长，请不要超过400字");
			}else{
				mDialogUtils.showDialog();
				// Sends the app id, app name, version name, the text, the account, the device
				// model and the Android release, plus an empty last argument; the text is read
				// again from the field rather than taken from content.
				HcData.getInstance().sendAdvice(HCApplication.getAppId(),
						getString(R.string.app_name),
						Utils.getVersionName(context),edit_content.getText().toString(),
						SettingHelper.getAccount(context),
						Build.MODEL + "",
						Build.VERSION.RELEASE + "","");
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addObserver in init, so the observer stays registered while the screen is
		// paused or hidden.
		HcData.getInstance().deleteObserver(this);
	}
}
