package com.sq.cpt.http;

/**
 * 默认Client，细节实现参照AbstractHcHttpClient
 *
 */
public class DefaultClient extends AbstractHcHttpClient {


}
