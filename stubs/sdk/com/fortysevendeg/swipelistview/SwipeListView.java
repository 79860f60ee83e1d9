// Stand-in for the 47deg SwipeListView library: a ListView whose rows can be opened, their front
// view (attribute swipeFrontView, else the whole row) sliding left to show the view behind it,
// and closed again. The app opens and closes rows itself; swipe gestures are not offered.
package com.fortysevendeg.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.hc.qingcaohe.R;

import java.util.HashSet;
import java.util.Set;

public class SwipeListView extends ListView {
	private static final long ANIMATION_TIME = 250;
	private final int frontViewId;
	private final Set<Integer> opened = new HashSet<Integer>();
	private final Set<View> moving = new HashSet<View>();
	private float offsetLeft;
	private int maxMoveLeft;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
		a.recycle();
	}

	/** How much of an open row's front view stays in sight, in pixels. */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** How far an open row's front view moves left; the right move is not used (no right swipes). */
	public void setMaxMove(int left, int right) {
		maxMoveLeft = left;
	}

	public void openAnimate(int position) {
		opened.add(position);
		animateRow(position);
	}

	public void closeAnimate(int position) {
		opened.remove(position);
		animateRow(position);
	}

	/** Where the front view of the row at this position stands. */
	private float target(int position) {
		if (!opened.contains(position)) {
			return 0;
		}
		float move = maxMoveLeft > 0 ? maxMoveLeft : getWidth() - offsetLeft;
		return -Math.max(0, move);
	}

	private View front(View row) {
		View front = frontViewId == 0 ? null : row.findViewById(frontViewId);
		return front != null ? front : row;
	}

	private void animateRow(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return;
		}
		final View front = front(row);
		moving.add(front);
		front.animate().translationX(target(position)).setDuration(ANIMATION_TIME)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						moving.remove(front);
					}
				});
	}

	/** Rows are reused for other positions: each shown row gets its position's place. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View front = front(getChildAt(i));
			if (!moving.contains(front)) {
				front.setTranslationX(target(first + i));
			}
		}
	}
}
