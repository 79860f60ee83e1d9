package com.hc.qingcaohe.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;

/**
 * 下拉刷新、上拉加载：内容（布局里的第一个子View，实现Pullable时由它判断，否则看能否再滚动）到顶时下拉，
 * 超过刷新高度松手即onRefresh，停在刷新状态直到refreshFinish；列表到底时上拉超过该高度松手即onLoadMore，
 * 停在加载状态直到loadmoreFinish
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private final TextView mHead;
	private final TextView mFoot;
	private final int mTrigger;
	private float mDownY;
	private float mPull;
	private boolean mRefreshing;
	private boolean mLoading;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
		mHead = new TextView(context);
		mHead.setGravity(Gravity.CENTER);
		addView(mHead, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mFoot = new TextView(context);
		mFoot.setGravity(Gravity.CENTER);
		addView(mFoot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的内容放在头和脚之间, 占去头和脚以外的高度
		removeView(mFoot);
		addView(mFoot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		View c = content();
		if (c != null && c.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
			c.setLayoutParams(new LayoutParams(c.getLayoutParams().width, 0, 1));
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 显示刷新头并刷新 */
	public void autoRefresh() {
		if (!mRefreshing && !mLoading) {
			startRefresh();
		}
	}

	/** 结束刷新：result为0表示成功 */
	public void refreshFinish(int result) {
		mRefreshing = false;
		mHead.setText(result == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		setHeight(mHead, 0);
	}

	/** 结束加载：result为0表示成功 */
	public void loadmoreFinish(int result) {
		mLoading = false;
		mFoot.setText(result == 0 ? R.string.load_succeed : R.string.load_fail);
		setHeight(mFoot, 0);
	}

	protected void onRefresh() {
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	protected void onLoadMore() {
		if (mListener != null) {
			mListener.onLoadMore(this);
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeight(mHead, mTrigger);
		mHead.setText(R.string.refreshing);
		onRefresh();
	}

	private View content() {
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	private boolean canPullDown() {
		View c = content();
		return c == null || (c instanceof Pullable ? ((Pullable) c).canPullDown() : !c.canScrollVertically(-1));
	}

	/** 只有列表（或自己说能上拉的内容）才上拉加载 */
	private boolean canPullUp() {
		View c = content();
		if (c instanceof Pullable) {
			return ((Pullable) c).canPullUp();
		}
		return c instanceof AbsListView && !c.canScrollVertically(1);
	}

	private static void setHeight(View v, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoading) {
			float dy = ev.getY() - mDownY;
			return (dy > 10 && canPullDown()) || (dy < -10 && canPullUp());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing && !mLoading) {
				mPull = (ev.getY() - mDownY) / 2;
				if (mPull > 0 && canPullDown()) {
					setHeight(mHead, (int) mPull);
					mHead.setText(mPull >= mTrigger ? R.string.release_to_refresh : R.string.pull_to_refresh);
				} else if (mPull < 0 && canPullUp()) {
					setHeight(mFoot, (int) -mPull);
					mFoot.setText(-mPull >= mTrigger ? R.string.release_to_load : R.string.pullup_to_load);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mRefreshing && !mLoading) {
				if (mPull >= mTrigger && canPullDown()) {
					startRefresh();
				} else if (mPull <= -mTrigger && canPullUp()) {
					mLoading = true;
					setHeight(mFoot, mTrigger);
					mFoot.setText(R.string.loading);
					onLoadMore();
				} else {
					setHeight(mHead, 0);
					setHeight(mFoot, 0);
				}
			}
			mPull = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
