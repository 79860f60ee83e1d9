/*
 * Concrete VerisonAbstractHcHttpClient with no changes, so the client can be instantiated.
 */
package com.hc.qingcaohe.download;

public class VerisonDefaultClient extends VerisonAbstractHcHttpClient {

}
