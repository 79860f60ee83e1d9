package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.List;

/**
 * 排口24小时数据，filled through setters by the polluter24hour request.
 */
public class WyyDetailPageInfo implements Serializable {
	private int status;
	private List<DetailPageinfo> info;
	public int reqcode;//请求命令

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<DetailPageinfo> getInfo() {
		return info;
	}

	public void setInfo(List<DetailPageinfo> info) {
		this.info = info;
	}
}
