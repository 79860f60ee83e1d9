/*
 * Shows a bottom-anchored popup whose two picture options call the matching GetPic methods, and
 * hides popups on request. The inflated view and its click listener are built once and reused,
 * while a new PopupWindow wraps that view on every show. hidImgview dismisses whichever window was
 * created last, which is also how the popup's cancel row closes it.
 */
package com.hc.qingcaohe.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hc.qingcaohe.R;

import hc.android.hcgetpicandaudio.GetPic;

/**
 * 自定义的PopWindow工具栏，可以对多处采用相同的View
 *
 */
public class PopUtils {
	
	private Activity activity;
	/**
	 * Built in the constructor from the same activity and exposed through getGetPic, so callers
	 * reach the instance the popup's options use.
	 */
	private GetPic mGetPic;
	
	private View viewImg;
	private PopupWindow mPopImg;
	
	public GetPic getGetPic() {
		return mGetPic;
	}
	
	public PopUtils(Activity activity) {
		this.activity = activity;
		mGetPic=new GetPic(activity);
	}
	
	private View view;
	private PopupWindow mPop;
	
	/**
	 * 显示添加图片的view
	 * */
	public void showImgView(View parent)
	{
		// Inflation and listener wiring run only on the first call; later calls reuse viewImg with
		// its listeners already attached.
		if (null == viewImg) {
			viewImg = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.v_addimg,
					null);
			viewImg.measure(0, 0);
			LinearLayout linear_fromXC=(LinearLayout) viewImg.findViewById(R.id.linear_fromXC);
			LinearLayout linear_fromPS=(LinearLayout) viewImg.findViewById(R.id.linear_fromPS);
			LinearLayout linear_Cancel=(LinearLayout) viewImg.findViewById(R.id.linear_Cancel);
			View.OnClickListener vOnClickListener=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.linear_fromXC:
						mGetPic.GetPicFormXC();
						break;
					case R.id.linear_fromPS:
						mGetPic.GetPicFormXJ();
						break;
					case R.id.linear_Cancel:
						hidImgview();
						break;

					default:
						break;
					}
				}
			};
			linear_fromXC.setOnClickListener(vOnClickListener);
			linear_fromPS.setOnClickListener(vOnClickListener);
			linear_Cancel.setOnClickListener(vOnClickListener);
			
		}
		// A fresh window is made on each show, replacing the previous mPopImg reference, so
		// hidImgview only reaches the newest one.
		mPopImg = new PopupWindow(viewImg, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopImg.setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		mPopImg.setBackgroundDrawable(new BitmapDrawable());
		
		mPopImg.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 隐藏分享的view
	 */
	public boolean hidShareview()
	{
		boolean tbool=false;
		if (null!=mPop&&mPop.isShowing()) {
			mPop.dismiss();
			tbool=true;
		}
		return tbool;
	}
	/**
	 * 隐藏添加图片的view
	 */
	public boolean hidImgview()
	{
		// Returns true only when a showing popup was actually dismissed; a null or already hidden
		// window gives false.
		boolean tbool=false;
		if (null!=mPopImg&&mPopImg.isShowing()) {
			mPopImg.dismiss();
			tbool=true;
		}
		return tbool;
	}
}
