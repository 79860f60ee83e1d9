/*
 * Plain holder for one carousel entry; every field is null until ActLiveInfo fills it.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;

public class ActLiveCarousItem implements Serializable {
	public String id;
	public String link;
	public String title;
	public String pic;
}
