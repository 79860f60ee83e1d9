package com.hc.qingcaohe.utils;

/**
 * Interface defines which views can be pull and how to detect
 * 
 * 可上拉，下拉接口
 * 
 *
 */
public interface Pullable {
	/**
	 * check can be pulled down
	 * 
	 * @return true if can be pulled down
	 */
	boolean canPullDown();

	/**
	 * check can be pulled up
	 * 
	 * @return true if can be pulled up
	 */
	boolean canPullUp();

}
