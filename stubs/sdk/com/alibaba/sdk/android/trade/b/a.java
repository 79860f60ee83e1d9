// Stand-in for the Alibaba Baichuan SDK's page launcher, the type the first commit's b.java names
// for its owner; b uses nothing on it.
package com.alibaba.sdk.android.trade.b;

final class a {
}
