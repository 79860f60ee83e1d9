package com.sq.cpt.autoupdate.utils;

public class StrUtil {

	/**
	 * 取地址最后一节作为文件名
	 */
	public static String getLastName(String url) {
		return com.hc.qingcaohe.utils.StrUtil.getImgName(url);
	}

	/**
	 * 字节数换算为MB
	 */
	public static float byteToMB(int bytes) {
		return bytes / 1024f / 1024f;
	}
}
