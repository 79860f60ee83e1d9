package com.hc.qingcaohe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.qingcaohe.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的列表
 */
public class XListView extends ListView {
	/** 是否正在查询数据 */
	public boolean isGettingData;
	private IXListViewListener mListener;
	private TextView mHeader;
	private TextView mFooter;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mEnablePullLoad;
	private float mLastY = -1;
	private int mPull;
	private static final int PULL_TRIGGER = 120;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(View.GONE);
		addHeaderView(mHeader, null, false);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, 30, 0, 30);
		mFooter.setText(R.string.xlistview_footer_hint_normal);
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 显示刷新头并触发onRefresh */
	public void startRefresh() {
		mPullRefreshing = true;
		mHeader.setText(R.string.xlistview_header_hint_loading);
		mHeader.setPadding(0, 30, 0, 30);
		mHeader.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooter.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooter.setText(R.string.xlistview_footer_hint_normal);
	}

	/**
	 * type 1 刷新, 2 加载更多: 仍有请求在进行时返回true, 并结束这次手势的动画
	 */
	public boolean isRunning(int type) {
		if (isGettingData) {
			if (type == 1) {
				stopRefresh();
			} else {
				stopLoadMore();
			}
		}
		return isGettingData;
	}

	/** 数据返回或出错后: 结束刷新和加载 */
	public void stopAll() {
		stopRefresh();
		stopLoadMore();
		isGettingData = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			mPull += (int) (ev.getRawY() - mLastY);
			mLastY = ev.getRawY();
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && mPull > 0) {
				mHeader.setVisibility(View.VISIBLE);
				mHeader.setPadding(0, mPull / 2, 0, 0);
				mHeader.setText(mPull > PULL_TRIGGER ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			}
			break;
		default:
			mLastY = -1;
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && mPull > PULL_TRIGGER) {
				startRefresh();
			} else if (!mPullRefreshing) {
				mHeader.setVisibility(View.GONE);
				if (getLastVisiblePosition() == getCount() - 1 && mPull < -PULL_TRIGGER) {
					startLoadMore();
				}
			}
			mPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
