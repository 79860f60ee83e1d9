package com.hc.qingcaohe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可拖动排序的列表, 拖动方式由DragSortController设置
 */
public class DragSortListView extends ListView {

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
