package com.hc.qingcaohe.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 以给定View为内容的对话框，点击对话框外部关闭
 */
public class DialogX {
	private final Dialog dialog;

	public DialogX(Context context, View view) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void showDialog() {
		dialog.show();
	}
}
