package com.hc.qingcaohe.utils;

import android.content.Context;

import com.hc.qingcaohe.HcUtil;

public class UIUtil {

	public static void toastShow(Context context, int resId) {
		HcUtil.showToast(context, context.getString(resId));
	}

	public static void toastShow(Context context, String text) {
		HcUtil.showToast(context, text);
	}
}
