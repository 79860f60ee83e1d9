// Stand-in for the Baidu map SDK's map controller. The map renderer is not rebuilt: this keeps
// the markers it is given, the centre and the zoom, and has its MapView show the markers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private static final float MAX_ZOOM = 21f;
	private static final float DEFAULT_ZOOM = 12f;
	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng center;
	float zoom = DEFAULT_ZOOM;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** No info window is ever shown by the stand-in. */
	public void hideInfoWindow() {
	}

	public void clear() {
		markers.clear();
		view.showMarkers();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
			view.showMarkers();
		}
		return overlay;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	/** Moves the map at once: the stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.min(MAX_ZOOM, update.zoom);
		}
		view.requestLayout();
	}
}
