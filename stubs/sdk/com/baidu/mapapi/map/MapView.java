// Stand-in for the Baidu map SDK's map view. The map renderer is not rebuilt: this is a plain
// view (it can be inflated from XML) with no map tiles, that shows each marker it is given as
// its icon, placed by Web-Mercator projection around the map's centre at its zoom level.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	/** Width of the world in pixels at zoom 0. */
	private static final double TILE = 256;
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** Drops the markers, so that no recycled icon is drawn afterwards. */
	public void onDestroy() {
		map.markers.clear();
		showMarkers();
	}

	/** One child view per marker, in the order they were added. */
	void showMarkers() {
		removeAllViews();
		for (Marker marker : map.markers) {
			ImageView icon = new ImageView(getContext());
			if (marker.icon != null) {
				icon.setImageBitmap(marker.icon.bitmap);
			}
			icon.setContentDescription(marker.title);
			icon.setTag(marker);
			addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		LatLng center = map.center;
		if (center == null && !map.markers.isEmpty()) {
			center = map.markers.get(0).position;
		}
		double scale = TILE * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
		int cx = (right - left) / 2;
		int cy = (bottom - top) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Marker marker = (Marker) child.getTag();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = cx;
			int y = cy;
			if (center != null && marker.position != null) {
				x += (int) Math.round((mercatorX(marker.position) - mercatorX(center)) * scale);
				y += (int) Math.round((mercatorY(marker.position) - mercatorY(center)) * scale);
			}
			// the icon stands on its position: bottom centre
			child.layout(x - w / 2, y - h, x - w / 2 + w, y);
		}
	}

	private static double mercatorX(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	private static double mercatorY(LatLng p) {
		double s = Math.sin(Math.toRadians(p.latitude));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
