// Part of the stand-in for the Baidu map SDK's geocoder: its own small gazetteer, the names and
// centres of the cities that the local server stand-in serves (stubs/server/seed.json).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

final class Gazetteer {
	private static final Map<String, LatLng> CITIES = new HashMap<String, LatLng>();

	static {
		CITIES.put("杭州", new LatLng(30.2741, 120.1551));
		CITIES.put("北京", new LatLng(39.9042, 116.4074));
		CITIES.put("上海", new LatLng(31.2304, 121.4737));
		CITIES.put("广州", new LatLng(23.1291, 113.2644));
		CITIES.put("深圳", new LatLng(22.5431, 114.0579));
		CITIES.put("成都", new LatLng(30.5728, 104.0668));
	}

	private Gazetteer() {
	}

	/** The city's centre, or null for a name it does not hold. */
	static LatLng find(String name) {
		return CITIES.get(name);
	}
}
