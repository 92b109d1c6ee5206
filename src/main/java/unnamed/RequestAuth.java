package unnamed;

/**
 * Signs a request's path and params for an app key (SignedRequestAuth).
 */
public interface RequestAuth {

    String getAppKey();

    String sign(String paramsAndPath);
}
