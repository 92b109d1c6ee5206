package unnamed;

/**
 * Only a marker that TrustAllManager's constructor takes; it verifies nothing itself.
 */
public class AllowAllHostnameVerifier {
}
