package com.hc.qingcaohe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;

/**
 * 下拉刷新的头部：拖动时由触摸监听改变其可见高度，超过mHeaderViewHeight松手即刷新；
 * 刷新中停在mHeaderViewHeight，刷新结束（mPullRefreshing为false）后收起
 */
public class XListViewHeader2 extends LinearLayout {
	/** 上一次触摸的Y，-1表示没有进行中的拖动 */
	public float mLastY = -1;
	/** 松手即刷新的高度 */
	public int mHeaderViewHeight;
	public boolean mPullRefreshing;
	private final TextView mHint;

	public XListViewHeader2(Context context) {
		this(context, null);
	}

	public XListViewHeader2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHint = new TextView(context);
		mHint.setGravity(Gravity.CENTER);
		mHint.setText(R.string.xlistview_header_hint_normal);
		addView(mHint, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/** 拖动区域：触摸监听装在layout上 */
	public void initSrcolll(LinearLayout layout, OnTouchListener listener) {
		layout.setOnTouchListener(listener);
	}

	public int getVisiableHeight() {
		return mHint.getLayoutParams().height;
	}

	private void setVisiableHeight(int height) {
		ViewGroup.LayoutParams lp = mHint.getLayoutParams();
		lp.height = Math.max(0, height);
		mHint.setLayoutParams(lp);
	}

	public void updateHeaderHeight(float delta) {
		setVisiableHeight((int) delta + getVisiableHeight());
		if (!mPullRefreshing) {
			mHint.setText(getVisiableHeight() > mHeaderViewHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	public void startRefresh(View v) {
		mPullRefreshing = true;
		mHint.setText(R.string.xlistview_header_hint_loading);
	}

	/** 刷新中停在刷新高度，否则收起 */
	public void resetHeaderHeight(View v) {
		setVisiableHeight(mPullRefreshing ? mHeaderViewHeight : 0);
		if (!mPullRefreshing) {
			mHint.setText(R.string.xlistview_header_hint_normal);
		}
	}
}
