package com.hc.qingcaohe.data;

import java.io.Serializable;

/**
 * 排口的一项监测数据；std为"0"表示超标
 */
public class Stations_items implements Serializable {
	private String name;
	private String standard;
	private String val;
	private String std;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getStd() {
		return std;
	}

	public void setStd(String std) {
		this.std = std;
	}
}
