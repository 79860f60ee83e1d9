package com.velmevan.smartconfig.lib;

/**
 * What a smart-config round found: the MAC of the device that answered (one-device mode) and the
 * number of devices that answered (several-devices mode).
 */
public class ConfigStatus {
	public String mac;
	public int successAmount;
}
