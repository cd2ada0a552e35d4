/*
 * Passes each hostname check to whatever default hostname verifier HttpsURLConnection holds when
 * verify runs, and returns that verdict unchanged.
 */
package com.example.movietv.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
