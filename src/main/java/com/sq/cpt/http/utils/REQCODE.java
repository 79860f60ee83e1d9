package com.sq.cpt.http.utils;

/**
 * Chooses how AbstractHttp reads a 200 response body.
 */
public enum REQCODE {
	DEFAULT_HTTP,//默认请求
	DOWNLOAD_FILE;//下载文件
}
