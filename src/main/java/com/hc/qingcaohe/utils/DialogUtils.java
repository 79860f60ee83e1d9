/*
 * Shows a progress-style dialog with a frame-animated image and a status line that starts with the
 * clean-temp message. The AnimationDrawable is read from the image background and cached in
 * mDrawable. showDialog starts it, and stopDialog or stopAnimation stop it. Any new background
 * that should animate must therefore go through setAnimation. setCancelable(false) makes the
 * dialog ignore the back and search keys and touches outside it.
 */
package com.hc.qingcaohe.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.qingcaohe.R;

public class DialogUtils {
	Dialog mDialog;// 对话框
	ImageView img_dialog_clear;
	AnimationDrawable mDrawable;
	Context mContext;
	LayoutInflater mLayoutInflater;
	TextView tv_dialog_warn;

	public DialogUtils(Context context, LayoutInflater layoutInflater) {
		mContext = context;
		mLayoutInflater = layoutInflater;
		View view_dialog = mLayoutInflater.inflate(R.layout.dialog_clear, null);
		mDialog = new Dialog(mContext, R.style.myDialog);
		mDialog.setContentView(view_dialog);
		img_dialog_clear = (ImageView) view_dialog
				.findViewById(R.id.imageView1);
		img_dialog_clear.setBackgroundResource(R.drawable.image_animation);
		// This cast needs the background to be an animation-list; any other drawable throws
		// ClassCastException here and in setAnimation.
		mDrawable = (AnimationDrawable) img_dialog_clear.getBackground();

		tv_dialog_warn = (TextView) view_dialog.findViewById(R.id.textView1);
		tv_dialog_warn.setText(R.string.dialog_cleantemp_ing);
	}

	public void setAnimation(int i) {
		img_dialog_clear.setBackgroundResource(i);
		mDrawable = (AnimationDrawable) img_dialog_clear.getBackground();
	}

	public void stopAnimation() {
		if (mDrawable != null)
			mDrawable.stop();
	}

	public void setBg(int i) {
		// mDrawable still points at the previous animation, so stopAnimation and stopDialog stop
		// that one, not this background.
		img_dialog_clear.setBackgroundResource(i);
	}

	public void setText(String str) {
		tv_dialog_warn.setTextColor(Color.parseColor("#277EC3"));
		tv_dialog_warn.setText(str);
	}

	public void setCancelable(boolean canle) {
		// Passing true does nothing, so it cannot undo an earlier false.
		if (!canle) {
			mDialog.setOnKeyListener(myKeylistener);
			mDialog.setCanceledOnTouchOutside(false);
		}
	}

	DialogInterface.OnKeyListener myKeylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back and search events with repeat count 0 are consumed, so those keys never reach
			// the dialog's own key handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
					|| (keyCode == KeyEvent.KEYCODE_SEARCH && event
							.getRepeatCount() == 0))
				return true;
			return false;
		}
	};

	public void showDialog() {
		mDialog.show();
		mDrawable.start();
	}

	public void stopDialog() {
		if (mDrawable != null)
			mDrawable.stop();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public boolean isShow() {
		return mDialog.isShowing();
	}
}
