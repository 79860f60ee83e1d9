// Stand-in for the Baidu map SDK's info window (a view shown over a marker); the app only names
// the type and its click listener, and shows none.
package com.baidu.mapapi.map;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
