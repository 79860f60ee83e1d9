package com.hc.qingcaohe.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hc.qingcaohe.R;

/**
 * 分页圆点指示：setPages设页数，setCurrentItem点亮当前页的圆点
 * (布局属性CustomIndicator: count页数, width/height圆点大小, margin间距, normal_icon/selected_icon圆点图)
 */
public class UtilsIndicatorView extends LinearLayout {
	private int current;
	private int dotWidth = LayoutParams.WRAP_CONTENT;
	private int dotHeight = LayoutParams.WRAP_CONTENT;
	private int margin = 5;
	private int normalIcon = R.drawable.ic_up;
	private int selectedIcon = R.drawable.ic_down;

	public UtilsIndicatorView(Context context) {
		this(context, null);
	}

	public UtilsIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int count = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomIndicator);
			count = a.getInt(R.styleable.CustomIndicator_count, 0);
			dotWidth = a.getDimensionPixelSize(R.styleable.CustomIndicator_width, dotWidth);
			dotHeight = a.getDimensionPixelSize(R.styleable.CustomIndicator_height, dotHeight);
			margin = a.getDimensionPixelSize(R.styleable.CustomIndicator_margin, margin);
			normalIcon = a.getResourceId(R.styleable.CustomIndicator_normal_icon, normalIcon);
			selectedIcon = a.getResourceId(R.styleable.CustomIndicator_selected_icon, selectedIcon);
			a.recycle();
		}
		setPages(count);
	}

	public void setPages(int pages) {
		removeAllViews();
		for (int i = 0; i < pages; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(dotWidth, dotHeight);
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
		setCurrentItem(current < pages ? current : 0);
	}

	public void setCurrentItem(int index) {
		current = index;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? selectedIcon : normalIcon);
		}
	}
}
