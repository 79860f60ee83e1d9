package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.List;

/**
 * 污染源详情，filled through setters by the polluterdetail request.
 */
public class WyyDetailInfo implements Serializable {
	private int status;
	private String entcode;
	private String entname;
	private String product;
	private String source;
	/** 0未关注 1已关注 */
	private int attent;
	private String pool;
	private List<Stations> stations;
	public int reqcode;//请求命令

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getEntcode() {
		return entcode;
	}

	public void setEntcode(String entcode) {
		this.entcode = entcode;
	}

	public String getEntname() {
		return entname;
	}

	public void setEntname(String entname) {
		this.entname = entname;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getAttent() {
		return attent;
	}

	public void setAttent(int attent) {
		this.attent = attent;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public List<Stations> getStations() {
		return stations;
	}

	public void setStations(List<Stations> stations) {
		this.stations = stations;
	}
}
