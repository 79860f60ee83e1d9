// Stand-in for the Baidu map SDK's marker: an icon at a position, with a title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	final String title;
	final LatLng position;
	final BitmapDescriptor icon;

	Marker(String title, LatLng position, BitmapDescriptor icon) {
		this.title = title;
		this.position = position;
		this.icon = icon;
	}
}
