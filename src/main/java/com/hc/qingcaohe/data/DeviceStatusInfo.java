/*
 * Serializable holder for one device's MAC, code, numeric status, activation status text and IP.
 * Callers fill and read it through plain setters and getters, and it does no parsing or checks of
 * its own.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

public class DeviceStatusInfo implements Serializable{
	private String devmac;
	private String devcode;
	private int status;
	private String activatestatus;
	private String devip;
	/**
	 * Public field with no accessor, so callers assign it directly; no method here reads or writes
	 * it.
	 */
	public int reqcode;//请求命令
	

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public DeviceStatusInfo() {
	}

	public String getDevmac() {
		return devmac;
	}

	public void setDevmac(String devmac) {
		this.devmac = devmac;
	}

	public String getDevcode() {
		return devcode;
	}

	public void setDevcode(String devcode) {
		this.devcode = devcode;
	}

	public String getActivatestatus() {
		return activatestatus;
	}
	public void setActivatestatus(String activatestatus) {
		this.activatestatus = activatestatus;
	}
	public String getDevip() {
		return devip;
	}
	public void setDevip(String devip) {
		this.devip = devip;
	}
}
