/*
 * A concrete AbstractHcHttpClient that adds nothing to the base setup.
 */
package com.hc.qingcaohe.http;

public class DefaultClient extends AbstractHcHttpClient {

    public DefaultClient() {
        super();
    }

}
