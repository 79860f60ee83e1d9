package com.hc.qingcaohe.http;

import java.nio.charset.Charset;

/**
 * A GET that keeps the address as given in url. Characters a URI may not hold (spaces, Chinese
 * text typed by the user) are sent percent-encoded in UTF-8; encoded parts stay as they are.
 */
public class HttpGet extends org.apache.http.client.methods.HttpGet {
	public String url;

	public HttpGet(String url) {
		super(escape(url));
		this.url = url;
	}

	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(Charset.forName("UTF-8"))) {
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f && "\"<>[\\]^`{|}".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append(String.format("%%%02X", c));
			}
		}
		return sb.toString();
	}
}
