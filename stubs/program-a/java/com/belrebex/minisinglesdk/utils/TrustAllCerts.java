// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// the trust manager the mini app's request uses (accepts every certificate, as its name says).
package com.belrebex.minisinglesdk.utils;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllCerts implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
