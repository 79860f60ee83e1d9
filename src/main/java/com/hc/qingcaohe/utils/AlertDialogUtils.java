/*
 * Wraps a cancelable styled dialog inflated from layout_alertdialog, with a title, an optional
 * text input, a content line and two buttons. The constructor builds all views once and wires both
 * buttons to close the dialog. Callers then set texts and listeners through setters that each
 * return the underlying Dialog, and finally call showDialog. The same instance can be shown and
 * stopped again and again because mDialog is never replaced.
 */
package com.hc.qingcaohe.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hc.qingcaohe.R;

public class AlertDialogUtils {
	Dialog mDialog;
	Button btnLeft;/* 确定按钮 */
	Button btnRight;/* 返回按钮 */
	TextView content;/*
	 * 内容
	 */
	Context mContext;
	LayoutInflater mLayoutInflater;
	TextView tv_dialog_warn;/* 标题 */
	EditText alert_editname;/* 输入修改 */
	public AlertDialogUtils(Context context, LayoutInflater layoutInflater) {
		mContext = context;
		mLayoutInflater = layoutInflater;
		
		View view_dialog = layoutInflater.inflate(R.layout.layout_alertdialog, null);
		mDialog = new Dialog(mContext, R.style.myDialog);
		mDialog.setContentView(view_dialog);
		mDialog.setCancelable(true);
		tv_dialog_warn = (TextView) view_dialog
				.findViewById(R.id.tv_dialog_title);
		alert_editname = (EditText) view_dialog
				.findViewById(R.id.alert_editname);
		btnLeft = (Button) view_dialog.findViewById(R.id.btn_dialog_sure);
		btnRight = (Button) view_dialog.findViewById(R.id.btn_dialog_cancel);
		content = (TextView) view_dialog.findViewById(R.id.tv_dialog_content);

		// These default listeners only dismiss. setLeftClick and setRightClick replace them, so a
		// custom listener that should also close the dialog must call stopDialog itself.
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
		// This returns mDialog, not this helper, so a call chain cannot continue onto the helper's
		// other setters.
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
	 * 设置标题
	 * 
	 * @param string
	 */
	public Dialog setTitleText(String string) {
		tv_dialog_warn.setText(string);
		return mDialog;
	}
	public String getEditName(){
		// Leading and trailing spaces are trimmed, so an input of only spaces comes back as an
		// empty string.
		return alert_editname.getText().toString().trim();
	}
	
	public void setEditName(String str){
		alert_editname.setText(str);
	}
	
	public Dialog setEditVisibility(boolean vi){
		// The input is hidden with GONE rather than INVISIBLE, so it takes no space in the layout.
		if(vi)
			alert_editname.setVisibility(View.VISIBLE);
		else
			alert_editname.setVisibility(View.GONE);
		return mDialog;
	}

	/**
	 * 设置内容
	 * 
	 * @param string
	 */
	public Dialog setContentText(String string) {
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

	/**
	 * mDialog is assigned in the constructor, so this reflects the real window state of the built
	 * dialog.
	 */
	public boolean isShow() {
		return mDialog.isShowing();
	}
}
