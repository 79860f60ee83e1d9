// Stand-in for the Baidu location SDK's options. Android's LocationManager gives WGS-84
// positions whatever coordinate type is asked for; the mode is kept but every enabled provider
// (GPS and network) is used.
package com.baidu.location;

public class LocationClientOption {
	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType;
	boolean needAddress;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** With true, each fix carries the city and address from Android's Geocoder. */
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
