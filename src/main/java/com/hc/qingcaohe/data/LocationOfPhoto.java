package com.hc.qingcaohe.data;

import com.baidu.mapapi.model.LatLng;

/**
 * A point on the map with its label texts. AqiMapAct puts a monitoring site in it: siteid holds
 * the AQI and time the colour of its level; level, address and photo are not kept.
 */
public class LocationOfPhoto {
	private String siteid;
	private String name;
	private String time;
	private LatLng location;

	public LocationOfPhoto(String siteid, String level, String name, String time, String address,
			double latitude, double longitude, Object photo) {
		this.siteid = siteid;
		this.name = name;
		this.time = time;
		this.location = new LatLng(latitude, longitude);
	}

	public String getSiteid() {
		return siteid;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public LatLng getLocation() {
		return location;
	}
}
