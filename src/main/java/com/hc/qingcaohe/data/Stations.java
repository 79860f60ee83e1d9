package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.List;

/**
 * 污染源的一个排口，standNum为超标项数
 */
public class Stations implements Serializable {
	private String stcode;
	private String stname;
	private String standNum;
	private String pubtime;
	private List<Stations_items> items;

	public String getStcode() {
		return stcode;
	}

	public void setStcode(String stcode) {
		this.stcode = stcode;
	}

	public String getStname() {
		return stname;
	}

	public void setStname(String stname) {
		this.stname = stname;
	}

	public String getStandNum() {
		return standNum;
	}

	public void setStandNum(String standNum) {
		this.standNum = standNum;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public List<Stations_items> getItems() {
		return items;
	}

	public void setItems(List<Stations_items> items) {
		this.items = items;
	}
}
