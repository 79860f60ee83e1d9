/*
 * Follows the same helper pattern as the general alert dialog, but for a version message. It
 * inflates vsoner_dialog_layout, uses TextViews as its two buttons and writes the message into
 * version_msg. The dialog is not cancelable, so the back key does not close it; only a button or
 * stopDialog does. As built, both buttons dismiss, and the click setters replace that behaviour
 * and return the Dialog.
 */
package com.hc.qingcaohe.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hc.qingcaohe.R;

public class AlertVersionDialog {
	Dialog mDialog;
	TextView btnLeft;/* 确定按钮 */
	TextView btnRight;/* 返回按钮 */
	TextView content;/*
	 * 内容 版本内容
	 */
	Context mContext;
	LayoutInflater mLayoutInflater;
	TextView tv_dialog_warn;/* 标题 */
	EditText alert_editname;/* 输入修改 */
	public AlertVersionDialog(Context context, LayoutInflater layoutInflater) {
		mContext = context;
		mLayoutInflater = layoutInflater;
		
		View view_dialog = layoutInflater.inflate(R.layout.vsoner_dialog_layout, null);
		mDialog = new Dialog(mContext, R.style.myDialog);
		mDialog.setContentView(view_dialog);
		mDialog.setCancelable(false);

		btnLeft = (TextView) view_dialog.findViewById(R.id.btn_dialog_sure);
		btnRight = (TextView) view_dialog.findViewById(R.id.btn_dialog_cancel);
		content = (TextView) view_dialog.findViewById(R.id.version_msg);

		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopDialog();
			}
		});
		
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopDialog();
			}
		});

	}

	/**
	 * 设置左边按钮监听事件
	 * 
	 * @param l
	 */
	public Dialog setLeftClick(View.OnClickListener l) {
		// Replacing the listener drops the default dismiss. Because cancel is disabled, a new
		// listener that never dismisses leaves the dialog on screen.
		btnLeft.setOnClickListener(l);
		return mDialog;
	}

	/**
	 * 设置右边按钮监听事件
	 * 
	 * @param l
	 */
	public Dialog setRightClick(View.OnClickListener l) {
		btnRight.setOnClickListener(l);
		return mDialog;
	}
 

	/**
	 * 设置内容
	 * 
	 * @param string
	 */
	public Dialog setContentText(String string) {
		// The content view is made visible each time text is set, so any string, even an empty
		// one, shows the message area.
		content.setVisibility(View.VISIBLE);
		content.setText(string);
		return mDialog;
	}

	/**
	 * 设置左边按钮text
	 * 
	 * @param string
	 */
	public Dialog setLeftText(String string) {
		btnLeft.setText(string);
		return mDialog;
	}

	/**
	 * 设置右边按钮text
	 * 
	 * @param string
	 */
	public Dialog setRightText(String string) {
		btnRight.setText(string);
		return mDialog;
	}

	/**
	 * 真正显示窗体
	 */
	public void showDialog() {
		mDialog.show();
	}

	/**
	 * 关闭窗体
	 */
	public void stopDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public boolean isShow() {
		return mDialog.isShowing();
	}
}
