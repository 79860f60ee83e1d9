package com.hc.qingcaohe.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * 长按一项后拖动排序的GridView: 拖过另一项时通过OnChanageListener通知(from, to), 由监听者调整数据,
 * 拖动中的那一项跟着手指画出
 */
public class DragGridView1 extends GridView {
	private OnChanageListener onChanageListener;
	private final int mTouchSlop;
	private final long mLongPressTime;
	private final Paint mPaint = new Paint();
	private boolean isDrag = false;
	private int mDragPosition = INVALID_POSITION;
	private Bitmap mDragBitmap;
	private int mDownX, mDownY, mMoveX, mMoveY;
	private int mOffsetX, mOffsetY;

	private final Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView1(Context context) {
		this(context, null);
	}

	public DragGridView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLongPressTime = ViewConfiguration.getLongPressTimeout();
		mPaint.setAlpha(180);
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mMoveX = (int) ev.getX();
			mDownY = mMoveY = (int) ev.getY();
			mDragPosition = pointToPosition(mDownX, mDownY);
			if (mDragPosition != INVALID_POSITION) {
				postDelayed(mLongClickRunnable, mLongPressTime);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveX = (int) ev.getX();
			mMoveY = (int) ev.getY();
			if (isDrag) {
				onDragMove();
				return true;
			}
			if (Math.abs(mMoveX - mDownX) > mTouchSlop || Math.abs(mMoveY - mDownY) > mTouchSlop) {
				removeCallbacks(mLongClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongClickRunnable);
			if (isDrag) {
				stopDrag();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		View item = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (item == null) {
			return;
		}
		isDrag = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// 按下的这一项不再当作点击
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, mMoveX, mMoveY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		if (item.getWidth() > 0 && item.getHeight() > 0) {
			mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
			item.draw(new Canvas(mDragBitmap));
		}
		mOffsetX = mDownX - item.getLeft();
		mOffsetY = mDownY - item.getTop();
		invalidate();
	}

	private void onDragMove() {
		int position = pointToPosition(mMoveX, mMoveY);
		if (position != INVALID_POSITION && position != mDragPosition) {
			if (onChanageListener != null) {
				onChanageListener.onChange(mDragPosition, position);
			}
			mDragPosition = position;
		}
		invalidate();
	}

	private void stopDrag() {
		isDrag = false;
		mDragPosition = INVALID_POSITION;
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDrag && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, mPaint);
		}
	}

	/**
	 * 拖动的项移到了新位置
	 */
	public interface OnChanageListener {
		void onChange(int from, int to);
	}
}
