/*
 * Receives every request result, of whatever type, with its request code.
 */
package com.hc.qingcaohe.download;

public interface RequestCallback {
	public void repose(Object object, int request);
}
