/*
 * Plain holder for a stucode and url pair, accessed only through getters and setters.
 */
package com.hc.qingcaohe.data;

public class SaseurlInfo {
	private String stucode;

	private String url;

	public String getStucode() {
		return stucode;
	}

	public void setStucode(String stucode) {
		this.stucode = stucode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
