// Stand-in for the Alibaba Baichuan SDK's page description: the parameters of a shop page
// ("status" an Integer 0-4, "allOrder" a Boolean for the order list).
package com.alibaba.sdk.android.trade.page;

import java.util.HashMap;
import java.util.Map;

public class Page {
	public Map<String, Object> params = new HashMap<String, Object>();
}
