// Stand-in for the Taobao TAE SDK's page UI settings; the app passes the defaults through.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
}
