package com.hc.qingcaohe.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与PullToRefreshLayout相同的下拉刷新、上拉加载, 监听者收到的是PullToRefreshLayout2
 */
public class PullToRefreshLayout2 extends PullToRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout2 pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout2 pullToRefreshLayout);
	}

	private OnRefreshListener mListener;

	public PullToRefreshLayout2(Context context) {
		super(context);
	}

	public PullToRefreshLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onRefresh() {
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	@Override
	protected void onLoadMore() {
		if (mListener != null) {
			mListener.onLoadMore(this);
		}
	}
}
