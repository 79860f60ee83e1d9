package com.hc.qingcaohe.download;

import com.hc.qingcaohe.http.AbstractHcHttpClient;

/**
 * The version download chain runs on the same client as the app's other requests.
 */
public abstract class VerisonAbstractHcHttpClient extends AbstractHcHttpClient {

}
