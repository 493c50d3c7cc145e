/*
 * Stand-in for the Tencent X5 web SDK's WebChromeClient, which is not served. Not the SDK.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
