// Stand-in for the Alibaba Baichuan SDK's order-list tabs: the tab value for each order status
// 0-4 (all, to pay, to send, to receive, to rate), put into the order-list address by b.java.
package com.alibaba.sdk.android.trade.b;

final class c {
	static final String[] a = { "all", "waitPay", "waitSend", "waitConfirm", "waitRate" };
}
