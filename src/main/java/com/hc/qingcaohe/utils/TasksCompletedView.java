package com.hc.qingcaohe.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hc.qingcaohe.R;

/**
 * 圆圈进度：半径radius的圆(circleColor)外一圈宽strokeWidth的圆环，按百分比（0~100）画出圆弧(ringColor)
 * 和数字；可在任意线程设进度
 */
public class TasksCompletedView extends View {
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float strokeWidth;
	private int circleColor = Color.WHITE;
	private int ringColor = Color.rgb(0x2f, 0xa3, 0x5a);

	public TasksCompletedView(Context context) {
		this(context, null);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		radius = 50 * d;
		strokeWidth = 10 * d;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TasksCompletedView);
			radius = a.getDimension(R.styleable.TasksCompletedView_radius, radius);
			strokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, strokeWidth);
			circleColor = a.getColor(R.styleable.TasksCompletedView_circleColor, circleColor);
			ringColor = a.getColor(R.styleable.TasksCompletedView_ringColor, ringColor);
			a.recycle();
		}
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (2 * (radius + strokeWidth));
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleColor);
		canvas.drawCircle(cx, cy, radius, paint);
		float r = radius + strokeWidth / 2;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(ringColor);
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.rgb(0x33, 0x33, 0x33));
		canvas.drawText(progress + "%", cx, cy + paint.getTextSize() / 3, paint);
	}
}
