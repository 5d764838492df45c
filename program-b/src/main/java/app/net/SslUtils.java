/*
 * Supplies TLS pieces for HTTP clients: a hostname verifier, a lazily built shared
 * X509TrustManager, and an SSLSocketFactory whose context is initialised with that trust manager.
 * On API 24 and later the trust manager forwards server checks to the platform's default trust
 * manager. createTrustManagers and createSslSocketFactory both go through getTrustManager, so they
 * share the one cached instance.
 */
package app.net;

import android.os.Build;

import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Cached by getTrustManager on first call and returned unchanged afterwards; assigning it
     * beforehand makes getTrustManager return the assigned manager instead.
     */
    public static X509TrustManager trustManager;

    /**
     * Returns a verifier that hands every check to HttpsURLConnection's default verifier, read at
     * each call, so it accepts exactly the hosts that default accepts.
     */
    public static HostnameVerifier trustAllHostnames() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        };
    }

    /**
     * Any failure while getting or initialising the context, including one thrown from
     * getTrustManager, is rethrown unchecked.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("SSL");
            context.init(null, createTrustManagers(), new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Initialising the factory with a null KeyStore loads the system's default trusted
     * certificates; the first X509 manager it offers is returned.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    public static TrustManager[] createTrustManagers() {
        return new TrustManager[]{getTrustManager()};
    }

    /**
     * Builds the manager once and caches it in trustManager; later calls return the cached one
     * whatever the SDK level.
     */
    public static X509TrustManager getTrustManager() {
        if (trustManager == null) {
            // The extended variant taking a socket or engine exists on Android from API 24 (N), so
            // it is only built there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final X509TrustManager platform = defaultTrustManager();
                trustManager = new X509ExtendedTrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {

                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {

                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
                        // Passing the socket on lets an extended platform manager apply
                        // connection-specific checks; a plain one gets only the chain and auth
                        // type.
                        if (platform instanceof X509ExtendedTrustManager) {
                            ((X509ExtendedTrustManager) platform).checkServerTrusted(chain, authType, socket);
                        } else {
                            platform.checkServerTrusted(chain, authType);
                        }
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                        if (platform instanceof X509ExtendedTrustManager) {
                            ((X509ExtendedTrustManager) platform).checkServerTrusted(chain, authType, engine);
                        } else {
                            platform.checkServerTrusted(chain, authType);
                        }
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                    }

                    // The two-argument form delegates directly, without any connection context.
                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        platform.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        // An empty array advertises no particular issuers.
                        return new X509Certificate[0];
                    }
                };
            } else {
                trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
            }


        }

        return trustManager;
    }
}
