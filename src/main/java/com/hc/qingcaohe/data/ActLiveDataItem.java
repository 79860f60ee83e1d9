/*
 * Plain holder for one live-list entry; tags stays null when the source object has no "tags"
 * array.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.List;

public class ActLiveDataItem implements Serializable {
	public String opera;
	public String id;
	public String link;
	public String num;
	public String title;
	public String pic;
	public List<String> tags;
}
