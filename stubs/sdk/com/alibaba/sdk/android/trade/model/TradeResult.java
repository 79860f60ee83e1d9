// Stand-in for the Alibaba Baichuan SDK's payment result; the stand-in takes no payment and makes
// none.
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
