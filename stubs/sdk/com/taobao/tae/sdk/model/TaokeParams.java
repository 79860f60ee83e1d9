// Stand-in for the Taobao TAE SDK's affiliate parameters: the affiliate id (pid). The stand-in
// attributes nothing to it.
package com.taobao.tae.sdk.model;

public class TaokeParams {
	public String pid;
}
