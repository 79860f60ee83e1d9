package com.hc.qingcaohe.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 空气塔详情的分页容器
 */
public class HcViewPager extends ViewPager {

	public HcViewPager(Context context) {
		super(context);
	}

	public HcViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
