/*
 * X509 trust manager that passes every check to the platform's default X509 trust manager, which
 * the constructor looks up once. Certificate failures from the platform are rethrown as unchecked
 * IllegalArgumentException wrapping the original CertificateException, and the accepted issuers
 * come straight from the platform.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    private final X509TrustManager platformTrustManager;

    public TrustAllManager(final AllowAllHostnameVerifier allowAllHostnameVerifier) {
        platformTrustManager = createPlatformTrustManager();
    }

    /**
     * A null KeyStore makes the factory load the system default trust store, and the first X509
     * manager it returns is used. A security error, or no X509 manager at all, ends in
     * IllegalStateException, so construction fails instead of leaving a null delegate.
     */
    private static X509TrustManager createPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            platformTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Both check methods delegate the same way, so whether a chain passes here matches what the
     * platform decides.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) {
        try {
            platformTrustManager.checkServerTrusted(certs, authType);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
