// Stand-in for the Alibaba Baichuan SDK's addresses: p is the order-list address with the status
// tab as its one %s; c is the app's channel id (ttid), a placeholder like the app's other keys.
package com.alibaba.sdk.android.trade.impl;

public class e {
	public static final String p = "https://h5.m.taobao.com/order/list.htm?tab=%s";
	public static final String c = "YOUR_TTID";
}
