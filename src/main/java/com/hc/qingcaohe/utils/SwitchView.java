package com.hc.qingcaohe.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换开/关并通知监听者；setSwitchStatus只设状态，不通知
 */
public class SwitchView extends View implements View.OnClickListener {

	public interface OnSwitchChangeListener {
		void onSwitchChanged(boolean open);
	}

	private boolean open;
	private OnSwitchChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	public void setSwitchStatus(boolean open) {
		this.open = open;
		invalidate();
	}

	@Override
	public void onClick(View v) {
		open = !open;
		invalidate();
		if (listener != null) {
			listener.onSwitchChanged(open);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(open ? Color.rgb(0x2f, 0xa3, 0x5a) : Color.rgb(0xbb, 0xbb, 0xbb));
		canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(open ? w - h / 2f : h / 2f, h / 2f, h / 2f - 3, paint);
	}
}
