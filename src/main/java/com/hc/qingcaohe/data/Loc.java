/*
 * Serializable location holder whose boxed coordinates stay null until set, which tells an unset
 * position apart from 0,0.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

/**
 * 定位对象，记录当前所在地信息
 *
 */
@SuppressWarnings("serial")
public class Loc implements Serializable{
	public Double lat = null;
	public Double lon = null;
	public String address = "";
	public String cityName = "";
}
